/*
 * Holds the shared logic of the entry screens. prefs and the full-screen flag are read in onCreate
 * before the parent's onCreate runs. Progress appears as a dialog created on first use. Every
 * non-null request sent is remembered, so an accepted warning can resend it. The phone state
 * permission and its denial text are what this host reports to PermissionUtils, and static helpers
 * keep the greeting name and the last user id in the app's preferences.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.FullScreen;
import ru.taltavia.faktura.multibank.ui.dialog.WarningDialogFragment;
import ru.taltavia.faktura.multibank.ui.view.ProgressDialogViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.request.Request;

/**
 * The base of the screens a user enters the app through (login, PIN, registration modes). The
 * entry request needs the phone state permission (see {@link PermissionUtils#safeCalledAction});
 * it is sent from {@link #action()}. Warnings the server asks the user to accept come back to
 * {@link #clickPositiveButton(int)}: the warned request is sent again as accepted.
 * The first name and the id of the last user are kept here for the greeting and the pushes.
 */
public abstract class EntryFragment extends DataDroidFragment implements PermissionUtils.Host,
        WarningDialogFragment.IWarningShowListener, FullScreen {

    /**
     * Preference keys used only by the static getters and setters below.
     */
    private static final String USER_FIRST_NAME_KEY = "entry_fragment_user_first_name";
    private static final String USER_ID_KEY = "entry_fragment_user_id";

    /**
     * Set in onCreate and null before it.
     */
    protected SharedPreferences prefs;
    /** The entry screens are drawn over a full-screen background (a build flag). */
    protected boolean fullScreenBg;

    /**
     * The last non-null request passed to sendRequest; clickPositiveButton matches it to a warning
     * by reqId.
     */
    @Nullable
    private Request lastEntryRequest;
    @Nullable
    private ViewStateInterface viewState;

    public static String getUserFirstName() {
        return FakturaApp.getPrefs().getString(USER_FIRST_NAME_KEY, null);
    }

    public static void setUserFirstName(String firstName) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // getUserFirstName sees the new value right away.
        FakturaApp.getPrefs().edit().putString(USER_FIRST_NAME_KEY, firstName).apply();
    }

    /**
     * @return the id of the last user who logged in, "" if none
     */
    @NonNull
    public static String getUserId() {
        return FakturaApp.getPrefs().getString(USER_ID_KEY, "");
    }

    public static void setUserId(String userId) {
        FakturaApp.getPrefs().edit().putString(USER_ID_KEY, userId).apply();
    }

    /**
     * The entry screens have no content frame to swap: their progress is a dialog over the form.
     */
    @Override
    public ViewStateInterface getViewState() {
        if (viewState == null) {
            // Built once with the activity present at first use, then reused.
            viewState = new ProgressDialogViewState(getActivity());
        }
        return viewState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both values are read before super.onCreate, so anything the parent does during it
        // already finds them set.
        prefs = FakturaApp.getPrefs();
        fullScreenBg = FakturaApp.getAppContext().getResources().getBoolean(R.bool.has_fullscreen_bg);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void sendRequest(@Nullable Request request, boolean withProgress) {
        if (request != null) {
            // A null request keeps the previous one, so a later warning can still find it.
            lastEntryRequest = request;
        }
        super.sendRequest(request, withProgress);
    }

    @Override
    public void setTitle() {
        showAppNameInToolbar();
    }

    /** The entry request, sent once the permission is granted. */
    @Override
    public abstract void action();

    @Override
    public String getPermission() {
        return Manifest.permission.READ_PHONE_STATE;
    }

    @Override
    public int getDeniedText() {
        return R.string.perm_enter;
    }

    /**
     * The user accepted the server's warnings: the warned request goes again, marked as accepted.
     */
    @Override
    public void clickPositiveButton(int reqId) {
        Request request = lastEntryRequest;
        // Only the request whose reqId matches the warning is resent. With no remembered request
        // or a different id, action starts the entry request from scratch.
        if (request != null && request.getReqId() == reqId) {
            request.setSure(true);
            sendRequest(request);
        } else {
            action();
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenBg;
    }
}
