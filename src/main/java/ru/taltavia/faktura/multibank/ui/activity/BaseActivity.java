/*
 * Hosts one content frame in which fragments are stacked, hidden and popped, plus a toolbar whose
 * visibility follows a view model. onCreate installs the security provider, initializes the pay
 * APIs, and then either starts launch requests on a fresh start or restores analytics state and a
 * count of pending pops. Forward navigation goes through innerClick and addToBackStack, which add
 * a fragment on top and hide the previous one. onBackPressed checks the top fragment's type before
 * calling returnToPrevious. While the app is in the background, returnToPrevious counts pops in
 * popFragmentsCount instead of performing them, and onResumeFragments replays them later. Login
 * and logout reset caches, session and view-model state, and subclasses supply the first page and
 * the user display.
 */
package ru.taltavia.faktura.multibank.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.transition.TransitionInflater;

import com.google.android.gms.security.ProviderInstaller;

import java.util.ArrayList;

import kotlin.Pair;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCacheSettingsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPFMCategoriesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetRegionsAndCategories;
import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayApi;
import ru.taltavia.faktura.multibank.api.tapandpay.IAndroidPayViewModel;
import ru.taltavia.faktura.multibank.api.tapandpay.SamsungPayApi;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.OffersHelper;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.model.User;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.TitleInterface;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AnimatedFragment;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmCategoryDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmOperationDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmOperationsByCategoryFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.QrScannerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetaliViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.ProfileFragment;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.SignedDocumentsViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.DocumentsForSignFragment;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.ui.view.FakturaToolbar;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.LanguageUtils;
import ru.taltavia.faktura.multibank.util.LogProviderInstallListener;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsScreen;

public abstract class BaseActivity extends AppCompatActivity implements BanksHelper.Changed {

    /**
     * Saved-state key for popFragmentsCount, so back navigations that were deferred survive
     * recreation of the activity.
     */
    private static final String POP_FRAGMENTS_COUNT = "popFrsC";
    private static final String HAS_TOP_MARGIN = "hasTopMargin";

    /**
     * Argument key. When it is true in the top fragment's arguments, onBackPressed pops extra
     * entries: two in total for most fragments, and three for ConfirmedPaymentFragment.
     */
    public static final String ONE_MORE_BACK_STACK = "one_more_back_stack";

    /**
     * Set by onBackPressed when the fragment being left is tagged "MainPageFragment".
     * returnToPrevious reads it to call the view model's onLogout. It keeps its value until the
     * next back press that reaches that check.
     */
    private boolean needLogout = false;

    /**
     * Last back stack size seen by backStackListener. The listener compares it with the new size
     * to tell a pop from a push.
     */
    private int backStackCount = 0;
    private FragmentManager.OnBackStackChangedListener backStackListener;
    /**
     * elapsedRealtime of the last push. addToBackStack uses it for the 300 ms repeat-tap guard.
     */
    private long lastNavigationTime;
    /**
     * When the toolbar is hidden, chooses between a top margin of zero and a margin equal to the
     * status bar height for the content frame. It is saved across recreation.
     */
    private boolean hasTopMargin;
    protected FakturaToolbar toolBar;
    private FrameLayout content;
    private IBaseActivityViewModel baseActivityViewModel = KoinJavaComponent.get(IBaseActivityViewModel.class);
    private IAndroidPayViewModel androidPayViewModel = KoinJavaComponent.get(IAndroidPayViewModel.class);
    /**
     * Back navigations requested while the app was not in the foreground. onResumeFragments
     * performs them later.
     */
    private int popFragmentsCount;
    /**
     * One-shot list of view and transition-name pairs. The next addToBackStack consumes it and
     * sets it to null, and for that one transaction a replace is used instead of an add.
     */
    private ArrayList<Pair<View, String>> sharedViewsParams;
    private ProductDetaliViewModel productDetaliViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener receives the result of the asynchronous provider update, so activity
        // creation does not wait for it.
        ProviderInstaller.installIfNeededAsync(this, new LogProviderInstallListener());

        AndroidPayApi.init(this);
        // savedInstanceState is null on a fresh start, and the Samsung Pay state is restored only
        // on recreation.
        SamsungPayApi.init(this, savedInstanceState);

