/*
 * Shows the details of an account opening or closing application: a title with the document's
 * number and date, the product name, and, when a doc view is supplied, its state history and
 * kind-specific fields. A close view adds the account number and bank, then either the payee's
 * account, bank and name for a cashless transfer or a cash-at-checkout line. An open view adds the
 * bank and the top-up amount. The document kind also selects the id field for the emailed printed
 * form and the analytics screen name.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AbstractDocView;
import ru.taltavia.faktura.multibank.model.AccountCloseDocView;
import ru.taltavia.faktura.multibank.model.AccountDoc;
import ru.taltavia.faktura.multibank.model.AccountOpenDocView;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.ui.dialog.SendPrintedFormByEmailDialog;
import ru.taltavia.faktura.multibank.ui.view.StateView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class AccountDocFragment extends AbstractDocFragment {
    protected AbstractDocView docView;

    /**
     * The document travels in the fragment arguments under the doc key.
     */
    public static androidx.fragment.app.Fragment newInstance(AccountDoc doc) {
        androidx.fragment.app.Fragment fragment = new AccountDocFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg_doc_for_fragment_key", doc);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setDocViewData(Bundle bundle) {
        // Read from the given bundle under the same key that onSaveInstanceState writes.
        docView = bundle == null ? null : (AbstractDocView)
                bundle.getParcelable("saved_bundle_data");

        // Each cast yields null unless docView has that type, so at most one of the two views is
        // non-null.
        AccountOpenDocView accountOpenDocView = docView instanceof AccountOpenDocView
                ? (AccountOpenDocView) docView : null;
        AccountCloseDocView accountCloseDocView = docView instanceof AccountCloseDocView
                ? (AccountCloseDocView) docView : null;

        propsHelper.addTitle(getString(R.string.application_for_product,
                StringUtils.generateHint(doc.getNumber(), doc.getDate(), true)));
        propsHelper.addPropsView(R.string.account, doc.getProductName());
        // Without a doc view, only the title and product name are shown.
        if (docView != null) {
            StateView stateView = viewState.getContent().findViewById(R.id.state);
            stateView.setStates(doc, docView.getStates(), getActivity());

            if (accountCloseDocView != null) {
                propsHelper.addPropsView(R.string.account_props_number, accountCloseDocView.getAccNumber());
                BankInfo info = BanksHelper.getBankInfo(docView.getBankId());
                propsHelper.addPropsView(R.string.in_the_bank, info == null ? null : info.getBicNameAndCity(getContext()));

                String moneyTransferTitle = getString(R.string.transfer_money_in_currency, accountCloseDocView.getTransferMoneyName(getContext()));
                // A cashless close lists the payee details under a heading; otherwise a single row
                // says the money is paid in cash.
                if (accountCloseDocView.getCashless()) {
                    propsHelper.addMediumPropsName(moneyTransferTitle);
                    propsHelper.addPropsView(R.string.transfer_to_account, accountCloseDocView.getPayeeAccount());
                    propsHelper.addPropsView(R.string.in_the_bank, accountCloseDocView.getPayeeBank());
                    propsHelper.addPropsView(R.string.payment_recipient, accountCloseDocView.getPayeeName());
                } else {
                    propsHelper.addPropsView(moneyTransferTitle, getString(R.string.in_cash_at_checkout));
                }
            }

            if (accountOpenDocView != null) {
                BankInfo info = BanksHelper.getBankInfo(docView.getBankId());
                propsHelper.addPropsView(R.string.in_the_bank, info == null ? null : info.getBicNameAndCity(getContext()));
                propsHelper.addDetailSum(R.string.account_replenishment_amount, accountOpenDocView.getAmount(), accountOpenDocView.getCurrency());
            }
        }
        viewState.setContentShow();
    }

    @Override
    public DialogFragment createSendPrintedFormDialog() {
        // Any kind other than ACCOUNT_OPEN uses the close document id field.
        String docIdField = doc.getKind() == Document.DocKind.ACCOUNT_OPEN
                ? "accountOpenDocId" : "accountCloseDocId";
        return SendPrintedFormByEmailDialog.newInstance(docIdField, doc.getId(), getClass().getSimpleName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps docView so that setDocViewData can restore it from this key.
        outState.putParcelable("saved_bundle_data", docView);
    }

    @Override
    public void onScreenView() {
        Document doc = getDoc();
        // No analytics event is sent when no document is available.
        if (doc != null) {
            String screen = doc.getKind() == Document.DocKind.ACCOUNT_OPEN
                    ? "screen_open_account_doc_detail" : "screen_close_account_doc_detail";
            Analytics.onScreenView(screen, null);
        }
    }
}
