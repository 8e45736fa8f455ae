/*
 * Fills the detail screen of an application to open or close a deposit. It works from the document
 * the base class holds and from a doc view bundle. setDocViewData adds the header row and the
 * product name. When the doc view is there, it also adds the state strip and, for an opening, the
 * sum, and then it shows the content. The doc view is saved with the instance state under the same
 * key it is read from.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.AbstractDocView;
import ru.taltavia.faktura.multibank.model.AccountOpenDocView;
import ru.taltavia.faktura.multibank.model.DepositDoc;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.ui.dialog.SendPrintedFormByEmailDialog;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * An application to open or close a deposit from the document list: its number and date, the
 * deposit, the processing states when the bank gives them and, to open one, its sum.
 */
public class DepositDocFragment extends AbstractDocFragment {

    @Nullable
    private AbstractDocView docView;

    /**
     * The document is passed as an argument under the base class's DOC_KEY.
     */
    public static Fragment newInstance(DepositDoc doc) {
        DepositDocFragment fragment = new DepositDocFragment();
        Bundle args = new Bundle();
        args.putParcelable(DOC_KEY, doc);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isOpenDoc() {
        // Any kind other than DEPOSIT_OPEN is treated as a closing, both in the header and in
        // analytics.
        return doc != null && doc.getKind() == Document.DocKind.DEPOSIT_OPEN;
    }

    @Override
    public void setDocViewData(@Nullable Bundle bundle) {
        // A null bundle, or one without the doc view, leaves only the header and product rows.
        docView = bundle == null ? null : bundle.getParcelable(DOC_VIEW_KEY);
        propsHelper.addPropsView(isOpenDoc() ? R.string.open_deposit : R.string.close_the_deposit,
                StringUtils.generateHint(doc.getNumber(), doc.getDate(), true));
        propsHelper.addPropsView(R.string.deposits, doc.getProductName());
        if (docView != null) {
            StateView stateView = viewState.getContent().findViewById(R.id.state);
            stateView.setStates(doc, docView.getStates(), getActivity());
            // Only an opening's view carries the sum; other views show just the states.
            if (docView instanceof AccountOpenDocView) {
                propsHelper.addDetailSum(R.string.fra_deposit_open_amount, ((AccountOpenDocView) docView).getAmount(),
                        ((AccountOpenDocView) docView).getCurrency());
            }
        }
        viewState.setContentShow();
    }

    @Override
    public DialogFragment createSendPrintedFormDialog() {
        // The kind, the id and this screen's simple class name go to the email dialog.
        return SendPrintedFormByEmailDialog.newInstance(doc.getKind(), doc.getId(), getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DOC_VIEW_KEY, docView);
    }

    @Override
    public void onScreenView() {
        // Nothing is logged before the document is known.
        if (getDoc() != null) {
            Analytics.onScreenView(isOpenDoc() ? Analytics.SCREEN_OPEN_DEPOSIT_DOC_DETAIL
                    : Analytics.SCREEN_CLOSE_DEPOSIT_DOC_DETAIL, null);
        }
    }
}
