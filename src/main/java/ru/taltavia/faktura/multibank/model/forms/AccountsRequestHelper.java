/*
 * Loads the client's accounts once per screen and gives each registered AccountsControl its own
 * product list. checkAccounts does one of three things: starts the request, reports that there are
 * no accounts, or reports success and fills every control. The request's listener stores the
 * result through setAccountsInfo, which runs checkAccounts again. Controls can register at any
 * time: before the accounts arrive they wait in the list, and after that they are filled at once.
 * The loaded accounts are kept through the host's saved state, so a recreated screen skips the
 * request.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.AccountsInfo;
import ru.taltavia.faktura.multibank.model.PayProductsList;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

/**
 * Loads the client's accounts (json/getFinances, accounts with their cards) for a screen and fills
 * its account pickers. Each registered control gets the products its type allows; the host learns
 * through accountsLoaded whether the form can be built (0) or which message to show instead.
 */
public class AccountsRequestHelper {

    /**
     * Bundle key shared by the constructor and onSaveInstanceState.
     */
    private static final String STATE_KEY = "accounts_request_helper_info";

    public interface Host {
        void accountsLoaded(int result);

        AccountsRequestHelper getAccountsRequestHelper();
    }

    private final Host host;
    /**
     * Order matters: a control's index is the position passed to getExcludeId.
     */
    private final List<AccountsControl> controls = new ArrayList<>(2);
    private AccountsInfo accountsInfo;
    /**
     * True while a request is running; it blocks a second request, and every listener outcome
     * clears it.
     */
    private boolean loading;

    public AccountsRequestHelper(Host host, Bundle savedInstanceState) {
        this.host = host;
        // A restored screen starts with the saved accounts, so checkAccounts fills the controls
        // without a new request.
        this.accountsInfo = savedInstanceState == null ? null
                : (AccountsInfo) savedInstanceState.getParcelable(STATE_KEY);
    }

    /** Keeps the loaded accounts in the host's saved state. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(STATE_KEY, accountsInfo);
    }

    public void setAccountsInfo(AccountsInfo info) {
        this.accountsInfo = info;
        checkAccounts();
    }

    public AccountsInfo getAccountsInfo() {
        return accountsInfo;
    }

    /**
     * Loads the accounts when they are not there yet; once they are, tells the host whether there
     * are accounts to pay from and fills the controls.
     */
    public void checkAccounts() {
        if (accountsInfo == null) {
            requestAccounts();
            return;
        }
        // With no products to pay from, the host gets the no_accounts message and the controls are
        // not filled.
        if (accountsInfo.isEmptyPayProducts()) {
            host.accountsLoaded(R.string.no_accounts);
            return;
        }
        host.accountsLoaded(0);
        fillControls();
    }

    private void requestAccounts() {
        // Only a DataDroidFragment host can send the request; for any other host this path never
        // loads accounts.
        if (loading || !(host instanceof DataDroidFragment)) {
            return;
        }
        loading = true;
        DataDroidFragment fragment = (DataDroidFragment) host;
        fragment.sendRequest(GetFinancesRequest.newAccountsRequest()
                .addListener(new AccountsListener(fragment, this)));
    }

    /**
     * Offers the control the products of its type (once the accounts are there).
     *
     * @throws NoPayAccountsException a control to pay from has nothing to offer
     */
    public void register(AccountsControl control) throws NoPayAccountsException {
        // the controls of a form built before (and cleared since) are no longer on the screen
        View top = top(control);
        // Walks backwards so that removals do not shift the indexes still to be visited. Roots are
        // compared by identity: with old controls A and B from a cleared form and a new control C,
        // A and B are dropped and C ends up at index 0.
        for (int i = controls.size() - 1; i >= 0; i--) {
            if (top(controls.get(i)) != top) {
                controls.remove(i);
            }
        }
        // Registering the same control twice keeps a single entry and its position.
        if (!controls.contains(control)) {
            controls.add(control);
        }
        if (accountsInfo != null) {
            fill(control, controls.indexOf(control));
            Field field = control.getField();
            AccountComboboxType type = field == null ? null : field.getAccountType();
            PayProductsList list = control.getAccountsInfo();
            // Only an editable write-off control with nothing to offer fails; read-only controls
            // and other kinds accept an empty list.
            if (type != null && type.isWriteOff() && !control.isReadOnly()
                    && (list == null || list.getProducts() == null || list.getProducts().isEmpty())) {
                throw new NoPayAccountsException();
            }
        }
    }

    /**
     * Climbs through parents while they are Views; the first parent that is not a View, or no
     * parent, ends the walk, so the result is the root of the control's current view tree.
     */
    private static View top(View view) {
        View top = view;
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            top = (View) parent;
            parent = parent.getParent();
        }
        return top;
    }

    private void fillControls() {
        for (int i = 0; i < controls.size(); i++) {
            fill(controls.get(i), i);
        }
    }

    private void fill(AccountsControl control, int position) {
        Field field = control.getField();
        PayProductsList list;
        // A field with a fixed list of ids gets exactly those products; otherwise the list is
        // filtered by account type, excluded id and currency.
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
        // Returns null here, so nothing is excluded unless a subclass overrides this per position.
        return null;
    }

    /** Only products in this currency are offered (null: any). */
    protected String getFilterCurrencyCode() {
        // Returns null here, so no currency filter applies unless a subclass overrides this.
        return null;
    }

    /** The accounts came: the helper takes them and goes on. */
    private static class AccountsListener extends InsteadOfContentRequestListener<DataDroidFragment> {
        private final AccountsRequestHelper helper;

        AccountsListener(DataDroidFragment fragment, AccountsRequestHelper helper) {
            super(fragment, null);
            this.helper = helper;
        }

        @Override
        public void onRequestConnectionError(Request request, String errorMessage) {
            // Clearing the flag before the base handling lets a later checkAccounts try the
            // request again.
            helper.loading = false;
            super.onRequestConnectionError(request, errorMessage);
        }

        @Override
        public void onRequestCustomError(Request request, CustomRequestException ex) {
            helper.loading = false;
            super.onRequestCustomError(request, ex);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // Cleared first, so whatever this reply holds, the helper is free for another request.
            helper.loading = false;
            ProductsInfo info = resultData.getParcelable(GetFinancesRequest.BUNDLE_EXTRA_RESPONSE);
            // Nothing is stored when the reply has no data or the fragment is gone, and in that
            // case the host hears nothing.
            if (info != null && isFragmentAlive()) {
                // Stores the accounts, the brokerage account and the cards together;
                // setAccountsInfo then runs checkAccounts, which reports to the host and fills the
                // controls.
                helper.setAccountsInfo(new AccountsInfo(info.getAccounts(), info.getBrokerageAccount(),
                        info.getB2pCards()));
            }
        }
    }
}
