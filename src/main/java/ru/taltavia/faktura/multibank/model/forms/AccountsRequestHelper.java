package ru.taltavia.faktura.multibank.model.forms;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper;
import ru.taltavia.faktura.multibank.model.AccountsInfo;
import ru.taltavia.faktura.multibank.model.PayProductsList;

/**
 * Fills the account pickers of a screen from the client's accounts. Each registered control gets
 * the products its type allows; the host learns through accountsLoaded whether the form can be
 * built (0) or which message to show instead.
 */
public class AccountsRequestHelper {

    private static final String STATE_KEY = "accounts_request_helper_info";

    public interface Host {
        void accountsLoaded(int result);

        AccountsRequestHelper getAccountsRequestHelper();
    }

    private static AccountsInfo lastAccountsInfo;

    private final Host host;
    private final List<AccountsControl> controls = new ArrayList<>(2);
    private AccountsInfo accountsInfo;

    public AccountsRequestHelper(Host host, Bundle savedInstanceState) {
        this.host = host;
        this.accountsInfo = lastAccountsInfo;
    }

    /** Remembers the loaded accounts for every helper (set when the accounts are received). */
    public static void setLastAccountsInfo(AccountsInfo info) {
        lastAccountsInfo = info;
    }

    public void setAccountsInfo(AccountsInfo info) {
        this.accountsInfo = info;
        lastAccountsInfo = info;
        checkAccounts();
    }

    public AccountsInfo getAccountsInfo() {
        return accountsInfo;
    }

    /** Tells the host whether there are accounts to pay from, then fills the controls. */
    public void checkAccounts() {
        if (accountsInfo == null || accountsInfo.isEmptyPayProducts()) {
            host.accountsLoaded(R.string.no_accounts);
            return;
        }
        host.accountsLoaded(0);
        fillControls();
    }

    public void register(AccountsControl control) {
        if (!controls.contains(control)) {
            controls.add(control);
        }
        if (accountsInfo != null) {
            fill(control, controls.indexOf(control));
        }
    }

    private void fillControls() {
        for (int i = 0; i < controls.size(); i++) {
            fill(controls.get(i), i);
        }
    }

    private void fill(AccountsControl control, int position) {
        Field field = control.getField();
        PayProductsList list;
        if (field != null && field.getValues() != null) {
            list = AccountsListsHelper.getProductsByIds(accountsInfo, field.getValues());
        } else {
            list = AccountsListsHelper.validateAccountsInfo(accountsInfo,
                    field == null ? null : field.getAccountType(),
                    getExcludeId(position), false, getFilterCurrencyCode());
        }
        control.setAccountsInfo(list);
    }

    /** Id of the product not offered in the control at this position (null: none). */
    protected String getExcludeId(int position) {
        return null;
    }

    /** Only products in this currency are offered (null: any). */
    protected String getFilterCurrencyCode() {
        return null;
    }
}
