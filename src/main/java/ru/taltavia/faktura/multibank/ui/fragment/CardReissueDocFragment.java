/*
 * Displays a card reissue application: a title with number and date, the product name, and states,
 * account, bank, the block-current-card choice and the issuing branch from a detail view parcelled
 * in the bundle. The printed form can be sent by email, using the document id. The detail view is
 * saved in instance state for recreation.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CardReissueDoc;
import ru.taltavia.faktura.multibank.model.CardReissueDocView;
import ru.taltavia.faktura.multibank.ui.dialog.SendPrintedFormByEmailDialog;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Фрагмент показа подробной информации по заявлению на перевыпуск карты.
 */
public class CardReissueDocFragment extends AbstractDocFragment {

    /**
     * Detail view from the bundle; null means only the title and product name are shown.
     */
    protected CardReissueDocView docView;

    public static Fragment newInstance(final CardReissueDoc doc) {
        final CardReissueDocFragment fragment = new CardReissueDocFragment();
        final Bundle args = new Bundle();
        args.putParcelable("arg_doc_for_fragment_key", doc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setDocViewData(final Bundle bundle) {
        // A null bundle or a missing entry leaves the detail view null.
        docView = bundle == null ? null : (CardReissueDocView) bundle.getParcelable("saved_bundle_data");

        propsHelper.addTitle(getString(R.string.application_for_product, StringUtils.generateHint(doc.getNumber(), doc.getDate(), true)));
        // The product name comes from the document itself, so it is shown even without the detail
        // view.
        propsHelper.addPropsView(R.string.reissue_card, doc.getProductName());
        if (docView != null) {
            StateView stateView = viewState.getContent().findViewById(R.id.state);
            stateView.setStates(doc, docView.getStates(), getActivity());
            propsHelper.addPropsView(R.string.open_to_the_account, docView.getAccountNumber());
            propsHelper.addPropsView(R.string.in_the_bank, docView.getBank());
            // The boolean flag is rendered as the localized yes or no string.
            propsHelper.addPropsView(R.string.the_current_card_must_be_blocked, docView.getBlockCard()
                    ? getString(R.string.yes)
                    : getString(R.string.no));
            // The branch row appears only when an office is set, and shows its name joined with
            // its hint.
            if (docView.getOfficeTO() != null) {
                propsHelper.addPropsView(R.string.branch_issuing_a_new_card, StringUtils.join(docView.getOfficeTO().getName(), docView.getOfficeTO().getHint()));
            }
        }
        viewState.setContentShow();
    }

    @Override
    public DialogFragment createSendPrintedFormDialog() {
        // The email dialog gets the id key, the document id boxed as a `Long`, and this class's
        // simple name.
        return SendPrintedFormByEmailDialog.newInstance("cardReissueDocId",
                Long.valueOf(doc.getId()),
                getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the detail view so the screen can be rebuilt after recreation.
        outState.putParcelable("saved_bundle_data", docView);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_card_reissue_doc_detail", null);
    }
}
