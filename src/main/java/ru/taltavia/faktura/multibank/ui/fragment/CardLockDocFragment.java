/*
 * Displays a card block or unblock application. The title shows the number and date, followed by
 * states and card, bank and reason properties taken from a detail view parcelled in the bundle.
 * Sending is hidden and no printed-form dialog is offered. The detail view is written back to
 * instance state so it is restored on recreation.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.AbstractDocView;
import ru.taltavia.faktura.multibank.model.CardLockDocView;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.model.freedoc.CardLockDoc;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Фрагмент показа подробной информации по заявлению на блокировку/разблокировку карты.
 */
public class CardLockDocFragment extends AbstractDocFragment {

    /**
     * Detail view restored from the bundle; the card-specific properties appear only when it is a
     * `CardLockDocView`.
     */
    protected AbstractDocView docView;

    /**
     * Puts the document into the arguments under the key the base fragment reads as `doc`.
     */
    public static Fragment newInstance(final CardLockDoc doc) {
        final CardLockDocFragment fragment = new CardLockDocFragment();
        final Bundle args = new Bundle();
        args.putParcelable("arg_doc_for_fragment_key", doc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the send action that the base menu adds.
        menu.findItem(R.id.send_btn).setVisible(false);
    }

    @Override
    public void setDocViewData(final Bundle bundle) {
        // The local variable shadows the field. A null bundle or a missing entry leaves both null,
        // so only the title is shown.
        docView = bundle == null ? null : (AbstractDocView) bundle.getParcelable("saved_bundle_data");
        CardLockDocView docView = this.docView instanceof CardLockDocView ? (CardLockDocView) this.docView : null;

        propsHelper.addTitle(getString(R.string.application_for_product, StringUtils.generateHint(doc.getNumber(), doc.getDate(), true)));
        // States are shown for any detail view type, while the properties below need the
        // card-specific type.
        if (this.docView != null) {
            StateView stateView = viewState.getContent().findViewById(R.id.state);
            stateView.setStates(doc, this.docView.getStates(), getActivity());
        }
        if (docView != null) {
            propsHelper.addPropsView(R.string.detail_card, docView.getCardNumber());
            propsHelper.addPropsView(R.string.in_the_bank, docView.getBankNameAndBic());
            propsHelper.addPropsView(R.string.choose_reason_of_lock, docView.getComment());
        }
        viewState.setContentShow();
    }

    @Override
    public void onScreenView() {
        String screenName;
        // Only `CARD_LOCK` gets the lock screen name; every other kind is logged as unlock.
        if (getDoc().getKind() == Document.DocKind.CARD_LOCK) {
            screenName = "screen_card_lock_doc_detail";
        } else {
            screenName = "screen_card_unlock_doc_detail";
        }
        Analytics.onScreenView(screenName, null);
    }

    @Override
    public DialogFragment createSendPrintedFormDialog() {
        // Returns null, so no printed-form dialog is offered for this document.
        return null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the detail view so `setDocViewData` can rebuild the screen after recreation.
        outState.putParcelable("saved_bundle_data", docView);
    }
}
