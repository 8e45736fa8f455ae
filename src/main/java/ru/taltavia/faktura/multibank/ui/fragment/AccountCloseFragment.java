/*
 * Lets the user ask the bank to close an account, choosing whether the remaining money goes to one
 * of their own accounts or to another payee, and submits the filled form as a close request. The
 * close form arrives asynchronously through FormRequestListener, and the account check answers in
 * accountsLoaded; each of these calls checkForm, which leads to createForm. Once a close document
 * exists, either restored from saved state or delivered with error code 15, the form is hidden and
 * a card for that document is shown instead, and tapping it opens the document details. A Courses
 * helper reads coursesSumView to show an exchange rate when the chosen own account has a different
 * currency.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.AccountCloseFormRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.CloseAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.AccountCloseForm;
import ru.taltavia.faktura.multibank.model.AccountDoc;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.ConversionInOutPair;
import ru.taltavia.faktura.multibank.model.Courses;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.Callable;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.adapter.DocsAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.FinancesAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.AccountDetailFragment;
import ru.taltavia.faktura.multibank.ui.inner.FinanceLimitDecoration;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

public class AccountCloseFragment extends FormFragment implements AccountsRequestHelper.Host,
        SearchItemFragment.Host, Courses.CoursesView, View.OnClickListener, Callable {

    /**
     * Field names of the form controls; KIND also serves as the saved-state key for sentDocument.
     */
    private static final String OWN_TO = "payeeProduct";
    private static final String OTHER_TO = "payeeAccountNumber";
    private static final String OTHER_USER = "payeeName";
    private static final String OTHER_BANK = "payeeBankId";
    private static final String KIND = "transferDirection";

    /**
     * Null until FormRequestListener delivers the form or it is restored from saved state;
     * createForm refuses to build while it is null or invalid.
     */
    private AccountCloseForm closeForm;
    /**
     * Close document that already exists; when non-null, createForm shows it instead of the form.
     */
    private AccountDoc sentDocument;
    private AccountsRequestHelper accountsRequestHelper;
    private Account account;
    /**
     * Own-account selector, set only when the form offers an OWN direction; the rate callbacks
     * check it for null.
     */
    private AccountsControl to;
    private Courses.CoursesSumView coursesSumView;
    private Courses courses;

    @Override
    protected void requestData(Bundle savedInstanceState) {
        courses = Courses.create(savedInstanceState, this,
                viewsState.getContent());
        account = AccountDetailFragment.getAccount(getArguments());
        accountsRequestHelper = new AccountsRequestHelper(this, savedInstanceState);
        closeForm = savedInstanceState == null ? null : (AccountCloseForm)
                savedInstanceState.getParcelable("saved_bundle_data");
        sentDocument = savedInstanceState == null ? null : (AccountDoc)
                savedInstanceState.getParcelable(KIND);
        if (closeForm == null && sentDocument == null) {
            sendRequest(new AccountCloseFormRequest(account.getId()).addListener(new FormRequestListener(this)));
        }
        accountsRequestHelper.checkAccounts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the account being closed above the form.
        RecyclerView list = view.findViewById(R.id.account_list);
        list.setAdapter(new FinancesAdapter(getContext(), account));
        list.addItemDecoration(new FinanceLimitDecoration(getContext()));
    }

    @Override
    public void setTitle() {
        setTitle(R.string.closing_account);
    }

    @Override
    protected boolean checkForm() {
        // createForm sets the tag once it has built the document card, so a non-null tag stops
        // later calls from building the form again.
        return viewsState.getContent().getTag() == null && super.checkForm();
    }

    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        // Document mode hides the form and adds a single clickable card for sentDocument into the
        // offer block.
        if (sentDocument != null) {
            formLayout.setVisibility(View.GONE);
            ViewGroup offerBlock = viewsState.getContent().findViewById(R.id.offer_block);
            offerBlock.setVisibility(View.VISIBLE);
            DocsAdapter.FreeDocHolder holder = DocsAdapter.FreeDocHolder.createHolder(
                    LayoutInflater.from(getContext()), offerBlock);
            holder.bind(sentDocument, null);
            holder.itemView.setOnClickListener(this);
            offerBlock.addView(holder.itemView);
            viewsState.getContent().setBackgroundColor(UiUtils.TRANSPARENT);
            // The tag is what checkForm tests to block rebuilding.
            viewsState.getContent().setTag(sentDocument);
            return;
        }
        // A form that is still missing or invalid ends with an exception whose message tells the
        // user to contact their bank.
        if (closeForm == null || !closeForm.isValid()) {
            throw new NoValidFormException(getString(R.string.to_close_account_contact_your_bank));
        }

        formLayout.addColorTitle(R.string.close_account_transfer_money);
        // The items' values are Direction enum names, which the callable below maps back with
        // getDirection.
        Field whereToTransferMoneyField = Field.newCombobox(KIND, R.string.empty, null, true, null);
        ComboboxControl transferMoneyControl = formLayout.addCombobox(whereToTransferMoneyField);
        transferMoneyControl.hideName();

        List<SelectItem> items = new ArrayList<>(3);
        // Controls for every offered direction are created up front; the direction callable only
        // toggles their visibility.
        for (AccountCloseForm.TransferDirections inOutPair : closeForm.getTransferDirections()) {
            items.add(new SelectItem(inOutPair.getDirection().name(), inOutPair.getName(getContext())));
            AccountsControl accountsControl;
            switch (inOutPair.getDirection()) {
                case OTHER:
                    BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
                    // Follows account20only of the selected bank's settings, and is false when no
                    // bank is selected.
                    boolean withIban = bankSettings != null && bankSettings.account20only();
                    Field accountRecipientField = Field.newAccountTextboxField(getContext(),
                            OTHER_TO, R.string.account_recipient, null, withIban, true, false);
                    formLayout.addAccountTextbox(accountRecipientField, withIban);

                    Field fioField = Field.newTextbox(OTHER_USER, R.string.fio_recipient,
                            R.string.fio_recipient_hint, null).setRequired(true);
                    // Payee name is capped at 160 characters.
                    fioField.addValidator(Validator.maxLength(160));
                    formLayout.addTextbox(fioField);

                    Field bankRecipientField = Field.newTextbox(OTHER_BANK, R.string.account_props_bank,
                            R.string.bank_hint, null).setRequired(true);
                    // The bank field autocompletes, with this fragment acting as the search host.
                    formLayout.addAutoComplete(bankRecipientField, this);
                    break;
                case OWN:
                    Field whereToTransferMoneyOwnField = Field.newCombobox(OWN_TO, R.string.payment_to,
                            inOutPair.getAccounts(), true, null);
                    accountsControl = formLayout.addAccountsControl(whereToTransferMoneyOwnField, this);
                    // Kept so that its visibility can be toggled and its currency compared with
                    // the account's.
                    this.to = (AccountsControl) accountsControl.setColorTitle();
                    break;
            }
        }
        transferMoneyControl.validateLoadedData(items);
        // Runs when the direction changes and shows only the chosen direction's controls. For
        // example, "OWN" makes the account selector visible and hides the three payee fields. An
        // empty or unknown value hides all four controls. The rate is then re-evaluated.
        transferMoneyControl.setCallable(() -> {
            int own = View.GONE, other = View.GONE, bank = View.GONE;
            AccountCloseForm.Direction direction = AccountCloseForm.Direction.getDirection(transferMoneyControl.getValue());
            if (direction != null) {
                switch (direction) {
                    case OTHER:
                        own = View.GONE;
                        other = View.VISIBLE;
                        bank = View.VISIBLE;
                        break;
                    case OWN:
                        own = View.VISIBLE;
                        other = View.GONE;
                        bank = View.GONE;
                        break;
                }
            }
            setControlVisibility(this.to, own);
            setControlVisibility(formLayout.getValidateControl(OTHER_TO), other);
            setControlVisibility(formLayout.getValidateControl(OTHER_USER), other);
            setControlVisibility(formLayout.getValidateControl(OTHER_BANK), bank);
            courses.accountChanged();
        });
        // The sum is the account's full pay sum, converted from the account's currency to the
        // selected own account's currency, and it is always treated as a write-off.
        coursesSumView = new Courses.CoursesSumView() {
            @Override
            public Double getDoubleValue() {
                return account.getPaySum(null);
            }

            @Override
            public ConversionInOutPair getPair() {
                return to == null ? null : new ConversionInOutPair(account.getBankId(), account.getCurrency(), to.getCurrency());
            }

            @Override
            public boolean isCurrencyExchange() {
                // True only when the own-account selector is visible and both currency codes are
                // known and differ.
                return to != null && to.getVisibility() == View.VISIBLE && account.getCurrencyCode() != null && !account.getCurrencyCode().equals(to.getCurrencyCode());
            }

            @Override
            public boolean isThisWriteOff() {
                return true;
            }
        };
        // Changing the selected own account then calls methodToPass.
        if (to != null) {
            to.setCallable(this);
        }
    }

    @Override
    public void methodToPass() {
        // The rate is not recalculated while no own account is chosen.
        if (to.isEmptyProduct()) {
            return;
        }
        courses.accountChanged();
    }

    private void setControlVisibility(ValidateControl control, int visibility) {
        if (control != null) {
            control.setVisibility(visibility);
        }
    }

    @Override
    protected void onFormCreated() {
        // The submit button is shown only while there is no document to display.
        viewsState.getBtn().setVisibility(sentDocument == null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The document card is the only view with this listener.
        innerClick(AccountDocFragment.newInstance(sentDocument));
    }

    @Override
    protected Request createRequest() {
        // The request carries the account id and the values held by formLayout.
        return new CloseAccountRequest(account.getId(), formLayout);
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException ex, Request request, int typeListener) {
        // Code 15 means the details carry the close document. It is stored, and checkForm is
        // called so that createForm can show it. Returning true marks the error as handled here.
        if (ex.getErrorCode() == 15) {
            sentDocument = ex.getDetails() == null ? null
                    : (AccountDoc) ex.getDetails().getParcelable("json/accountCloseForm");
            checkForm();
            return true;
        } else {
            return super.showCustomErrorDialog(ex, request, typeListener);
        }
    }

    @Override
    public Courses getCourses() {
        return courses;
    }

    @Override
    public int getCoursesText() {
        // Exchange rate text only when money goes to an own account in another currency
        if (to != null && to.getVisibility() == View.VISIBLE
                && account.getCurrencyCode() != null
                && !account.getCurrencyCode().equals(to.getCurrencyCode())) {
            // they must have online rate available
            return account.getAccount().getPermissions().isOnlineRateAvailable() ?
                    R.string.currency_exchange_empty_course : 0;
        }
        // There is no currency exchange, so the rate text is empty.
        return R.string.empty;
    }

    @Override
    public Courses.CoursesSumView getSumView() {
        return coursesSumView;
    }

    @Override
    public void accountsLoaded(int result) {
        // 0 means the account check passed and the form can be built. Any other result goes to the
        // empty-state view with the payments image, and the button is hidden.
        if (result == 0) {
            checkForm();
        } else {
            viewsState.setEmptyShow(result);
            viewsState.setEmptyImage(R.drawable.empty_payments);
            viewsState.setBtnHide();
        }
    }

    @Override
    public AccountsRequestHelper getAccountsRequestHelper() {
        return accountsRequestHelper;
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.application_complete, getString(R.string.application_complete_go_to));
    }

    @Override
    public String getClickableSpanText() {
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // The "go to" span is clickable only when the selected bank's settings show the docs
        // section; otherwise null.
        return (bankSettings != null && bankSettings.isShowDocsSection()) ?
                getString(R.string.application_complete_go_to) : null;
    }

    @Override
    public void onSpanClick() {
        // Opens the documents list through the drawer menu, if there is one.
        DrawerMenuLayout drawerMenuFragment = getDrawerMenu();
        if (drawerMenuFragment != null) {
            drawerMenuFragment.onDrawerItemClick(new DocsFragment(), false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones requestData reads back.
        outState.putParcelable("saved_bundle_data", closeForm);
        outState.putParcelable(KIND, sentDocument);
        courses.saveState(outState);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_close_account", null);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_account_close_form;
    }

    /**
     * Receives the close-form reply, stores it on the fragment and starts building the form. The
     * second constructor argument is null.
     */
    protected static class FormRequestListener extends InsteadOfContentRequestListener<AccountCloseFragment> {

        FormRequestListener(AccountCloseFragment fr) {
            super(fr, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            fragment.closeForm = resultData.getParcelable("json/accountCloseForm");
            fragment.checkForm();
        }
    }
}
