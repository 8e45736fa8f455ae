/*
 * Builds and drives the app's home screen: a carousel of the client's products, the latest
 * operations, stories, a grid of transfer and payment categories, and a strip of notices about
 * credit applications, subscription charges, loan payments and documents to sign. onCreateView
 * creates every view and adapter first and only then sends the DataDroid requests, because the
 * static listener classes at the bottom write each response back into this fragment's fields and
 * views. Other data arrives through the main page view model's LiveData. Local broadcast receivers
 * call back into the host methods to refetch templates, operations and credit applications.
 * Operations, templates and the credit application survive recreation through the saved-state
 * Bundle.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.FragmentNotVisibleRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.PartOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChargesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.CreditApplicationsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocTypesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetMainPageRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetRegionsAndCategories;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetStoriesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetTemplatesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.PfmTapeRequest;
import ru.taltavia.faktura.multibank.api.db.ServicesDbHelper;
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.CollectHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.B2PCard;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.CategoryType;
import ru.taltavia.faktura.multibank.model.CreditApplicationOnMain;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.MainPageInfo;
import ru.taltavia.faktura.multibank.model.MyInvesting;
import ru.taltavia.faktura.multibank.model.PaymentItem;
import ru.taltavia.faktura.multibank.model.PermissionType;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.model.PfmOperationsList;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.model.Story;
import ru.taltavia.faktura.multibank.model.SubscriptionNotes;
import ru.taltavia.faktura.multibank.model.Template;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocTypeGroup;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDocTypeGroupByFilial;
import ru.taltavia.faktura.multibank.network.KeycloakToken;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.adapter.CategoryAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.EndlessAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.PfmOperationsAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ISimpleDialogListener;
import ru.taltavia.faktura.multibank.ui.dialog.ModeDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SelectBankDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment.IAbstractFinancesViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment.DownloadFinevestFragment;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.CardBonusTotal;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.FinanceAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.IMainPageViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.StoryAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingDialog;
import ru.taltavia.faktura.multibank.ui.fragment.operations_fragment.OperationsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment.PaymentForServicesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.PaymentsWithTemplatesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.photo_for_bank_fragment.PhotoForBankFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.AccountDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.LoanDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetaliViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.ProductShowcaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment.PromoItemFragment;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.SignedDocumentsViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.DocumentsForSignFragment;
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.StoriesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.IChargeSubscriptionViewModel;
import ru.taltavia.faktura.multibank.ui.inner.FadeScrollBehavior;
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper;
import ru.taltavia.faktura.multibank.ui.text_buffer_analytic.TextBufferAnalytic;
import ru.taltavia.faktura.multibank.ui.view.NoticeMainPage;
import ru.taltavia.faktura.multibank.ui.view.NoticeMainPageListenerInterface;
import ru.taltavia.faktura.multibank.ui.view.ObservableScrollView;
import ru.taltavia.faktura.multibank.ui.view.SwipeRefreshExtendLayout;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsClickView;
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Serves as host for several request types and as the click, refresh, scroll and notice listener
 * for its own views. Its fields are shared between the lifecycle methods and the nested listener
 * classes, which reach them through the listener's fragment reference.
 */
