/*
 * Shows the entry and registration screen as a tabbed pager, one tab per entry mode, built from
 * the registration settings. Those settings come from the fragment arguments or the saved state.
 * If neither holds them, a settings request is sent, and its listener stores the result and calls
 * setData. setData turns the settings into parallel lists of mode codes and tab titles, which
 * createViewPager passes to the adapter. Dialog callbacks from warning and confirm dialogs are
 * forwarded to whichever tab fragment is current. The settings are saved under the same key they
 * are read from, so a restored fragment skips the request.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.RegistrationSettingsRequest;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.model.RegistrationSettings;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.FullScreen;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.adapter.ViewPagerRegistrationModeAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.dialog.WarningDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment.GreetingsFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.ViewResizeUtils;
import ru.taltavia.faktura.multibank.util.ViewUtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

public class EnterModeFragment extends EntryFragment implements FullScreen {

    public static final int REGISTRATION_BTN = -1;
    /**
     * Mode code for the login tab, passed to the adapter; createViewPager also uses it to tell
     * whether login is the first tab.
     */
    private static final int BY_LOGIN_FRAGMENT = 1;
    /**
     * Stays null until the settings arrive from arguments, saved state or the request; while null,
     * noNeedResetWhenResumeAndSessionExpired returns true.
     */
    private RegistrationSettings settings;

    private ViewState viewState;
    private View screen;
    /**
     * Defaults to true, so the login tab is selected unless setShowLogin(false) is called before
     * the pager is built.
     */
    private boolean isShowLogin = true;

    private ViewResizeUtils viewResize;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * If no fragment with this class's tag is in the manager, a new one gets the bundle and is
     * opened through innerClick. Otherwise the bundle is unused, and back presses pop entries
     * until the last back-stack fragment carries the tag, or the back stack is empty.
     */
    public static void goToRegistrationModeFragment(DataDroidFragment dataDroidFragment, Bundle bundle) {
        FragmentActivity activity = dataDroidFragment.getActivity();
        FragmentManager fragmentManager = activity == null ? null : activity.getSupportFragmentManager();
        if (fragmentManager != null) {
            String fragmentTag = FragmentHelper.getTag(EnterModeFragment.class);
            if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
                EnterModeFragment fragment = new EnterModeFragment();
                fragment.setArguments(bundle);
                dataDroidFragment.innerClick(fragment);
            } else {
                Fragment lastFragmentInFragmentManager = FragmentHelper.getLastInBackStack(fragmentManager);
                while (lastFragmentInFragmentManager != null && !fragmentTag.equals(FragmentHelper.getTag(lastFragmentInFragmentManager))) {
                    activity.onBackPressed();
                    lastFragmentInFragmentManager = FragmentHelper.getLastInBackStack(fragmentManager);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_registration_mode_pager, container, false);

        ((ImageButton) view.findViewById(R.id.backButton)).setOnClickListener(v -> {
            try {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (null != mainActivity) {
                    mainActivity.selectScreen(GreetingsFragment.class.newInstance(), true);
                }
                UiUtils.hideKeyboard(getActivity());
            } catch (IllegalAccessException | java.lang.InstantiationException e) {
                e.printStackTrace();
            }
        });

        screen = view;

        viewState = new ViewState(view, savedInstanceState, true);

        Bundle bundle = getArguments();

        // Arguments take precedence: when an arguments bundle exists, savedInstanceState is not
        // consulted even if the arguments lack the key.
        RegistrationSettings saved = bundle != null ? bundle.getParcelable("saved_bundle_data") :
                savedInstanceState != null ? savedInstanceState.getParcelable("saved_bundle_data") :
                        null;

        settings = saved;
        // With no settings yet, the pager is not built here; it is built later by the listener's
        // setData, or by the fallback in showCustomErrorDialog.
        if (saved == null) {
            sendRequest(new RegistrationSettingsRequest(false)
                    .addListener(new RegistrationSettingsListener(this)));
        } else {
            setData(FakturaApp.isWildBerries());
        }

        createTitle(view);

        // Created here because onPause calls revertViewPartametr on it, so onPause relies on
        // onCreateView having run first.
        viewResize = new ViewResizeUtils(getLifecycle());
        viewResize.addKeyboardLisner(getActivity());
        return view;
    }

    private void createTitle(View view) {
        ImageView logo = view.findViewById(R.id.registrationModeLogo);
        TextView title = view.findViewById(R.id.registrationModeLogoText);

        // The same boolean resource drives both calls, so exactly one of logo and title text is
        // made visible.
        ViewUtilsKt.setVisibility(logo, getResources().getBoolean(R.bool.show_logo_in_toolbar), false);
        ViewUtilsKt.setVisibility(title, !getResources().getBoolean(R.bool.show_logo_in_toolbar), true);
    }

    @Override
    public void onPause() {
        super.onPause();
        viewResize.revertViewPartametr(getActivity());
    }

    @Override
    public ViewStateInterface getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.registration);
    }

    @Override
    public void action() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the settings lets a recreated fragment rebuild its tabs without sending the
        // request again.
        outState.putParcelable("saved_bundle_data", settings);
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_reg_types", "registration");
    }

    @Override
    public void clickPositiveButton(int operatorCode) {
        // Ignored when the current tab fragment does not implement the listener.
        Fragment fragment = getCurrentTabFragment();
        if (fragment instanceof WarningDialogFragment.IWarningShowListener) {
            ((WarningDialogFragment.IWarningShowListener) fragment).clickPositiveButton(operatorCode);
        }
    }

    @Override
    public void onReconfirmClicked(String password, Request request) {
        Fragment fragment = getCurrentTabFragment();
        if (fragment instanceof ConfirmDialog.Listener) {
            ((ConfirmDialog.Listener) fragment).onReconfirmClicked(password, request);
        }
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException error, Request request, int errorCode) {
        // Code 5 carries a list of warnings in the error details. For a settings request, a single
        // login tab is built first, so the screen stays usable behind the dialog. Returning true
        // marks the error as handled.
        if (error.getErrorCode() == 5) {
            if (request instanceof RegistrationSettingsRequest) {
                createViewPager(new ArrayList<>(), new ArrayList<>(), FakturaApp.isWildBerries());
            }
            ArrayList warnings = error.getDetails().getParcelableArrayList("warnings");
            if(warnings==null || warnings.isEmpty()) {
                SimpleDialogFragment.createBuilder(this)
                        .setMessage(R.string.server_error_no_code)
                        .show();

            } else {
                showDialog(WarningDialogFragment.newInstance(warnings,request,this));
            }
            return true;
        }

        // Any other error on the settings request is handled silently by falling back to the
        // single login tab, with no dialog.
        if(request instanceof RegistrationSettingsRequest) {
                createViewPager(new ArrayList<>(),new ArrayList<>(), FakturaApp.isWildBerries());
                return true;
        }
        return super.showCustomErrorDialog(error, request, errorCode);
    }

    @Override
    public void sendRequest(Request request) {
        super.sendRequest(request);
    }

    @Override
    public boolean noNeedResetWhenResumeAndSessionExpired() {
        return settings == null;
    }

    public void setShowLogin(boolean isShowLogin) {
        this.isShowLogin = isShowLogin;
    }


    /**
     * modes and titles are parallel lists; an empty list in either one means the settings gave no
     * modes. Example: with registration by card and by passport, modes is [0, 1, 2] and login
     * stays at position 1. With only registration by account, modes is [1, 3] and login moves to
     * position 0.
     */
    private void createViewPager(ArrayList<Integer> modes, ArrayList<String> titles, Boolean isLoginPhoneNumber) {
        ViewPager viewPager = screen.findViewById(R.id.registrationModeViewPager);

        boolean noModes = (modes.isEmpty() || titles.isEmpty());
        // position of the login tab; 0 only when login is the first mode
        int loginPosition = 1;
        // Fallback: one login tab, titled by phone or by login according to isLoginPhoneNumber.
        if (noModes) {
            titles = new ArrayList<>();
            titles.add(UtilsKt.getStringFromRemote(isLoginPhoneNumber ? R.string.enter_by_phone : R.string.enter_by_login));
            modes = new ArrayList<>();
            modes.add(BY_LOGIN_FRAGMENT);
        } else if (modes.get(0) == BY_LOGIN_FRAGMENT) {
            loginPosition = 0;
        }
        viewPager.setAdapter(new ViewPagerRegistrationModeAdapter(modes,
                titles, settings, loginPosition, getChildFragmentManager(), isLoginPhoneNumber));

        TabLayout tabLayout = screen.findViewById(R.id.registrationModeTabLayout);
        View tabLayoutDivider = screen.findViewById(R.id.registrationModeTabLayoutDivider);

        // INVISIBLE rather than GONE keeps the space of the tab strip and divider when there is
        // one tab or none.
        if (titles.size() <= 1) {
            tabLayout.setVisibility(View.INVISIBLE);
            tabLayoutDivider.setVisibility(View.INVISIBLE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            tabLayoutDivider.setVisibility(View.VISIBLE);
        }

        // Called after the adapter is set, so the tabs take their titles from the adapter.
        tabLayout.setupWithViewPager(viewPager);

        // The login tab is selected if any one of three things holds: the flag set through
        // setShowLogin, a fragment_login entry in the preferences, or the show_login_first
        // resource. Otherwise the pager keeps its default position.
        if (isShowLogin
                || FakturaApp.getPrefs().contains("fragment_login")
                || getResources().getBoolean(R.bool.show_login_first)) {
            viewPager.setCurrentItem(loginPosition);
        }
    }

    /**
     * Requires settings to be non-null. Tabs are added in a fixed order: card (0), login (1),
     * passport (2), account (3). Login is always present when registration is allowed, and card is
     * the only mode that can come before it. This is why login is at position 0 or 1.
     */
    private void setData(boolean isLoginPhoneNumber) {
        if (settings.canRegister()) {
            ArrayList<String> titles = new ArrayList<>();
            ArrayList<Integer> modes = new ArrayList<>();

            if (settings.isRegistrationByCard()) {
                titles.add(UtilsKt.getStringFromRemote(R.string.registration_by_card));
                modes.add(0);
            }

            titles.add(UtilsKt.getStringFromRemote(isLoginPhoneNumber ? R.string.enter_by_phone : R.string.enter_by_login));
            modes.add(BY_LOGIN_FRAGMENT);

            if (settings.isRegistrationByPassport()) {
                titles.add(UtilsKt.getStringFromRemote(R.string.registration_by_passport));
                modes.add(2);
            }

            if (settings.isRegistrationByAccNumber()) {
                titles.add(UtilsKt.getStringFromRemote(R.string.registration_by_account));
                modes.add(3);
            }

            // The content state is shown before the pager is filled; when registration is not
            // allowed, the empty state with no_objects is shown instead and no pager is built.
            viewState.setContentShow();
            createViewPager(modes,titles, FakturaApp.isWildBerries());
        } else {
            viewState.setEmptyShow(R.string.no_objects);
        }
    }

    /**
     * Expects createViewPager to have set a ViewPagerRegistrationModeAdapter on the pager; the
     * fragment is looked up through the adapter's getItem for the current position.
     */
    private Fragment getCurrentTabFragment() {
        ViewPager viewPager = screen.findViewById(R.id.registrationModeViewPager);
        ViewPagerRegistrationModeAdapter adapter = (ViewPagerRegistrationModeAdapter) viewPager.getAdapter();
        int currentPosition = viewPager.getCurrentItem();
        return adapter.getItem(currentPosition);
    }

    /**
     * Runs when the settings request succeeds: it reads the settings from the result bundle under
     * the same key used for saved state, then builds the tabs.
     */
    protected static class RegistrationSettingsListener extends InsteadOfContentRequestListener<EnterModeFragment> {

        RegistrationSettingsListener(EnterModeFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            fragment.settings = resultData.getParcelable("saved_bundle_data");
            fragment.setData(FakturaApp.isWildBerries());
        }
    }


    /**
     * On login success, it records that the greetings page should not be shown again. It then
     * passes the login response to the activity together with the pin setup flag, and skips that
     * step if the fragment is detached.
     */
    protected static class LoginRequestListener extends OverContentRequestListener<EnterModeFragment> {

        LoginRequestListener(EnterModeFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            LoginResponse loginResponse = resultData.getParcelable("saved_bundle_data");
            fragment.prefs.edit().putBoolean("greetings_fragment_show_greetings_page", false).apply();
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            if (activity != null) {
                activity.onLogin(loginResponse, PinCodeFragment.isNeedConfigurePin());
            }
        }
    }
}
