/*
 * Singleton session for the app, built on AbstractSession with the app preferences, adding the
 * user's MW flag. Login answers go through applyLogin or applyParameters, logout clears the
 * installation id or resets the session, and resetSession also drops the MW flag. Expiry is
 * handled in two places: expire() logs out at once when a foreground activity shows a screen that
 * needs a session, and checkSession does so when such a fragment is opened later.
 * isRequiredSession is the test both of them share.
 */
package ru.taltavia.faktura.multibank.datamanager;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.network.AbstractSession;

/**
 * The app's session: the server session of AbstractSession, the installation id kept in the app
 * preferences and the MW flag of the logged-in user.
 */
public class Session extends AbstractSession {

    /** The user works in MW mode (set from the user on login). */
    private boolean mw;

    /**
     * Private: the single instance comes from getInstance and is stored in the inherited instance
     * field.
     */
    private Session() {
        super(FakturaApp.getPrefs());
    }

    /**
     * Synchronized so two threads cannot create two sessions; the inherited field is cast back to
     * Session.
     */
    public static synchronized Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return (Session) instance;
    }

    public boolean isMW() {
        return mw;
    }

    public void setMW(boolean mw) {
        this.mw = mw;
    }

    /**
     * Applies the session of a successful login: its id, the installation id (saved encrypted)
     * and the timeout in seconds.
     */
    public static void applyParameters(String sessionId, String instanceId, int timeout) {
        // Creates the singleton with the app preferences before the inherited static method works
        // on it.
        getInstance();
        applyParameters(FakturaApp.getPrefs(), sessionId, instanceId, timeout);
    }

    /**
     * Applies the session a successful login answer carries (its sessionId, instanceId and
     * sessionTimeout): by password, by access code, by fast registration or after the push check.
     */
    public static void applyLogin(@Nullable JSONObject login) {
        // optString returns an empty string for a missing key, so a null answer, or one without
        // sessionId, applies nothing; a missing sessionTimeout reads as 0.
        String sessionId = login == null ? null : login.optString("sessionId");
        if (!TextUtils.isEmpty(sessionId)) {
            applyParameters(sessionId, login.optString("instanceId"), login.optInt("sessionTimeout"));
        }
    }

    @Nullable
    public static String getInstanceId() {
        // Reads the inherited field; getInstance makes sure the session exists first.
        return getInstance().instanceId;
    }

    /**
     * Removes the installation id, so the next login is a fresh one.
     */
    public static void clearInstanceId() {
        // As in applyParameters, the singleton is created before the inherited method clears the
        // id from the preferences.
        getInstance();
        clearInstanceId(FakturaApp.getPrefs());
    }

    public static void resetSession() {
        AbstractSession.resetSession();
        // The MW flag is reset only on an existing session; without one there is nothing to clear.
        if (instance != null) {
            ((Session) instance).mw = false;
        }
    }

    /**
     * A fragment needs a session unless it says it works without one, or it is a screen that is
     * kept when the session expires (login, PIN, greetings).
     */
    public static boolean isRequiredSession(@Nullable Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // A fragment that declares it works without a session never needs one, whatever ResetHost
        // says.
        if (fragment instanceof AvailableHost && ((AvailableHost) fragment).availableWithoutSession()) {
            return false;
        }
        // Any other fragment, including one that implements neither host interface, needs a
        // session.
        return !(fragment instanceof ResetHost
                && ((ResetHost) fragment).noNeedResetWhenResumeAndSessionExpired());
    }

    /**
     * True when a shown fragment of the activity needs a session.
     */
    public static boolean containsFragmentRequiredSession(@Nullable FragmentActivity activity) {
        if (activity == null) {
            return false;
        }
        // Only the activity's top-level fragments are checked, and only those that are added and
        // not hidden.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()
                    && isRequiredSession(fragment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called for every fragment the activity opens: a screen that needs a session is not shown
     * over an expired one, the user is logged out instead.
     */
    public static void checkSession(@Nullable BaseActivity activity, @Nullable Fragment fragment) {
        // Logs out only when a fragment needs a session and the session has expired; a null
        // fragment never triggers it.
        if (activity != null && isRequiredSession(fragment) && expired()) {
            activity.onLogout(true, false);
        }
    }

    /**
     * The timeout has passed: the session is marked expired. A resumed activity showing a screen
     * that needs the session logs out at once; otherwise BaseActivity.onResume does it.
     */
    @Override
    protected void expire() {
        // The flag is set first so that checkSession and later checks see the expiry even when no
        // logout happens here.
        expired = true;
        FakturaApp app = FakturaApp.getInstance();
        BaseActivity activity = app == null ? null : app.getCurrentBaseActivity();
        // Every condition must hold: a live activity, the app in the foreground, and a top
        // back-stack fragment that needs a session.
        if (activity != null && !activity.isFinishing()
                && FakturaApp.isApplicationInForeground()
                && isRequiredSession(FragmentHelper.getLastInBackStack(activity))) {
            activity.onLogout(true, false);
        }
    }
}