public class MainPageFragment extends DataDroidFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener,
        ObservableScrollView.ScrollViewListener, GetTemplatesRequest.TemplateHost,
        PfmTapeRequest.UpdateHost, PfmOperationDetailFragment.Host,
        CreditApplicationsRequest.CreditApplicationHost, NoticeMainPageListenerInterface,
        AdapterView.OnItemClickListener, ISimpleDialogListener, CardBonusTotal {

    /**
     * Shimmer angle used by both skeleton placeholders, for the history list and the stories list.
     */
    private static final int SHIMMER_ANGLE = 30;
    /**
     * Bundle keys for the state written in onSaveInstanceState and read back in onCreateView when
     * the Bundle is not null.
     */
    private static final String OPERATIONS_KEY = "operations_key";
    private static final String TEMPLATES_KEY = "templates_key";
    /**
     * Request code that links the notification-settings dialog built in switchToPush to
     * onPositiveButtonClicked and onCancelButtonClicked.
     */
    public static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 433;

    public static final String RU_FTC_FINEVEST = "ru.taltavia.finevest";
    @Nullable
    private CollectHelper collectHelper;

    private static final String CREDIT_APPLICATION_KEY = "crapp_key";
    private ViewState viewState;
    private ViewState operationViewState;

    private BroadcastReceiver templateReceiver;
    private BroadcastReceiver historyReceiver;
    private BroadcastReceiver creditOnMainReceiver;

    private ArrayList<PfmOperation> operations;
    private RecyclerView operationsList;
    private PfmOperationsAdapter pfmOperationsAdapter;
    private SwipeOpenItemTouchHelper swipeHelper;
    private ArrayList<Template> templates;
    private View pfmIcon;
    private View allOperations;
    private CreditApplicationOnMain creditApplicationOnMain;

    /**
     * Number of operations asked for in requestOperations. The adapter of the full operations list
     * receives all of them.
     */
    private static final int PFM_HISTORY_COUNT = 15;
    /**
     * At most this many non-null operations reach the compact recent-operations list on the main
     * page.
     */
    private static final int NUMBER_ITEMS_IN_HISTORY_LIST = 2;

    private View emptyArrow;
    private SwipeRefreshExtendLayout swipeLayout;
    private View searchPfmView;
    private BannersFragment bannersFragment;
    private boolean shouldRemoveRefreshing;
    private ProductsInfo productsInfo;

    /**
     * Resolved from Koin when the fragment object is constructed, so it exists before onCreateView
     * subscribes to its LiveData.
     */
    private final IMainPageViewModel mainPageViewModel = KoinJavaComponent.get(IMainPageViewModel.class);

    private FinanceAdapter financeAdapter;
    private StoryAdapter storyAdapter;
    private boolean isSwitchedToPush = false;
    private boolean isShowLocationOnbording;

    private GridView transfersAndPaymentsGrid;

    private IChargeSubscriptionViewModel chargeSubscriptionViewModel = KoinJavaComponent.get(IChargeSubscriptionViewModel.class);
    private IAbstractFinancesViewModel abstractFinancesViewModel = KoinJavaComponent.get(IAbstractFinancesViewModel.class);

    /**
     * One request object is reused for every finances refresh: the first load, onRefresh, and both
     * view-model events. onCreateView attaches a FinancesRequestListener to it.
     */
    private final GetFinancesRequest getFinancesRequest = new GetFinancesRequest(ProductsInfo.TypeMode.ALL);
    private LiveData<Unit> getDocumentsResponseLiveData;
    private LiveData<Unit> tokenResponseLiveData;
    private SkeletonScreen skeletonHistoryLoad;
    private SkeletonScreen skeletonStories;
    private View historyBlock;

    /**
     * Besides building the fragment, this increments the CollectHelper entry counter stored in
     * shared preferences on every call. A stored value of 4 becomes 5, and a missing key counts as
     * 0 and becomes 1.
     */
    public static MainPageFragment newInstance(boolean isFirstOpenFragment) {
        MainPageFragment f = new MainPageFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_first_key", isFirstOpenFragment);
        f.setArguments(bundle);

        SharedPreferences prefs = FakturaApp.getPrefs();
        int count = prefs.getInt(CollectHelper.ENTRY_COUNT_KEY, 0);
        prefs.edit().putInt(CollectHelper.ENTRY_COUNT_KEY, count + 1).apply();

        return f;
    }

    /**
     * The order of the steps matters. Views, adapters, skeletons and noticeMainPage must exist
     * before any request is sent or LiveData is observed, because the listeners and observers
     * write into them without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
        super.onCreateView(inflater, container, bundle);

        getFinancesRequest.addListener(new FinancesRequestListener(this));
        View layout = inflater.inflate(R.layout.fragment_main_page, container, false);
        viewState = new ViewState(layout, bundle, true);
        View content = viewState.getContent();

        // Chooses the empty-history drawable for operationViewState. The empty_history image is
        // used only when FakturaApp.isBmw() is true.
        int emptyHistory = FakturaApp.isBmw() ? R.drawable.empty_history : R.drawable.empty_main_payments;
        operationViewState = new ViewState(R.id.operations_content, R.id.operation_progress,
                R.id.empty_history, R.id.empty_history_text, content, null, true, emptyHistory);

        // The banners fragment is taken from the child fragment manager. onRefresh and onResume
        // call into it without a null check.
        bannersFragment = (BannersFragment) getChildFragmentManager().findFragmentById(R.id.offers);

        swipeLayout = (SwipeRefreshExtendLayout) UiUtils.settingSwipeRefreshLayout(layout, R.id.content, this);
        operationsList = layout.findViewById(R.id.operations_list);
        operationsList.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        operationsList.setNestedScrollingEnabled(false);

        transfersAndPaymentsGrid = layout.findViewById(R.id.transfers_and_payments_grid);
        transfersAndPaymentsGrid.setOnItemClickListener(this);

        // When FakturaApp.isBmw() is true the payments grid is hidden and neither the category
        // list nor the regions request is used. Otherwise the grid is first filled from the local
        // database. PaymentsRequestListener fills it again once the directory has been refreshed.
        if (!FakturaApp.isBmw()) {
            setPaymentsData();

            // не запрашиваем справочник, если он уже обновлён
            if (!GetRegionsAndCategories.isUpdated()) {
                sendRequest(new GetRegionsAndCategories().addListener(new PaymentsRequestListener(this)), false);
            }
        } else {
            transfersAndPaymentsGrid.setVisibility(View.GONE);
        }
        // These calls create financeAdapter, pfmOperationsAdapter, the history skeleton and the
        // stories skeleton. Code further down and the request listeners use all of these.
        createFinancesList(layout);
        createHistoryOperationList(layout);
        createStoriesList(layout);

        layout.findViewById(R.id.all_operations).setOnClickListener(this);
        layout.findViewById(R.id.all_operations_text).setOnClickListener(this);
        layout.findViewById(R.id.transfers_and_payments_header_all).setOnClickListener(this);
        layout.findViewById(R.id.transfers_and_payments_block_title).setOnClickListener(this);
        layout.findViewById(R.id.finances_block_title).setOnClickListener(this);
        layout.findViewById(R.id.finances_header_all).setOnClickListener(this);

        View header = layout.findViewById(R.id.operations_header);
        allOperations = header.findViewById(R.id.all_operations_title);
        allOperations.setOnClickListener(this);
        pfmIcon = header.findViewById(R.id.pfm);
        pfmIcon.setOnClickListener(this);

        // emptyArrow and searchPfmView come from the operations view state. requestOperations and
        // showOperations toggle them.
        emptyArrow = operationViewState.getEmptyView().findViewById(R.id.empty_arrow);
        searchPfmView = operationViewState.getContent().findViewById(R.id.search_button);
        searchPfmView.setOnClickListener(this);
        // The fade behaviour uses the activity toolbar as its threshold view. onScrollChanged,
        // onHiddenChanged and onDestroyView drive it.
        scrollBehavior = new FadeScrollBehavior();
        scrollBehavior.setThresholdView(((BaseActivity) getActivity()).getToolbar());

        ObservableScrollView scrollView = layout.findViewById(R.id.content_scrollview);
        scrollView.setScrollViewListener(this);


        // On a fresh start the arguments decide whether this is the first launch. On recreation
        // the saved operations, templates and credit application are restored instead, so their
        // requests can be skipped further down.
        boolean isFirstEntry = false;
        if (bundle == null) {
            isFirstEntry = SelectBankDialog.isFirstLaunch(getArguments());
        } else {
            operations = bundle.getParcelableArrayList(OPERATIONS_KEY);
            templates = bundle.getParcelableArrayList(TEMPLATES_KEY);
            creditApplicationOnMain = bundle.getParcelable(CREDIT_APPLICATION_KEY);
        }

        // Templates are fetched whenever none were restored, even on a first entry.
        if (templates == null) {
            requestTemplates();
        }

        // Each receiver calls back into this fragment through its host interface:
        // requestTemplates, updateOperations or updateApplicationOnMain. They are registered only
        // when a context is available, and onDestroy unregisters them.
        templateReceiver = new GetTemplatesRequest.UpdateReceiver<>(this);
        historyReceiver = new PfmTapeRequest.UpdateReceiver<>(this);
        creditOnMainReceiver = new CreditApplicationsRequest.UpdateReceiver<>(this);
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            broadcastManager.registerReceiver(templateReceiver, GetTemplatesRequest.getUpdateFilter());
            broadcastManager.registerReceiver(historyReceiver, PfmTapeRequest.getUpdateFilter());
            broadcastManager.registerReceiver(creditOnMainReceiver, CreditApplicationsRequest.getUpdateFilter());
        }
        // noticeMainPage must exist before any credit, subscription, document or loan notice is
        // started below or by the listeners.
        noticeMainPage = new NoticeMainPage(layout, this);

        SignedDocumentsViewModel viewModel = ViewModelProviders.of(getActivity())
                .get(SignedDocumentsViewModel.class);
        // The collector is started on every view creation. Permission and activity results are
        // forwarded to it later.
        collectHelper = new CollectHelper(viewModel, this);
        collectHelper.startCollect(true);

        // On the first launch only the setup above runs. Bank-specific requests, the toolbar,
        // stories, the documents block, the location prompt and the totals request are all
        // skipped.
        if (isFirstEntry) {
            return layout;
        }
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();

        updatePfmEnabled(bankSettings);

        // Operations are loaded here only when the bank's onlyBalanceRequestOnLogin setting is on.
        // A restored list is shown directly, and the saved Bundle is passed so the swipe helper
        // can restore its state.
        boolean onlyBalanceOnLoginRequest = bankSettings != null && bankSettings.onlyBalanceRequestOnLogin();
        if (onlyBalanceOnLoginRequest) {
            if (operations == null) {
                requestOperations();
            } else {
                showOperations(bundle);
            }
        }
        // The credit application notice is requested only when open credit is enabled. If one was
        // restored from saved state, its notice is started at once without a request.
        if (bankSettings != null && bankSettings.isOpenCreditEnabled()) {
            if (creditApplicationOnMain == null) {
                updateApplicationOnMain();
            } else {
                noticeMainPage.startCreditNotices(getTestArrayForNotice(creditApplicationOnMain));
            }
        }

        // Subscription charges are requested only when the bank allows subscription notifications.
        // ChargesListener turns the result into notices.
        if (bankSettings != null && bankSettings.isAllowSubscriptionNotifications()) {
            ChargesRequest chargesRequest = new ChargesRequest();
            chargesRequest.addListener(new ChargesListener(this));
            sendRequest(chargesRequest, false);
        }

        // при получении данных о бонусах обновляем экран
        mainPageViewModel.bonusTotalData().observe(this, next -> {
            if (next != null) {
                onRefresh();
            }
        });

        // Initial finances load. The two observers below resend the same request object when the
        // view model signals that finances changed.
        sendRequest(getFinancesRequest);

        mainPageViewModel.eventUpdateFinances().observe(getViewLifecycleOwner(),
                integer -> sendRequest(getFinancesRequest));

        // Before refetching, the finance adapter is told to reload its data, so the carousel does
        // not keep stale items while the request runs.
        mainPageViewModel.needGetMyFinancesPageData().observe(this, aVoid -> {
            if (financeAdapter != null) {
                financeAdapter.reloadData();
            }
            sendRequest(getFinancesRequest);
        });

        createToolbar(layout);

        // FakturaApp.IS_STORIES_ALREADY_LOAD is set by showStories, so stories are fetched at most
        // once while the flag stays true. Later screens get them from the view model's stories
        // LiveData.
        if (!FakturaApp.IS_STORIES_ALREADY_LOAD) {
            GetStoriesRequest getStoriesRequest = new GetStoriesRequest();
            getStoriesRequest.addListener(new StoriesRequestListener(this));
            sendRequest(getStoriesRequest);
        }

        createDocumentsToSignBlock();

        // The location onboarding check is skipped when FakturaApp.isAppGallery is true.
        if (!FakturaApp.isAppGallery) requestPermissionLocation();

        // financeAdapter was created earlier in createFinancesList, so it is not null here.
        if (bankSettings != null && bankSettings.isInvestingAccountsEnabled()) {
            financeAdapter.setMyInvesting(MyInvesting.getTestMyInvest());
        }

        layout.findViewById(R.id.photo_for_bank_constraint).setOnClickListener(this);
        layout.findViewById(R.id.photo_for_bank_card).setVisibility(FakturaApp.isExpo() ? View.VISIBLE : View.GONE);

        // requestTotals comes last. Its MainPageRequestListener can show operations, accounts and
        // the push switch, which all depend on views created above.
        requestTotals();
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewModelProviders.of(requireActivity()).get(SignedDocumentsViewModel.class)
                .getNeedNotifyFinanceMainPage()
                .observe(this, isNeetToReload -> {
                    if (isNeetToReload) {
                        new Handler().postDelayed(() -> {
                            financeAdapter.notifyDataSetChanged();
                            noticeMainPage.notifyNoticeAdapter();
                        }, 200);

                    }
                });

        // Today's date is formatted as a server date and passed to the view model. Every emitted
        // list of loan products replaces the loan-payment notices.
        mainPageViewModel.needToPayLoan(TimeUtils.formatServerDate(Calendar.getInstance().getTime())).observe(
                this,
                loanProducts -> {
                    noticeMainPage.startLoanPaymentNotices(loanProducts);
                    noticeMainPage.notifyNoticeAdapter();
                }
        );
    }

    /**
     * Wraps a single credit application into a one-element list, the form that
     * noticeMainPage.startCreditNotices takes. It is used both for a restored application and for
     * one from CreditApplicationsListener.
     */
    private ArrayList<CreditApplicationOnMain> getTestArrayForNotice(CreditApplicationOnMain creditApplicationOnMain) {
        ArrayList<CreditApplicationOnMain> creditApplicationOnMains = new ArrayList<>();
        creditApplicationOnMains.add(creditApplicationOnMain);
        return creditApplicationOnMains;
    }

    @Override
    public void onClick(final View view) {
        super.onClick(view);
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.history_header_all:
            case R.id.all_operations:
            case R.id.all_operations_text:
            case R.id.all_operations_title:
            case R.id.history_block_title:
                fragment = new OperationsFragment();
                break;
            case R.id.pfm:
                fragment = new PfmFragment();
                break;
            case R.id.transfers_and_payments_header_all:
            case R.id.transfers_and_payments_block_title:
                fragment = PaymentsWithTemplatesFragment.newInstance(templates);
                break;
            case R.id.finances_header_all:
            case R.id.finances_block_title:
                fragment = new FinancesFragment();
                break;
            case R.id.search_button:
                fragment = new PfmSearchFragment();
                break;
            case R.id.photo_for_bank_constraint:
                sendRequest(new GetFreeDocTypesRequest(null, null).addListener(new FreeDocTypesListener(this)));
                fragment = null;
                break;
            default:
                break;
        }
        if (fragment != null) {
            addToBackStack(fragment, this);
        }
    }

    /**
     * Holds this fragment so the anonymous FinanceAdapter.Callback can pass it to addToBackStack.
     * Inside that callback, this refers to the callback object.
     */
    private Fragment rootFragment = this;

    @Override
    public void clickCreditApplicationNotice(CreditApplicationOnMain creditApplication) {
        Fragment fragment;
        if (FakturaApp.isExpress()) {
            fragment = CreditProductsFragment.newInstanceUrlVariants(creditApplication.getPprId(), true);
        } else if (creditApplication.getPprId() != null) {
            fragment = CreditProductsFragment.newInstance(creditApplication.getPprId());
        } else {
            fragment = new CreditApplicationsFragment();
        }
        addToBackStack(fragment, null);
    }

    @Override
    public void clickSubscriptionNotice(SubscriptionNotes item) {
        chargeSubscriptionViewModel.setSelectedSubscriptionNotes(item);
        innerClick(new ChargePaymentFragment());
    }

    @Override
    public void clickLoanPaymentNotice(Product product) {
        mainPageViewModel.addHiddenPayLoanProducts(product);
        mainPageViewModel.updateNotifications();
        if (product instanceof Loan) {
            Loan operationItem = (Loan) product;
            innerClick(PayLoanFragment.newInstance(operationItem));
        }
        if (product instanceof Card) {
            Card card = (Card) product;
            innerClick(PayLoanFragment.newInstance(card.getAccount().getLoan()));
        }
    }

    @Override
    public void clickDocumentNotice() {
        innerClick(new DocumentsForSignFragment());
    }

    private NoticeMainPage noticeMainPage;

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        // заголовок - app name
        showAppNameInToolbar();
    }

    private FadeScrollBehavior scrollBehavior;

    /**
     * The behaviour gets true when the content scrolls down. For example, previous 100 and current
     * 140 pass true, while previous 140 and current 100 pass false.
     */
    @Override
    public void onScrollChanged(int currentScrollY, int previousScrollY) {
        scrollBehavior.onScrollChanged(previousScrollY < currentScrollY);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Another screen shows over the main page: the activity's bar it faded shows again.
        if (hidden && scrollBehavior != null) {
            scrollBehavior.reset();
        }
    }

    @Override
    public void onDestroyView() {
        // The main page is replaced (another root screen, a shared-element transition): its bar shows again.
        if (scrollBehavior != null) {
            scrollBehavior.reset();
        }
        super.onDestroyView();
    }

    /**
     * Fresh request and listener on each call. The response can replace the operations, accounts,
     * push switch and main page info, and it counts toward hiding the refresh indicator.
     */
    private void requestTotals() {
        GetMainPageRequest getMainPageRequest = new GetMainPageRequest();
        getMainPageRequest.addListener(new MainPageRequestListener(this));
        sendRequest(getMainPageRequest);
    }

    public List<Template> getTemplates() {
        return templates;
    }

    @Override
    public void requestTemplates() {
        GetTemplatesRequest getTemplatesRequest = new GetTemplatesRequest();
        getTemplatesRequest.addListener(new TemplatesRequestListener(this));
        sendRequest(getTemplatesRequest);
    }

    /**
     * A null template list is left untouched.
     */
    @Override
    public void deleteTemplate(Template template) {
        if (templates != null) {
            templates.remove(template);
        }
        notifyTemplateDataSetChanged();
    }

    /**
     * Host callback from the history receiver. It shows full-screen progress and reloads both the
     * totals and the first page of operations.
     */
    @Override
    public void updateOperations() {
        viewState.setProgressShowImmediately();
        requestTotals();
        requestOperations();
    }

    /**
     * Sent without the extra flag used for the main requests. CreditApplicationsListener replaces
     * the stored application and restarts the credit notices.
     */
    @Override
    public void updateApplicationOnMain() {
        sendRequest(CreditApplicationsRequest.getApplicationOnMain().addListener(new CreditApplicationsListener(this)), false);
    }

    /**
     * Switches the operations block to its progress state and hides the empty arrow before
     * requesting the first PFM_HISTORY_COUNT operations. OperationRequestListener delivers them.
     */
    private void requestOperations() {
        operationViewState.setProgressShowImmediately();
        emptyArrow.setVisibility(View.INVISIBLE);
        sendRequest(PfmTapeRequest.getFirstOperations(PFM_HISTORY_COUNT).addListener(new OperationRequestListener(this)));
    }

    /**
     * A null or empty list switches to the empty state, hides the skeleton and hides the whole
     * history block. Otherwise the full list gets a new adapter, and the compact list gets the
     * first NUMBER_ITEMS_IN_HISTORY_LIST non-null items. A non-null Bundle lets the swipe helper
     * restore its open item.
     */
    private void showOperations(@Nullable Bundle savedInstanceState) {
        int size = operations == null ? 0 : operations.size();
        if (size == 0) {
            operationViewState.setEmptyShow(FakturaApp.isBmw()? R.string.no_operations : R.string.no_operations_main);
            emptyArrow.setVisibility(FakturaApp.isBmw() ? View.GONE : View.VISIBLE);
            searchPfmView.setVisibility(View.GONE);
            skeletonHistoryLoad.hide();
            historyBlock.setVisibility(View.GONE);
        } else {
            operationViewState.setContentShow();
            PfmOperationsAdapter adapter = new PfmOperationsAdapter(this, operations);
            adapter.setNeedProgress(false);
            operationsList.setAdapter(adapter);
            // Null entries are skipped and collection stops after two items. For example, [null,
            // A, B, C] becomes [A, B].
            ArrayList<PfmOperation> partOfOperations = new ArrayList<>();
            for (PfmOperation pfmOperation : operations) {
                if (pfmOperation != null && partOfOperations.size() < NUMBER_ITEMS_IN_HISTORY_LIST) {
                    partOfOperations.add(pfmOperation);
                }
            }
            setData(partOfOperations);
            swipeHelper = SwipeOpenItemTouchHelper.createOperationActionsHelper(operationsList, savedInstanceState);
            searchPfmView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Document loading runs only when the bank has SignOnlineAbs enabled. The documents are
     * fetched only if FakturaApp.IS_DOCUMENTS_ALREADY_LOAD is false. Otherwise the view model is
     * given an empty documents list. In both cases the documents-to-sign notices follow
     * documentsToSignData.
     */
    private void createDocumentsToSignBlock() {
        BankSettings selectedBankSettings = BanksHelper.getSelectedBankSettings();
        if (selectedBankSettings != null && selectedBankSettings.isSignOnlineAbsEnabled()) {
            getDocumentsResponseLiveData = mainPageViewModel.getDocumentsResponse();
            // Observed forever, so the observer is not bound to the view lifecycle. onDestroy
            // removes it.
            getDocumentsResponseLiveData.observeForever(responseObserver);
            if (!FakturaApp.IS_DOCUMENTS_ALREADY_LOAD) {
                mainPageViewModel.getDocumentsForSignList();
            }
        } else {
            mainPageViewModel.makeEmptyDocumentsList();
        }

        mainPageViewModel.documentsToSignData().observe(getViewLifecycleOwner(), documentsForSign -> noticeMainPage.startDocumentsToSign(documentsForSign));
    }

    /**
     * Feeds the compact history adapter and always hides its skeleton. An empty or null list hides
     * both the recent list and the history block, which needs getView() to be attached.
     */
    private void setData(List<PfmOperation> operations) {
        skeletonHistoryLoad.hide();
        EndlessAdapter adapter = pfmOperationsAdapter;
        if (operations == null || operations.isEmpty()) {
            adapter.setNeedProgress(false);

            getView().findViewById(R.id.recent_operation_list).setVisibility(View.GONE);
            getView().findViewById(R.id.constr_history_main_page).setVisibility(View.GONE);
        } else {
            // The adapter's progress footer is requested only when 50 or more operations are
            // passed here.
            adapter.setNeedProgress(operations.size() >= 50);
        }
        pfmOperationsAdapter.setDataList(operations);
        pfmOperationsAdapter.notifyDataSetChanged();
    }

    /**
     * PFM on shows the PFM icon and hides the all-operations title. PFM off, or no bank settings,
     * does the reverse.
     */
    private void updatePfmEnabled(BankSettings bankSettings) {
        boolean isPfmEnabled = bankSettings != null && bankSettings.isPfmEnabled();
        pfmIcon.setVisibility(isPfmEnabled ? View.VISIBLE : View.GONE);
        allOperations.setVisibility(isPfmEnabled ? View.GONE : View.VISIBLE);
    }

    /**
     * If the content view is still animating, this check is retried every 100 ms until no
     * animation remains, and then the operations are shown. The null Bundle means no swipe state
     * is restored on this path.
     */
    private void showOperationsSync() {
        View content = viewState.getContent();
        if (content.getAnimation() != null) {
            content.postDelayed(() -> showOperationsSync(), 100);
        } else {
            showOperations(null);
        }
    }

    /**
     * The click is logged under the category's English name before the target is chosen. A
     * PaymentItem opens its own form. BILLING_ITEM2 opens PaymentForServicesFragment when the bank
     * has search service settings. Any other item gets the pay fragment CategoryType maps it to.
     */
    private void onCategoryOrTemplateClick(BaseFragment baseFragment, Object item, View view) {
        String nameIdClickView = getAnalyticsFragmentName();
        CategoryType category = (CategoryType) item;
        AnalyticsClickView.sendClickViewEventWithMethodName(nameIdClickView,
                StringUtils.getEnglishLocaleString(category.getName()));
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        boolean isSearchService = ((bankSettings != null) && (bankSettings.getSearchServiceSettings() != null)) &&
                                   (category == CategoryType.BILLING_ITEM2);

        Fragment fragment = item instanceof PaymentItem
                ? ((PaymentItem) item).getFormFragment() : isSearchService
                ? new PaymentForServicesFragment() : CategoryType.getPayFragmentByCategory(
                view, baseFragment.getContext(), category, getAnalyticsFragmentName());
        ProductDetaliViewModel viewModel = ViewModelProviders.of(getActivity()).get(ProductDetaliViewModel.class);
        if (fragment != null) {
            // If a pay product was already chosen in the shared ProductDetaliViewModel, the last
            // fragment is replaced instead of pushed. A ModeDialog target is pushed with a null
            // parent.
            if (viewModel.getChoosenPayProduct().getValue() != null) {
                baseFragment.replaceLastFragment(fragment);
            } else {
                baseFragment.addToBackStack(fragment, fragment instanceof ModeDialog ? null : baseFragment);
            }
        }
    }

    /**
     * These observers only log. They are attached with observeForever and removed in onDestroy.
     */
    private Observer<Unit> tokenResponseObserver = response -> FakturaLog.d("OkHttp", "response was received");
    private Observer<Unit> responseObserver = response -> FakturaLog.d("OkHttp", "response was received");

    /**
     * Method reference to a static method, so it captures no fragment instance. It is observed
     * forever on keycloakData in createFinancesList.
     */
    private Observer<KeycloakToken> openFinevestObserverToken = MainPageFragment::openFinevestApplication;

    /**
     * isSwitchedToPush comes from the last main page response. The user is told about the switch
     * only when that flag is true.
     */
    private void trySwitchToPush() {
        if (isSwitchedToPush) {
            switchToPush();
        }
    }

    /**
     * Скрывает индикатор обновления SwipeRefreshLayout при втором вызове после onRefresh
     */
    protected void removeSwipeRefreshing() {
        // Needs two calls after onRefresh before the indicator is hidden. onRefresh resets the
        // flag to false; the first of the totals and templates listeners sets it to true, and the
        // second one hides the spinner.
        if (shouldRemoveRefreshing) {
            swipeLayout.setRefreshing(false);
        }
        shouldRemoveRefreshing = true;
    }

    /**
     * Stores the data that onCreateView restores. The swipe helper adds its own open-item state
     * when it exists.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(OPERATIONS_KEY, operations);
        outState.putParcelableArrayList(TEMPLATES_KEY, templates);
        outState.putParcelable(CREDIT_APPLICATION_KEY, creditApplicationOnMain);
        if (swipeHelper != null) {
            swipeHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_home", null);
    }

    /**
     * Refreshes only the full operations list, and only if it has an adapter. The compact history
     * list is not touched.
     */
    @Override
    public void updatePfmAdapter() {
        if (operationsList != null && operationsList.getAdapter() != null) {
            operationsList.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Templates are cleared before they are requested again, so getTemplates returns null until
     * TemplatesRequestListener stores the new list. Totals, templates and finances are always
     * reloaded. Operations and the credit application are reloaded only under the same bank
     * settings as in onCreateView.
     */
    @Override
    public void onRefresh() {
        shouldRemoveRefreshing = false;
        templates = null;
        bannersFragment.onBankChanged();
        requestTotals();
        requestTemplates();
        sendRequest(getFinancesRequest);
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        boolean onlyBalanceOnLoginRequest = bankSettings != null && bankSettings.onlyBalanceRequestOnLogin();
        if (onlyBalanceOnLoginRequest) {
            requestOperations();
        }
        if (bankSettings != null && bankSettings.isOpenCreditEnabled()) {
            updateApplicationOnMain();
        }
    }

    /**
     * Undoes the registrations made in onCreateView: the three local receivers and the two
     * observeForever subscriptions. It also lets the view model release its resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
            broadcastManager.unregisterReceiver(templateReceiver);
            broadcastManager.unregisterReceiver(historyReceiver);
            broadcastManager.unregisterReceiver(creditOnMainReceiver);
        }
        if (getDocumentsResponseLiveData != null && responseObserver != null) {
            getDocumentsResponseLiveData.removeObserver(responseObserver);
        }
        if (tokenResponseLiveData != null && tokenResponseObserver != null) {
            tokenResponseLiveData.removeObserver(tokenResponseObserver);
        }
        mainPageViewModel.onDestroy();
    }

    @Override
    public void notifyTemplateDataSetChanged() {
    }

    /**
     * Shows a random banner on each resume unless FakturaApp.isKubank() is true, and runs the
     * clipboard text analytic.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!FakturaApp.isKubank()) {
            bannersFragment.showRandomBanner();
        }

        new TextBufferAnalytic(this).executeFromMain();
    }

    /**
     * Linear search that skips null entries. It returns null when the list is null or no operation
     * has that id.
     */
    @Override
    public PfmOperation getOperationById(long pfmOperationId) {
        if (operations != null) {
            for (PfmOperation next : operations) {
                if (next == null) {
                    continue;
                }
                if (pfmOperationId == next.getPfmOperationId()) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Handles only the notification dialog from switchToPush by opening the notification settings.
     * Any other code goes to the base class.
     */
    @Override
    public boolean onPositiveButtonClicked(int requestCode, Bundle data) {
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            ActionUtils.goToNotificationsSettings(getActivity());
            return true;
        }
        return super.onPositiveButtonClicked(requestCode, data);
    }

    /**
     * Declining the notification dialog is only logged. Returning true marks the code as handled
     * here.
     */
    @Override
    public boolean onCancelButtonClicked(int requestCode) {
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            Analytics.logEvent("user_denied_notifications");
            return true;
        }
        return super.onCancelButtonClicked(requestCode);
    }

    /**
     * Clicks in the transfers and payments grid go through the same routing as category clicks.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, int position, long id) {
        Object item = adapterView.getAdapter().getItem(position);
        onCategoryOrTemplateClick(this, item, view);
    }

    /**
     * Horizontal stories list. The skeleton is started after setAdapter because Skeleton.bind
     * takes storiesList.getAdapter(). The first stories emission hides the skeleton and hands the
     * list to the adapter.
     */
    private void createStoriesList(View view) {
        RecyclerView storiesList = view.findViewById(R.id.stories_list);
        storiesList.setLayoutManager(new LinearLayoutManager(getActivity(),
                                                             LinearLayoutManager.HORIZONTAL, false));
        storiesList.setNestedScrollingEnabled(false);
        storyAdapter = new StoryAdapter(storyAdapterCallback);
        mainPageViewModel.getStoriesListData().observe(this, listStories -> {
            if (skeletonStories != null) {
                skeletonStories.hide();
            }
            storyAdapter.setItems(((ArrayList<Story>) listStories));
        });
        storiesList.setAdapter(storyAdapter);
        startStoriesListSkeletonAnimation(storiesList);
    }

    /**
     * Logs which story was tapped and opens the stories screen at that position.
     */
    private final StoryAdapter.Callback storyAdapterCallback = storyNumber -> {
        AnalyticsClickView.sendClickViewEventWithMethodName(getAnalyticsFragmentName(), "storyNumber" + storyNumber, "story.view");
        innerClick(StoriesFragment.Companion.newInstance(storyNumber));
    };

    /**
     * Both history headers open OperationsFragment through onClick. The compact adapter starts
     * with the current operations field, which can still be null at this point.
     */
    private void createHistoryOperationList(View mainPageView) {
        mainPageView.findViewById(R.id.history_header_all).setOnClickListener(this);
        mainPageView.findViewById(R.id.history_block_title).setOnClickListener(this);
        historyBlock = mainPageView.findViewById(R.id.constr_history_main_page);
        RecyclerView mainPageHistoryList = mainPageView.findViewById(R.id.recent_operation_list);
        mainPageHistoryList.setNestedScrollingEnabled(false);
        mainPageHistoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        pfmOperationsAdapter = new PfmOperationsAdapter(this, operations, null, false, true, true, this);
        mainPageHistoryList.setAdapter(pfmOperationsAdapter);
        // запуск анимации скелета для списка истории на главной странице
        startHistoryListSkeletonAnimation(mainPageHistoryList);
    }

    /**
     * Callbacks from the finances carousel. Each logs analytics and then navigates or asks the
     * view model for investment data.
     */
    private FinanceAdapter.Callback financeAdapterCallback = new FinanceAdapter.Callback() {
        @Override
        public void clickMoreProduct() {
            AnalyticsClickView.sendClickViewEventWithMethodName(getAnalyticsFragmentName(), Analytics.ACTION.CLICK.getValue());
            innerClick(new FinancesFragment());
        }

        @Override
        public void clickNewProduct() {
            AnalyticsClickView.sendClickViewEventWithMethodName(getAnalyticsFragmentName(), "click_add_new_product");
            Bundle bundle = new Bundle();
            bundle.putString("WAY", "from main");
            Analytics.logEvent("click_add_new_product", bundle);
            innerClick(new ProductShowcaseFragment());
        }

        // With permission, an investment token is requested. The keycloakData observer opens the
        // external app when a token arrives. Without permission, the promo is requested when the
        // external app is present. Otherwise the download screen is shown.
        @Override
        public void clickInvestProduct(boolean hasPermission, boolean containsFinevest) {
            Bundle bundle = new Bundle();
            bundle.putString("WAY", "from main");
            Analytics.logEvent("click_invest_product", bundle);
            if (hasPermission) {
                mainPageViewModel.getTokenForInvest();
            } else if (containsFinevest) {
                mainPageViewModel.getInvestingPromoToClient();
            } else {
                innerClick(new DownloadFinevestFragment());
            }
        }

        @Override
        public void selectItem(Product product) {
            AnalyticsClickView.sendClickViewEventWithMethodName(
                    getAnalyticsFragmentName(), product.getClass().getSimpleName(), "click_finance_product");
            ProductDetailFragment fragment = null;
            final FinancesFragment financesFragment = new FinancesFragment();
            financesFragment.fakeFragmentFroProductDetailFragment = true;
            addToBackStack(financesFragment, rootFragment);
            if (product instanceof Card) {
                Card card = (Card) product;
                fragment = CardDetailFragment.newInstance(card, getBonusTotalByCard(card), financesFragment);
            } else if (product instanceof Account) {
                Account account = (Account) product;
                fragment = AccountDetailFragment.newInstance(account, financesFragment);
            } else if (product instanceof Loan) {
                Loan loan = (Loan) product;
                fragment = LoanDetailFragment.newInstance(loan, financesFragment);
            } else if (product instanceof Deposit) {
                Deposit deposit = (Deposit) product;
                fragment = DepositDetailFragment.newInstance(deposit, 0, financesFragment);
            } else if (product instanceof B2PCard) {
                return;
            }
            if (fragment != null) {
                fragment.setFromMainPage(true);
                addToBackStack(fragment, financesFragment);
            }
        }
    };

    /**
     * Subscribes the token and keycloak observers forever before building the carousel.
     */
    private void createFinancesList(View mainPageView) {
        tokenResponseLiveData = mainPageViewModel.getTokenResponse();
        tokenResponseLiveData.observeForever(tokenResponseObserver);
        mainPageViewModel.keycloakData().observeForever(openFinevestObserverToken);
        RecyclerView financesList = mainPageView.findViewById(R.id.finances_list);
        financesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        financesList.setNestedScrollingEnabled(false);

        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // FakturaApp.NEED_GO_TO_INVEST is a one-shot flag. It is cleared before the token request,
        // so only the first view creation after it is set starts the request.
        if (bankSettings != null &&
                bankSettings.isInvestingAccountsEnabled() &&
                FakturaApp.NEED_GO_TO_INVEST) {
            FakturaApp.NEED_GO_TO_INVEST = false;
            mainPageViewModel.getTokenForInvest();
        }

        mainPageViewModel.promoItemData().observe(getViewLifecycleOwner(), unit -> innerClick(new PromoItemFragment()));
        // The adapter's show-all option is on when there are no bank settings, or when the bank
        // allows the product showcase.
        boolean showFinanceAll = BanksHelper.getSelectedBankSettings() == null ||
                BanksHelper.getSelectedBankSettings().isAllowShowProductShowcaseFragment();
        financeAdapter = new FinanceAdapter(financeAdapterCallback, showFinanceAll);
        financesList.setAdapter(financeAdapter);
    }

    private void updateAccounts(ArrayList<Account> acc) {
        mainPageViewModel.updateAccounts(acc);
    }

    /**
     * Without a context nothing happens. If notifications are enabled, a local notification tells
     * the user about the switch. If not, the event is logged and a dialog offers the notification
     * settings, with this fragment and NOTIFICATION_PERMISSION_REQUEST_CODE as its target.
     */
    private void switchToPush() {
        Context context = getContext();
        if (context != null) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            if (manager.areNotificationsEnabled()) {
                FcmRegisterHelper.sendLocalNotification(context, R.string.was_switched_to_push);
            } else {
                Analytics.logEvent("application_notifications_was_disabled_when_user_was_switched");
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    SimpleDialogFragment.createBuilder(activity)
                            .setMessage(getString(R.string.allow_application_send_notifications))
                            .setPositiveButtonText(R.string.settings)
                            .setNegativeButtonText(R.string.denied)
                            .setTargetFragment(this, NOTIFICATION_PERMISSION_REQUEST_CODE).show();
                }
            }
        }
    }

    /**
     * UtilsKt.getFilteredProducts chooses which products from the response reach the carousel.
     */
    private void showFinances(ProductsInfo productsInfo) {
        ArrayList<Product> productList = UtilsKt.getFilteredProducts(productsInfo);
        financeAdapter.setItems(productList);
    }

    /**
     * Setting the global flag stops onCreateView from requesting stories again. The list reaches
     * the adapter through the view model's stories LiveData.
     */
    private void showStories(ArrayList<Story> productList) {
        FakturaApp.IS_STORIES_ALREADY_LOAD = true;
        mainPageViewModel.updateStoriesList(productList);
    }

    // запуск анимации скелета
    private void startHistoryListSkeletonAnimation(RecyclerView mainPageHistoryList) {
        skeletonHistoryLoad = Skeleton.bind(mainPageHistoryList)
                .adapter(mainPageHistoryList.getAdapter())
                .load(R.layout.item_recent_operation_stub_mini)
                .color(R.color.white_A20_color_filter)
                .count(2)
                .angle(SHIMMER_ANGLE)
                .show();
    }

    /**
     * Four story placeholders while the stories load. The history skeleton shows two.
     */
    private void startStoriesListSkeletonAnimation(RecyclerView storiesList) {
        skeletonStories = Skeleton.bind(storiesList)
                .adapter(storiesList.getAdapter())
                .load(R.layout.item_story_stub)
                .color(R.color.white_A20_color_filter)
                .count(4)
                .angle(SHIMMER_ANGLE)
                .show();
    }

    private static void openFinevestApplication(KeycloakToken tokenFinevest) {
        Context context = FakturaApp.getContext();
        if (context == null) {
            new Handler().postDelayed(() -> openFinevestApplication(tokenFinevest), 200);
        } else {
            Intent intent;
            boolean isAppFinevestInstalled = (context.getPackageManager().getLaunchIntentForPackage(RU_FTC_FINEVEST) != null);
            if (isAppFinevestInstalled) {
                intent = new Intent();
                intent.setAction("ru.taltavia.faktura.action.logininvest");
                intent.setPackage(RU_FTC_FINEVEST);
                intent.putExtra("refresh_token", tokenFinevest.getRefreshToken());
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + RU_FTC_FINEVEST));
            }
            // The intent is started from the application context, not from an Activity, and
            // Android requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device can open the store link.
            }
        }
    }

    /**
     * Builds the grid list from the categories stored in the local database. It starts with the
     * available transfers, adds QR_PAY when QR pay or QR transfers are enabled, adds FPS_ME2ME
     * when me2me requests are enabled, and then appends the payment categories.
     */
    private void setPaymentsData() {
        String categories = ServicesDbHelper.getCategories();
        List<CategoryType> transferCategories = CategoryType.getAvailableTransfers(categories, true);
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        if (bankSettings != null && (bankSettings.isQrPayEnabled() || bankSettings.isTransferQrFpsEnabled()) && transferCategories != null) {
            transferCategories.add(CategoryType.QR_PAY);
        }
        if (bankSettings != null && bankSettings.isMe2meRequestEnabled() && transferCategories != null) {
            transferCategories.add(CategoryType.FPS_ME2ME);
        }

        List<CategoryType> payCategories = CategoryType.getAvailablePayment(categories);
        // Payment categories are appended only to a non-null transfer list. If the transfer list
        // is null or empty, the grid keeps whatever adapter it had.
        if (transferCategories != null && payCategories != null) {
            transferCategories.addAll(payCategories);
        }

        if (transferCategories != null && !transferCategories.isEmpty()) {
            // filterCategoryTypes receives true when FakturaApp.isNskbl() or
            // FakturaApp.isAbsolut() is true.
            transfersAndPaymentsGrid.setAdapter(new CategoryAdapter(getContext(), 0,
                    UtilsKt.filterCategoryTypes(transferCategories, (FakturaApp.isNskbl() || FakturaApp.isAbsolut())), null, null));
        }
    }

    /**
     * Returns null until FinancesRequestListener has stored a products response. After that, the
     * lookup uses the card's loyalty id.
     */
    @Override
    public BonusTotal getBonusTotalByCard(Card card) {
        if (productsInfo == null) {
            return null;
        }
        return productsInfo.getBonusTotalById(card.getLoyaltyId());
    }

    /**
     * Every result is sent to analytics first. Only request code 144 gets its own handling here.
     * The collector and the base class receive every result afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionAnalyticEvent.sendPermissionEvent(permissions, grantResults, getAnalyticsFragmentName());
        switch (requestCode) {
            case 144:
                boolean isGranted = true;
                // All codes must be PERMISSION_GRANTED. An empty result array leaves isGranted
                // true.
                for (int element : grantResults) {
                    if (element != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    FakturaApp.getPrefs().edit().putBoolean("main_page_fragment_already_took_geo", true).apply();
                    innerClick(new MoreSecurityFragment());
                } else if (isUserChooseDontAskAgain()) {
                    ActionUtils.goToPermissionSettings(getActivity(), this, PermissionType.GEO.getRequestPermission(), false);
                }
                break;
            default:
                break;
        }
        if (collectHelper != null) {
            collectHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Results for the geo permission request code and for VOICE_RECOGNIZE_SPEECH are kept from the
     * collector. Every result still reaches the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (collectHelper != null && requestCode != PermissionType.GEO.getRequestPermission()
                && requestCode != VOICE_RECOGNIZE_SPEECH) {
            collectHelper.onActivityResult(requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives the first page of operations. It reports its state through operationViewState, so
     * only the operations block shows progress or errors.
     */
    private static class OperationRequestListener extends PartOfContentRequestListener<MainPageFragment> {

        OperationRequestListener(MainPageFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            PfmOperationsList operationsList = bundle.getParcelable("pfm.extra.operations");
            // A missing list sets operations to null, which leads to the empty state once the
            // content animation has ended.
            fragment.operations = operationsList == null ? null : operationsList.getPfmOperations();
            fragment.showOperationsSync();
        }

        @Override
        protected ViewState getViewState() {
            return fragment.operationViewState;
        }
    }

    /**
     * Handles the main page response that requestTotals sends. It updates only the parts whose
     * keys are present, and it counts toward hiding the refresh indicator.
     */
    private static class MainPageRequestListener extends InsteadOfContentRequestListener<MainPageFragment> {

        MainPageRequestListener(MainPageFragment fragment) {
            super(fragment, null);
        }

        @Override
        protected void removeSwipeRefreshing() {
            fragment.removeSwipeRefreshing();
        }

        @Override
        public void setBundle(Bundle bundle) {
            // Operations from this response replace any from PfmTapeRequest and are shown at once,
            // without waiting for the animation.
            ArrayList<PfmOperation> operationList = bundle.getParcelableArrayList("com.ftc.faktura.extra.mainPageOperations");
            if (operationList != null) {
                fragment.operations = operationList;
                fragment.showOperations(null);
            }

            ArrayList<Account> accounts = bundle.getParcelableArrayList("accounts");
            if (accounts != null) {
                fragment.updateAccounts(accounts);
            }

            // Bundle.getBoolean returns false when the key is missing, so a response without it
            // leaves the user unnotified.
            fragment.isSwitchedToPush = bundle.getBoolean("switchedToPush");
            fragment.trySwitchToPush();

            MainPageInfo mainPageInfo = bundle.getParcelable("com.ftc.faktura.extra.mainPageInfo");
            if (mainPageInfo != null) {
                fragment.mainPageViewModel.updateMainPageInfo(mainPageInfo);
            }
        }
    }

    /**
     * Replaces the templates with the response, which can be null if the key is missing. It also
     * counts toward hiding the refresh indicator.
     */
    private static class TemplatesRequestListener extends InsteadOfContentRequestListener<MainPageFragment> {

        TemplatesRequestListener(MainPageFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle bundle) {
            fragment.templates = bundle.getParcelableArrayList("com.ftc.faktura.extra.TemplateResponse");
        }

        @Override
        protected void removeSwipeRefreshing() {
            fragment.removeSwipeRefreshing();
        }
    }

    /**
     * Stores the application, so onSaveInstanceState keeps it, and restarts the credit notices
     * with it as a one-element list.
     */
    private static class CreditApplicationsListener extends FragmentNotVisibleRequestListener<MainPageFragment> {

        CreditApplicationsListener(final MainPageFragment activity) {
            super(activity);
        }

        @Override
        public void setBundle(final Bundle bundle) {
            fragment.creditApplicationOnMain = bundle.getParcelable("json/creditApplicationOnMain");
            fragment.noticeMainPage.startCreditNotices(fragment.getTestArrayForNotice(fragment.creditApplicationOnMain));
        }
    }

    private static class MyInvestListener extends FragmentNotVisibleRequestListener<MainPageFragment> {

        MyInvestListener(final MainPageFragment activity) {
            super(activity);
        }

        @Override
        public void setBundle(Bundle bundle) {
            fragment.financeAdapter.setMyInvesting((MyInvesting) bundle.getParcelable("json/getMyInvestingPage"));
        }
    }

    /**
     * The view model gets the product info first and then recalculates the notifications. Only
     * after that is the carousel updated. A null response leaves the previous productsInfo cleared
     * and the carousel unchanged.
     */
    private static class FinancesRequestListener extends OverContentRequestListener<MainPageFragment> {

        FinancesRequestListener(MainPageFragment mainPageFragment) {
            super(mainPageFragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            ProductsInfo p = bundle.getParcelable("com.ftc.faktura.extra.productResponse");
            fragment.productsInfo = p;
            if (fragment.productsInfo != null) {
                fragment.mainPageViewModel.updateProductInfo(fragment.productsInfo);
                fragment.mainPageViewModel.updateNotifications();
                fragment.showFinances(p);
            }
        }
    }

    /**
     * The view model turns the charges list into subscription notes, and those notes replace the
     * subscription notices.
     */
    private static class ChargesListener extends FragmentNotVisibleRequestListener<MainPageFragment> {

        ChargesListener(final MainPageFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(final Bundle bundle) {
            fragment.noticeMainPage.startSubscriptionNotices(fragment.mainPageViewModel.
                    createSubscriptionNotes(bundle.getParcelableArrayList("chargesList")));
        }
    }

    /**
     * Once the regions and categories directory has been refreshed, the grid is rebuilt from the
     * database.
     */
    protected static class PaymentsRequestListener extends OverContentRequestListener<MainPageFragment> {

        PaymentsRequestListener(MainPageFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            fragment.setPaymentsData();
        }
    }

    /**
     * Decides the photo-for-bank card's action from the free document types response. A matching
     * type id opens PhotoForBankFragment; no match, or no groups, shows the under-development
     * toast.
     */
    protected static class FreeDocTypesListener extends OverContentRequestListener<MainPageFragment> {
        FreeDocTypesListener(MainPageFragment cardDetailFragment) {
            super(cardDetailFragment);
        }

        @Override
        public void setBundle(final Bundle bundle) {
            ArrayList<FreeDocTypeGroupByFilial> groups =
                    bundle.getParcelableArrayList("com.ftc.faktura.extra.freeDocTypes");

            // Only the first filial group is examined. An empty or null list from the response
            // counts as no matching type.
            if (groups == null || groups.isEmpty()) {
                UiUtils.showToast(getContext(), R.string.service_under_development, Toast.LENGTH_LONG);
                return;
            }
            FreeDocTypeGroupByFilial groupByFilial = groups.get(0);
            List<FreeDocTypeGroup> principalTypes = groupByFilial.getGroups();
            boolean isPhotoForBank = false;
            // Every type of every group in the first filial group is checked. Each match calls
            // innerClick, and the toast is shown only if none matched.
            for (int i = 0; i < principalTypes.size(); i++) {
                FreeDocTypeGroup groupPrincipal = principalTypes.get(i);
                List<Item> statements = groupPrincipal.getTypes();
                for (int k = 0; k < statements.size(); k++) {
                    Item type = statements.get(k);
                    if (type.getId() == 105371210207L) {
                        fragment.innerClick(new PhotoForBankFragment());
                        isPhotoForBank = true;
                    }
                }
            }
            if (!isPhotoForBank) {
                UiUtils.showToast(getContext(), R.string.service_under_development, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Hands the stories to showStories, which sets the global loaded flag. The connection-error
     * override has an empty body, so a connection error on stories does nothing in this listener.
     */
    private static class StoriesRequestListener extends OverContentRequestListener<MainPageFragment> {

        StoriesRequestListener(MainPageFragment mainPageFragment) {
            super(mainPageFragment);
        }

        @Override
        public void setBundle(final Bundle bundle) {
            ArrayList<Story> p = bundle.getParcelableArrayList("com.ftc.faktura.extra.GetStoriesRequest");
            if (p != null) {
                fragment.showStories(p);
            }
        }

        @Override
        public void onRequestConnectionError(final Request request, final String errormsg) {
        }
    }

    private static class GetExchangeTokenRequestListener extends OverContentRequestListener<MainPageFragment> {

        GetExchangeTokenRequestListener(MainPageFragment mainPageFragment) {
            super(mainPageFragment);
        }

        @Override
        public void onRequestConnectionError(final Request request, final String errormsg) {
            // ошибку не показываем
        }

        @Override
        public void setBundle(final Bundle bundle) {

        }
    }

    @Override
    public void clickShowAllNotice() {

    }

    /**
     * Time in milliseconds when the geo permission request was started from the onboarding dialog.
     * It stays null until the user taps allow.
     */
    private Long timeStartRequestPermission = null;

    /**
     * Reads two one-shot flags from preferences. Each is cleared after use, so the onboarding is
     * offered once per flagged login. After a PIN login it needs the geo permission to still be
     * askable. After a login-screen login it is shown when settings need not be shown or when the
     * permission is still askable.
     */
    private void requestPermissionLocation() {
        android.content.SharedPreferences prefs = FakturaApp.getPrefs();

        boolean isLogged = prefs.getBoolean(PinCodeFragment.HAS_LOGGED_BY_PIN_KEY, false);
        if (isLogged && PermissionUtils.isNeedAskTakePermission(PermissionType.GEO)) {
            showLocationOnboarding();
            prefs.edit().putBoolean(PinCodeFragment.HAS_LOGGED_BY_PIN_KEY, false).apply();
        }

        boolean hasLoggedLogin = prefs.getBoolean("login_fragment_has_logged_login", false);
        if (hasLoggedLogin && !PermissionUtils.isNeedShowSettings()) {
            showLocationOnboarding();
            prefs.edit().putBoolean("login_fragment_has_logged_login", false).apply();
        } else if (hasLoggedLogin && PermissionUtils.isNeedAskTakePermission(PermissionType.GEO)) {
            showLocationOnboarding();
            prefs.edit().putBoolean("login_fragment_has_logged_login", false).apply();
        }
    }

    /**
     * The allow action requests the geo permission with its own request code and records the start
     * time for isUserChooseDontAskAgain. The date and the count of this suggestion are saved each
     * time the dialog is shown.
     */
    private void showLocationOnboarding() {
        isShowLocationOnbording = true;
        PermissionType locationPermisiion = PermissionType.GEO;
        OnBoardingDialog dialog = OnBoardingDialog.newInstance(locationPermisiion.getDrawable(),
                locationPermisiion.getTitle(),
                locationPermisiion.getText(),
                R.string.allow,
                () -> {
                    Analytics.logEventWithInfo("click_allow_permission", PermissionType.GEO.name());
                    requestPermissions(new String[]{locationPermisiion.getManifestPermission()}, locationPermisiion.getRequestPermission());
                    timeStartRequestPermission = Calendar.getInstance().getTime().getTime();
                });

        dialog.setForbidListener(() -> {
            Analytics.logEventWithInfo("click_forbid_permission", PermissionType.GEO.name());
            return null;
        });
        dialog.show(getFragmentManager(), locationPermisiion.name());

        PermissionUtils.saveDateWhenSuggestTakePermission(PermissionType.GEO);
        PermissionUtils.saveTimesWhenSuggestTakePermission(PermissionType.GEO);
    }

    /**
     * True only when a request was started and its result came back less than 500 ms later, which
     * is taken as the user's don't-ask-again choice. For example, a request at 1000 with the
     * result at 1300 gives 300 < 500, so true. With no request recorded the result is false.
     */
    private Boolean isUserChooseDontAskAgain() {
        if (timeStartRequestPermission != null) {
            long currentTime = Calendar.getInstance().getTime().getTime();
            return currentTime - timeStartRequestPermission < 500;
        }
        return false;
    }

    @Override
    protected void addProgress() {
    }
}
