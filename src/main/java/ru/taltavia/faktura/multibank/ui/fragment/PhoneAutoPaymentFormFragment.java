/*
 * Builds the add-or-edit form for a phone auto payment and saves it through the server.
 * requestData sets the button text and starts the account check. The check answers in
 * accountsLoaded, which either validates the form or shows the empty-state text and hides the
 * button. createForm adds the controls, prefilled from the PhoneAutoPay kept in the arguments when
 * editing, and createRequest reads them into a save request. The control fields are assigned in
 * createForm and read in createRequest, so the form has to be built before a save.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.PhoneAutoPayRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.PhoneAutoPay;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * Adds or edits an auto payment of a mobile phone: when the phone balance falls below the
 * threshold, the amount is paid from the chosen account or card. The list screen (the target, a
 * {@link ListHost}) loads its list again once the auto payment is saved.
 */
public class PhoneAutoPaymentFormFragment extends FormFragment implements AccountsRequestHelper.Host {

    /** The list of auto payments to reload. */
    public interface ListHost {
        /**
         * SaveListener calls this with true once a save has been answered.
         */
        void requestInfo(boolean progress);
    }

    /**
     * newInstance stores the auto payment under this key and getAutoPay reads it back; a stored
     * null means a new auto payment.
     */
    private static final String AUTO_PAY_KEY = "phone_auto_pay";

    /**
     * Created in requestData and handed out through getAccountsRequestHelper, so the Host contract
     * and the check share one instance.
     */
    private AccountsRequestHelper accountsRequestHelper;
    /**
     * These controls are assigned in createForm and read by createRequest; they are null until the
     * form is built.
     */
    private TextboxControl name;
    private MaskControl phone;
    private TextboxControl amount;
    private TextboxControl threshold;
    private AccountsControl from;
    /** 0 when there are accounts to pay from, else the text why the form can't be built. */
    private int accountsResult;

    /**
     * @param autoPay    the auto payment to edit, null for a new one
     * @param oneProduct opened by itself over an empty list: Back leaves the list as well
     */
    public static PhoneAutoPaymentFormFragment newInstance(@Nullable PhoneAutoPay autoPay,
                                                           @Nullable ListHost host, boolean oneProduct) {
        PhoneAutoPaymentFormFragment fragment = new PhoneAutoPaymentFormFragment();
        Bundle args = new Bundle();
        // A null autoPay is stored as null, so getAutoPay later returns null and the screen works
        // in add mode.
        args.putParcelable(AUTO_PAY_KEY, autoPay);
        args.putBoolean(ONE_PRODUCT_KEY, oneProduct);
        fragment.setArguments(args);
        // Only a Fragment can be a target; any other host is dropped, and after a save no list is
        // reloaded.
        if (host instanceof Fragment) {
            fragment.setTargetFragment((Fragment) host, 0);
        }
        return fragment;
    }

    @Nullable
    private PhoneAutoPay getAutoPay() {
        // Missing arguments count the same as a new auto payment, which decides the title and the
        // null id in the request.
        return getArguments() == null ? null : getArguments().getParcelable(AUTO_PAY_KEY);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        viewsState.setBtnText(R.string.fr1_save);
        // The saved state is handed to the helper, and the helper is kept in the field before
        // checkAccounts runs.
        accountsRequestHelper = new AccountsRequestHelper(this, savedInstanceState);
        // The result of the check comes back through accountsLoaded.
        accountsRequestHelper.checkAccounts();
    }

