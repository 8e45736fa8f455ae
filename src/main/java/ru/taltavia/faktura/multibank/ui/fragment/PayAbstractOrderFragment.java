/*
 * Builds a payment form with recipient rows, an account picker and a sum field, and handles one
 * 3-D Secure 2.0 method round. createForm is called through PaymentFragment and fills formLayout.
 * showCustomErrorDialog catches error code 19 and keeps the server transaction id and method URL
 * from the error's details. After one second it calls send3Ds20request, which records the
 * completion indicator that subclasses read through the getters when they send the payment again.
 * code19isAlreadyTaken is never cleared, so this happens only once per fragment instance.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Recipient;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

/**
 * A payment of an order to a known recipient (a loan, an account): the recipient, the account
 * to pay from (of {@link #getAccountComboboxType()}) and the sum. When the payer's card asks for
 * the 3-D Secure 2.0 method (server code 19, with the method's data in the details) the payment
 * is sent again with that data ({@link #send3Ds20request()}).
 */
public abstract class PayAbstractOrderFragment extends PaymentFragment {

    /** The card check asked for the 3-D Secure 2.0 method. */
    public static final int THREE_DS_METHOD_CODE = 19;
    /**
     * Milliseconds the main-thread handler waits before send3Ds20request runs.
     */
    private static final long THREE_DS_METHOD_DELAY = 1000;

    protected TextboxControl sum;

    /**
     * "Y" or "U", null until send3Ds20request has run.
     */
    private String threeDsMethodCompId;
    private String threeDSServerTransID;
    private String threeDSThreeDSMethodURL;
    private boolean code19isAlreadyTaken;

    @NonNull
    protected abstract AccountComboboxType getAccountComboboxType();

    /** Who the money goes to (null: not known yet). */
    @Nullable
    protected abstract Recipient getRecipient();

    /** The sum to start the form with. */
    @Nullable
    protected abstract String getSum();

    /** The purpose of the payment shown under the sum (null: none). */
    @Nullable
    protected abstract String getPurpose();

    protected int getBtnText() {
        return R.string.btn_pay;
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        Recipient recipient = getRecipient();
        // Recipient rows appear only when the recipient is known, and the account row also needs a
        // non-empty number.
        if (recipient != null) {
            formLayout.addTextbox(Field.newTextbox(null, R.string.payment_recipient,
                    recipient.getName(), true), this);
            if (!TextUtils.isEmpty(recipient.getAccountNumber())) {
                formLayout.addTextbox(Field.newTextbox(null, R.string.account_recipient,
                        recipient.getAccountNumber(), true), this);
            }
        }
        // For a repeated order or a template, orderForm.getFrom() preselects the account; without
        // orderForm the picker starts with no choice.
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox("fromAccount",
                R.string.write_off_with, getAccountComboboxType(),
                orderForm == null ? null : orderForm.getFrom(), true), this);
        fromAccountField.setBigTitle();
        sum = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum, R.string.empty,
                getSum(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        String purpose = getPurpose();
        if (!TextUtils.isEmpty(purpose)) {
            formLayout.addText(purpose);
        }
        viewsState.setBtnText(getBtnText());
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException ex, Request request, int typeListener) {
        // Only the first code 19 is handled here; once send3Ds20request has set the flag, a later
        // code 19 goes to super like any other error.
        if (ex != null && ex.getErrorCode() == THREE_DS_METHOD_CODE && !code19isAlreadyTaken) {
            Bundle details = ex.getDetails();
            // Without details the id and URL keep their earlier values, which are null on the
            // first round.
            if (details != null) {
                threeDSServerTransID = details.getString("threeDSServerTransID");
                threeDSThreeDSMethodURL = details.getString("threeDSMethodURL");
            }
            // the method's answer is waited for a moment, then the payment goes again
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // If the fragment was removed during the delay, nothing is sent.
                if (isAdded()) {
                    send3Ds20request();
                }
            }, THREE_DS_METHOD_DELAY);
            // True is returned without calling super, so the base error handling is skipped for
            // this case.
            return true;
        }
        return super.showCustomErrorDialog(ex, request, typeListener);
    }

    /**
     * Marks the 3-D Secure 2.0 method as done; the subclass then sends the payment again.
     */
    protected void send3Ds20request() {
        code19isAlreadyTaken = true;
        // An empty or missing method URL gives "U" and any other URL gives "Y"; for example,
        // details without threeDSMethodURL leave it null, so the result is "U".
        threeDsMethodCompId = TextUtils.isEmpty(threeDSThreeDSMethodURL) ? "U" : "Y";
    }

    protected String getThreeDsMethodCompId() {
        return threeDsMethodCompId;
    }

    protected String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    protected String getThreeDSThreeDSMethodURL() {
        return threeDSThreeDSMethodURL;
    }

    protected boolean isCode19isAlreadyTaken() {
        return code19isAlreadyTaken;
    }
}
