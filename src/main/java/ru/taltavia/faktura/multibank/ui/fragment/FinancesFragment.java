/*
 * Shows the user's bank products (accounts, cards, deposits, loans) in a list and reacts to
 * actions on them: opening detail pages, hiding or showing, renaming and deleting. onCreateView
 * builds either the simpler hidden-products variant or the full screen with a skeleton
 * placeholder, then may request main-page data and starts watching for card deletions. setData
 * attaches the swipe helper, and updateData hides the placeholder, may show a one-time onboarding
 * dialog and pushes pending investing data into the adapter. Request results come back through the
 * nested listener classes, which update the local product objects and call updateData.
 * ActionListener stops the refresh spinner and re-enables the menu once a request ends.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.FragmentNotVisibleRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChangeProductNameRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.DeleteMPICardRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetMainPageRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.ProductVisibilityRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.B2PCard;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.MainPageInfo;
import ru.taltavia.faktura.multibank.model.MyInvesting;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.TitleInterface;
import ru.taltavia.faktura.multibank.ui.adapter.AbstractFinancesAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.FinancesAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ChangeProductNameDialog;
import ru.taltavia.faktura.multibank.ui.dialog.ObjectsFilterDialog;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.IMainPageViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingDialog;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.AccountDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.LoanDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductVisibilityDetail;
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.ProductShowcaseFragment;
import ru.taltavia.faktura.multibank.ui.inner.FinanceLimitDecoration;
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

/**
 * Serves as the adapter's product-action callback and as the host the card web view returns to;
 * detail fragments get this instance so they can call back into it.
 */
