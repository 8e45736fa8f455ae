/*
 * Form control that shows the chosen account or card as a text row and lets the user pick another
 * one from a bottom sheet. The product list comes from AccountsRequestHelper through
 * setAccountsInfo, which also picks a default. After that, the choice is changed by the dialog or
 * by applyValue with a product id, or cleared by deleteProduct. Every change goes through
 * setChosenProduct, which updates the text, clears the error and reports the new value to the base
 * control. The form's value is the chosen product's id.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.PayProductsList;
import ru.taltavia.faktura.multibank.ui.adapter.AccountsSpinnerAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.control_bottomsheet.ControlBottomSheetDialog;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment;

/**
 * Account or card picker. A click opens ControlBottomSheetDialog with the offered products; the
 * dialog finds this control by its id (the target request code) and calls setChosenProduct.
 */
public class AccountsControl extends ValidateControl {

    private TextView productView;
    private PayProductsList accountsInfo;
    private PayProduct payProduct;
    private boolean canClick;
    private boolean fps;
    private boolean alias;

    public AccountsControl(Context context) {
        super(context);
    }

    public AccountsControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        // Clicks are allowed by default; setCanClick can turn them off later without removing the
        // listeners.
        canClick = true;
        productView = new TextView(context);
        productView.setPadding(0, dp(8), 0, dp(8));
        addView(productView);
        // The same listener is set on the control and on its text row, so a tap on either opens
        // the picker.
        setOnClickListener(v -> openDialog());
        productView.setOnClickListener(v -> openDialog());
    }

    @Override
    public AccountsControl setFragment(ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment fragment) {
        super.setFragment(fragment);
        return this;
    }

    @Override
    public AccountsControl setField(Field field) {
        super.setField(field);
        return this;
    }

    /** Registers with the host's AccountsRequestHelper, which fills the products. */
    public void addToAccountsRequestHelper(Object host) throws NoPayAccountsException {
        // If the host is not an AccountsRequestHelper.Host, or has no helper yet, the control
        // stays unfilled; an exception thrown by register reaches the caller.
        if (host instanceof AccountsRequestHelper.Host) {
            AccountsRequestHelper helper = ((AccountsRequestHelper.Host) host).getAccountsRequestHelper();
            if (helper != null) {
                helper.register(this);
            }
        }
    }

    private void openDialog() {
        // The dialog needs a product list, a fragment to report to and a real view id, because the
        // id serves as the request code that routes the result back to this control.
        if (!canClick || readOnly || accountsInfo == null || fragment == null || getId() == NO_ID) {
            return;
        }
        FragmentManager manager = fragment.getParentFragmentManager();
        // A missing field or account type is treated as a write-off picker, and a missing field
        // name becomes an empty title.
        ControlBottomSheetDialog dialog = ControlBottomSheetDialog.newAccountInstance(accountsInfo, payProduct,
                field == null || field.getAccountType() == null || field.getAccountType().isWriteOff(),
                fps, false, field == null || field.getName() == null ? "" : field.getName());
        dialog.setTargetFragment(fragment, getId());
        dialog.show(manager, "accounts_control");
    }

    public void setAccountsInfo(PayProductsList info) {
        this.accountsInfo = info;
        // A default is chosen only while nothing is chosen, so a product picked earlier stays even
        // when a new list arrives.
        if (payProduct == null && info != null && info.getProducts() != null) {
            String def = field == null ? null : field.getDefValue();
            for (PayProduct product : info.getProducts()) {
                // The product whose id equals the field's default value wins. For example, default
                // "42" with products "7" and "42" picks "42"; with no match, the first product,
                // "7", is taken.
                if (!TextUtils.isEmpty(def) && def.equals(product.getProductId())) {
                    setChosenProduct(product);
                    return;
                }
            }
            // An empty list leaves the control with no choice.
            if (!info.getProducts().isEmpty()) {
                setChosenProduct(info.getProducts().get(0));
            }
        }
    }

    public PayProductsList getAccountsInfo() {
        return accountsInfo;
    }

    public PayProduct getPayProduct() {
        return payProduct;
    }

    public AccountsControl setChosenProduct(PayProduct product) {
        this.payProduct = product;
        productView.setText(product == null ? null : product.getName());
        // Any new choice, including null, clears the previous error.
        setError(null);
        onValueChanged();
        return this;
    }

    /** Drops a deleted product from the list (and the choice). */
    public void deleteProduct(PayProduct product) {
        if (accountsInfo != null && accountsInfo.getProducts() != null) {
            // remove compares with equals, while the check below compares identity, so only this
            // exact object clears the choice.
            accountsInfo.getProducts().remove(product);
        }
        if (payProduct == product) {
            setChosenProduct(null);
        }
    }

    /**
     * "Добавить карту другого банка" opens the bank's card-binding page, as the showcase's entry does; the form is its
     * host, which gets the added card back for this control (by its id, as the picker dialog finds it).
     */
    public void openPageForAddNewProduct(PayProduct related, int tag) {
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        // Only the tag for a card from another bank opens the page, and only when there is a
        // fragment and a selected bank; other tags do nothing.
        if (tag == AccountsSpinnerAdapter.NEW_B2P_CARD_TAG && fragment != null && settings != null) {
            fragment.innerClick(CardWebViewFragment.newInstance(settings.getMpiSettings(), fragment, getId()));
        }
    }

    public boolean isEmptyProduct() {
        return payProduct == null;
    }

    public Currency getCurrency() {
        return payProduct == null ? null : payProduct.getCurrency();
    }

    public String getCurrencyCode() {
        return payProduct == null ? null : payProduct.getCurrencyCode();
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setFps(boolean fps) {
        this.fps = fps;
    }

    public void setAlias(boolean alias) {
        this.alias = alias;
    }

    public void refreshClickListeners() {
        // Sets again the same listeners that createInput set.
        setOnClickListener(v -> openDialog());
        productView.setOnClickListener(v -> openDialog());
    }

    @Override
    public String getValue() {
        return payProduct == null ? null : payProduct.getProductId();
    }

    @Override
    protected void applyValue(String value) {
        // Without a loaded list, with a null value, or with an id that is not in the list, the
        // current choice stays unchanged.
        if (accountsInfo != null && accountsInfo.getProducts() != null && value != null) {
            for (PayProduct product : accountsInfo.getProducts()) {
                if (value.equals(product.getProductId())) {
                    setChosenProduct(product);
                    return;
                }
            }
        }
    }

    /** The icon at the end of the product row (a drop-down arrow or an edit sign). */
    public void changeDrawableForSpinner(int drawableRes) {
        // Relative placement puts the icon on the end side, so it follows right-to-left layouts.
        productView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableRes, 0);
    }
}
