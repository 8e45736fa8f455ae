/*
 * Scans or reads a QR code, asks the server which payment form it stands for, and opens that form.
 * Factory methods store the flow in the arguments: pay or transfer, a deep link to check, or a
 * scan started from a service. onViewCreated shows a one-time onboarding, decodes the deep link at
 * once, or starts the permission flow through PermissionUtils; action then opens QrScannerFragment
 * or a gallery picker, depending on isNeedInternalStorage. The decoded text goes to
 * QrFormParamsRequest, FormRequestListener passes the answer to goToPay, and showCustomErrorDialog
 * handles failures. The server answer is written into the analytics objects set by
 * setQrAnalyticsData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.taltavia.faktura.barcode.DecodeCallback;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.QrFormParamsRequest;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.QrBundleKeysAnalytics;
import ru.taltavia.faktura.multibank.model.QrFormParams;
import ru.taltavia.faktura.multibank.model.RequestFromForm;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.dialog.IntroDialog;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DeepLinkErrorFragment;
import ru.taltavia.faktura.multibank.ui.fragment.QrScannerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingFragment;
import ru.taltavia.faktura.multibank.ui.fragment.select_service_fragment.ServiceSelectFragment;
import ru.taltavia.faktura.multibank.ui.view.FakturaToolbar;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

public class PayByQrCodeFragment extends DataDroidFragment implements PermissionUtils.PageHost,
        QrScannerFragment.QrDecoderCallbackWithInfo,
        IntroDialog.Host,
        View.OnClickListener,
        DecodeCallback {
    /**
     * Request code for the gallery pick, checked again in onActivityResult.
     */
    private static final int REQUEST_FILE = 20;
    public static final String DEEPLINK = "deeplink";
    private static final String LINK = "link";
    private static final String TYPE = "qr_type";
    private static final String WITHOUT_INTRO_DIALOG = "without_intro_dialog";
    private static final String INSIDE_SERVICE = "inside_service";
    private static final String SERVICE_ID = "serviceId";
    /**
     * hasError hides the storage menu; isNeedInternalStorage switches the permission, the denied
     * text and action between the camera and storage.
     */
    private boolean hasError = false, isDeeplink = false, isNeedInternalStorage = false;
    private String type;
    private String hostName;
    private ViewState viewState;
    private View permissionError;
    private static final String SERVER_ANSWER_SUCCESS = "server_answer_success";
    private static final String SERVER_ANSWER_ERROR = "server_answer_error";
    private Bundle bundleAnalyticsQr;
    private HashMap<String, Object> hashMapAnalyticsQr;
    private QrBundleKeysAnalytics bundleKeysName;
    private String decodedString;
    private PayByQrCodeViewModel payByQrCodeViewModel;
    public boolean isNspk;
    private String serviceId;

    @Override
    public void setTitle() {
        if (isDeeplink) {
            setTitle(R.string.empty);
        } else {
            // Only the type stored by newPayInstance gives the pay title; any other type,
            // including null, gives the transfer title.
            setTitle("sfrst_cwqrpayhk".equals(type) ? R.string.qr_pay : R.string.qr_transfer);
        }
    }

    /**
     * Reuses the arguments from newPayInstance and adds the flag that makes onViewCreated skip the
     * onboarding.
     */
    public static Fragment newPayInstanceWithoutIntroDialog(String hostName) {
        Fragment fragment = newPayInstance(hostName);
        Bundle bundle = fragment.getArguments();
        bundle.putBoolean(WITHOUT_INTRO_DIALOG, true);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newPayInstance(String hostName) {
        PayByQrCodeFragment fragment = new PayByQrCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, "sfrst_cwqrpayhk");
        bundle.putString("HOST_NAME", hostName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newTransferInstance(String hostName) {
        PayByQrCodeFragment fragment = new PayByQrCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, "sfrst_cwtranfer");
        bundle.putString("HOST_NAME", hostName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * No type is stored here; the link is decoded at once in onViewCreated instead of being
     * scanned.
     */
    public static Fragment newVerifyLinkInstance(String link) {
        PayByQrCodeFragment fragment = new PayByQrCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_deeplink", true);
        bundle.putString("HOST_NAME", DEEPLINK);
        bundle.putString(LINK, link);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A non-null serviceId makes goToPay and showCustomErrorDialog report the result to the view
     * model instead of opening a form.
     */
    public static PayByQrCodeFragment newServiceScanInstance(String id) {
        PayByQrCodeFragment fragment = new PayByQrCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString(SERVICE_ID, id);
        bundle.putString("HOST_NAME", INSIDE_SERVICE);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = R.layout.fragment_get_permission;
        ViewGroup view = (ViewGroup) inflater.inflate(layout, container, false);
        viewState = new ViewState(view, savedInstanceState, false);
        permissionError = view.findViewById(R.id.permission_error);
        ((TextView) permissionError.findViewById(R.id.text)).setText(getDeniedText());
        permissionError.findViewById(ru.taltavia.faktura.itb.R.id.btn).setOnClickListener(this);
        Bundle bundle = getArguments();
        type = bundle != null ? bundle.getString(TYPE) : null;
        // Read here so that onViewCreated and setTitle can already use isDeeplink and type.
        isDeeplink = bundle.getBoolean("is_deeplink", false);
        serviceId = bundle.getString(SERVICE_ID);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Retry button: if the system still lets the app ask, the permission flow runs again;
        // otherwise the user is sent to the app's permission settings.
        boolean isNeedShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), getPermission());
        if (isNeedShowRationale) {
            PermissionUtils.safeCalledAction(this);
        } else {
            ActionUtils.goToPermissionSettings(getActivity());
        }
    }

    @Override
    public ViewStateInterface getViewState() {
        return viewState;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        // The storage menu shows only while there is no error; updateMenu(true) removes it.
        if (!hasError) {
            inflater.inflate(R.menu.menu_storage, menu);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When no HOST_NAME is stored, the analytics fragment name is used.
        hostName = getArguments() != null ? getArguments().getString("HOST_NAME", getAnalyticsFragmentName()) : getAnalyticsFragmentName();
        payByQrCodeViewModel = ViewModelProviders.of(getActivity()).get(PayByQrCodeViewModel.class);
        // Reset so the first action opens the camera scanner, not the gallery.
        isNeedInternalStorage = false;
        // Onboarding shows only if it was never shown, this is not a deep link, and the arguments
        // do not suppress it.
        if (!FakturaApp.getPrefs().getBoolean("qr_pay_on_boarding_already_show_key", false) && !isDeeplink &&
                (getArguments() == null || !getArguments().getBoolean(WITHOUT_INTRO_DIALOG, false))) {
            showOnBoarding();
        } else {
            if (isDeeplink) {
                onDecoded(getArguments().getString(LINK));
            } else {
                PermissionUtils.safeCalledAction(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a return, for example from settings, the scanner opens only if the error view is
        // shown, the camera permission is now granted and no storage pick is running.
        if (permissionError.getVisibility() == View.VISIBLE &&
                PermissionUtils.permissionGranted(getContext(), getPermission()) && !isNeedInternalStorage) {
            action();
        }
    }

    @Override
    public boolean onOptionsItemSelected(int id) {
        if (id == R.id.notifications_help) {
            if ("sfrst_cwqrpayhk".equals(type)) {
                showDialog(IntroDialog.newQrPayScreens(null));
            } else {
                showDialog(IntroDialog.newQrTransferScreens(null));
            }
            return true;
        }
        if (id == R.id.internal_storage) {
            // The flag is set before the permission call, so getPermission asks for storage and
            // action opens the file picker.
            isNeedInternalStorage = true;
            PermissionUtils.safeCalledAction(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This overload handles only the storage item; the help item is handled by the int
        // overload.
        if (item.getItemId() == R.id.internal_storage) {
            isNeedInternalStorage = true;
            PermissionUtils.safeCalledAction(this);
            return true;
        }
        return false;
    }

    @Override
    public void onClosePromo() {
        PermissionUtils.safeCalledAction(this);
    }

    @Override
    public void showDenied() {
        // The other states are hidden so that only the permission error with its retry button
        // shows.
        viewState.hideAll();
        permissionError.setVisibility(View.VISIBLE);
    }

    @Override
    public void action() {
        if (isNeedInternalStorage) {
            ActionUtils.chooseGalleryFile(this, REQUEST_FILE);
        } else {
            // The scanner is shown in place of the permission error, which is hidden first.
            permissionError.setVisibility(View.GONE);
            innerClick(QrScannerFragment.newInstance(this, true, hostName));
        }
    }

    @Override
    public String getPermission() {
        if (isNeedInternalStorage) {
            return "android.permission.READ_EXTERNAL_STORAGE";
        } else {
            return "android.permission.CAMERA";
        }
    }

    @Override
    public int getDeniedText() {
        if (isNeedInternalStorage) {
            return R.string.perm_qr_internal;
        } else {
            return R.string.perm_qr;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionAnalyticEvent.sendPermissionEvent(permissions, grantResults, getAnalyticsFragmentName());
        PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    private void goToPay(QrFormParams fp) {
        boolean isFromPaymentForServices = getArguments() != null && getArguments().getBoolean("is_from_payment_for_services", false);
        // In a service scan no form is opened: the result goes to the view model with true, and
        // onBackPressed is called twice.
        if (serviceId != null) {
            sendAnalyticsEvent(true, INSIDE_SERVICE);
            payByQrCodeViewModel.scanEnd(true);
            onBackPressed();
            onBackPressed();
        } else {
            Fragment payFragment = null;
            if (fp != null) {
                // Both lists are copied into new lists for ServiceSelectFragment.
                final List services = new ArrayList<>(fp.getServices());
                final List alternativeOrderFormTypes = new ArrayList<>(fp.getAlternativeOrderFormTypes());
                // A service choice wins over the single form type: for example, one service and no
                // alternatives lead to ServiceSelectFragment even when getOrderFormType is set.
                if (services.size() != 0 || alternativeOrderFormTypes.size() != 0) {
                    payFragment = ServiceSelectFragment.newInstance(services, alternativeOrderFormTypes, isFromPaymentForServices, RequestFromForm.FROM_QR.name());
                }
                if (payFragment == null && fp.getOrderFormType() != null) {
                    payFragment = fp.getOrderFormType().getFormFragment();
                }
            }
            // Deep links accept only FPS_TRANSFER_ORG forms; any other type, or null params, leads
            // to DeepLinkErrorFragment.
            if (isDeeplink && (fp == null || fp.getOrderFormType() == null || fp.getOrderFormType() != Order.Type.FPS_TRANSFER_ORG)) {
                payFragment = new DeepLinkErrorFragment();
            }
            // With no next screen, an error text is shown in place of the content.
            if (payFragment == null) {
                sendAnalyticsEvent(false, "payFragment == null");
                viewState.setEmptyShow(R.string.server_error_code_1);
            } else {
                Bundle args = payFragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                    payFragment.setArguments(args);
                }
                if (isDeeplink && (fp == null || fp.getOrderFormType() == null || fp.getOrderFormType() != Order.Type.FPS_TRANSFER_ORG))
                    payFragment = new DeepLinkErrorFragment();
                // The params go to the next screen under the same key the listener read them from.
                args.putParcelable("fp", fp);
                // Only non-deep-link flows set one_more_back_stack in the next screen's arguments.
                if (!isDeeplink) args.putBoolean("one_more_back_stack", true);
                args.putBoolean("is_from_payment_for_services", isFromPaymentForServices);
                // The analytics result is false for the deep link error screen and true, with the
                // class name as key, for any other screen.
                if (payFragment instanceof DeepLinkErrorFragment) {
                    sendAnalyticsEvent(false, DeepLinkErrorFragment.class.getSimpleName());
                } else {
                    sendAnalyticsEvent(true, payFragment.getClass().getSimpleName());
                }
                replaceLastFragment(payFragment);
            }
        }

    }

    @Override
    public void onDecoded(String text) {
        // Checked by substring; on an unknown error it makes the empty state show the FPS logo.
        isNspk = text.contains("https://qr.nspk.ru/");
        decodedString = text;
        // The answer comes back in FormRequestListener.setBundle, which calls goToPay.
        sendRequest(new QrFormParamsRequest(text, serviceId)
                .addListener(new FormRequestListener(this)));
    }

    @Override
    public void onError(String text) {
        // Decoder failures take the same error path as server errors, with the fixed code -204.
        showCustomErrorDialog(new CustomRequestException(-204), null, 0);
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException exception, Request request, int listenerType) {
        // In a service scan the failure goes to the view model with false, and onBackPressed is
        // called twice, as on success.
        if (serviceId != null && !serviceId.isEmpty()) {
            sendAnalyticsEvent(false, INSIDE_SERVICE);
            payByQrCodeViewModel.scanEnd(false);
            onBackPressed();
            onBackPressed();
            return true;
        }
        sendAnalyticsEvent(false, exception.getMessage());
        updateMenu(true);
        // Only UNKNOWN_ERROR is handled here, by showing its message in the empty state; other
        // codes go to the base class.
        if (exception.getErrorCode() == ErrorHandler.UNKNOWN_ERROR) {
            viewState.setEmptyImage(R.drawable.ic_nothing_found);
            viewState.setEmptyShow(exception.getMessage());
            if (isNspk) {
                viewState.showFpsLogo(true);
            }
            if (!isDeeplink) {
                FragmentManager manager = getFragmentManager();
                if (manager != null) {
                    List<Fragment> fragments = manager.getFragments();
                    // If the top fragment is the scanner, it is popped so the error is visible,
                    // and the toolbar's background and back arrow colors are reset.
                    Fragment fragment = fragments.get(fragments.size() - 1);
                    if (fragment instanceof QrScannerFragment) {
                        manager.popBackStackImmediate();
                        BaseActivity baseActivity = (BaseActivity) getActivity();
                        if (baseActivity != null) {
                            FakturaToolbar toolbar = baseActivity.getToolbar();
                            toolbar.setBackgroundColor(ContextCompat.getColor(baseActivity, R.color.toolbar_bg));
                            Drawable backArrow = toolbar.getNavigationIcon();
                            if (backArrow != null) {
                                backArrow.setColorFilter(new PorterDuffColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP));
                            }
                        }
                    }
                }
            }
            return true;
        }
        return super.showCustomErrorDialog(exception, request, listenerType);
    }

    private void sendAnalyticsEvent(boolean transitionSuccess, String errorCode) {
        // Nothing is sent until setQrAnalyticsData has been called.
        if (bundleAnalyticsQr == null || hashMapAnalyticsQr == null) return;
        Bundle bundle = new Bundle();
        // The errorCode text is the key and the decoded string the value; for example, a missing
        // screen gives {"payFragment == null": decodedString} under server_answer_error.
        bundle.putString(errorCode, decodedString);
        Bundle qrBundle = new Bundle();
        qrBundle.putBundle(transitionSuccess ? SERVER_ANSWER_SUCCESS : SERVER_ANSWER_ERROR, bundle);
        // The same nested result goes into the Bundle and the HashMap at the second and third key
        // path, so both must already hold those nested entries.
        bundleAnalyticsQr.getBundle(bundleKeysName.getSecondBundleKey()).getBundle(bundleKeysName.getThirdBundleKey()).putBundle("json/qrFormParams", qrBundle);
        HashMap hashMap = (HashMap) ((HashMap) hashMapAnalyticsQr.get(bundleKeysName.getSecondBundleKey())).get(bundleKeysName.getThirdBundleKey());
        HashMap hashMap2 = new HashMap();
        hashMap2.put(errorCode, decodedString);
        HashMap hashMapQr = new HashMap();
        hashMapQr.put(transitionSuccess ? SERVER_ANSWER_SUCCESS : SERVER_ANSWER_ERROR, hashMap2);
        hashMap.put("json/qrFormParams", hashMapQr);
        Analytics.sendAnalyticsEvent("qr_scanner", bundleAnalyticsQr, hashMapAnalyticsQr);
    }

    private void updateMenu(boolean hasError) {
        // Stored before invalidateOptionsMenu so that onCreateOptionsMenu sees the new value.
        this.hasError = hasError;
        invalidateOptionsMenu();
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_qr_pay", null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick opens the scanner, with the URI of the chosen image.
        if (requestCode == REQUEST_FILE && resultCode == Activity.RESULT_OK) {
            innerClick(QrScannerFragment.newInstance(this, true, hostName, data.getData()));
        }
    }

    private void showOnBoarding() {
        OnBoardingFragment fragment = OnBoardingFragment.newInstance(
                R.drawable.ic_qr_onboarding,
                R.string.qr_onboarding_title,
                new ArrayList<>(Arrays.asList(R.string.qr_onboarding_description_1, R.string.qr_onboarding_description_2, R.string.qr_onboarding_description_3)),
                R.string.qr_onboarding_button_text,
                () -> {
                    onBackPressed();
                    PermissionUtils.safeCalledAction(this);
                },
                true);
        SharedPreferences prefs = FakturaApp.getPrefs();
        // The flag is saved before the screen opens, so the onboarding shows only once.
        if (!prefs.getBoolean("qr_pay_on_boarding_already_show_key", false)) {
            prefs.edit().putBoolean("qr_pay_on_boarding_already_show_key", true).apply();
            innerClick(fragment);
        }
    }

    public void setQrAnalyticsData(Bundle bundleAnalyticsQr, HashMap<String, Object> hashMapAnalyticsQr, QrBundleKeysAnalytics bundleKeysName) {
        this.bundleAnalyticsQr = bundleAnalyticsQr;
        this.hashMapAnalyticsQr = hashMapAnalyticsQr;
        this.bundleKeysName = bundleKeysName;
    }

    /**
     * Takes the params parcel under "json/qrFormParams" from the response bundle and passes it to
     * the host's goToPay.
     */
    protected static class FormRequestListener extends InsteadOfContentRequestListener<PayByQrCodeFragment> {
        FormRequestListener(PayByQrCodeFragment host) {
            super(host, null);
        }

        @Override
        public void setBundle(Bundle bundle) {
            fragment.goToPay((QrFormParams) bundle.getParcelable("json/qrFormParams"));
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public int getMenu() {
        return R.menu.menu_question;
    }
}
