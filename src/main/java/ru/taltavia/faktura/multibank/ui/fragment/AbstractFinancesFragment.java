/*
 * Loads the user's financial products for one type mode and shows them in a pull-to-refresh list,
 * so subclasses only supply a layout and an adapter. onCreate fixes the type mode and restores any
 * saved productsInfo. onViewCreated then either sends a GetFinancesRequest or redraws the saved
 * data. The request listener stores the response in productsInfo, pushes it to the shared view
 * model, and then either swaps the list for a single product's detail page or calls setData to
 * rebuild the adapter. Each refresh hides the filter menu until the next response decides whether
 * it should show. Sibling fragments implementing OnProductChangeListener are told about data
 * changes and about progress.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.api.tapandpay.SamsungPayApi;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.model.ProductsInfo.TypeMode;
import ru.taltavia.faktura.multibank.model.TotalsInfo;
import ru.taltavia.faktura.multibank.ui.adapter.AbstractFinancesAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ObjectsFilterDialog;
import ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment.IAbstractFinancesViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.CardBonusTotal;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.AccountDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.LoanDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsUtils;
import ru.taltavia.faktura.network.request.Request;

/**
 * Also acts as the swipe refresh listener, the filter dialog's data target and the card bonus
 * lookup, so swipes, filter results and card detail pages all read the same productsInfo.
 */