public class FinancesFragment extends AbstractFinancesFragment implements FinancesAdapter.ClickListenerWithProductActions,
        CardWebViewFragment.ReturnCardHost {

    /**
     * Placeholder shown while products load; it stays null in the hidden-products variant because
     * only the full layout creates it, so updateData checks it for null.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Resolved from Koin when the fragment is constructed; MainPageRequestListener stores the
     * fetched main-page info here.
     */
    private IMainPageViewModel mainPageViewModel = KoinJavaComponent.get(IMainPageViewModel.class);
    /**
     * Stays null in the hidden-products variant, and is only made visible from updateData when
     * isShowFilter is set.
     */
    private View filterButton;
    /**
     * When true, updateData still hides the skeleton but skips the onboarding dialog.
     */
    boolean fakeFragmentFroProductDetailFragment = false;
    /**
     * Investing data waiting to be applied: updateData puts it into the adapter, and
     * MyInvestListener stores it here when the adapter is not yet a FinancesAdapter.
     */
    private MyInvesting myInvesting = null;

    @Override
    protected AbstractFinancesAdapter getAdapter() {
        // The adapter lists only visible products of the current typeMode, built from the fields
        // productsInfo and typeMode.
        return FinancesAdapter.newVisibleProducts(this, productsInfo, typeMode);
    }

    @Override
    protected void getCardViewForDetailPage(ViewGroup place, Card card) {
        // Builds one card row for a detail page: the row is inflated without attaching, bound
        // through a holder with no click listener, then inserted at index 0 so it sits above the
        // place's other children.
        LayoutInflater inflater = LayoutInflater.from(place.getContext());
        View view = inflater.inflate(R.layout.item_single, place, false);
        new AbstractFinancesAdapter.SingleHolder(view, null).setCard(card, BanksHelper.getSelectedBankId());
        place.addView(view, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        // The hidden-products variant reuses the parent's view, hides the filter button and takes
        // its title from the type mode, so it has no skeleton and no filter button reference.
        if (this instanceof HiddenFinancesFragment) { // более простая версия
            view = super.onCreateView(inflater, container, savedInstanceState);
            view.findViewById(R.id.financesBackButton).setOnClickListener(v -> onBackPressed());
            TextView tvTitle = (TextView) view.findViewById(R.id.financesFragmentTitle);
            view.findViewById(R.id.financesFilterButton).setVisibility(View.GONE);
            tvTitle.setText(typeMode.getHiddenTitle());
        } else {
            view = inflater.inflate(getLayout(), container, false);
            viewState = new ViewState(
                    view,
                    savedInstanceState,
                    true,
                    R.drawable.empty_finance);

            // Passes this fragment to the swipe layout setup, and the resulting layout is what
            // requests and listeners toggle while work is running.
            swipeLayout = viewState.settingSwipeRefreshLayout(R.id.content, savedInstanceState, this);

            // The recycler id comes from the ru.taltavia.faktura.itb R class, not this module's R, so
            // the layout must define a view with that id or findViewById returns null.
            recyclerView = view.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
            // The layout manager and decoration are set before the skeleton binds to the recycler.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new FinanceLimitDecoration(getContext()));
            startSkeletAnim();

            createFinancesFragmentToolbar(view);
        }


        // Main-page data is requested only in the isMW session mode; its result goes to the shared
        // view model, not to this list.
        if (Session.getInstance().isMW()) {
            sendRequest(new GetMainPageRequest()
                    .addListener(new MainPageRequestListener(this)));
        }

        // Runs for both variants, so the hidden list also refreshes when a card is deleted from
        // the web view.
        createObserverForDeletingCard();

        BankSettings selectedBankSettings = BanksHelper.getSelectedBankSettings();
        // With investing accounts enabled, the data from MyInvesting.getTestMyInvest() is held
        // until the next updateData.
        if (selectedBankSettings != null && selectedBankSettings.isInvestingAccountsEnabled()) {
            myInvesting = MyInvesting.getTestMyInvest();
        }
        return view;
    }

    private void startSkeletAnim() {
        // Binds the placeholder to the recycler's current adapter, showing one stub row with a
        // shimmer at a 30-degree angle until updateData hides it.
        skeletonScreen = Skeleton.bind(recyclerView)
                .adapter(recyclerView.getAdapter())
                .load(R.layout.item_finances_stub)
                .color(R.color.white_A20_color_filter)
                .count(1)
                .angle(30)
                .show();
    }

    private void createFinancesFragmentToolbar(View view) {
        view.findViewById(R.id.financesBackButton).setOnClickListener(v -> onBackPressed());
        filterButton = view.findViewById(R.id.financesFilterButton);
        // The filter dialog opens only once filter types have arrived; request code 42 marks the
        // dialog's result when it returns to this fragment as target.
        filterButton.setOnClickListener((view1 -> {
            if (productsInfo != null && productsInfo.getFilterTypes() != null) {
                DialogFragment dialog = ObjectsFilterDialog.newInstance(productsInfo.getFilterTypes());
                dialog.setTargetFragment(this, 42);
                showDialog(dialog);
            }
        }));
    }

    @Override
    protected void setData(Bundle savedInstanceState) {
        // The swipe helper is created after the parent has set the data, then any open card detail
        // page is refreshed.
        super.setData(savedInstanceState);
        swipeHelper = SwipeOpenItemTouchHelper
                .createOperationActionsHelper(recyclerView, savedInstanceState);
        updateCardDetail();
    }

    protected void updateCardDetail() {
        // Only the ALL and ACCOUNTS modes hold the account a card detail page shows; a detail page
        // no longer attached to an activity is skipped.
        if (productsInfo != null &&
                (typeMode == ProductsInfo.TypeMode.ALL ||
                        typeMode == ProductsInfo.TypeMode.ACCOUNTS)
        ) {
            CardDetailFragment fragment = FragmentHelper.getCardDetailFragment(getActivity());
            if (fragment != null && fragment.getActivity() != null) {
                // The detail page gets the current account object with the same id, which may be
                // null if productsInfo no longer has it.
                fragment.updateArgumentObjects(productsInfo.getAccountById(fragment.getAccountId()), false);
            }
        }
    }

    @Override
    public void addOtherCard(B2PCard b2pCard, int mod) {
        // Both arguments are ignored; the list is just redrawn from the current productsInfo.
        updateData();
    }

    @Override
    public void onAccountClick(Account account) {
        // Each product click opens its detail page through innerClick and passes this fragment
        // along for callbacks.
        innerClick(AccountDetailFragment.newInstance(account, this));
    }

    @Override
    public void onCardClick(Card card) {
        innerClick(CardDetailFragment.newInstance(card, getBonusTotalByCard(card), this));
    }

    @Override
    public void onDepositClick(Deposit deposit, int position) {
        innerClick(DepositDetailFragment.newInstance(deposit, position, this));
    }

    @Override
    public void onLoanClick(Loan loan) {
        innerClick(LoanDetailFragment.newInstance(loan, this));
    }

    @Override
    public void onHiddenProductsClick(View v, ProductsInfo.TypeMode type) {
        addToBackStack(HiddenFinancesFragment.newInstance(v, type, this), null);
    }

    @Override
    public void changeProductVisibility(Product product, ProductVisibilityDetail visibility) {
        // Turns the spinner on before sending and invalidates the options menu so
        // onPrepareOptionsMenu disables the filter item while the request runs.
        swipeLayout.setRefreshing(true);
        sendRequest(new ProductVisibilityRequest(product.getProductId(), product.isHidden())
                .addListener(new ProductChangeListener(this, visibility)));
        invalidateOptionsMenu();
    }

    /**
     * newValue means visible, so true sets hidden to false on both the product and its parent
     * card; ids not found in productsInfo are skipped.
     */
    private void productVisibilityChanged(String parentCardId, String productId, boolean newValue) {
        if (productsInfo != null) {
            Product product = productsInfo.getProductById(productId);
            Product parentProduct = productsInfo.getProductById(parentCardId);
            if (product != null) {
                product.setHidden(!newValue);
            }
            if (parentProduct != null) {
                parentProduct.setHidden(!newValue);
            }
            updateData();
        }
        // the hidden products' list tells the list it was opened from, which has its own products
        if (getTargetFragment() instanceof FinancesFragment) {
            ((FinancesFragment) getTargetFragment()).productVisibilityChanged(parentCardId, productId, newValue);
        }
    }

    @Override
    public void updateData() {
        // The skeleton is hidden on every update, while the onboarding dialog is guarded by a
        // stored flag that lets it appear only once.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
            if (!fakeFragmentFroProductDetailFragment) {
                showOnBoarding();
            }
        }
        if (filterButton != null && isShowFilter) {
            filterButton.setVisibility(View.VISIBLE);
        }
        super.updateData();
        // The investing data is applied after the parent refresh; the cast assumes the recycler
        // holds a FinancesAdapter.
        if (myInvesting != null) {
            ((FinancesAdapter) recyclerView.getAdapter()).setMyInvesting(myInvesting);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private void showOnBoarding() {

        Fragment fragment = null;
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();

        // Onboarding is offered only when the selected bank allows card-to-card transfers; its
        // button opens the card-to-card screen through innerClick.
        if (bankSettings != null && bankSettings.isAllowCardToCardTransfer()) {
            fragment = C2cFragment.onlyCardToCard();
        }

        if (fragment != null) {
            Fragment finalFragment = fragment;
            OnBoardingDialog dialog = OnBoardingDialog.newInstance(R.drawable.ic_replenish_card_balance_intro,
                    R.string.replenish_card_balance_title,
                    R.string.replenish_card_balance_description,
                    R.string.replenish_card_button_text,
                    () -> innerClick(finalFragment));
            FragmentManager fragmentManager = getFragmentManager();
            SharedPreferences sharedPreferences = FakturaApp.getPrefs();

            boolean replenishCardBalanceOnBoardingAlreadyShow = sharedPreferences.getBoolean("replenish_card_balance_on_boarding_already_show_key", false);

            // The flag is written before showing, so the dialog is not offered again after this;
            // when there is no fragment manager nothing is shown and the flag stays unset.
            if (fragmentManager != null && !replenishCardBalanceOnBoardingAlreadyShow) {
                sharedPreferences.edit().putBoolean("replenish_card_balance_on_boarding_already_show_key", true).apply();
                dialog.show(fragmentManager, "replenish_card_balance_on_boarding_already_show_key");
            }
        }

    }

    @Override
    public void deleteProduct(Product product) {
        swipeLayout.setRefreshing(true);
        sendRequest(new DeleteMPICardRequest(product.getId())
                .addListener(new ActionListener(this) {
                    @Override
                    public void setBundle(Bundle resultData) {
                        // Only B2P cards are removed from the local list on success; for other
                        // product types the list is just redrawn.
                        if (productsInfo != null && productsInfo.getB2pCards() != null && product instanceof B2PCard) {
                            productsInfo.getB2pCards().remove(product);
                        }
                        updateData();
                    }
                })
        );
    }

    @Override
    public void addNewProduct() {
        innerClick(new ProductShowcaseFragment());
    }

    @Override
    public void changeProductName(Product product, String newName) {
        // An empty or null name opens the rename dialog instead of sending a request.
        if (TextUtils.isEmpty(newName)) {
            showDialog(ChangeProductNameDialog.newInstance(product, this));
        } else {
            swipeLayout.setRefreshing(true);
            sendRequest(new ChangeProductNameRequest(product.getProductId(), newName)
                    .addListener(new ActionListener(this) {
                        @Override
                        public void setBundle(Bundle resultData) {
                            // The local name is changed only after the server accepts it; the
                            // topmost back-stack fragment is then asked to redraw its title, since
                            // it may show this product's name.
                            product.setName(newName);
                            updateData();
                            Fragment lastFragment = FragmentHelper.getLastInBackStack(fragment.getActivity());
                            if (lastFragment instanceof TitleInterface) {
                                ((TitleInterface) lastFragment).setTitle();
                            }
                        }
                    }));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.filter_btn);
        if (item != null) {
            // The filter item is disabled while the swipe layout shows a refresh in progress.
            item.setEnabled(!swipeLayout.isRefreshing());
        }
    }

    protected boolean productVisibilityChanging() {
        // Returns true if requestList holds any visibility request not marked as having returned
        // with an error, false when the list has none.
        for (Request request : requestList) {
            if (!request.isReturnWithError() && request instanceof ProductVisibilityRequest) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes null as the second constructor argument and forwards only non-null main-page info to
     * the view model.
     */
    private static class MainPageRequestListener extends InsteadOfContentRequestListener<FinancesFragment> {

        MainPageRequestListener(FinancesFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            MainPageInfo mainPageInfo = resultData.getParcelable("com.ftc.faktura.extra.mainPageInfo");
            if (mainPageInfo != null) {
                fragment.mainPageViewModel.updateMainPageInfo(mainPageInfo);
            }
        }

    }

    private static class MyInvestListener extends FragmentNotVisibleRequestListener<FinancesFragment> {

        MyInvestListener(FinancesFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // If the recycler already has a FinancesAdapter the data goes straight into it;
            // otherwise it is stored in myInvesting for the next updateData.
            if (fragment.recyclerView != null
                    && fragment.recyclerView.getAdapter() != null
                    && fragment.recyclerView.getAdapter() instanceof FinancesAdapter) {
                ((FinancesAdapter) fragment.recyclerView.getAdapter())
                        .setMyInvesting((MyInvesting) resultData.getParcelable("json/getMyInvestingPage"));
                fragment.recyclerView.getAdapter().notifyDataSetChanged();
            } else {
                fragment.myInvesting = resultData.getParcelable("json/getMyInvestingPage");
            }
        }

    }

    /**
     * When a detail page started the change, errors report false to it instead of the default
     * error handling, and success reports true before the list is updated.
     */
    private class ProductChangeListener extends ActionListener {

        private ProductVisibilityDetail visibilityDetail;

        ProductChangeListener(FinancesFragment fragment, ProductVisibilityDetail visibilityDetail) {
            super(fragment);
            this.visibilityDetail = visibilityDetail;
        }

        @Override
        public void onRequestConnectionError(Request request, String error) {
            if (visibilityDetail != null) {
                visibilityDetail.productVisibilityChanged(false);
            } else {
                super.onRequestConnectionError(request, error);
            }
        }

        @Override
        public void onRequestCustomError(Request request, CustomRequestException e) {
            if (visibilityDetail != null) {
                visibilityDetail.productVisibilityChanged(false);
            } else {
                super.onRequestCustomError(request, e);
            }
        }

        @Override
        public void setBundle(Bundle resultData) {
            if (visibilityDetail != null) {
                visibilityDetail.productVisibilityChanged(true);
            }
            // The bundle carries the parent card id, the product id and the new visible flag,
            // which productVisibilityChanged turns into hidden = !flag.
            fragment.productVisibilityChanged(
                    resultData.getString("parent_pr_id"),
                    resultData.getString("pr_id"),
                    resultData.getBoolean("saved_bundle_data"));
        }
    }

    private void createObserverForDeletingCard() {
        // The view model comes from the activity, so a deletion event raised from the card web
        // view reaches this fragment, and observing with this fragment as owner ties delivery to
        // its lifecycle.
        ViewModelProviders.of(getActivity()).get(CardWebViewModel.class).getEventDeletingCard().observe(this, unit -> {
            FakturaApp.crashlytics.log("DROID-10744 FinancesFragment createObserverForDeletinggCard");
            onRefresh();
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_my_finances;
    }

    /**
     * Base for the action requests here; when the request ends and refreshing is removed it also
     * stops the swipe spinner, re-enables the menu and calls actionWithFormChangeListener with 2.
     */
    protected abstract static class ActionListener extends OverContentRequestListener<FinancesFragment> {

        ActionListener(FinancesFragment fragment) {
            super(fragment);
        }

        @Override
        protected void removeSwipeRefreshing() {
            super.removeSwipeRefreshing();
            fragment.swipeLayout.setRefreshing(false);
            fragment.invalidateOptionsMenu();
            fragment.actionWithFormChangeListener(2);
        }
    }

    @Override
    public void clickInvestProduct(Boolean isInvestor) {
        // The isInvestor argument is ignored; only a token fetch on the view model is started.
        this.abstractFinancesViewModel.getTokenForInvest();
    }
}