    @Override
    protected boolean checkForm() {
        // While accountsResult is non-zero the parent's check is skipped and the form is invalid;
        // before accountsLoaded runs the field is still 0, so the parent alone decides.
        return accountsResult == 0 && super.checkForm();
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        PhoneAutoPay autoPay = getAutoPay();
        // The pay-from account is added first and preselected with the edited auto payment's
        // account, if there is one.
        from = formLayout.addAccountsControl(Field.newCombobox("from", R.string.write_off_with,
                AccountComboboxType.P_FSG, autoPay == null ? null : autoPay.getFrom(), true), this);
        from.setBigTitle();
        name = formLayout.addTextbox(Field.newTextbox("name", R.string.phone_auto_pay_name,
                autoPay == null ? null : autoPay.getName(), false), this);
        // The phone uses a masked box, with its default set to the stored phone when editing.
        phone = formLayout.addMaskedTextbox(Field.newPhone("phone", R.string.phone_auto_pay_phone, true)
                .setDefValue(autoPay == null ? null : autoPay.getPhone()), this);
        // The threshold and the amount are built the same way, with their stored Double values
        // turned into text by toText.
        threshold = formLayout.addTextbox(Field.newTextbox("threshold", R.string.phone_auto_pay_threshold,
                R.string.empty, toText(autoPay == null ? null : autoPay.getThreshold()), true, true, true), this);
        threshold.addValidator(Validator.SUM_VALIDATOR);
        amount = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum,
                R.string.empty, toText(autoPay == null ? null : autoPay.getAmount()), true, true, true), this);
        amount.addValidator(Validator.SUM_VALIDATOR);
    }

    @Nullable
    private static String toText(@Nullable Double value) {
        // For example, 150.0 becomes 1.5E+2 after stripTrailingZeros and then "150" through
        // toPlainString, and 99.50 becomes "99.5"; without toPlainString the box would show
        // "1.5E+2".
        return value == null ? null : BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    @Override
    protected Request createRequest() {
        PhoneAutoPay autoPay = getAutoPay();
        // A null id goes with a new auto payment, otherwise the edited one's id; every value is
        // read from the controls built in createForm.
        return PhoneAutoPayRequest.save(autoPay == null ? null : autoPay.getId(), name.getValue(),
                phone.getValue(), amount.getValue(), threshold.getValue(), from.getValue());
    }

    @Override
    protected RequestListener getVerifyListener() {
        // The save answer is handled by SaveListener, which reloads the list and closes the form.
        return new SaveListener(this);
    }

    @Override
    public void accountsLoaded(int result) {
        // The result is stored first, so that checkForm on the next line sees it.
        accountsResult = result;
        if (result == 0) {
            // Accounts exist, so the form is checked again; the returned value is not used here.
            checkForm();
        } else {
            // A non-zero result is a string resource shown as the empty text, and hiding the
            // button prevents a save.
            viewsState.setEmptyShow(result);
            viewsState.setBtnHide();
        }
    }

    @Override
    public AccountsRequestHelper getAccountsRequestHelper() {
        return accountsRequestHelper;
    }

    @Override
    public boolean customBackBehaviour() {
        // The parent's Back handling comes first; oneProductBackBehaviour is asked only when the
        // parent returns false.
        return super.customBackBehaviour() || oneProductBackBehaviour();
    }

    @Override
    public void setTitle() {
        setTitle(getAutoPay() == null ? R.string.phone_auto_pay_add : R.string.edit_autopayment);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_AUTO_PAYMENT_FORM, null);
    }

    /** Saved: the list loads again and the form closes (back to the list, which is no longer empty). */
    private static class SaveListener extends OverContentRequestListener<PhoneAutoPaymentFormFragment> {

        SaveListener(PhoneAutoPaymentFormFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The target is null when newInstance got no Fragment host; then no list is reloaded.
            Fragment target = fragment.getTargetFragment();
            if (target instanceof ListHost) {
                ((ListHost) target).requestInfo(true);
            }
            // The list reload runs even after this fragment is gone, but the form is closed only
            // while it is alive.
            if (isFragmentAlive()) {
                if (fragment.getArguments() != null) {
                    // The flag that newInstance stored is cleared before onBackPressed, so this
                    // Back no longer applies the one-product behaviour.
                    fragment.getArguments().putBoolean(ONE_PRODUCT_KEY, false);
                }
                fragment.onBackPressed();
            }
        }
    }
}
