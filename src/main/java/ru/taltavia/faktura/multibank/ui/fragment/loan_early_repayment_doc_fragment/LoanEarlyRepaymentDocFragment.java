/*
 * Shows a loan early repayment application inside the document screen that AbstractDocFragment
 * provides. newInstance puts the document into the arguments under DOC_KEY, and onCreateView
 * switches revocation off through the ViewModel before the base view is built. setDocViewData
 * fills the rows through propsHelper and only then shows the content. The screen also offers the
 * printed form by e-mail and reports its view to analytics.
 */
package ru.taltavia.faktura.multibank.ui.fragment.loan_early_repayment_doc_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.EarlyRepaymentParams;
import ru.taltavia.faktura.multibank.model.LoanEarlyRepaymentDoc;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.ui.dialog.SendPrintedFormByEmailDialog;
import ru.taltavia.faktura.multibank.ui.fragment.AbstractDocFragment;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * An application for early repayment of a loan from the document list: its number and date, the
 * loan, the sum, the date and the way (in full, or a shorter term or a lower payment). It cannot
 * be revoked.
 */
public class LoanEarlyRepaymentDocFragment extends AbstractDocFragment {

    /**
     * Resolved from Koin when the fragment object is created, before any lifecycle call.
     */
    private final ILoanEarlyRepaymentDocFragmentViewModel viewModel =
            KoinJavaComponent.get(ILoanEarlyRepaymentDocFragmentViewModel.class);

    public static Fragment newInstance(LoanEarlyRepaymentDoc doc) {
        LoanEarlyRepaymentDocFragment fragment = new LoanEarlyRepaymentDocFragment();
        Bundle args = new Bundle();
        args.putParcelable(DOC_KEY, doc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // this kind has no revocation: the revoke action and its info stay off
        viewModel.updateCanRevoke(false);
        viewModel.updateRevokeInfo(null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setDocViewData(Bundle bundle) {
        propsHelper.addPropsView(R.string.loans_early_repayment,
                StringUtils.generateHint(doc.getNumber(), doc.getDate(), true));
        propsHelper.addPropsView(R.string.loan, doc.getProductName());
        // The cast holds only for a LoanEarlyRepaymentDoc; any other document passed in through
        // newInstance throws ClassCastException here.
        LoanEarlyRepaymentDoc repayment = (LoanEarlyRepaymentDoc) doc;
        propsHelper.addDetailSum(R.string.account_props_amount, repayment.getAmount(), repayment.getCurrency());
        propsHelper.addPropsView(R.string.loan_early_repayment_date, repayment.getRepaymentDate());
        // isFull comes before mode: a full repayment shows the full text whatever its mode.
        // Otherwise TERM shows the shorter-term text and every other mode shows the lower-payment
        // text. For example, isFull false with mode TERM gives loan_early_repayment_reduce_time.
        propsHelper.addPropsView(R.string.loan_early_repayment_way, getString(repayment.isFull()
                ? R.string.loan_early_repayment_full : repayment.getMode() == EarlyRepaymentParams.Mode.TERM
                ? R.string.loan_early_repayment_reduce_time : R.string.loan_early_repayment_reduce_amount));
        viewState.setContentShow();
    }

    @Override
    public DialogFragment createSendPrintedFormDialog() {
        // The dialog gets the document kind, the document id and this class's simple name.
        return SendPrintedFormByEmailDialog.newInstance(Document.DocKind.LOAN_EARLY_REPAYMENT, doc.getId(),
                getClass().getSimpleName());
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_loan_early_repayment_doc_detail", null);
    }
}
