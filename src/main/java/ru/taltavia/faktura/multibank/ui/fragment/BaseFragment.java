/*
 * Common base for the app's fragments: logs a screen event on creation, wires toolbar buttons to
 * navigation, and forwards navigation, dialogs, titles and back presses to the hosting
 * BaseActivity. Most helpers fetch the activity, cast it to BaseActivity and do nothing when the
 * fragment is detached. Voice search runs from startSpeechRecognizerIntent through
 * onActivityResult to onResultVoiceRecognize, which opens a SearchFragment with the first
 * recognised phrase. Only fragments without a parent own an options menu, which is cleared and may
 * get a chat item.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.ui.TitleInterface;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.operations_fragment.OperationsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.PaymentsWithTemplatesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.ProfileFragment;
import ru.taltavia.faktura.multibank.ui.fragment.rate_application_fragment.RateApplicationFragment;
import ru.taltavia.faktura.multibank.ui.fragment.search_fragment.SearchFragment;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.ui.view.FakturaToolbar;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsClickView;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsScreen;
import ru.taltavia.faktura.utils.FakturaLog;

public abstract class BaseFragment extends Fragment implements TitleInterface, AnalyticsScreen,
        View.OnClickListener {

    public static final String WITHOUT_BACKSTACK = "without_backstack";
    protected static final String ONE_PRODUCT_KEY = "opk_one_prod";
    /**
     * Request code given to startActivityForResult for speech recognition and matched in
     * onActivityResult.
     */
    public static int VOICE_RECOGNIZE_SPEECH = 10;
    /**
     * Parameters attached to the screen event; filled by setBundleInfoForLogScreen in onCreate
     * just before the event is logged.
     */
    public Bundle bundleInfo = new Bundle();
    /**
     * Set once any child fragment attaches and never reset here.
     */
    private boolean hasChildFragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before logScreen so fields a subclass puts into bundleInfo are part of the
        // logged event.
        setBundleInfoForLogScreen();
        Analytics.logScreen(this.getClass().getSimpleName(), bundleInfo);
        // Only a fragment without a parent reports a menu, so nested fragments add no second set
        // of items.
        setHasOptionsMenu(getParentFragment() == null);
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FakturaLog.i("FakturaFragment", toString());
        super.onViewCreated(view, savedInstanceState);
        // A subclass returning false from showTitleOnViewCreated has to set its title itself
        // later.
        if (showTitleOnViewCreated()) {
            setTitle();
        }
    }

    @Override
    public void onScreenView() {

    }

    /**
     * Прокидываем в Bundle необходимые поля
     */
    protected void setBundleInfoForLogScreen() {

    }

    protected boolean showTitleOnViewCreated() {
        return true;
    }

    @Override
    public void setTitle() {
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        hasChildFragmentManager = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing drops items left by the activity or an earlier fragment, so the menu ends up
        // holding at most the chat item.
        menu.clear();
        addChatMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens ChatFragment with no parent; the item counts as handled even when the activity is
        // gone.
        if (item.getItemId() == R.id.chat_btn) {
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null)
                activity.innerClick(new ChatFragment(), null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition, empty data or another request code is ignored here.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == BaseFragment.VOICE_RECOGNIZE_SPEECH) {
            onResultVoiceRecognize(data);
        }
    }

    /**
     * The resource id is resolved through UtilsKt.getStringFromRemote; a hidden fragment leaves
     * the toolbar to the one on screen.
     */
    protected void setTitle(int resTitle) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !isHidden()) activity.getToolbar().setTitle(UtilsKt.getStringFromRemote(resTitle));
    }

    protected void setTitle(@Nullable String title) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !isHidden()) activity.getToolbar().setTitle(title);
    }

    protected void setTitles(@Nullable CharSequence title, @Nullable CharSequence subtitle) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && !isHidden()) activity.getToolbar().setTitles(title, subtitle);
    }

    public void showAppNameInToolbar() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            FakturaToolbar toolbar = activity.getToolbar();
            if (toolbar != null)
                toolbar.setAppName(null);
        }
    }

    // Passes the click to the activity together with the top-level fragment hosting this one
    public void innerClick(Fragment fragmentDetail) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) return;

        // Starts as this, so when no match is found the activity gets the fragment itself. Only
        // one level of nesting is searched, and the break leaves only the inner loop, so the outer
        // loop keeps scanning.
        Fragment parentFragment = this;
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            for (Fragment childFragment : fragment.getChildFragmentManager().getFragments()) {
                if (childFragment.equals(this)) {
                    parentFragment = fragment;
                    break;
                }
            }
        }
        activity.innerClick(fragmentDetail, parentFragment);
    }

    /**
     * The shared views are stored on the activity before navigating so the transition can use
     * them; with no activity, innerClick returns too.
     */
    public void innerClickWithSharedViews(Fragment fragmentDetail,
                                          ArrayList<Pair<View, String>> params) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setSharedViewsParams(params);
        }
        innerClick(fragmentDetail);
    }

    public void addToBackStack(Fragment fragment, @Nullable Fragment parentFragment) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.addToBackStack(fragment, parentFragment);
        }
    }

    public void showDialog(DialogFragment dialogFragment) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.showDialog(dialogFragment);
        }
    }

    public void replaceLastFragment(Fragment fragment) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.replaceLastFragment(fragment);
        }
    }

    /**
     * Taken from UiUtils.getWindowTopMargin; 0 while detached.
     */
    protected int getToolbarHeight() {
        BaseActivity activity = (BaseActivity) getActivity();
        return activity == null ? 0 : UiUtils.getWindowTopMargin(activity);
    }

    /**
     * Null outside MainActivity, which makes addChatMenu skip the chat item.
     */
    protected DrawerMenuLayout getDrawerMenu() {
        FragmentActivity activity = getActivity();
        return activity instanceof MainActivity ? ((MainActivity) activity).getDrawerList() : null;
    }

    public void onBackPressed() {
        BaseActivity activity = (BaseActivity) getActivity();
        // Closing the rate screen is logged with the English text of the close string, whatever
        // the current locale.
        if (this instanceof RateApplicationFragment) {
            Analytics.logEventPushWithParameter("rateApplication", "item_id",
                    StringUtils.getEnglishLocaleString(R.string.close));
        }
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    protected void invalidateOptionsMenu() {
        FragmentActivity activity = getActivity();
        if (activity != null)
            activity.invalidateOptionsMenu();
    }

    /**
     * Null while detached or when the activity has no fragment manager.
     */
    protected List<Fragment> getActivityFragments() {
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity == null ? null : activity.getSupportFragmentManager();
        return fragmentManager != null ? fragmentManager.getFragments() : null;
    }

    public boolean hasChildFragmentManager() {
        return hasChildFragmentManager;
    }

    public String getNavigationTag() {
        return getClass().getSimpleName();
    }

    /**
     * Each button is looked up and wired only when the layout has it, so a layout can hold any
     * subset of profile, search, notifications and microphone.
     */
    public void createToolbar(View view) {
        ImageButton profileButton = view.findViewById(R.id.profileOrBackButton);
        if (profileButton != null) {
            profileButton.setOnClickListener(v -> {
                AnalyticsClickView.sendClickViewEvent(getAnalyticsFragmentName(), v);
                innerClick(new ProfileFragment());
                UiUtils.hideKeyboard(getActivity());
            });
        }

        EditText search = view.findViewById(ru.taltavia.faktura.itb.R.id.search);
        if (search != null) {
            createSearchCallback(search);
        }

        ImageButton notification = view.findViewById(R.id.notification);
        if (notification != null) {
            notification.setOnClickListener(v -> {
                AnalyticsClickView.sendClickViewEvent(getAnalyticsFragmentName(), v);
                UiUtils.hideKeyboard(getActivity());
                // Reflection is used to build the fragment; a failure is printed and the tap does
                // nothing more.
                try {
                    innerClick(NotificationsFragment.class.newInstance());
                } catch (IllegalAccessException | java.lang.InstantiationException e) {
                    e.printStackTrace();
                }
            });
        }

        ImageButton mic = view.findViewById(R.id.mic_button);
        if (mic != null) {
            // On AppGallery builds the microphone is hidden, but its listener is still set.
            mic.setVisibility(FakturaApp.isAppGallery ? View.GONE : View.VISIBLE);
            createMicCallback(mic);
        }
    }


    public void createSearchCallback(EditText search) {
        // Not focusable on touch, so a tap fires the click listener and opens SearchFragment
        // instead of focusing the field.
        search.setFocusableInTouchMode(false);
        search.setOnClickListener((view) -> {
            AnalyticsClickView.sendClickViewEvent(getAnalyticsFragmentName(), view);
            addToBackStack(SearchFragment.Companion.newInstance("", false), null);
        });
    }

    public void createMicCallback(ImageButton mic) {
        mic.setOnClickListener((view) -> {
            AnalyticsClickView.sendClickViewEvent(getAnalyticsFragmentName(), view);
            // On these three screens the microphone opens SearchFragment with the second argument
            // true; anywhere else the system recogniser is started from here.
            if (this instanceof MainPageFragment || this instanceof OperationsFragment || this instanceof PaymentsWithTemplatesFragment)
                addToBackStack(SearchFragment.Companion.newInstance("", true), null);
            else
                startSpeechRecognizerIntent();
        });
    }

    public void onResultVoiceRecognize(Intent data) {
        ArrayList<String> recognizeData =
                data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Only the first candidate is used; a null or empty list opens nothing.
        if (recognizeData != null && !recognizeData.isEmpty()) {
            String resultSpeech = recognizeData.get(0);
            addToBackStack(SearchFragment.Companion.newInstance(resultSpeech, false), null);
        }
    }

    protected void addChatMenu(Menu menu, MenuInflater inflater) {
        // The chat item appears only in isAbsolut builds, when the selected bank enables chat and
        // the drawer reports a logged-in user.
        if (!FakturaApp.isAbsolut())
            return;
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        DrawerMenuLayout menu1 = getDrawerMenu();
        if (bankSettings != null && bankSettings.isChatEnabled()
                && menu1 != null && menu1.isLogged())
            inflater.inflate(R.menu.menu_chat, menu);
    }

    /**
     * The flag is cleared before going back, so a later call does not go back again; the result is
     * false in every case.
     */
    protected boolean oneProductBackBehaviour() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean(ONE_PRODUCT_KEY)) {
            bundle.putBoolean(ONE_PRODUCT_KEY, false);
            getActivity().onBackPressed();
        }
        return false;
    }

    public boolean isWithoutBackStack() {
        Bundle bundle = getArguments();
        return bundle != null && bundle.getBoolean(WITHOUT_BACKSTACK);
    }

    /**
     * A PaymentFragment reports its own screen name; every other fragment uses its class's simple
     * name.
     */
    public String getAnalyticsFragmentName() {
        if (this instanceof PaymentFragment) {
            return ((PaymentFragment) this).getAnalyticsScreenName();
        }
        return this.getClass().getSimpleName();
    }

    private void startSpeechRecognizerIntent() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);
        // The result comes back through onActivityResult under VOICE_RECOGNIZE_SPEECH.
        startActivityForResult(intent, VOICE_RECOGNIZE_SPEECH);
    }

    @Override
    public void onClick(View view) {
        // The base only logs the click; any navigation is left to subclasses.
        AnalyticsClickView.sendClickViewEvent(getAnalyticsFragmentName(), view);
    }
}
