/*
 * Shows an editable name for the product passed in the arguments. On the positive button it builds
 * a deferred call to the target fragment's changeProductName. The call is stored in enteredName
 * and posted to the main looper from onDismiss, so the target runs it only after this dialog is
 * dismissed. Both buttons send an analytics event.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.databinding.DialogEnterNameBinding;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.ui.adapter.FinancesAdapter;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Asks for a new name of a product; the name goes to the target fragment, which renames it.
 */
public class ChangeProductNameDialog extends BaseAnalyticDialog {

    private static final String ARG_PRODUCT = "product";

    /** Gives the entered name to the target. */
    @Nullable
    private Runnable enteredName;

    public ChangeProductNameDialog() {
    }

    /**
     * The target must implement FinancesAdapter.ClickListenerWithProductActions to get the name;
     * with any other target, or none, the name is dropped. The request code 0 is not read in this
     * class.
     */
    public static ChangeProductNameDialog newInstance(Product product, @Nullable Fragment target) {
        ChangeProductNameDialog dialog = new ChangeProductNameDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);
        dialog.setArguments(args);
        if (target != null) {
            dialog.setTargetFragment(target, 0);
        }
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Product product = requireArguments().getParcelable(ARG_PRODUCT);
        final DialogEnterNameBinding binding = DialogEnterNameBinding.inflate(LayoutInflater.from(requireActivity()));
        // The name is prefilled only on first creation, so text restored after a recreation is not
        // replaced.
        if (savedInstanceState == null && product != null) {
            binding.name.setText(product.getProductName());
            // Puts the cursor at the end of the prefilled name.
            binding.name.setSelection(binding.name.length());
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.ab_title)
                .setView(binding.getRoot())
                .setPositiveButton(R.string.positive, (dialog, which) -> {
                    // an empty name goes to the target too: it asks for the name again, with a new
                    // dialog, so the name is handed over once this one is gone
                    String name = binding.name.getText() == null ? "" : binding.name.getText().toString().trim();
                    Fragment target = getTargetFragment();
                    if (product != null
                            && target instanceof FinancesAdapter.ClickListenerWithProductActions) {
                        // Only captured here; nothing runs until onDismiss.
                        enteredName = () -> ((FinancesAdapter.ClickListenerWithProductActions) target)
                                .changeProductName(product, name);
                    }
                    sendAnalyticsDialogEvent(Analytics.ACTION.POSITIVE_CLICK.getValue());
                })
                .setNegativeButton(R.string.negative, (dialog, which) ->
                        sendAnalyticsDialogEvent(Analytics.ACTION.NEGATIVE_CLICK.getValue()))
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (enteredName != null) {
            // after the removal of this dialog, which its dismissal has just posted
            new Handler(Looper.getMainLooper()).post(enteredName);
            // Cleared, so a second dismissal posts nothing.
            enteredName = null;
        }
    }

    /**
     * Returns true; both button handlers above send their events themselves.
     */
    @Override
    public boolean isCustomAnalyticsAction() {
        return true;
    }
}
