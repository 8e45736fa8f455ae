/*
 * Builds the missing-permission list from the selected bank's settings and requests it from the
 * fragment. The fragment routes the permission result back to onRequestPermissionsResult and the
 * settings result to onActivityResult. The flag that limits the settings screen to one visit is
 * stored in SharedPreferences, so it lasts across launches.
 */
package ru.taltavia.faktura.multibank.datamanager;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.CollectRequired;
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.SignedDocumentsViewModel;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;

/**
 * The client data the selected bank asks the app to collect (BankSettings: contacts, calls,
 * applications): on the main page it asks the user for the permissions that data needs. The
 * first refusal with "don't ask again" leads once to the app's system settings, and the return
 * from there checks the permissions again.
 */
public class CollectHelper {

    /** How many times the main page was opened (MainPageFragment counts them). */
    public static final String ENTRY_COUNT_KEY = "collect_main_page_entry_count";

    /**
     * The two request codes differ, so each callback can ignore results that belong to the
     * fragment's other requests.
     */
    static final int PERMISSIONS_REQUEST_CODE = 1301;
    static final int SETTINGS_REQUEST_CODE = 1302;
    private static final String SETTINGS_SHOWN_KEY = "collect_settings_shown";

    private final Fragment fragment;

    /**
     * @param viewModel the main page's signed-documents state (the screen the helper works for)
     * @param fragment  the main page, which passes its permission and activity results here
     */
    public CollectHelper(SignedDocumentsViewModel viewModel, Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checks the permissions of the data the bank requires.
     *
     * @param askPermissions ask the user for the missing ones
     * @return true when nothing is missing
     */
    public boolean startCollect(boolean askPermissions) {
        List<String> missing = getMissingPermissions();
        if (missing.isEmpty()) {
            return true;
        }
        // Requesting from a fragment that is not attached would throw, so a detached fragment only
        // gets the false result.
        if (askPermissions && fragment.isAdded()) {
            fragment.requestPermissions(missing.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
        return false;
    }

    /** The answer to startCollect's request; other request codes are not this helper's. */
    public void onRequestPermissionsResult(int requestCode, @Nullable int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CODE || grantResults == null) {
            return;
        }
        // An empty result array, which happens when the request is cancelled, counts as refused.
        // For [GRANTED, DENIED] the loop ends with false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        SharedPreferences prefs = FakturaApp.getPrefs();
        // The flag is written before leaving for settings, so the detour happens at most once per
        // installation. This line requires getPrefs() to be non-null.
        if (!granted && isDeniedForever() && !prefs.getBoolean(SETTINGS_SHOWN_KEY, false)) {
            prefs.edit().putBoolean(SETTINGS_SHOWN_KEY, true).apply();
            ActionUtils.goToPermissionSettings(fragment.getActivity(), fragment,
                    SETTINGS_REQUEST_CODE, true);
        }
    }

    /** Back from the system settings: the permissions are checked again, without asking. */
    public void onActivityResult(int requestCode) {
        if (requestCode == SETTINGS_REQUEST_CODE) {
            // false: coming back must not start another request and dialog loop.
            startCollect(false);
        }
    }

    /** The permissions of the required data that the app lacks. */
    List<String> getMissingPermissions() {
        List<String> missing = new ArrayList<>();
        BankSettings settings = BanksHelper.getSelectedBankSettings();
        if (settings == null) {
            return missing;
        }
        // Contacts are checked before the call log, which sets the order of the request array.
        addIfMissing(missing, settings.getCollectContactsRequired(), Manifest.permission.READ_CONTACTS);
        addIfMissing(missing, settings.getCollectCallsRequired(), Manifest.permission.READ_CALL_LOG);
        // The list of applications needs no runtime permission.
        return missing;
    }

    private void addIfMissing(List<String> missing, @Nullable CollectRequired required,
                              String permission) {
        // A null CollectRequired counts as not required.
        if (required != null && required.isRequired()
                && !PermissionUtils.permissionGranted(fragment.getContext(), permission)) {
            missing.add(permission);
        }
    }

    /** Refused with "don't ask again": the system no longer shows the request. */
    private boolean isDeniedForever() {
        // Rationale checks need an attached fragment; detached means "not forever" here.
        if (!fragment.isAdded()) {
            return false;
        }
        for (String permission : getMissingPermissions()) {
            // After a refusal, no rationale means "don't ask again" was chosen; one such
            // permission is enough.
            if (!fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
