/*
 * Builds the form for a cash withdrawal by QR code. requestData creates an AccountsRequestHelper
 * and checks the accounts, and accountsLoaded stores the result. A failure shows its text and
 * hides the button, while success checks the form. createForm offers only the cards allowed for a
 * withdrawal and throws when there are none. The scanner's result comes back through onDecoded
 * into the code field. createRequest sends the chosen card, the code and the amount.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.CashWithdrawalByQrCodeRequest;
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.BarcodeControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The cash withdrawal by the QR code of an ATM: the ATM's code read by the scanner
 * ({@link QrScannerFragment}), the card (the one it is opened for from the card's screen, or one of
 * the cards that allow it; a link gives none) and the amount go to the bank, which asks for the
 * confirmation code; the ATM then gives the cash.
 */
public class CashWithdrawalByQrCodeFragment extends FormFragment implements AccountsRequestHelper.Host,
        QrScannerFragment.QrDecoderCallback {

    private AccountsRequestHelper accountsRequestHelper;
    /** 0 when the accounts are there, else the text why the form can't be built. */
    private int accountsResult;
    private BarcodeControl qrCode;
    private AccountsControl card;
    private TextboxControl amount;

    @Override
    protected int getLayout() {
        // The layout is shared with the card issue screen, and onViewCreated looks up its back
        // button.
        return R.layout.fragment_card_issue;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        viewsState.setBtnText(R.string.withdraw_cash);
        // The helper gets the saved state so it can restore the loaded accounts.
        // getAccountsRequestHelper hands it to the host's callers.
        accountsRequestHelper = new AccountsRequestHelper(this, savedInstanceState);
        accountsRequestHelper.checkAccounts();
    }

    @Override
    protected boolean checkForm() {
        // A non-zero accounts result keeps the form from being checked at all.
        return accountsResult == 0 && super.checkForm();
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        // The cards are filtered from the accounts the helper loaded.
        List<SelectItem> cards = AccountsListsHelper.getCashWithdrawalCards(
                accountsRequestHelper.getAccountsInfo().getAccounts());
        // No card allows a withdrawal, so the form is not built and the exception's text explains
        // why.
        if (cards.isEmpty()) {
            throw new NoPayAccountsException(getString(R.string.fra_cash_withdrawal_no_cards));
        }
        qrCode = formLayout.addControl(new BarcodeControl(getContext()), Field.newTextbox("qrCode",
                R.string.fra_cash_withdrawal_qr, R.string.empty, null, false, false, true));
        // The code field keeps this fragment, which is also the QrDecoderCallback that receives
        // onDecoded.
        qrCode.setFragment(this);
        Card given = CardDetailFragment.getCard(getArguments());
        // The card opened from the card screen is preselected by its product id. The choice is
        // always limited to the filtered cards.
        card = formLayout.addAccountsControl(Field.newCombobox("productId", R.string.fra_cash_withdrawal_card,
                AccountComboboxType.P_A_OWN, given == null ? null : given.getProductId(), true).setValues(cards), this);
        amount = formLayout.addTextbox(Field.newTextbox("amount", R.string.fra_cash_withdrawal_amount,
                R.string.empty, null, true, true, true), this);
        amount.addValidator(Validator.SUM_VALIDATOR);
    }

    /** The ATM's code the scanner read. */
    @Override
    public void onDecoded(String text) {
        if (qrCode != null) {
            // A scan that arrives before the form exists is ignored.
            qrCode.setDefValue(text);
        }
    }

    @Override
    protected Request createRequest() {
        // The values are passed in the order card, code, amount, and all three controls must exist
        // by now.
        return new CashWithdrawalByQrCodeRequest(card.getValue(), qrCode.getValue(), amount.getValue());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button is optional. Without it in the layout, no listener is set.
        View back = view.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    /** The header: the card it is opened for. */
    @Override
    protected PaymentToolbarParams getToolbarParams() {
        Card given = CardDetailFragment.getCard(getArguments());
        // With a card, the subtitle is its name and last digits, for example "Name •• 1234".
        // Without one, there is no subtitle.
        return new PaymentToolbarParams(getString(R.string.withdraw_cash),
                given == null ? null : given.getName() + " •• " + given.getLast4Pan(), R.drawable.ic_cash_new,
                android.R.color.white, R.color.accent_color, false, null);
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.fra_cash_withdrawal_done);
    }

    @Override
    public void accountsLoaded(int result) {
        accountsResult = result;
        // Only a result of 0 lets the form be checked.
        if (result == 0) {
            checkForm();
        } else {
            // The empty view shows the result as its text, and the button is hidden so nothing can
            // be sent.
            viewsState.setEmptyShow(result);
            viewsState.setBtnHide();
        }
    }

    @Override
    public AccountsRequestHelper getAccountsRequestHelper() {
        return accountsRequestHelper;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.withdraw_cash);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_CASH_WITHDRAWAL, null);
    }
}
