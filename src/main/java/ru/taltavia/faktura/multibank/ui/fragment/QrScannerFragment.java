/*
 * Runs a camera barcode scanner and returns the decoded text to the fragment that opened it. Text
 * can come from live camera frames, from an image URI passed in the arguments, or from a picture
 * chosen in the gallery. onDecoded hands the text to the target fragment according to which nested
 * interface it implements, then leaves the screen by going back, unless the target is
 * PayByQrCodeFragment. Each decode or error produces analytics that record the time since the view
 * was created, the host name and the flash, help and gallery presses. Menu and lifecycle methods
 * all use codeScanner, which is created only in onCreateView.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.HashMap;

import ru.taltavia.faktura.MlCodeScaner;
import ru.taltavia.faktura.barcode.DecodeCallback;
import ru.taltavia.faktura.common.ActivityHost;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.QrBundleKeysAnalytics;
import ru.taltavia.faktura.multibank.model.forms.BarcodeControl;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.FullScreen;
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class QrScannerFragment extends BaseFragment
        implements FullScreen, DecodeCallback, BackInterface, ActivityHost {
    /**
     * Event name under which sendAnalyticsEvent reports every scan result.
     */
    public static final String QR_SCANNER = "qr_scanner";
    private static final String URI_KEY = "uri_key";
    private static final String DECODED_SUCCESS = "decoded_success";
    private static final String DECODED_ERROR = "decoded_error";
    /**
     * A message equal to this value is reported as its own scan result, whether the scan succeeded
     * or failed.
     */
    public static final String NOT_DECODED = "not_decoded";
    public static final String HOST_NAME = "HOST_NAME";
    private static final String PRESS_FLASH = "press_flash";
    private static final String PRESS_HELP = "press_help";
    private static final String TIME_DECODING = "time_decoding";
    private static final String INTERNAL_STORAGE = "internal_storage";
    private static final String SCAN_CAMERA = "scan_camera";
    private MlCodeScaner codeScanner;
    private Fragment callback;
    /**
     * Set in onCreateView; the analytics decoding time is measured from this moment to the moment
     * the event is built.
     */
    private Long timeStart;
    /**
     * These three flags become true on the matching menu press and are never reset, so they
     * describe the whole session.
     */
    private boolean pressInternalStorage = false;
    private boolean pressFlash = false;
    private boolean pressHelp = false;
    /**
     * Becomes true once analytics are sent or handed to PayByQrCodeFragment; isHasSentAnalytics
     * exposes it.
     */
    private boolean hasSendedAnalytics = false;

    /**
     * When the target is a ChildHost, onDecoded uses requestCode as the id of the child view that
     * receives the text.
     */
    public static Fragment newInstance(Fragment fragment, int requestCode, String hostName) {
        QrScannerFragment result = new QrScannerFragment();

        Bundle bundle = new Bundle();
        bundle.putString(HOST_NAME, hostName);
        result.setArguments(bundle);
        result.setTargetFragment(fragment, requestCode);
        return result;
    }

    /**
     * The request code is fixed at 42, and the "opk_one_prod" key is written only when the flag is
     * true, so it is absent, not false, otherwise.
     */
    public static Fragment newInstance(Fragment fragment, boolean ignorePrevPageOnUserBack, String hostName) {
        QrScannerFragment result = new QrScannerFragment();
        result.setTargetFragment(fragment, 42);
        Bundle bundle = new Bundle();
        bundle.putString(HOST_NAME, hostName);

        if (ignorePrevPageOnUserBack)
            bundle.putBoolean("opk_one_prod", true);

        result.setArguments(bundle);
        return result;
    }

    public static Fragment newInstance(
            Fragment fragment, boolean ignorePrevPageOnUserBack, String hostName, Uri imageUri
    ) {
        // Builds on the two-argument factory, so its arguments bundle already holds HOST_NAME and
        // the flag; the URI is added to that bundle.
        Fragment result = newInstance(fragment, ignorePrevPageOnUserBack, hostName);

        Bundle bundle;
        if (result.getArguments() == null) bundle = new Bundle();
        else bundle = result.getArguments();
        // Having this key makes onViewCreated decode the image at once, without waiting for a
        // camera scan.
        bundle.putParcelable(URI_KEY, imageUri);
        result.setArguments(bundle);
        return result;

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_qr_scanner, container, false);
        codeScanner = new MlCodeScaner();
        RelativeLayout scannerParent = result.findViewById(R.id.parent_rel);
        // This fragment is passed as both the decode callback and the activity host, so live
        // results arrive in onDecoded and onError.
        codeScanner.initScaner(scannerParent, this, this, FakturaApp.crashlytics);
        // The target is read once here; every later dispatch uses this cached reference.
        callback = getTargetFragment();
        timeStart = Calendar.getInstance().getTimeInMillis();
        return result;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setColorArrowBack();
        // Image decoding uses a separate scanner instance; its result still reaches this
        // fragment's onDecoded or onError.
        if (getArguments() != null && getArguments().containsKey(URI_KEY)) {
            MlCodeScaner codeScaner =  new MlCodeScaner();
            codeScaner.initScanerForImage(this);
            codeScaner.decodeImage((Uri) getArguments().getParcelable(URI_KEY), getContext());
        }
    }

    private void setColorArrowBack() {
        try {
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back);
            upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            // The white back-arrow tint is applied only on API 18 and above; on older versions the
            // default indicator stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
                if (appCompatActivity != null) {
                    ActionBar actionBar = appCompatActivity.getSupportActionBar();

                    if (actionBar != null) {
                        actionBar.setHomeAsUpIndicator(upArrow);
                    }
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.empty);
    }

    @Override
    public void onDecoded(final String text) {
        // Any target other than PayByQrCodeFragment gets the event sent here. PayByQrCodeFragment
        // gets the bundle, map and keys instead and reports them itself.
        if (!(callback instanceof PayByQrCodeFragment)) {
            sendAnalyticsEvent(true, text);
        } else {
            hasSendedAnalytics = true;
            // Falls back to getAnalyticsFragmentName when there are no arguments or no HOST_NAME
            // entry.
            final String hostName = (getArguments() != null) ?
                    getArguments().getString(HOST_NAME, getAnalyticsFragmentName()) :
                    getAnalyticsFragmentName();

            ((PayByQrCodeFragment) callback).setQrAnalyticsData(
                    createAnalyticsBundle(true, text, hostName),
                    createAnalyticsMap(true, text, hostName),
                    new QrBundleKeysAnalytics(pressInternalStorage ? INTERNAL_STORAGE : SCAN_CAMERA,
                            getScanResult(true, text)));
        }

        Activity activity = getActivity();
        // Delivery and navigation run on the UI thread; if the fragment has no activity, the
        // target receives nothing.
        if (activity != null) activity.runOnUiThread(() -> {
            // QrDecoderCallback is checked first, so a target that also implements ChildHost only
            // receives onDecoded.
            if (callback instanceof QrDecoderCallback) {
                ((QrDecoderCallback) callback).onDecoded(text);
            } else if (callback instanceof ChildHost) {
                View target = ((ChildHost) callback).getChildById(getTargetRequestCode());
                // The text is written only when that child is a BarcodeControl; any other view is
                // left unchanged.
                if (target instanceof BarcodeControl) ((BarcodeControl) target).setDefValue(text);
            }

            // With PayByQrCodeFragment as target, the scanner does not go back by itself after a
            // decode.
            if (!(callback instanceof PayByQrCodeFragment)) {
                oneProductBackBehaviour();
                onBackPressed();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        // An empty message is replaced by the generic initialisation error before it is shown and
        // reported.
        if (errorMessage.isEmpty()) errorMessage = getContext().getString(R.string.qr_scanner_init_error);
        UiUtils.showCenterToast(getContext(), errorMessage);
        sendAnalyticsEvent(false, errorMessage);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first means only the scanner's own items appear, not the host activity's.
        menu.clear();

        // The gallery item appears only for a QrDecoderCallbackWithInfo target while a bank is
        // selected that has QR payment or QR transfer enabled.
        if ((callback instanceof QrDecoderCallbackWithInfo)
                && (BanksHelper.getSelectedBank() != null)
                && (BanksHelper.getSelectedBank().getSettings().isQrPayEnabled() ||
                BanksHelper.getSelectedBank().getSettings().isTransferQrFpsEnabled()))
            inflater.inflate(R.menu.menu_storage, menu);

        if (codeScanner.isFlashSupported()) inflater.inflate(R.menu.menu_cs_flash, menu);

        // A getMenu value of 0 means the target adds no menu of its own.
        if ((callback instanceof QrDecoderCallbackWithInfo) &&
                (((QrDecoderCallbackWithInfo) callback).getMenu() != 0)) {
            inflater.inflate(((QrDecoderCallbackWithInfo) callback).getMenu(), menu);

            MenuItem item = menu.findItem(R.id.notifications_help);
            if (item != null) {
                Drawable drawable = item.getIcon();
                if (drawable != null) {
                    // The help icon supplied by the target's menu is tinted white to match the
                    // full-screen scanner.
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // This item exists only when flash is supported; its title and icon follow the current
        // torch state.
        MenuItem menuItem = menu.findItem(R.id.cs_flash_btn);
        if (menuItem != null) {
            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem.setTitle(codeScanner.getFlashEnabledText());
            menuItem.setIcon(getFlashEnabledResource());
        }
    }

    private int getFlashEnabledResource() {
        // The icon shows the action the next press will perform: flash-off while the torch is on,
        // flash-on while it is off.
        return codeScanner.isFlashEnabled() ? R.drawable.ic_cs_flash_off : R.drawable.ic_cs_flash_on;
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.cs_flash_btn) {
            pressFlash = true;
            // The menu is rebuilt after the toggle so onPrepareOptionsMenu can swap the icon and
            // title.
            codeScanner.setFlashEnabled(!codeScanner.isFlashEnabled());
            invalidateOptionsMenu();
            return true;
        } else {
            // The gallery picker opens only when the target is a ChildHost; request code 20 is
            // matched in onActivityResult.
            if ((item.getItemId() == R.id.internal_storage) && (callback instanceof ChildHost)) {
                pressInternalStorage = true;
                ActionUtils.chooseGalleryFile(this, 20);
            }

            if (item.getItemId() == R.id.notifications_help)
                pressHelp = true;

            // Gallery and help presses are also forwarded, and the target's return value decides
            // whether the press counts as handled.
            if (callback instanceof QrDecoderCallbackWithInfo) {
                return ((QrDecoderCallbackWithInfo) callback).onOptionsItemSelected(item.getItemId());
            }
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        codeScanner.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        codeScanner.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        codeScanner.onDestroy();
    }

    @Override
    public boolean customBackBehaviour() {
        return oneProductBackBehaviour();
    }

    /**
     * Marks analytics as sent and reports one QR_SCANNER event, built from the same inputs in
     * bundle form and map form.
     */
    public void sendAnalyticsEvent(boolean isSuccess, @NonNull String message) {
        hasSendedAnalytics = true;

        final String hostName = (getArguments() != null) ?
                getArguments().getString(HOST_NAME, getAnalyticsFragmentName()) :
                getAnalyticsFragmentName();

        Analytics.sendAnalyticsEvent(QR_SCANNER,
                createAnalyticsBundle(isSuccess, message, hostName),
                createAnalyticsMap(isSuccess, message, hostName));
    }


    /**
     * Nests the fields under the source and the result. Example: a successful gallery decode gives
     * {"internal_storage": {"decoded_success": {...}}, "qrhost_fragment": host}.
     */
    private HashMap<String, Object> createAnalyticsMap(boolean isSuccess, @NonNull String message, String hostName) {
        HashMap<String, Object> result = new HashMap<>();

        HashMap<String, Object> messages = new HashMap<>();
        // Holds the String that TimeUtils.differenceSec returns, the same value the bundle stores
        // with putString.
        messages.put("qrtime_decoding", TimeUtils.differenceSec(timeStart, Calendar.getInstance().getTimeInMillis()));
        messages.put("qrhost_fragment", hostName);
        messages.put("qrmessage", message);
        messages.put("qrpress_flash", String.valueOf(pressFlash));
        messages.put("qrpress_help", String.valueOf(pressHelp));

        HashMap<String, Object> scanResult = new HashMap<>();
        scanResult.put(getScanResult(isSuccess, message), messages);

        result.put(pressInternalStorage ? INTERNAL_STORAGE : SCAN_CAMERA, scanResult);
        result.put("qrhost_fragment", hostName);

        return result;
    }

    /**
     * Mirrors createAnalyticsMap with nested Bundles, so both forms carry the same keys and
     * nesting.
     */
    private Bundle createAnalyticsBundle (boolean isSuccess, @NonNull String message, String hostName) {
        Bundle bundle = new Bundle();
        bundle.putString("qrtime_decoding", TimeUtils.differenceSec(timeStart, Calendar.getInstance().getTimeInMillis()));
        bundle.putString("qrhost_fragment", hostName);
        bundle.putString("qrmessage", message);
        bundle.putString("qrpress_flash", String.valueOf(pressFlash));
        bundle.putString("qrpress_help", String.valueOf(pressHelp));

        Bundle scanResultBundle = new Bundle();
        scanResultBundle.putBundle(getScanResult(isSuccess, message), bundle);

        Bundle messageBundle = new Bundle();
        messageBundle.putBundle(pressInternalStorage ? INTERNAL_STORAGE : SCAN_CAMERA, scanResultBundle);
        messageBundle.putString("qrhost_fragment", hostName);
        return messageBundle;
    }

    /**
     * Example: onError("not_decoded") gives "not_decoded", onError("timeout") gives
     * "decoded_error", and onDecoded("abc") gives "decoded_success".
     */
    private String getScanResult(boolean isSuccess, @NonNull String message) {
        if (message.equals(NOT_DECODED)) return NOT_DECODED;
        return isSuccess ? DECODED_SUCCESS : DECODED_ERROR;
    }

    public boolean isHasSentAnalytics() {
        return hasSendedAnalytics;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery pick with code 20 is handled; cancelled picks and other codes are
        // ignored.
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                // A new image scanner is made for each pick; its result goes through onDecoded or
                // onError like a camera scan.
                MlCodeScaner codeScaner =  new MlCodeScaner();
                codeScaner.initScanerForImage(this);
                codeScaner.decodeImage(data.getData(), getContext());
            }
        }
    }

    /**
     * Implemented by targets that look up the child view whose id equals the request code, to
     * receive the text.
     */
    public interface ChildHost {
        View getChildById(int id);
    }

    public interface QrDecoderCallback {
        void onDecoded(final String text);
    }

    /**
     * getMenu returns a menu resource to add, or 0 for none; onOptionsItemSelected receives the
     * pressed item id.
     */
    public interface QrDecoderCallbackWithInfo extends QrDecoderCallback {
        int getMenu();
        boolean onOptionsItemSelected(int id);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
