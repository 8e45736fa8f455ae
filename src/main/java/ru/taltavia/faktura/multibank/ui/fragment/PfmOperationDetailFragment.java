/*
 * Shows one operation of the history: its date, description, sum and processing states. The
 * operation is passed in as a Parcelable argument and is handed to the injected view model before
 * the views are filled. The opening screen becomes the target fragment when it is a Host in the
 * activity's manager. notifyHost later asks that target either to reload its operations or just to
 * redraw its list. The toolbar is recoloured on every resume.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.fragment.pfm_operation_detail_fragment.IPfmOperationDetailViewModel;
import ru.taltavia.faktura.multibank.ui.view.FakturaToolbar;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;

/**
 * One operation of the history: its date, description, sum and processing states. The screen it
 * was opened from (the host, its target fragment) reloads or redraws its operations when the
 * operation changes.
 */
public class PfmOperationDetailFragment extends BaseFragment {

    /** A screen listing operations. */
    public interface Host {
        /** The operations changed on the server: reload them. */
        void updateOperations();

        /** An operation changed here: redraw the list. */
        void updatePfmAdapter();

        /** The host's loaded operation with this id, or null. */
        default PfmOperation getOperationById(long pfmOperationId) {
            // Hosts that keep no loaded operations can rely on this default of null.
            return null;
        }
    }

    /**
     * Bundle key for the operation argument set in newInstance.
     */
    private static final String OPERATION_KEY = "pfm_operation_key";

    private final IPfmOperationDetailViewModel viewModel =
            KoinJavaComponent.get(IPfmOperationDetailViewModel.class);

    public static PfmOperationDetailFragment newInstance(PfmOperation operation, @Nullable Host host) {
        PfmOperationDetailFragment fragment = new PfmOperationDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(OPERATION_KEY, operation);
        fragment.setArguments(args);
        // the detail is added to the activity's manager: a host in a child manager can't be its target
        if (host instanceof Fragment && ((Fragment) host).getParentFragment() == null) {
            fragment.setTargetFragment((Fragment) host, 0);
        }
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the document layout and hides its button, so the screen only shows details.
        View view = inflater.inflate(R.layout.fragment_document, container, false);
        ViewState viewState = new ViewState(view, savedInstanceState, false);
        View btn = view.findViewById(R.id.btn);
        if (btn != null) {
            btn.setVisibility(View.GONE);
        }
        PfmOperation operation = getArguments() == null ? null : getArguments().getParcelable(OPERATION_KEY);
        // Without an operation argument the screen shows the empty state and nothing else is set
        // up.
        if (operation == null) {
            viewState.setEmptyShow(R.string.no_objects);
            return view;
        }
        // The view model gets the operation before any view is filled.
        viewModel.updatePfmOperation(operation);
        LinearLayout props = viewState.getContent().findViewById(R.id.props);
        new PropsHelper(props)
                .addPropsView(R.string.fr1_operation_date, operation.getDate())
                .addPropsView(R.string.fr1_operation_description, operation.getDescription())
                .addDetailSum(R.string.payment_sum, operation.getAmount(), operation.getCurrency());
        StateView stateView = viewState.getContent().findViewById(R.id.state);
        if (stateView != null) {
            // The states view is optional in the layout, so a layout without it just skips the
            // states.
            stateView.setStates(operation, operation.getStates(), getActivity());
        }
        viewState.setContentShowImmediately();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Other screens give the toolbar their own colour, so it is set again each time this
        // screen comes back on top.
        changeAppbarColor();
    }

    /** Gives the toolbar the colour of the operation screens (also when the screen is back on top). */
    public void changeAppbarColor() {
        BaseActivity activity = (BaseActivity) getActivity();
        FakturaToolbar toolbar = activity == null ? null : activity.getToolbar();
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.accent_color));
        }
    }

    /** Tells the host that the operation changed. */
    protected void notifyHost(boolean reload) {
        // Nothing happens without a target or when the target is not a Host. reload=true asks for
        // a server reload; false only redraws the list.
        Fragment target = getTargetFragment();
        if (target instanceof Host) {
            if (reload) {
                ((Host) target).updateOperations();
            } else {
                ((Host) target).updatePfmAdapter();
            }
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.history_of_operations);
    }
}