public abstract class AbstractFinancesFragment extends DataDroidFragment implements SwipeRefreshLayout.OnRefreshListener,
        ObjectsFilterDialog.FilteredData, CardBonusTotal {

    /**
     * Request code passed with setTargetFragment when the filter dialog is opened.
     */
    public static final int ANSWER = 42;

    protected RecyclerView recyclerView;
    protected ViewState viewState;
    protected SwipeRefreshLayout swipeLayout;
    /**
     * Set once in onCreate from getTypeMode. It selects which products the request loads, the
     * empty-state message and which detail page a forwarding position opens.
     */
    protected TypeMode typeMode;
    /**
     * Latest finances response. It is null until the first request returns or saved state restores
     * it, so most readers check for null first.
     */
    protected ProductsInfo productsInfo;
    /**
     * True only after a response with closed products in a fragment that is not showing hidden
     * products; onCreateOptionsMenu reads it.
     */
    public boolean isShowFilter;
    /**
     * When set, its state is saved next to the products in onSaveInstanceState.
     */
    SwipeOpenItemTouchHelper swipeHelper;

    /**
     * Resolved through Koin when the fragment is constructed; it receives finance updates, product
     * info and the accounts list, and supplies the bonus balance stream.
     */
    protected IAbstractFinancesViewModel abstractFinancesViewModel = KoinJavaComponent.get(IAbstractFinancesViewModel.class);

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        typeMode = getTypeMode();
        // Samsung Pay card status is refreshed only on first creation, not after recreation, and
        // only in ALL and ACCOUNTS modes.
        if (savedInstanceState == null && (typeMode == TypeMode.ALL || typeMode == TypeMode.ACCOUNTS)) {
            SamsungPayApi.updateCardsStatus(getActivity());
        }
        // Restored products make onViewCreated skip the network request.
        if (savedInstanceState != null)
            productsInfo = savedInstanceState.getParcelable("com.ftc.faktura.extra.productResponse");
    }

    @CallSuper
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View contentView = inflater.inflate(getLayout(), container, false);
        viewState = new ViewState(contentView, savedInstanceState, true, R.drawable.empty_finance);
        swipeLayout = viewState.settingSwipeRefreshLayout(R.id.content, savedInstanceState, this);
        recyclerView = contentView.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each emission of bonus balance data starts a full onRefresh, meaning a new finances
        // request, for as long as the view lifecycle lasts.
        abstractFinancesViewModel.bonusBalanceData().observe(getViewLifecycleOwner(), data -> onRefresh());
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load passes true so the title is set when the response arrives.
        if (productsInfo == null)
            setRequest(true);
        else
            setData(savedInstanceState);
    }

    /**
     * Read once in onCreate; subclasses override it to narrow the list to one product kind.
     */
    protected TypeMode getTypeMode() {
        return TypeMode.ALL;
    }

    protected abstract int getLayout();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The filter item exists only while isShowFilter is true; invalidateOptionsMenu calls
        // rerun this.
        if (isShowFilter)
            inflater.inflate(R.menu.menu_filter, menu);
    }

    protected void setData(Bundle savedInstanceState) {
        updateData();
        // When isShowFilter is false, onRefresh has already invalidated the menu, so only the true
        // case needs a rebuild.
        if (isShowFilter) {
            invalidateOptionsMenu();
        }
    }

    @Override
    public void updateData() {
        abstractFinancesViewModel.updateFinances();
        AbstractFinancesAdapter adapter = (AbstractFinancesAdapter) recyclerView.getAdapter();

        // The first call takes the subclass adapter from getAdapter; later calls re-init the
        // existing adapter with productsInfo and redraw every row.
        if (adapter == null) {
            recyclerView.setAdapter(adapter = getAdapter());
        } else {
            adapter.init(productsInfo);
            recyclerView.getAdapter().notifyDataSetChanged();
        }

        // The empty check runs after the adapter holds the new data, so the state matches what was
        // just bound.
        if (adapter.emptyList()) {
            setViewStateEmptyShow();
        } else {
            setViewStateContentShow();
        }
        // Lets sibling listener fragments reload after the list changes.
        actionWithFormChangeListener(OnProductChangeListener.ON_PRODUCTS_CHANGE);
    }

    protected void setViewStateEmptyShow() {
        viewState.setEmptyShow(getEmptyMessage());
    }

    protected void setViewStateContentShow() {
        viewState.setContentShow();
    }

    /**
     * Swaps in a refreshed account at the same position. It does nothing if there is no data, no
     * account list or no account with that id. Example: a match at index 2 is removed, the new
     * object is inserted at index 2, and the list is redrawn.
     */
    public void updateAccount(Account account) {
        if (productsInfo == null) return;
        ArrayList<Account> accounts = productsInfo.getAccounts();
        if (accounts == null) return;
        // the refreshed account is a new object: the one shown is found by its id
        int index = accounts.indexOf(productsInfo.getAccountById(account.getId()));
        if (index == -1) return;
        accounts.remove(index);
        accounts.add(index, account);
        updateData();
    }

    private int getEmptyMessage() {
        switch (typeMode) {
            case LOANS:
                return R.string.no_loans;
            case DEPOSITS:
                // In DEPOSITS mode, a visible filter means closed deposits exist, so the message
                // speaks only of open ones.
                return isShowFilter ? R.string.no_open_deposits : R.string.no_deposits;
            default:
                return R.string.no_accounts;
        }
    }

    /**
     * The request is kept in requestList as well as executed; updateTitle is true only for the
     * initial load.
     */
    private void setRequest(boolean updateTitle) {
        Request request = new GetFinancesRequest(typeMode);
        request.addListener(new FinancesRequestListener(this, swipeLayout, updateTitle));
        requestManager.execute(request);
        requestList.add(request);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the request listener reads from the response bundle.
        outState.putParcelable("com.ftc.faktura.extra.productResponse", productsInfo);
        if (swipeHelper != null)
            swipeHelper.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        if (!swipeLayout.isRefreshing())
            swipeLayout.setRefreshing(true);
        // Hides the filter until the new response decides again.
        isShowFilter = false;
        invalidateOptionsMenu();
        setRequest(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter button is consumed even when there is no data or no filter types, so no other
        // handler receives it.
        if (item.getItemId() == R.id.filter_btn) {
            if (productsInfo != null) {
                if (productsInfo.getFilterTypes() != null) {
                    DialogFragment dialog = ObjectsFilterDialog.newInstance(productsInfo.getFilterTypes());
                    dialog.setTargetFragment(this, ANSWER);
                    showDialog(dialog);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class that reaches the fragment through the base listener's fragment field and
     * handles the finances result bundle.
     */
    private static class FinancesRequestListener extends InsteadOfContentRequestListener<AbstractFinancesFragment> {
        private boolean updateTitle;

        private FinancesRequestListener(AbstractFinancesFragment object, SwipeRefreshLayout swipeLayout, boolean updateTitle) {
            super(object, swipeLayout);
            this.updateTitle = updateTitle;
        }

        @CallSuper
        @Override
        public void setBundle(Bundle resultData) {
            // A result arriving after the fragment has left its activity is dropped.
            if (fragment.getActivity() == null) {
                return;
            }
            fragment.productsInfo = resultData.getParcelable("com.ftc.faktura.extra.productResponse");
            if (fragment.getActivity() != null) {
                fragment.productsInfo = resultData.getParcelable("com.ftc.faktura.extra.productResponse");
                fragment.abstractFinancesViewModel.updateProductInfo(fragment.productsInfo);
                fragment.updateAccountsList();
                // A position of -1 means there is no single product to forward to.
                int pos = fragment.productsInfo == null ? -1 : fragment.productsInfo.getForwardingPos();
                ProductDetailFragment detail = null;
                // The response may point at a single product: open its detail page instead of the list
                if (fragment.typeMode != TypeMode.ALL && pos != -1) {
                    if (fragment.typeMode == TypeMode.ACCOUNTS) {
                        Account account = fragment.productsInfo.getAccountByPos(pos);
                        if (account != null) {
                            Account.ActiveCards activeCards = account.getActiveCards();
                            // A missing ActiveCards object counts as zero cards.
                            int amount = activeCards == null ? 0 : activeCards.getCount();
                            // CRD accounts open a card page only with exactly one active card, and
                            // other accounts open an account page only with none. Example: a CRD
                            // account with two active cards leaves detail null, so the list is
                            // shown.
                            if (account.isCRD()) {
                                if (amount == 1) {
                                    if (activeCards.getFirstActive() != null) {
                                        Card card = activeCards.getFirstActive();
                                        detail = CardDetailFragment.newInstance(card,fragment.getBonusTotalByCard(card), fragment);
                                    }
                                }
                            } else {
                                if (amount == 0) {
                                    detail = AccountDetailFragment.newInstance(account, fragment);
                                }
                            }
                        }
                    } else if (fragment.typeMode == TypeMode.LOANS) {
                        // Loans and deposits are looked up by pos directly in their lists.
                        detail = LoanDetailFragment.newInstance(fragment.productsInfo.getLoans().get(pos), fragment);
                    } else if (fragment.typeMode == TypeMode.DEPOSITS) {
                        detail = DepositDetailFragment.newInstance(fragment.productsInfo.getDeposits().get(pos), 0, fragment);
                    }
                    if (detail != null) {
                        // Returning here skips setData and the title, because the detail page
                        // replaces this list.
                        fragment.replaceThisFragmentByDetail(detail);
                        return;
                    }
                }
                // Decided only after forwarding is ruled out; hidden-product screens never show
                // the filter.
                fragment.isShowFilter = !fragment.showOnlyHiddenProducts() && fragment.productsInfo != null && fragment.productsInfo.hasCloseProducts();
                fragment.setData(null);
                // The title is set only on the initial load and only while this fragment is
                // visible.
                if (updateTitle && !fragment.isHidden()) {
                    fragment.setTitle();
                }
            }
        }

        @Override
        protected void removeSwipeRefreshing() {
            super.removeSwipeRefreshing();
            // Sibling fragments hide their progress whenever this refresh ends.
            fragment.actionWithFormChangeListener(OnProductChangeListener.ON_HIDE_PROGRESS);
        }
    }

    @Override
    public void onScreenView() {
        // The analytics screen name comes from the TotalsInfo in the arguments, or from ALL when
        // there is none.
        TotalsInfo info = getArguments() == null ? null : (TotalsInfo) getArguments().getParcelable("saved_bundle_data");
        Analytics.onScreenView(AnalyticsUtils.getNameByTypeMode(info == null ? TypeMode.ALL : info.getType(), showOnlyHiddenProducts()), null);
    }

    @Override
    public BonusTotal getBonusTotalByCard(Card card) {
        // Bonus totals are matched by the card's loyalty id; the result is null before any data is
        // loaded.
        return productsInfo == null ? null : productsInfo.getBonusTotalById(card.getLoyaltyId());
    }

    protected abstract AbstractFinancesAdapter getAdapter();

    protected abstract void getCardViewForDetailPage(ViewGroup detailContent, Card card);

    /**
     * Adds the opk_one_prod flag to the detail's arguments, creating the bundle if needed, then
     * pushes the page onto the back stack.
     */
    private void replaceThisFragmentByDetail(Fragment detail) {
        Bundle bundle = detail.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            detail.setArguments(bundle);
        }
        bundle.putBoolean("opk_one_prod", true);
        addToBackStack(detail, null);
    }

    private void updateAccountsList() {
        // The accounts list reaches the view model only when both the response and its accounts
        // are present.
        if (productsInfo != null && productsInfo.accounts != null ) {
            abstractFinancesViewModel.updateAccountsList(productsInfo.accounts);
        }
    }

    /**
     * Defaults to false. Subclasses returning true never show the filter and never notify sibling
     * fragments.
     */
    public boolean showOnlyHiddenProducts() {
        return false;
    }

    @Override
    protected void addProgress() {
        // Skips the standard progress view while the swipe spinner is already showing, but sibling
        // fragments are always told.
        if (!swipeLayout.isRefreshing())
            super.addProgress();
        actionWithFormChangeListener(OnProductChangeListener.ON_SHOW_PROGRESS);
    }

    /**
     * Sends a tag to every activity fragment that implements OnProductChangeListener and calls the
     * matching method. Unknown tags are ignored.
     */
    protected void actionWithFormChangeListener(int tag) {
        if (showOnlyHiddenProducts()) return;

        List<Fragment> list = getActivityFragments();
        if (list != null) {
            for (Fragment fragment : list) {
                if (fragment instanceof OnProductChangeListener) {
                    switch (tag) {
                        case OnProductChangeListener.ON_PRODUCTS_CHANGE:
                            ((OnProductChangeListener) fragment).updateData();
                            break;
                        case OnProductChangeListener.ON_SHOW_PROGRESS:
                            ((OnProductChangeListener) fragment).onProductsChangeShowProgress();
                            break;
                        case OnProductChangeListener.ON_HIDE_PROGRESS:
                            ((OnProductChangeListener) fragment).onProductsChangeHideProgress();
                            break;
                    }
                }
            }
        }
    }

    /**
     * Implemented by fragments that follow product list changes and this fragment's loading
     * progress; the constants are the tags actionWithFormChangeListener dispatches.
     */
    public interface OnProductChangeListener {

        int ON_PRODUCTS_CHANGE = 0;
        int ON_SHOW_PROGRESS = 1;
        int ON_HIDE_PROGRESS = 2;

        void updateData();

        void onProductsChangeShowProgress();

        void onProductsChangeHideProgress();
    }
}
