/*
 * Stateless helpers that start other apps and system screens, and screens opened from pushes.
 * Every entry point accepts a null context, activity or fragment and then does nothing. A missing
 * target app is caught and shown as a toast rather than crashing. Share and view intents go
 * through one private startActivity, which adds the new-task flag when the caller is not an
 * activity.
 */
package ru.taltavia.faktura.multibank.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Map;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.DownloadFile;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.fragment.ChatFragment;
import ru.taltavia.faktura.multibank.ui.fragment.NotificationsFragment;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.network.AbstractSession;

/**
 * Intents to other apps and system screens, and navigation started by pushes.
 */
public final class ActionUtils {

    /** Request code of the notification settings screen (see MainActivity.onActivityResult). */
    public static final int NOTIFICATION_SETTINGS_REQUEST = 433;
    /** Authority of the app's FileProvider. */
    public static final String FILE_PROVIDER_SUFFIX = ".fileprovider";

    private ActionUtils() {
    }

    /**
     * Builds a filter matching any of the given actions; with no actions, the filter matches
     * nothing.
     */
    public static IntentFilter createIntentFilter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    /**
     * Opens the address in another app (browser, messenger). A missing app is told by a toast.
     */
    public static void actionView(@Nullable Context context, @Nullable String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url.trim());
        // An address without a scheme, such as "host/path", would not resolve to any app, so the
        // http scheme is added in front.
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url.trim());
        }
        startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Opens the dialer with the phone number. */
    public static void actionDial(@Nullable Context context, @Nullable String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        startActivity(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or the
        // framework throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The toast uses the same context, so it also works from an application context.
            Toast.makeText(context, R.string.error_data, Toast.LENGTH_SHORT).show();
        }
    }

    /** Shares the text, with a chooser titled by titleRes. */
    public static void sendText(@Nullable Activity activity, @Nullable String text, @StringRes int titleRes) {
        // A null text returns silently, while an empty text is still shared.
        if (activity == null || text == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
        startActivity(activity, Intent.createChooser(intent, activity.getString(titleRes)));
    }

    /** Shares the text with an image. */
    public static void sendTextAndImage(@Nullable Activity activity, @Nullable String text, @Nullable Uri imageUri,
                                        @StringRes int titleRes) {
        if (activity == null) {
            return;
        }
        if (imageUri == null) {
            // Without an image this falls back to a plain text share, so the text/plain type is
            // used.
            sendText(activity, text, titleRes);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_TEXT, text)
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(activity, Intent.createChooser(intent, activity.getString(titleRes)));
    }

    /**
     * A content uri of the app's file for other apps (the app's FileProvider); a file uri when no
     * provider is declared.
     */
    public static Uri getUriForFile(Context context, File file) {
        try {
            // The authority is the package name followed by FILE_PROVIDER_SUFFIX, so the manifest
            // provider must use that same authority.
            return FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, file);
        } catch (IllegalArgumentException e) {
            // FileProvider throws IllegalArgumentException when it has no such authority or the
            // file is outside its configured paths.
            return Uri.fromFile(file);
        }
    }

    /** Lets the user pick an image; the result comes to the fragment under requestCode. */
    public static void chooseGalleryFile(@Nullable Fragment fragment, int requestCode) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        try {
            // The chooser gets a null title, so the system uses its default.
            fragment.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            UiUtils.showCenterToast(fragment.getContext(), R.string.error_data);
        }
    }

    /** Lets the user pick a contact's phone; the result comes to the fragment under requestCode. */
    public static void chooseContact(@Nullable Fragment fragment, int requestCode) {
        if (fragment == null) {
            return;
        }
        // Picking from the phone table returns a uri of a phone row, not of the whole contact.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            UiUtils.showCenterToast(fragment.getContext(), R.string.error_data);
        }
    }

    /**
     * Downloads a bank file (json/downloadFile with the parameters) by the system download
     * manager into Downloads, with the session of the logged-in user.
     */
    public static void downloadFile(@Nullable Activity activity, @Nullable String fileName,
                                    @Nullable Map<String, String> params) {
        if (activity == null) {
            return;
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A missing download service ends silently, with no toast.
        if (manager == null) {
            return;
        }
        // The params are given both to DownloadFile and to the query string of its url.
        Uri.Builder builder = Uri.parse(new DownloadFile(params).getUrl()).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        // Characters not allowed in file names become underscores: "act 1/2.pdf" turns into "act
        // 1_2.pdf". A null or empty name becomes "document".
        String name = TextUtils.isEmpty(fileName) ? "document" : fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
        DownloadManager.Request request = new DownloadManager.Request(builder.build())
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        String sessionId = AbstractSession.getSessionId();
        if (sessionId != null) {
            // The download manager makes its own request, so the session cookie is set by hand to
            // send it as the logged-in user. Without a session, the request goes without it.
            request.addRequestHeader("cookie", "JSESSIONID=" + sessionId);
        }
        manager.enqueue(request);
        // The toast only means the request was queued, not that the file arrived.
        UiUtils.showCenterToast(activity, activity.getString(R.string.download_started));
    }

    /** Opens the system notification settings of the app; the result comes under 433. */
    public static void goToNotificationsSettings(@Nullable Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent;
        // The per-app notification screen exists from Android O; older versions get the app
        // details screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = appDetailsIntent(activity);
        }
        try {
            activity.startActivityForResult(intent, NOTIFICATION_SETTINGS_REQUEST);
        } catch (ActivityNotFoundException e) {
            // The fallback opens app details without waiting for a result, so no result comes back
            // under the request code.
            goToPermissionSettings(activity);
        }
    }

    /** Opens the app's system settings, where the user can grant permissions. */
    public static void goToPermissionSettings(@Nullable Activity activity) {
        if (activity != null) {
            startActivity(activity, appDetailsIntent(activity));
        }
    }

    /**
     * Opens the app's system settings for a result.
     *
     * @param resultToFragment the result comes to the fragment; otherwise to the activity
     */
    public static void goToPermissionSettings(@Nullable Activity activity, @Nullable Fragment fragment,
                                              int requestCode, boolean resultToFragment) {
        if (activity == null) {
            return;
        }
        Intent intent = appDetailsIntent(activity);
        try {
            // A fragment that is not added cannot start for a result, so the activity receives it
            // then even when resultToFragment is true.
            if (resultToFragment && fragment != null && fragment.isAdded()) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            UiUtils.showCenterToast(activity, R.string.error_data);
        }
    }

    private static Intent appDetailsIntent(Context context) {
        // The package uri points the settings screen at this app.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }

    /** Opens the first page of a logged-in user. */
    public static void goToMain(@Nullable DrawerMenuLayout drawerList) {
        if (drawerList != null) {
            // The page to open and how the click is handled both come from the drawer.
            drawerList.onDrawerItemClick(drawerList.getFirstPageAfterLogin(), true);
        }
    }

    /** A push about messages opens the messages list. */
    public static void goToNotificationFromPush(@Nullable BaseActivity activity) {
        if (activity != null) {
            // Opens a new fragment each time, with no arguments.
            activity.innerClick(new NotificationsFragment(), null);
        }
    }

    /**
     * A chat push opens the chat when the user is logged in.
     *
     * @return false when it has to wait for the login
     */
    public static boolean goToChatFromPush(@Nullable BaseActivity activity, @Nullable DrawerMenuLayout drawerList) {
        // Also false when the activity or drawer is null, not only when the user is logged out.
        if (activity == null || drawerList == null || !drawerList.isLogged()) {
            return false;
        }
        activity.innerClick(new ChatFragment(), null);
        return true;
    }
}
