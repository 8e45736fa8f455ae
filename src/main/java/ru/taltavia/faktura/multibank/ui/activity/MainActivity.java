/*
 * Hosts the app's screens as fragments in one container, inside a drawer layout with two bottom
 * navigation bars: one for signed-in users and one for the sign-in flow. A shared view model
 * drives which bar is shown and which item is checked. Incoming intents (invest login, push
 * actions, deep links) go through doAction. An intent that cannot be acted on while logged out is
 * kept in savedIntent, persisted across recreation, and replayed from onBankChanged and
 * onClosePromo. Screen switches go through onDrawerItemClick or selectScreen, which either replace
 * the container as a root screen or add over a hidden fragment on the back stack.
 */
package ru.taltavia.faktura.multibank.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChangePushId;
import ru.taltavia.faktura.multibank.api.datadroid.request.ObjectsLocationUpdate;
import ru.taltavia.faktura.multibank.api.datadroid.request.RssRequest;
import ru.taltavia.faktura.multibank.api.db.LocationDbHelper;
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper;
import ru.taltavia.faktura.multibank.api.fcm.MyFcmListenerService;
import ru.taltavia.faktura.multibank.api.fcm.message.OtpMessage;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.PermissionType;
import ru.taltavia.faktura.multibank.model.User;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog;
import ru.taltavia.faktura.multibank.ui.dialog.IntroDialog;
import ru.taltavia.faktura.multibank.ui.dialog.PickAvatarDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SelectBankDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ChatFragment;
import ru.taltavia.faktura.multibank.ui.fragment.EntryFragment;
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment;
import ru.taltavia.faktura.multibank.ui.fragment.MoreSecurityFragment;
import ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment.GreetingsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.MoreFragment;
import ru.taltavia.faktura.multibank.ui.fragment.operations_fragment.OperationsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.PaymentsWithTemplatesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.ProfileViewModel;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.ui.view.FakturaToolbar;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils;
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkViewModel;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;

/**
 * Главный активити приложения
 *
 */
