/*
 * Lists the actions of the letter passed in the arguments, titled with the letter's name. A tap
 * hands the matching action to the target when it is a FreeDocDetailFragment. Either way, the tap
 * closes the list.
 */
package ru.taltavia.faktura.multibank.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocDetailFragment;

/**
 * The answers to a letter (offer) of the bank to choose from; the chosen one goes to the screen
 * of the letter, which sends it.
 */
public class OfferActionPopup extends BaseAnalyticDialog {

    private static final String ARG_DOC = "offer_action_doc";

    public OfferActionPopup() {
    }

    public static OfferActionPopup newInstance(FreeDoc freeDoc, @Nullable Fragment target) {
        OfferActionPopup popup = new OfferActionPopup();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DOC, freeDoc);
        popup.setArguments(args);
        if (target != null) {
            popup.setTargetFragment(target, 0);
        }
        return popup;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        FreeDoc freeDoc = requireArguments().getParcelable(ARG_DOC);
        final List<Item> actions = freeDoc == null || freeDoc.getActions() == null
                ? new ArrayList<>() : freeDoc.getActions();
        String[] names = new String[actions.size()];
        // names is filled in the order of actions, so the tapped index which later selects the
        // same action.
        for (int i = 0; i < names.length; i++) {
            names[i] = actions.get(i).getName();
        }
        // Without a letter, the free_docs string is the title.
        String title = freeDoc == null ? getString(R.string.free_docs) : freeDoc.getName(requireContext());
        return new AlertDialog.Builder(requireActivity())
                .setTitle(title)
                .setItems(names, (dialog, which) -> {
                    // Any other target gets nothing.
                    Fragment target = getTargetFragment();
                    if (target instanceof FreeDocDetailFragment) {
                        ((FreeDocDetailFragment) target).onActionClick(actions.get(which));
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .create();
    }

    @Override
    public boolean isCustomAnalyticsAction() {
        return false;
    }
}