        if (savedInstanceState == null) {
            BanksHelper.getInstance();        // инициализируем BanksHelper
            FakturaApp.crashlytics.log("DROID-10274, BaseAcivity: 79 ");
            requestDataOnLaunch();
        } else {
            savedInstanceState.getParcelable("savedBankInfos");
            Analytics.restoreState(savedInstanceState);
            // Pops deferred before the process saved its state are replayed in onResumeFragments.
            popFragmentsCount = savedInstanceState.getInt(POP_FRAGMENTS_COUNT);
        }

        getWindow().setBackgroundDrawableResource(R.drawable.page_bg);

        // This must run before hideFakturaToolbar, because that method reads the toolbar and the
        // content frame's layout params, which are assigned here.
        setContent(savedInstanceState);

        hideFakturaToolbar();

        // The logic is inverted: true hides this toolbar and false shows it. The observer is bound
        // to this activity's lifecycle.
        baseActivityViewModel.getNewToolbarVisibility().observe(this, isVisible -> {
            if (isVisible) {
                hideFakturaToolbar();
            } else {
                showFakturaToolbar();
            }
        });
        // Scoped to this activity, so fragments that ask the activity's provider get the same
        // instance. onBackPressed clears its chosen pay product.
        productDetaliViewModel = ViewModelProviders.of(this).get(ProductDetaliViewModel.class);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so that resources resolve with the locale returned by
        // LanguageUtils.
        super.attachBaseContext(LanguageUtils.updateBaseContextLocale(base));
    }

    public void setContent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // On a fresh start the margin follows the app-wide fullscreen-background flag. On
            // recreation the saved value takes precedence.
            hasTopMargin = FakturaApp.hasFullscreenBg();
        } else {
            hasTopMargin = savedInstanceState.getBoolean(HAS_TOP_MARGIN);
        }
        setContentView(R.layout.activity_main);
		toolBar = findViewById(R.id.my_awesome_toolbar);
		content = findViewById(R.id.content_frame);
		// Asks for window insets to be dispatched to the toolbar again after the layout has been
		// inflated.
		toolBar.requestApplyInsets();
        setSupportActionBar(toolBar);
    }

    public FakturaToolbar getToolbar() {
        return toolBar;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Fragments restored after recreation never pass through addToBackStack. The top one
        // therefore gets its toolbar padding and title applied here.
        Fragment lastFragment = FragmentHelper.getLastInBackStack(getSupportFragmentManager());
        if (lastFragment != null) {
            UiUtils.checkToolbarPadding(this, lastFragment);
            if (lastFragment instanceof TitleInterface) {
                ((TitleInterface) lastFragment).setTitle();
            }
        }
    }

    /**
     * Queues only the cache-settings request. The manager is returned so that an overriding
     * subclass can queue more requests on it.
     */
    protected RequestManager requestDataOnLaunch() {
        RequestManager manager = RequestManager.from();
        manager.execute(new GetCacheSettingsRequest());
        return manager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean expired = Session.expired();

        // && binds tighter than ||, so this reads as: expired, or not logged in while a
        // session-requiring fragment is present. byUser is !expired, so an expired session shows
        // the session-expired toast. The not-logged-in case logs out silently.
        if (expired || !Session.logged() && Session.containsFragmentRequiredSession(this)) {
            onLogout(true, !expired);
        }
    }

    @Override
    public void onBankChanged() {
        // Only fragments directly in this activity's manager are notified. Their child fragments
        // are not reached here.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BanksHelper.Changed) {
                ((BanksHelper.Changed) fragment).onBankChanged();
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        FragmentManager manager = getSupportFragmentManager();
        // Listeners are attached on every resume, before the deferred pops run.
        FragmentHelper.attachFragmentRequestListeners(manager);

        // The counter is decremented before each call. Fragment state is resumed at this point, so
        // returnToPrevious can perform the pop.
        while (popFragmentsCount > 0) {
            popFragmentsCount--;
            returnToPrevious(manager);
        }
    }

    /**
     * Выполняется при успешном входе в приложение
     * @param loginResponse ответ сервера об успешном входе, содержит список брендов.
     * @param fragmentBeforeLogin Если пользователь не был залогинен и полез внутрь приложения,
     *                            то выполнится этот фрагмент :).
     */
    public void onLogin(LoginResponse loginResponse, Fragment fragmentBeforeLogin) {
        // A null response or an empty bank list leaves all state unchanged and only shows the
        // no-banks dialog.
        if (loginResponse != null && !loginResponse.getBankInfos().isEmpty()) {
            baseActivityViewModel.onLogin();
            RequestManager manager = RequestManager.from();
            // Clears cached responses so that data fetched before this login is not reused.
            manager.clearCache();

            // Bank infos must be stored before the selected bank name is read from BanksHelper.
            BanksHelper.setBankInfos(loginResponse.getBankInfos());
            String bankName = BanksHelper.getSelectedBankName();
            if (bankName != null) {
				baseActivityViewModel.updateSelectedBankName(bankName);
            }
            setUser(loginResponse.getUser());

            // Both checks run on the manager whose cache was just cleared.
            GetRegionsAndCategories.checkNeedRequest(manager);
            GetPFMCategoriesRequest.checkNeedRequest(manager);

            OffersHelper.clearCache();
            FakturaApp.getInstance().onLogin(loginResponse);

            // With no pending fragment, the subclass shows its first page. Otherwise the fragment
            // the user tried to open before logging in is pushed over the current top.
            if (fragmentBeforeLogin == null) {
                loggedAndShowFirstPage();
            } else {
                innerClick(fragmentBeforeLogin, null);
            }

            if (!TextUtils.isEmpty(loginResponse.getAbsClientId())) {
                Analytics.sendUserProfileAttribute(loginResponse.getAbsClientId());
            }

            // AndroidPayApi is initialized a second time only when the view model reports that
            // this is needed.
            if (androidPayViewModel.isNeedSecondInitPayApi()) {
                AndroidPayApi.init(this);
            }
        } else {
            SimpleDialogFragment.createBuilder(this)
                    .setMessage(R.string.no_banks)
                    .show();
        }
    }

    public abstract void loggedAndShowFirstPage();

    public void onLogout(boolean needCreateFragment, boolean byUser) {
        FakturaApp.getInstance().onLogout();
		baseActivityViewModel.onLogout();
        closeOptionsMenu();
        // Pending pops are dropped so they cannot replay against the back stack after logout.
        popFragmentsCount = 0;

        Session.resetSession();
        GetRegionsAndCategories.onLogout();
        // Logout started by the user ends here silently. Only other logouts show the
        // session-expired toast.
        if (byUser) {
            return;
        }
        Toast.makeText(this, R.string.session_expired, Toast.LENGTH_LONG).show();
    }

    public abstract void setUser(User user);

    /**
     * Runs after a push when addToBackStack is asked to, and after every return in
     * returnToPrevious. It fixes toolbar padding, checks the session and records an analytics
     * screen view.
     */
    protected void checkFragmentBehaviour(Fragment fragment) {
        UiUtils.checkToolbarPadding(this, fragment);
        Session.checkSession(this, fragment);
        if (fragment instanceof AnalyticsScreen) {
            ((AnalyticsScreen) fragment).onScreenView();
        }
    }

    /***
     * Добавляем фрагмент, к которому потом можно возращаться
     * @param addFragment фрагмент, который добавляем
     * @param hideFragment фрагмент, который прячем
     */
    public void innerClick(Fragment addFragment, Fragment hideFragment) {
        // With no fragment given, the current top of the back stack is hidden. The previous screen
        // is kept under the new one instead of being removed.
        if (hideFragment == null) {
            hideFragment = FragmentHelper.getLastInBackStack(getSupportFragmentManager());
        }
        addToBackStack(addFragment, hideFragment);
    }

    /***
     * Добавляем фрагмент, если его ещё нет или с последнего перехода прошло достаточно времени
     * @param addFragment фрагмент, который добавляем
     * @param hideFragment фрагмент, который прячем
     */
    public void addToBackStack(Fragment addFragment, Fragment hideFragment) {
        // проверяем, не кликали недавно на эту кнопку
        FragmentManager manager = getSupportFragmentManager();
        // Registered lazily on the first push. The null check inside keeps it to a single
        // listener.
        addBackStackListener(manager);
        String tag = FragmentHelper.getTag(addFragment);
        // A push is skipped only when a fragment with the same tag already exists and the last
        // push was less than 300 ms ago. Example: a tap at 1000 ms pushes; a repeat at 1200 ms is
        // ignored; a repeat at 1400 ms (400 ms later) pushes again. A new tag always pushes.
        if (manager.findFragmentByTag(tag) == null || SystemClock.elapsedRealtime() - lastNavigationTime > 300) {
            addToBackStack(tag, addFragment, hideFragment, true);
        }
    }

    /***
     * Добавляем фрагмент, к которому потом можно возращаться
     * @param addFragment фрагмент, который добавляем
     * @param hideFragment фрагмент, который прячем
     * @param checkFragmentState проверять ли поведение добавленного фрагмента
     */
    public void addToBackStack(String fragmentTag, Fragment addFragment, Fragment hideFragment,
                               boolean checkFragmentState) {
        // When shared views are set, hideFragment must be non-null, because its transitions are
        // configured here. The plain enter and exit transitions are "none", so only the shared
        // elements animate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sharedViewsParams != null) {
            hideFragment.setSharedElementReturnTransition(
                    TransitionInflater.from(this).inflateTransition(R.transition.default_transition));
            hideFragment.setExitTransition(
                    TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
            addFragment.setSharedElementEnterTransition(
                    TransitionInflater.from(this).inflateTransition(R.transition.default_transition));
            addFragment.setEnterTransition(
                    TransitionInflater.from(this).inflateTransition(android.R.transition.no_transition));
        }
        // A null tag skips the visibility update, but the fragment is still added.
        if (fragmentTag != null) {
            baseActivityViewModel.updateElementsVisibility(fragmentTag);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Shared elements are registered on this transaction only. The list is then cleared, and
        // replace removes the fragments currently in the frame instead of stacking on them.
        if (sharedViewsParams != null) {
            for (Pair<View, String> viewPair : sharedViewsParams) {
                fragmentTransaction.addSharedElement(viewPair.component1(), viewPair.component2());
            }
            sharedViewsParams = null;
            fragmentTransaction.replace(R.id.content_frame, addFragment, fragmentTag);
        } else {
            fragmentTransaction.add(R.id.content_frame, addFragment, fragmentTag);
        }

        if (hideFragment != null) {
            fragmentTransaction.hide(hideFragment);
        }
        // The back stack entry is named with FragmentHelper's tag. backStackListener looks
        // fragments up by that name, so a lookup succeeds only when fragmentTag matches it.
        // commitAllowingStateLoss lets the push happen even after state has been saved.
        fragmentTransaction.addToBackStack(FragmentHelper.getTag(addFragment)).commitAllowingStateLoss();

        if (checkFragmentState) checkFragmentBehaviour(addFragment);

        // Stamped after the commit. The repeat-tap guard measures from the last completed push.
        lastNavigationTime = SystemClock.elapsedRealtime();
    }

    /***
     * Показываем диалоговое окно, если оно ещё не показано
     * @param addFragment диалоговое окно
     */
    public void showDialog(DialogFragment addFragment) {
        FragmentManager manager = getSupportFragmentManager();
        String tag = FragmentHelper.getTag(addFragment);
        // A dialog whose tag is already present is not shown twice. Dialogs added here get no back
        // stack entry.
        if (manager.findFragmentByTag(tag) == null) {
            manager.beginTransaction().add(addFragment, tag).commitAllowingStateLoss();
        }
    }

    /***
     * Удаляем из стэка последний найденный фрагмент и вставляем новый
     * @param addFragment фрагмент
     */
    public void replaceLastFragment(Fragment addFragment) {
        // The synchronous pop lets innerClick see the new top, so that fragment is the one hidden
        // under addFragment.
        getSupportFragmentManager().popBackStackImmediate();
        innerClick(addFragment, null);
    }

    public void replaceLoginFragmentInStackToPin() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment pinFragment = new PinCodeFragment();
        String tag = FragmentHelper.getTag(pinFragment);
        // Replaces everything in the frame without adding a back stack entry. Plain commit throws
        // if called after the state has been saved.
        manager.beginTransaction().replace(R.id.content_frame, pinFragment, tag).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // The back click is logged only when the back stack has a top fragment.
            Fragment fragment = FragmentHelper.getLastInBackStack(this);
            if (fragment != null) {
                Analytics.logEventWithInfo("back.click", fragment.getClass().getSimpleName());
            }
        }
        // Logging does not consume the key, so default back handling still follows.
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public void onBackPressed() {
        UiUtils.hideKeyboard(this);
        FragmentManager manager = getSupportFragmentManager();
        Fragment lastFragment = FragmentHelper.getLastInBackStack(manager);

        // A scanner closed before it sent its analytics event reports "not_decoded" once.
        if (lastFragment instanceof QrScannerFragment) {
            QrScannerFragment scannerFragment = (QrScannerFragment) lastFragment;
            if (!scannerFragment.isHasSentAnalytics()) {
                scannerFragment.sendAnalyticsEvent(false, "not_decoded");
            }
        }

        // A fragment that handles back itself stops all further processing, including the pop.
        if (lastFragment instanceof BackInterface && (((BackInterface) lastFragment).customBackBehaviour())) {
            return;
        }

        if (lastFragment instanceof C2cFragment) {
            ViewModelProviders.of(this).get(CardWebViewModel.class).sendDeletingCardRequest((C2cFragment) lastFragment, false);
        }

        // Read before any pop, while lastFragment is still the top fragment.
        final boolean oneMoreBackStack = lastFragment != null && lastFragment.getArguments() != null
                && lastFragment.getArguments().getBoolean(ONE_MORE_BACK_STACK, false);

        if (lastFragment instanceof AnimatedFragment) {
            AnimatedFragment animatedFragment = (AnimatedFragment) lastFragment;
            long closeTime = animatedFragment.getAnimTime();
            // For example, with an anim time of 250 the close animation starts now and the pop
            // happens 250 ms later. The early return skips the extra-pop and cleanup steps below.
            if (closeTime > 0) {
                animatedFragment.onClose();
                new Handler().postDelayed(() -> {
                    returnToPrevious(manager);
                }, closeTime);
                return;
            }
        }

        if (lastFragment instanceof WebViewFragment) {
            WebViewFragment webViewFragment = (WebViewFragment) lastFragment;
            // A web view with its own history consumes the back press.
            if (webViewFragment.getNeedInnerNavigation()) {
                webViewFragment.onBackPressed();
                return;
            }
        }

        if (lastFragment instanceof ProductDetailFragment)  {
            ProductDetailFragment productDetailFragment = (ProductDetailFragment) lastFragment;
            returnToPrevious(manager);
            // Opened from the main page, two entries are popped instead of one. This branch
            // returns before the chosen pay product is cleared.
            if (productDetailFragment.isFromMainPage()) {
                returnToPrevious(manager);
            }
            return;
        }

        if (lastFragment instanceof PinCodeFragment) {
            // Opened from settings, the PIN screen is popped. Logged in, the user is logged out
            // without a toast and switched to the enter mode, with no pop. Otherwise default back
            // handling applies.
            if (((PinCodeFragment) lastFragment).isOpenedFromSettings()) {
                returnToPrevious(manager);
            } else if (baseActivityViewModel.isLogged()) {
                onLogout(true, true);
                baseActivityViewModel.updateElementsVisibility("EnterModeFragment");
            } else {
                super.onBackPressed();
            }
            return;
        }
        if (lastFragment != null) {
            needLogout = "MainPageFragment".equals(FragmentHelper.getTag(lastFragment));
        }

        // With the flag set, ConfirmedPaymentFragment gets this pop, the next one and the final
        // one: three in total. Other flagged fragments get two.
        if (oneMoreBackStack && lastFragment instanceof ConfirmedPaymentFragment) {
            returnToPrevious(manager);
        }
        if (oneMoreBackStack) {
            returnToPrevious(manager);
        }
        if (lastFragment instanceof DocumentsForSignFragment || lastFragment instanceof ProfileFragment
                || lastFragment instanceof FinancesFragment) {
            // postValue lets the finance main page refresh after the pop.
            ViewModelProviders.of(this).get(SignedDocumentsViewModel.class).getNeedNotifyFinanceMainPage().postValue(true);
        }

        productDetaliViewModel.getChoosenPayProduct().setValue(null);

        returnToPrevious(manager);
    }

    /**
     * When in the foreground, the default handling pops the back stack (or finishes when it is
     * empty). Otherwise the pop is only counted, and onResumeFragments performs it later.
     */
    protected void returnToPrevious(FragmentManager manager) {
        if (FakturaApp.isApplicationInForeground()) {
            super.onBackPressed();
        } else {
            popFragmentsCount++;
            return;
        }
        // FragmentActivity pops immediately, so this already returns the fragment that is now on
        // top.
        Fragment previousFragment = FragmentHelper.getLastInBackStack(manager);
        if (previousFragment != null) {
            String previousFragmentTag = FragmentHelper.getTag(previousFragment);
            baseActivityViewModel.updateElementsVisibility(previousFragmentTag);
            if (needLogout) {
                baseActivityViewModel.onLogout();
            }
        }

        // getActivity being null means the fragment is not attached, and the UI updates below are
        // skipped.
        if (previousFragment != null && previousFragment.getActivity() != null) {
            if (previousFragment instanceof TitleInterface) {
                supportInvalidateOptionsMenu();
                ((TitleInterface)previousFragment).setTitle();
                // An explicit show is committed only for fragments that implement TitleInterface.
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(previousFragment).commit();
            }
            checkFragmentBehaviour(previousFragment);
            if (previousFragment instanceof PfmOperationDetailFragment) {
                ((PfmOperationDetailFragment) previousFragment).changeAppbarColor();
            }
            if (previousFragment instanceof PfmCategoryDetailFragment) {
                // Requires at least one child fragment. With none, get(0) throws.
                Fragment fragment = previousFragment.getChildFragmentManager().getFragments().get(0);
                if (fragment instanceof PfmOperationsByCategoryFragment) {
                    ((PfmOperationsByCategoryFragment) fragment).changeAppbarColor();
                }
            }
        }
    }

    /**
     * The new value takes effect on the next hideFakturaToolbar call, not immediately.
     */
    public void setHasTopMargin(boolean hasTopMargin) {
        this.hasTopMargin = hasTopMargin;
    }

    public boolean hasTopMargin() {
        return hasTopMargin;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(HAS_TOP_MARGIN, hasTopMargin);
        outState.putInt(POP_FRAGMENTS_COUNT, popFragmentsCount);
        // BanksHelper's singleton is stored as a Parcelable next to the margin flag and the
        // pending pops.
        outState.putParcelable("savedBankInfos", BanksHelper.getInstance());
        Analytics.saveState(outState);
        SamsungPayApi.saveState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // AndroidPayApi sees the result first. Only results it does not handle reach the default
        // dispatch.
        if (!AndroidPayApi.onActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public FrameLayout getContent() {
        return content;
    }

    private void hideFakturaToolbar() {
        setStatusBarColor(true);

        ViewGroup.MarginLayoutParams layoutParams =
                (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // For example, with a status bar 24 high, the content starts at 24 when hasTopMargin is
        // true and at 0 when it is false.
        if (!hasTopMargin) {
            layoutParams.topMargin = 0;
        } else {
            layoutParams.topMargin = Metrics.getStatusBarHeight(FakturaApp.getContext());
        }

        getToolbar().setVisibility(View.GONE);
        content.requestLayout();
    }

    private void showFakturaToolbar() {
        setStatusBarColor(false);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        // The content starts below both bars. For example, a toolbar of 56 and a status bar of 24
        // give a margin of 80.
        layoutParams.topMargin = Metrics.getToolbarBarHeight(FakturaApp.getContext())
                + Metrics.getStatusBarHeight(FakturaApp.getContext());

        getToolbar().setVisibility(View.VISIBLE);
        content.requestLayout();
    }

    private void setStatusBarColor(boolean isTransparent) {
        // Only on API 23 and above. Below that, the status bar flags are left unchanged.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // true replaces all current flags with the light-status-bar flag alone. false clears
            // only that bit and keeps the other flags.
            flags = isTransparent
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decor.setSystemUiVisibility(flags);
        }
    }

    private void addBackStackListener(FragmentManager manager) {
        if (backStackListener == null) {
            // A shrinking but non-empty stack means a pop. If the new top is a BaseFragment marked
            // isWithoutBackStack, it is popped too. Each pop triggers this listener again, so
            // consecutive marked fragments are skipped one by one; for example, sizes go 4 to 3 to
            // 2 while the tops are marked.
            backStackListener = () -> {//здесь пропускаются BaseFragment c isWithoutBackStack == true
                int backStackEntryCount = manager.getBackStackEntryCount();
                if (backStackEntryCount < backStackCount && backStackEntryCount >0) {
                    Fragment currentFragment = manager.findFragmentByTag(manager.
                            getBackStackEntryAt(manager.getBackStackEntryCount() - 1).getName());
                    if (currentFragment instanceof BaseFragment) {
                        if (((BaseFragment) currentFragment).isWithoutBackStack()) {
                            manager.popBackStack();
                        }
                    }
                }
                // Updated on every change, including pushes, so the next comparison is made
                // against the latest size.
                backStackCount = backStackEntryCount;
            };
            manager.addOnBackStackChangedListener(backStackListener);
        }
    }

    /**
     * Must be set just before the push it is meant for, and that push needs a non-null
     * hideFragment. The next addToBackStack consumes the list.
     */
    public void setSharedViewsParams(ArrayList<Pair<View, String>> sharedViewsParams) {
        this.sharedViewsParams = sharedViewsParams;
    }
}