public class MainActivity extends BaseActivity implements
    DrawerMenuLayout.Host, View.OnClickListener,
    PickAvatarDialog.IPickResult, IntroDialog.Host {

    /**
     * Blur radius handed to the BlurView in setBottomBlure.
     */
    private final static Float BLURE_RADIUS = 25f;
    /**
     * Used both as an intent action and as the extra key that carries the link for that action in
     * doAction.
     */
    public static final String DEEP_LINK_PUSH = "deep_link";
    public static final String LOGIN_TO_INVEST = "ru.taltavia.faktura.action.logininvest";
    public static final String REQUEST_TO_LOGIN_FROM_INVEST = ".action.logininvest";
    /**
     * These short strings are intent actions matched in doAction; PUSH_FOR_CONFIRM is also the
     * local broadcast action handled by UpdateReceiver.
     */
    public static final String REGISTER_PUSH = "r_p";
    public static final String PUSH_FOR_CONFIRM = "p_c_d";
    public static final String PUSH_FOR_CHAT = "p_ch";
    /**
     * Handled only in onNewIntent, which shows the "text" extra in a dialog and never touches
     * savedIntent.
     */
    public static final String NEW_PUSH = "n_p";
    /**
     * Bundle key under which savedIntent survives activity recreation.
     */
    public static final String SAVED_INTENT = "s_int";
    /**
     * Resolved from the Koin container when the activity is constructed; every observer and
     * visibility update in this class goes through this one instance.
     */
    private final IMainActivityViewModel mainActivityViewModel = KoinJavaComponent.get(IMainActivityViewModel.class);
    private BottomNavigationView bottomNavigationView;
    private BottomNavigationView authMenu;

    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private DrawerMenuLayout drawerList;
    private ProfileViewModel modelProfile;
    /**
     * Kept as a field so the same object that is registered in onCreate can be unregistered in
     * onDestroy.
     */
    private final UpdateReceiver receiver = new UpdateReceiver();
    /**
     * Intent waiting to be acted on, usually until the user logs in; null means nothing is
     * pending.
     */
    private Intent savedIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the pending intent is restored rather than reprocessing the launch intent,
        // so a push action is not run a second time.
        if (savedInstanceState != null) {
            savedIntent = savedInstanceState.getParcelable(SAVED_INTENT);
        } else if (getIntent() != null) {
            // On a fresh start the launch intent goes through the same routing as intents
            // delivered later.
            onNewIntent(getIntent());
        }
        IntentFilter filter = ActionUtils.createIntentFilter(
            "com.ftc.faktura.action.rss.loaded", PUSH_FOR_CONFIRM);
        // Registered with the local broadcast manager, so only in-process broadcasts reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        setBottomBlure();
        createBottomNavigationView();
        createBottomNavigationViewForAuth();
        TextView demoMark = findViewById(R.id.demoMark);
        if (FakturaApp.isMark) {
            demoMark.setVisibility(View.VISIBLE);
            demoMark.setText("\u041f\u0440\u043e\u0434 4.6.0.3");
        }
            View menuSeparator = findViewById(R.id.menu_divider);
        // Observing with the activity as lifecycle owner stops the divider updates once the
        // activity is destroyed.
        mainActivityViewModel.bottomMenuDividerVisibilityData().observe(this,
            visible -> menuSeparator.setVisibility(visible ? View.VISIBLE : View.GONE));
        modelProfile = ViewModelProviders.of(this).get(ProfileViewModel.class);
        // Gives ErrorHandler this activity's DeepLinkViewModel through a static setter; a
        // recreated activity sets a new one.
        ErrorHandler.setDeepLinkViewModel(ViewModelProviders.of(this).get(DeepLinkViewModel.class));
    }

    @Override
    public void setContent(Bundle savedInstanceState) {
        super.setContent(savedInstanceState);

        // The toggle is built here so that it exists before onPostCreate calls syncState on it.
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.left_drawer);

        // Handle drawer opening
        drawerToggle = new ActionBarDrawerToggle(MainActivity.this, drawerLayout,
            toolBar, R.string.drawer_open, R.string.drawer_close) {
            /**
             * Called when a drawer has settled in a completely open state.
             */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Closes the soft keyboard when the drawer opens so it does not cover the menu.
                UiUtils.hideKeyboard(MainActivity.this);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The menu can ask for a parent relayout; it is done once the drawer has closed,
                // and the flag is cleared so it runs only once.
                if (drawerList.isNeedRequestParentLayout()) {
                    drawerLayout.requestLayout();
                    drawerList.setNeedRequestParentLayout(false);
                }
            }
        };
        // Set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);

        toolBar.setNavigationOnClickListener(this);
        // Only on a fresh start is the drawer put into the logged-out state with true, the same
        // call onLogout makes with its createMainFragment flag; on recreation the restored state
        // is kept.
        if (savedInstanceState == null) {
            drawerList.unLogged(true);
        }
        // Locked closed means swipes cannot open the drawer; onClick still opens it from code with
        // openDrawer.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the hamburger indicator with the drawer's restored open or closed state.
        drawerToggle.syncState();
        // noAnim is true on a fresh start, or when the arrow was not showing before recreation.
        // Example: after a rotation with the arrow shown, the saved flag is true, so noAnim is
        // false.
        boolean noAnim = savedInstanceState == null
            || !savedInstanceState.getBoolean("showToolbarArrow");
        FakturaToolbar.changeMenuIcon(loggedAndLiteMode(), noAnim, drawerToggle, getSupportActionBar());
        if (savedInstanceState != null) {
            // After recreation, if the toolbar still has no top padding 5 ms later, it gets the
            // status bar height so it does not sit under the status bar.
            toolBar.postDelayed(() -> {
                if (toolBar.getPaddingTop() == 0) {
                    toolBar.setPadding(0, Metrics.getStatusBarHeight(this), 0, 0);
                }
            }, 5);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Uses the application context from FakturaApp rather than the activity for the
        // notification and permission checks.
        Context context = FakturaApp.getContext();
        // Any code not matched below is passed to the superclass.
        if (requestCode == ActionUtils.NOTIFICATION_SETTINGS_REQUEST) {
            if (context != null) {
                boolean enabled = NotificationManagerCompat.from(context)
                    .areNotificationsEnabled();
                // A confirming local notification is sent only if notifications are enabled when
                // the user comes back from the settings screen.
                if (enabled) {
                    FcmRegisterHelper.sendLocalNotification(context,
                        R.string.was_switched_to_push);
                }
            }
        } else if (requestCode == PermissionType.GEO.getRequestPermission()) {
            boolean granted = PermissionUtils.checkSelfPermission(context,
                "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
            // When location is granted, the flag is stored and the security screen opens over the
            // current one with a back stack entry; when it is refused, the activity goes back.
            if (granted) {
                FakturaApp.getPrefs().edit().putBoolean(
                    "main_page_fragment_already_took_geo", true).apply();
                onDrawerItemClick(MoreSecurityFragment.newInstance(), false,
                    1);
            } else {
                onBackPressed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected RequestManager requestDataOnLaunch() {
        // Extends the base launch requests; every request is queued on the same manager that is
        // returned.
        RequestManager requestManager = super.requestDataOnLaunch();
        LocationDbHelper.initialize();

        // Whether to request the location update is decided from the stored preferences.
        ObjectsLocationUpdate.checkNeedRequest(FakturaApp.getPrefs(), requestManager);
        FakturaApp.crashlytics.log("DROID-10274, MainActivity: 157 ");
        requestManager.execute(new ChangePushId());

        // The RSS feed is requested only when a non-empty URL is set.
        if (!TextUtils.isEmpty(RssRequest.URL)) {
            requestManager.execute(new RssRequest());
        }
        return requestManager;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        // Intents with no action are ignored here.
        if (!TextUtils.isEmpty(action)) {
            if (NEW_PUSH.equals(action)) {
                SimpleDialogFragment.createBuilder(this)
                    .setMessage(intent.getStringExtra("text"))
                    .show();
            } else {
                doAction(intent);
            }
        }
    }

    public void doAction(Intent intent) {
        // intentUsed becomes true for any non-empty action; result becomes true when the action is
        // done or does not need to wait.
        boolean intentUsed = false;
        String action = intent != null ? intent.getAction() : null;
        boolean result = false;
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                // Login to invest is handled only once logged in; otherwise the intent is kept
                // for a later retry.
                case LOGIN_TO_INVEST:
                case "ru.taltavia.faktura.itb.action.logininvest":
                    if (mainActivityViewModel.isLogged()) {
                        FakturaApp.NEED_GO_TO_INVEST = true;
                        ActionUtils.goToMain(drawerList);
                        result = true;
                    }
                    break;
                case REGISTER_PUSH:
                    Analytics.logEvent("go_to_notification_from_push");
                    ActionUtils.goToNotificationFromPush(this);
                    result = true;
                    break;
                case PUSH_FOR_CHAT:
                    Analytics.logEvent("go_to_chat_from_push");
                    // If going to the chat fails, result is false and the intent stays pending.
                    result = ActionUtils.goToChatFromPush(this, drawerList);
                    break;
                case DEEP_LINK_PUSH:
                    if (mainActivityViewModel.isLogged()) {
                        Analytics.logEvent("go_to_deep_link_from_push");
                        String link = intent.getStringExtra(DEEP_LINK_PUSH);

                        // Links recognised by DeepLinkUtils open a screen inside the app; any
                        // other link is handed to an external viewer with ACTION_VIEW.
                        boolean fakturaLink = DeepLinkUtils.isFakturaLink(FakturaApp.getContext(), link);
                        if (fakturaLink) {
                            Fragment fragment = DeepLinkUtils.getFragmentByLink(Uri.parse(link), this);
                            // An unknown in-app link opens nothing but still counts as handled.
                            if (fragment != null) {
                                innerClick(fragment, null);
                            }
                        } else {
                            // The intent variable is reused for the outgoing view intent; result
                            // is set to true, so it is not kept as pending.
                            intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(link));
                            startActivity(intent);
                        }
                        result = true;
                    }
                    break;
                case Intent.ACTION_VIEW:
                    if (mainActivityViewModel.isLogged()) {
                        Analytics.logEvent("go_to_deep_link_from_url");
                        Uri data = intent.getData();
                        Fragment fragment = DeepLinkUtils.getFragmentByLink(data, this);
                        if (fragment != null) {
                            innerClick(fragment, null);
                        }
                        result = true;
                    }
                    break;
                // Unknown actions count as handled, so they clear any pending intent.
                default:
                    result = true;
                    break;
            }
            intentUsed = true;
        }
        // Handled means savedIntent is cleared. An unhandled but non-empty action is stored. A
        // null or empty action leaves savedIntent alone. Example: doAction(null) from
        // onBankChanged leaves the pending intent unchanged, while a logged-out LOGIN_TO_INVEST
        // stores the intent.
        savedIntent = result ? null : intentUsed ? intent : savedIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance to consume the home button; the base class gets it only
        // if the toggle declines.
        return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // While the hamburger is showing, the navigation button opens the drawer; otherwise it
        // shows the back arrow and acts as back.
        if (drawerToggle.isDrawerIndicatorEnabled()) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            setArrowToHomeIcon();
            onBackPressed();
        }
    }

    @Override
    public void onBankChanged() {
        String bankName = BanksHelper.getSelectedBankName();
        // The view model is updated only for a non-empty bank name.
        if (!TextUtils.isEmpty(bankName)) {
            mainActivityViewModel.updateSelectedBankName(bankName);
        }
        // In lite mode the base class handles the change; otherwise the main page becomes the root
        // screen.
        if (FakturaApp.isLiteMode()) {
            super.onBankChanged();
        } else {
            onDrawerItemClick(new MainPageFragment(), true,
                0);
        }
        // Replays any intent left pending, such as one that arrived before login.
        doAction(savedIntent);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press: it only closes, and nothing is popped.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            MainPageFragment mainPage = FragmentHelper.getMainPageFragment(this);
            if (mainPage != null) {
                // Shows the main page content again, undoing the contentHide done in selectScreen,
                // before the base class pops the screen.
                ViewState viewState = mainPage.getViewState();
                if (viewState != null) {
                    viewState.contentShow();
                }
            }
            super.onBackPressed();
        }
    }

    protected void returnToPrevious(FragmentManager fm) {
        super.returnToPrevious(fm);
        // When the last back stack entry is gone, the drawer's selection goes back to its previous
        // item.
        boolean isEmptyBackStack = fm.getBackStackEntryCount() == 0;
        if (isEmptyBackStack) {
            drawerList.selectPreviousView();
        }
    }

    public void addToBackStack(final String fragmentTag, final Fragment fragment,
                               Fragment hideFragment, final boolean executeImmediately) {
        super.addToBackStack(fragmentTag, fragment, hideFragment, executeImmediately);
        // Every screen pushed through here switches the toolbar to the back arrow.
        showArrowIcon();
    }

    public void onDrawerItemClick(final Fragment fragment,
                                  final boolean asRootFragment,
                                  final int attemptsCount) {
        FragmentManager fm = getSupportFragmentManager();
        // Committing after state is saved throws IllegalStateException, so in that case the switch
        // is handed to FragmentHelper with attemptsCount.
        if (!fm.isStateSaved()) {
            final String fragmentTag = FragmentHelper.getTag(fragment);
            // Bars and divider visibility are updated from the new fragment's tag before the
            // transaction.
            mainActivityViewModel.updateElementsVisibility(fragmentTag);
            if (asRootFragment) {
                // A root screen replaces the container with no back stack entry, after all
                // fragments except the main one are removed.
                FragmentHelper.removeAllExceptMain(fm);
                fm.beginTransaction()
                    .replace(R.id.content_frame, fragment, fragmentTag)
                    .commit();
            } else {
                // A non-root screen is added over the fragment returned by removeAllExceptMain,
                // which is hidden, and goes on the back stack so back returns to it.
                Fragment hideFragment = FragmentHelper.removeAllExceptMain(fm);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.content_frame, fragment, fragmentTag);
                if (hideFragment != null) {
                    transaction.hide(hideFragment);
                }
                transaction.addToBackStack(null)
                    .commit();
            }
            checkFragmentBehaviour(fragment);
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            showArrowIcon();
        } else {
            FragmentHelper.wrapOnDrawerItemClick(fragment, asRootFragment, attemptsCount);
        }
    }

    public void onImageResult() {
        // Tells the profile model to refresh the avatar after one was picked.
        modelProfile.setUserAvatar(true);
    }

    @Override
    public void loggedAndShowFirstPage() {
        // Refreshes the promo visibility flag, then always closes the promo, which opens the first
        // page after login.
        BannerContainer.checkPromoVisible("admitad_promo_visible");

        // close promo always
        onClosePromo();

        drawerList.logged();
        // The drawer is switched to logged in before changeUiForMode, which reads its logged
        // state.
        changeUiForMode();
    }

    @Override
    public void onClosePromo() {
        Fragment firstPageAfterLogin = drawerList.getFirstPageAfterLogin();
        // The first page after login is opened as a root screen.
        onDrawerItemClick(firstPageAfterLogin, true,
            0);
        // The pending intent is replayed here only when SelectBankDialog.firstLaunch returns
        // false; onBankChanged also replays it.
        if (!SelectBankDialog.firstLaunch(this, true)) {
            doAction(savedIntent);
        }
    }

    public void onLogout(boolean createMainFragment, boolean logoutByUser) {
        super.onLogout(createMainFragment, logoutByUser);
        // createMainFragment is passed through to the drawer's logged-out state.
        drawerList.unLogged(createMainFragment);
        changeUiForMode();
    }

    public void setUser(User user) {
        EntryFragment.setUserFirstName(user.getFirstName());
        String savedUserId = EntryFragment.getUserId();
        // A different user id than the stored one deletes the saved avatar and stores the new id,
        // so the previous user's avatar is not shown.
        if (!savedUserId.equals(user.getUserId())) {
            PickAvatarDialog.deleteAvatar(this);
            modelProfile.setUserAvatar(true);
            EntryFragment.setUserId(user.getUserId());
        }
        modelProfile.setUserName(user.getName());
        Session.getInstance().setMW(user.isMW());
    }

    public void showArrowIcon() {
        ActionBar supportActionBar = getSupportActionBar();
        // Animates only when the arrow is not shown yet, meaning the DISPLAY_HOME_AS_UP bit (value
        // 4) is clear. Example: options 4 & 4 gives 4, which is not zero, so nothing happens.
        if (supportActionBar != null &&
            (supportActionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) == 0) {
            FakturaToolbar.animateMenuIcon(loggedAndLiteMode(), false,
                drawerToggle, supportActionBar);
        }
    }

    public DrawerMenuLayout getDrawerList() {
        return drawerList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    public boolean loggedAndLiteMode() {
        // Returns false while drawerList is still null, before setContent has looked it up.
        return drawerList != null && drawerList.isLogged()
            && FakturaApp.isLiteMode();
    }

    public void changeUiForMode() {
        boolean liteMode = loggedAndLiteMode();
        // The toolbar colour changes only when logged in: the dark colour in lite mode and the
        // normal colour otherwise.
        if (drawerList.isLogged()) {
            int toolbarBg = liteMode ? R.color.toolbar_bg_dark : R.color.toolbar_bg;
            toolBar.setBackgroundColor(ContextCompat.getColor(MainActivity.this, toolbarBg));
        }

        showArrowIcon();
        // Form controls switch to the inverse style together with lite mode.
        ValidateControl.setInverse(liteMode);
    }

    protected class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case PUSH_FOR_CONFIRM:
                        // The OTP payload comes from the "whole_message" extra.
                        OtpMessage message = intent.getParcelableExtra("whole_message");
                        Fragment confirmDialogFragment = FragmentHelper
                            .getConfirmDialog(getSupportFragmentManager());
                        boolean added = false;
                        // With no confirm dialog found, instanceof is false, added stays false,
                        // and the code goes out as a notification.
                        if (confirmDialogFragment instanceof ConfirmDialog) {
                            ConfirmDialog dialog = (ConfirmDialog) confirmDialogFragment;
                            added = dialog.addOtp(message);
                        }
                        if (!added) {
                            // the open confirm dialog didn't take the code, so notify instead
                            MyFcmListenerService.sendNotification(getApplicationContext(), message);
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        ActionBar supportActionBar = getSupportActionBar();
        // Saved so onPostCreate can tell whether to skip the arrow animation after recreation.
        outState.putBoolean("showToolbarArrow", supportActionBar != null
            && ((supportActionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0));
        // Keeps a pending intent across process or configuration recreation.
        outState.putParcelable(SAVED_INTENT, savedIntent);
    }

    private void setArrowToHomeIcon() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The back arrow drawable is set before going back so the indicator matches.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_white_arrow_back);
        }
    }

    public void selectScreen(final Fragment fragment, final boolean asRootFragment) {
        FragmentManager fm = this.getSupportFragmentManager();
        if (!fm.isStateSaved()) {
            // Nothing happens when FragmentHelper finds no last back stack fragment.
            Fragment lastBackStackFragment = FragmentHelper.getLastInBackStack(fm);
            if (lastBackStackFragment != null) {
                String fragmentOldTag = lastBackStackFragment.getTag();
                String fragmentTag = FragmentHelper.getTag(fragment);
                mainActivityViewModel.updateElementsVisibility(fragmentTag);
                // Picking the screen that is already shown, with the same tag, does nothing, so
                // re-tapping a tab does not rebuild it.
                if (fragmentOldTag != null && !fragmentOldTag.equals(fragmentTag)) {
                    MainPageFragment mainPage = FragmentHelper.getMainPageFragment(this);
                    if (mainPage != null) {
                        ViewState viewState = mainPage.getViewState();
                        // The main page content is hidden unless the target is the main page
                        // itself; onBackPressed shows it again.
                        if (viewState != null && !"MainPageFragment".equals(fragmentTag)) {
                            viewState.contentHide();
                        }
                    }
                    // The non-main fragment left after clearing is hidden under the new one when
                    // it is added without replacing.
                    Fragment hideFragment = FragmentHelper.removeAllExceptMain(fm);
                    if (asRootFragment) {
                        fm.beginTransaction()
                            .replace(R.id.content_frame, fragment, fragmentTag)
                            .commit();
                    } else {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.add(R.id.content_frame, fragment, fragmentTag);
                        if (hideFragment != null) {
                            transaction.hide(hideFragment);
                        }
                        transaction.addToBackStack(null)
                            .commit();
                    }
                    checkFragmentBehaviour(fragment);
                }
            }
        } else {
            // A deferred tab switch always starts with an attempt count of 0.
            FragmentHelper.wrapOnDrawerItemClick(fragment, asRootFragment,
                0);
        }
    }

    private void createBottomNavigationView() {
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        // A null tint list keeps the menu icons in their own colours.
        bottomNavigationView.setItemIconTintList(null);
        mainActivityViewModel.getNavigationBarVisibility().observe(this, visible ->
            bottomNavigationView.setVisibility(visible ? View.VISIBLE : View.GONE));
        mainActivityViewModel.getChatVisibility().observe(this, visible ->
            bottomNavigationView.getMenu().getItem(3).setVisible(visible));
        mainActivityViewModel.currentNavigationBarSelectedItem().observe(this, item -> {
            // The checked item is driven only by the view model.
            bottomNavigationView.getMenu().getItem(item).setChecked(true);
        });
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment = null;
            boolean asRootFragment = false;
            try {
                switch (item.getItemId()) {
                    case R.id.navigation_main_page:
                        // Fragments are built by reflection; if that fails, the trace is printed,
                        // fragment stays null, and no screen changes.
                        fragment = MainPageFragment.class.newInstance();
                        asRootFragment = true;
                        break;
                    case R.id.navigation_history_page:
                        fragment = OperationsFragment.class.newInstance();
                        break;
                    case R.id.navigation_pay_page:
                        fragment = PaymentsWithTemplatesFragment.class.newInstance();
                        break;
                    case R.id.navigation_more_page:
                        fragment = MoreFragment.class.newInstance();
                        break;
                    case R.id.navigation_chat_page:
                        fragment = ChatFragment.class.newInstance();
                        break;
                }

            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            if (fragment != null) {
                selectScreen(fragment, asRootFragment);
            }
            // Returning false tells BottomNavigationView not to mark the item as selected itself;
            // the check mark comes from the view model observer instead.
            return false;
        });
    }

    private void createBottomNavigationViewForAuth() {
        // Same pattern as the main bar, but for the sign-in flow, where the main item opens the
        // greetings screen as root.
        authMenu = findViewById(R.id.auth_navigation);
        authMenu.setItemIconTintList(null);
        mainActivityViewModel.getAuthBarVisibility().observe(this, visible ->
            authMenu.setVisibility(visible ? View.VISIBLE : View.GONE));
        mainActivityViewModel.currentAuthMenuSelectedItem().observe(this, item ->
            authMenu.getMenu().getItem(item).setChecked(true));
        authMenu.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment = null;
            boolean asRootFragment = false;
            try {
                switch (item.getItemId()) {
                    case R.id.navigation_main_page:
                        fragment = GreetingsFragment.class.newInstance();
                        asRootFragment = true;
                        break;
                    case R.id.navigation_chat_page:
                        fragment = ChatFragment.class.newInstance();
                        break;
                    case R.id.navigation_more_page:
                        fragment = MoreFragment.class.newInstance();
                        break;
                }
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            if (fragment != null) {
                selectScreen(fragment, asRootFragment);
            }
            // As with the main bar, the highlighted item is left to currentAuthMenuSelectedItem.
            return false;
        });
    }

    private void setBottomBlure() {
        BlurView blurView = findViewById(R.id.blurView);
        final View decorView = getWindow().getDecorView();
        //Activity's root View. Can also be root View of your layout
        // (preferably)
        final ViewGroup rootView = decorView.findViewById(android.R.id.content);
        //set background, if your root layout doesn't have one
        final Drawable windowBackground = decorView.getBackground();
        // Blurs the activity's content view behind the BlurView with RenderScript at BLURE_RADIUS,
        // clearing each frame with the window background; the transformation matrix is not fixed.
        blurView.setupWith(rootView)
            .setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(new RenderScriptBlur(this))
            .setBlurRadius(BLURE_RADIUS)
            .setHasFixedTransformationMatrix(false);
    }
}
