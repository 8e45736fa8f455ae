/*
 * Shows a processing-history list of State items in an AlertDialog with a custom layout.
 * newInstance stores the list in the arguments, and onCreateDialog inflates the layout and hands
 * the list to StatesAdapter. The adapter renders one StateView per item through StateHolder. An
 * icon in the layout follows a view-model LiveData of the current PfmOperation and is shown only
 * when that operation is an FPS one.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.model.State;
import ru.taltavia.faktura.multibank.ui.inner.DividerDecoration;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public class StatesDialog extends BaseAnalyticDialog {
    private static final String STATES_KEY = "accounts_item_key";
    private PfmOperation operation;
    /**
     * Resolved from Koin when the instance is constructed; it supplies the operation that
     * onCreateDialog observes.
     */
    private IStatesDialogViewModel statesDialogViewModel = KoinJavaComponent.get(IStatesDialogViewModel.class);

    public static StatesDialog newInstance(ArrayList<State> states) {
        StatesDialog dialog = new StatesDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList(STATES_KEY, states);
        dialog.setArguments(args);
        return dialog;
    }

    public StatesDialog() {

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View result = View.inflate(context, R.layout.dialog_choose, null);
        // The back arrow is made visible, and closes the dialog, only when FakturaApp.isAbsolut()
        // is true; otherwise it keeps the visibility set in the layout.
        if (FakturaApp.isAbsolut()) {
            View backArrow = result.findViewById(R.id.chooseDialogBackArrow);
            backArrow.setVisibility(View.VISIBLE);
            backArrow.setOnClickListener(view -> dismiss());
        }
        TextView titleView = (TextView) result.findViewById(R.id.chooseDialogTitle);
        titleView.setText(R.string.history_of_processing);
        RecyclerView list = (RecyclerView) result.findViewById(R.id.chooseDialogList);
        list.addItemDecoration(new DividerDecoration(getContext()));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The list must be present in the arguments, as set by newInstance, because the adapter
        // calls size() on it without a null check.
        list.setAdapter(new StatesAdapter(getContext(), getArguments().getParcelableArrayList(STATES_KEY)));

        ImageView fpsIcon = result.findViewById(R.id.fpsIcon);
        // Observed with the dialog fragment as the lifecycle owner, so updates stop once it is
        // destroyed; a null operation hides the icon.
        statesDialogViewModel.pfmOperationData().observe(this, pfmOperation -> {
            operation = pfmOperation;
            boolean show = operation != null && operation.isFps();
            fpsIcon.setVisibility(show ? View.VISIBLE : View.GONE);
        });

        builder.setView(result);
        Dialog dialog = builder.create();
        Window window = dialog.getWindow();
        if (window != null) {
            // Keeps the soft keyboard hidden when the dialog window opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        return dialog;
    }

    @Override
    public String getTitleAnalytics() {
        return getString(R.string.history_of_processing);
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        // Returns false, unlike SimpleDialogFragment; this dialog sends no click events of its
        // own.
        return false;
    }

    protected static class StatesAdapter extends RecyclerView.Adapter {
        private Context context;
        private ArrayList<State> states;

        StatesAdapter(Context context, ArrayList<State> states) {
            this.context = context;
            this.states = states;
        }

        @Override
        public int getItemCount() {
            return states.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // viewType is ignored; every row is a new StateView built in code rather than inflated
            // from a layout.
            StateView v = new StateView(context);
            return new StateHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((StateHolder) holder).setData(states.get(position));
        }

    }

    protected static class StateHolder extends RecyclerView.ViewHolder {

        StateHolder(StateView v) {
            super(v);
            // addPadding runs once when the holder is created, not on each bind, so recycled rows
            // keep their padding without it being applied again.
            v.addPadding();
        }

        public void setData(State item) {
            ((StateView) itemView).setState(item);
        }
    }

}
