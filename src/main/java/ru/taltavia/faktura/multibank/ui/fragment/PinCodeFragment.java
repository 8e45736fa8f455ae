/*
 * A PIN screen that runs in one of three modes, chosen by boolean flags in its arguments Bundle:
 * signing in with an existing PIN or a fingerprint, setting a new PIN that is typed twice and
 * compared, and checking the current PIN before fingerprint sign-in is switched on. The static
 * factories write the flags, onCreate reads them once into fields, and onCreateView picks the
 * layout and wires the digit keys. onClick gathers digits in PinCodeBlock and, once it is full,
 * leads to action, which builds one server request whose nested listener handles success.
 * helpString holds the first PIN typed between the two entries and is kept across recreation, and
 * isFingerprintSignIn steers action toward the fingerprint path.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import java.io.File;
import java.util.ArrayList;

import javax.crypto.Cipher;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.LoginByPinRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.PinRequest;
import ru.taltavia.faktura.multibank.datamanager.FingerprintModule;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.model.Warning;
import ru.taltavia.faktura.multibank.ui.FingerprintUiHelper;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.dialog.DialogWithClickableLink;
import ru.taltavia.faktura.multibank.ui.dialog.PickAvatarDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.dialog.WarningDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.settings_profile_fragment.SettingsProfileViewModel;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.ui.view.FingerprintView;
import ru.taltavia.faktura.multibank.ui.view.PinCodeBlock;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.PermissionAnalyticEvent;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

@SuppressWarnings("unused")
public class PinCodeFragment extends EntryFragment implements View.OnClickListener,
        FingerprintUiHelper.Callback {

    /**
     * Preference key that LoginRequestListener sets to true after each successful PIN or
     * fingerprint sign-in.
     */
    public static String HAS_LOGGED_BY_PIN_KEY = "pin_code_fragment_has_logged_by_pin";
    /**
     * Argument key for a title string resource. setTitle reads it, and 0 means no title was given.
     */
    private static final String TITLE = "pint_title";
    private static final String PIN_HELP_STRING = "pin_help_string";
    private static final String IS_FAST_REGISTRATION_KEY = "is_fast_registration_key";
    private static final String IS_CONFIGURE_PIN_KEY = "is_configure_pin_key";
    @SuppressWarnings("WeakerAccess")
    protected static final String OPEN_FROM_SETTINGS = "from_settings";
    private static final String VERIFY_PIN = "verify_pin";
    /**
     * Ties the cancel confirmation dialog built in onClick to the branch in
     * onPositiveButtonClicked that deletes the PIN.
     */
    private static final int CANCEL_PIN_REQUEST_CODE = 4321;
    /**
     * Preference that defaults to true. A skip on the set screen writes false, and a successful
     * set writes true again; isNeedConfigurePin reads it.
     */
    private static final String SHOW_SET_PIN = "turn_on_pin_code";
    private PinCodeBlock pinCodeBlock;
    private TextView pinHint;
    /**
     * First PIN typed in set mode. Null means the first entry is still expected, and a non-null
     * value is compared with the second entry.
     */
    private String helpString;
    private boolean isFastRegistration;
    private boolean openedFromSettings;
    /**
     * True for configure, fast-registration, settings and verify modes. It picks the set layout
     * and the two-entry flow.
     */
    private boolean isSetPin;

    /**
     * Set by onAuthenticated and cleared when a PIN is typed in full, so action knows whether to
     * decrypt the stored PIN or use the typed one.
     */
    private boolean isFingerprintSignIn;
    private FingerprintModule fingerprintModule;
    private FingerprintUiHelper fingerprintUiHelper;
    private SettingsProfileViewModel settingsProfileViewModel;

    /**
     * Returns a configure-mode fragment only while the user has not skipped setup and no PIN is
     * recorded. Otherwise it returns null, so a caller can leave the screen out.
     */
    public static androidx.fragment.app.Fragment isNeedConfigurePin() {
        SharedPreferences prefs = FakturaApp.getPrefs();
        if (prefs.getBoolean(SHOW_SET_PIN, true)
                && !prefs.getBoolean("has_user_pin_code?", false)) {
            return newInstance(true);
        }
        return null;
    }

    public static PinCodeFragment newInstance(boolean isConfigurePin) {
        return generateParameters(IS_CONFIGURE_PIN_KEY, isConfigurePin);
    }

    public static PinCodeFragment fastRegistration() {
        return generateParameters(IS_FAST_REGISTRATION_KEY, true);
    }

    /**
     * Starts from configure mode and adds flags. generateParameters always sets arguments, so the
     * null check passes here. The settings flag later hides the cancel button.
     */
    public static PinCodeFragment fromSettings(int titleRes) {
        PinCodeFragment fragment = PinCodeFragment.newInstance(true);
        Bundle arguments = fragment.getArguments();
        if (arguments != null) {
            arguments.putBoolean(OPEN_FROM_SETTINGS, true);
            arguments.putInt(TITLE, titleRes);
        }
        return fragment;
    }

    /**
     * Verify mode is also configure mode, so isSetPin is true; that is why action and
     * clearPinCodeBlock test isVerify before isSetPin.
     */
    public static PinCodeFragment verify() {
        PinCodeFragment fragment = PinCodeFragment.fromSettings(R.string.fingerprint_enable);
        fragment.getArguments().putBoolean(VERIFY_PIN, true);
        return fragment;
    }

    /**
     * Each factory writes only one flag. Every other key is absent and reads as false through the
     * defaults used by the getters.
     */
    private static PinCodeFragment generateParameters(String keyValue, boolean showValue) {
        PinCodeFragment fragment = new PinCodeFragment();

        Bundle arg = new Bundle();
        arg.putBoolean(keyValue, showValue);
        fragment.setArguments(arg);
        return fragment;
    }

    /**
     * Clears the local PIN flag, the fingerprint preference and the saved PIN before logging out.
     * DeletePinListener and error code -98 both use it.
     */
    protected static void resetToLoginFragment(BaseActivity activity) {
        FakturaApp.getPrefs().edit()
                .putBoolean("has_user_pin_code?", false)
                .remove("turn_on_fingerprint")
                .apply();
        FingerprintModule.clearSavedPin();

        if (activity != null) {
            activity.onLogout(true, true);
        }
    }

    /**
     * Fast registration counts as configure here, so the analytics name and
     * noNeedResetWhenResumeAndSessionExpired treat it the same way.
     */
    private boolean isConfigurePin() {
        Bundle arguments = getArguments();
        return arguments != null && (arguments.getBoolean(IS_CONFIGURE_PIN_KEY, false)
                || arguments.getBoolean(IS_FAST_REGISTRATION_KEY, false));
    }

    private boolean isVerify() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean(VERIFY_PIN, false);
    }

    @Override
    public boolean noNeedResetWhenResumeAndSessionExpired() {
        // Sign-in mode returns true, and every mode that sets or checks a PIN returns false.
        return !isConfigurePin();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        isFastRegistration = arguments != null && arguments.getBoolean(IS_FAST_REGISTRATION_KEY, false);
        isSetPin = isFastRegistration || isConfigurePin();

        openedFromSettings = arguments != null && arguments.getBoolean(OPEN_FROM_SETTINGS, false);

        // The ViewModel is scoped to the activity, so the eventUpdateSettingsItems calls here
        // reach whatever else in that activity observes it.
        settingsProfileViewModel = ViewModelProviders.of(getActivity()).get(SettingsProfileViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // checkDeviceForFingerprintOnDisplay relies on this rId to know which LayoutParams class
        // the keypad uses. fullScreenBg is inherited and only chooses between the two sign-in
        // layouts.
        int rId;
        if (isSetPin) {
            rId = R.layout.pincode_set;
        } else if (fullScreenBg) {
            rId = R.layout.pincode_sex;
        } else {
            rId = R.layout.pincode;
        }
        View rootView = inflater.inflate(rId, container, false);

        pinCodeBlock = rootView.findViewById(R.id.pin_text_block);
        View cancelView = rootView.findViewById(R.id.pin_code_cancel);
        // Fast registration and settings entry offer no cancel. In the other modes onClick handles
        // the pin_code_cancel id.
        if (isFastRegistration || openedFromSettings) {
            cancelView.setVisibility(View.GONE);
        } else {
            cancelView.setOnClickListener(this);
        }

        pinHint = rootView.findViewById(R.id.pin_text_hint);
        // Created in every mode, because action, checkFingerPrint and
        // goToFingerprintFragmentOrLogged all use it, not only the fingerprint UI.
        fingerprintModule = new FingerprintModule();
        if (isSetPin) {
            // helpString is restored before the hint is chosen, so the right hint shows after
            // recreation. If the user typed 1234 and rotated the screen, helpString is "1234" and
            // the repeat hint appears.
            if (savedInstanceState != null) {
                helpString = savedInstanceState.getString(PIN_HELP_STRING);
            }

            if (isVerify()) {
                pinHint.setText(UtilsKt.getStringFromRemote(R.string.pin_code_hint_enter));
            } else {
                pinHint.setText(UtilsKt.getStringFromRemote(TextUtils.isEmpty(helpString)
                        ? R.string.pin_code_hint_enter_set
                        : R.string.pin_code_hint_enter_repeat));
            }
        } else if (fingerprintModule.availableForEnter(getContext())) {
            rootView.findViewById(R.id.fingerprint_stub).setVisibility(View.VISIBLE);
            FingerprintView fingerprint = rootView.findViewById(R.id.fingerprint);
            fingerprint.setOnClickListener(this);

            checkDeviceForFingerprintOnDisplay(rootView, rId);

            if (!fullScreenBg) {
                fingerprint.setColorFilter(UiUtils.getColor(R.color.primary_text));
            }

            Activity activity = getActivity();
            if (activity != null) {
                fingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(activity).build(
                        fingerprint,
                        activity.findViewById(R.id.content_frame),
                        false, this);
            }
        }

        ImageView imageView = rootView.findViewById(R.id.backspace);
        // Array index matches each digit, with backspace last. onClick reads the digit from the
        // key's own text, so the ten digit views must be TextViews.
        View[] digits = new View[]{
                rootView.findViewById(R.id.digit_zero),
                rootView.findViewById(R.id.digit_one),
                rootView.findViewById(R.id.digit_two),
                rootView.findViewById(R.id.digit_three),
                rootView.findViewById(R.id.digit_four),
                rootView.findViewById(R.id.digit_five),
                rootView.findViewById(R.id.digit_six),
                rootView.findViewById(R.id.digit_seven),
                rootView.findViewById(R.id.digit_eight),
                rootView.findViewById(R.id.digit_nine),
                imageView
        };

        for (View digit : digits) {
            digit.setOnClickListener(this);
        }

        // Sign-in mode only: the avatar comes from the small avatar file if it exists, and a known
        // first name replaces the hint with a greeting.
        if (!isSetPin) {
            ImageView avatar = rootView.findViewById(R.id.avatar);
            if (avatar != null) {
                File file = PickAvatarDialog.getAvatarSmallFile(getContext());
                if (file.exists()) {
                    avatar.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
                } else {
                    avatar.setVisibility(View.GONE);
                }
            }
            String name = getUserFirstName();
            if (!TextUtils.isEmpty(name)) {
                pinHint.setText(UtilsKt.getStringFromRemote(R.string.welcome_text, name));
            }
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.ic_backspace));
            imageView.setImageDrawable(drawable);
        }

        // Only some layouts contain this back button, hence the null check.
        View view = rootView.findViewById(R.id.pinCodeSetBackButton);
        if (view != null && getActivity() != null) {
            view.setOnClickListener(v -> onBackPressed());
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening resumes only if the fragment is visible. The location request runs only in
        // sign-in mode.
        fingerprintListening(isHidden());

        if (!isSetPin) {
            PermissionUtils.requestLocation(getActivity());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the sensor whenever the fragment is paused. onResume starts it again.
        fingerprintListening(true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        fingerprintListening(hidden);
    }

    /**
     * Hidden stops listening. Visible resets the cipher and helper after an earlier success, then
     * listens with a decrypt-mode crypto object; checkFingerPrint later decrypts the saved PIN
     * with it.
     */
    private void fingerprintListening(boolean hidden) {
        if (fingerprintUiHelper == null) {
            return;
        }

        if (hidden) {
            fingerprintUiHelper.stopListening();
        } else {
            if (fingerprintUiHelper.isAuthenticationSucceeded()) {
                //Чтобы после отмены диалога повторно запросить отпечаток
                fingerprintModule.resetCipher();
                fingerprintUiHelper.reset();
            }

            fingerprintUiHelper.startListening(fingerprintModule.getCryptoObject(Cipher.DECRYPT_MODE),
                    getActivity(), R.string.fingerprint_fatal_error);
        }
    }

    @Override
    public void setTitle() {
        // An argument title, from fromSettings or verify, wins. Otherwise set mode uses the PIN
        // title and sign-in mode uses the base title.
        Bundle arguments = getArguments();
        int resId = arguments == null ? 0 : arguments.getInt(TITLE);
        if (resId != 0) {
            setTitle(resId);
        } else {
            if (isSetPin) {
                setTitle(R.string.pin_code_hint);
            } else {
                super.setTitle();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.digit_zero:
            case R.id.digit_one:
            case R.id.digit_two:
            case R.id.digit_three:
            case R.id.digit_four:
            case R.id.digit_five:
            case R.id.digit_six:
            case R.id.digit_seven:
            case R.id.digit_eight:
            case R.id.digit_nine:
                // Only a digit that is accepted and completes the block goes further; a partial
                // PIN just waits for more keys. Clearing isFingerprintSignIn makes action use the
                // typed PIN even after an earlier fingerprint success.
                if (pinCodeBlock.enterDigit(((TextView) view).getText().toString())) {
                    if (pinCodeBlock.isFill()) {
                        isFingerprintSignIn = false;
                        String pin = pinCodeBlock.getPin();
                        // Verify mode calls action directly. The other branches go through
                        // PermissionUtils.safeCalledAction, and onRequestPermissionsResult clears
                        // the block if the permission handling there returns false.
                        if (isVerify()) {
                            action();
                        } else if (isSetPin) {
                            TextView warning = getView().findViewById(R.id.pin_text_warning);
                            warning.setText(R.string.pin_code_warning);

                            // Two-step entry: the first full PIN is stored and the block reset for
                            // the repeat; an equal second PIN goes on to the request. With 1234
                            // and then 1243 the entries differ, so helpString becomes null again,
                            // the hint returns to the first prompt and a dialog reports the
                            // mismatch.
                            if (helpString == null) {
                                helpString = pin;
                                pinCodeBlock.flip();
                                pinHint.setText(R.string.pin_code_hint_enter_repeat);
                            } else if (helpString.equals(pin)) {
                                PermissionUtils.safeCalledAction(this);
                            } else {
                                clearPinCodeBlock();
                                SimpleDialogFragment.createBuilder(PinCodeFragment.this)
                                        .setTitle(R.string.ab_title)
                                        .setMessage(R.string.pin_code_hint_enter_wrong)
                                        .show();
                            }
                        } else {
                            PermissionUtils.safeCalledAction(this);
                        }
                    }
                }
                break;

            case R.id.backspace:
                pinCodeBlock.clearDigit();
                break;

            case R.id.fingerprint:
                // Tapping the icon only shows a hint. Sign-in itself arrives through the
                // onAuthenticated callback.
                Toast.makeText(getContext(), R.string.fingerprint_click, Toast.LENGTH_LONG).show();
                break;

            case R.id.pin_code_cancel:
                // In set mode cancel means skip. Storing SHOW_SET_PIN as false makes
                // isNeedConfigurePin return null from then on. In sign-in mode a confirmation
                // dialog appears, and its positive button deletes the PIN.
                if (isSetPin) {
                    settingsProfileViewModel.eventUpdateSettingsItems();
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity != null) {
                        activity.loggedAndShowFirstPage();
                    }
                    prefs.edit().putBoolean(SHOW_SET_PIN, false).apply();
                    Toast.makeText(activity, R.string.pin_code_skip_toast, Toast.LENGTH_LONG).show();
                } else {
                    SimpleDialogFragment.createBuilder(this)
                            .setTitle(R.string.ab_title)
                            .setPositiveButtonText(R.string.text_continue)
                            .setTargetFragment(this, CANCEL_PIN_REQUEST_CODE)
                            .setMessage(R.string.pin_code_cancel_text)
                            .show();
                }
                break;
        }
    }

    /**
     * Resets the flow to the first entry. The hint is reset only in plain set mode, because verify
     * mode keeps its single "enter" hint.
     */
    private void clearPinCodeBlock() {
        helpString = null;
        if (isSetPin && !isVerify()) {
            pinHint.setText(R.string.pin_code_hint_enter_set);
        }
        pinCodeBlock.flip();
    }

    @Override
    public void action() {
        String pin = pinCodeBlock.getPin();
        Request request =
                isFingerprintSignIn
                        ? checkFingerPrint()
                        : isVerify()
                        ? PinRequest.verifyPin(pin).addListener(new VerifyPinListener(this))
                        : isSetPin
                        ? PinRequest.setPin(pin).addListener(new SetPinListener(this))

                        : new LoginByPinRequest(pin).addListener(new LoginRequestListener(this));
        sendRequest(request);
    }

    /**
     * Decrypts the PIN saved for fingerprint sign-in. An empty result hides the fingerprint UI
     * with an error and returns null instead of a request. Otherwise it signs in exactly as with a
     * typed PIN.
     */
    private Request checkFingerPrint() {
        String pin = fingerprintModule.decryptPin();
        if (TextUtils.isEmpty(pin)) {
            fingerprintUiHelper.hideAll(R.string.fingerprint_error_on_decrpyt, getActivity());
            return null;

        } else {
            return new LoginByPinRequest(pin).addListener(new LoginRequestListener(PinCodeFragment.this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The analytics event is sent for every result. If the PermissionUtils handling returns
        // false the PIN is cleared so it must be typed again, and the location request is always
        // repeated.
        PermissionAnalyticEvent.sendPermissionEvent(permissions, grantResults, getAnalyticsFragmentName());

        if (!PermissionUtils.onRequestPermissionsResult(this, requestCode, grantResults, true)) {
            clearPinCodeBlock();
        }
        PermissionUtils.requestLocation(getActivity());
    }

    @Override
    public boolean onPositiveButtonClicked(int requestCode, Bundle data) {
        switch (requestCode) {
            // Positive answer to the cancel dialog: the server deletes the PIN, and
            // DeletePinListener then clears local state and logs out.
            case CANCEL_PIN_REQUEST_CODE:
                Request request = PinRequest.deletePin().addListener(new DeletePinListener(PinCodeFragment.this));
                sendRequest(request);
                return true;
            default:
                return super.onPositiveButtonClicked(requestCode, data);
        }
    }

    @Override
    public boolean onCancelButtonClicked(int requestCode) {
        // A failed sign-in request is dropped, the PIN is cleared and fingerprint listening
        // restarts so the user can try again. The loop returns right after remove, so iteration
        // does not go on over the changed list.
        for (Request request : requestList) {
            if (request.isReturnWithError()) {
                if (request instanceof LoginByPinRequest) {
                    requestList.remove(request);
                    clearPinCodeBlock();

                    fingerprintListening(isHidden());
                    return true;
                }
            }
        }
        // In every other case the settings screen is told to refresh before the base class handles
        // the cancel.
        settingsProfileViewModel.eventUpdateSettingsItems();
        return super.onCancelButtonClicked(requestCode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the first PIN entry across recreation. onCreateView reads it back to choose the
        // hint.
        outState.putString(PIN_HELP_STRING, helpString);
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException exception, Request request,
                                         int messageId) {
        // Only the default branch clears the PIN. The -98 and 5 branches show their own dialogs
        // and return true so the base handling is skipped.
        int errorCode = exception.getErrorCode();
        switch (errorCode) {
            case -98:
                FragmentActivity activity = getActivity();
                // Code -98 resets the PIN and logs out first. The server message, if it has one,
                // is then shown through the activity.
                resetToLoginFragment((BaseActivity) activity);
                // уведомить пользователя, что залогиниться не удастся
                String message = exception.getMessage();
                if (activity != null && !TextUtils.isEmpty(message)) {
                    SimpleDialogFragment.createBuilder(activity)
                            .setMessage(message)
                            .show();
                }

                return true;
            case 5:

                // Code 5 shows the warnings from the details under "warnings". If the first
                // warning holds a link, the clickable-link dialog is used; if the list is empty, a
                // generic server error appears.
                Bundle details = exception.getDetails();
                ArrayList<Warning> warnings = details.getParcelableArrayList("warnings");
                if (warnings != null && !warnings.isEmpty()) {
                    if (UiUtils.isHaveLinkInString(warnings.get(0).getMessage())) {
                        showDialog(DialogWithClickableLink.newInstance(warnings, request, this));
                    } else {
                        showDialog(WarningDialogFragment.newInstance(warnings, request, this));
                    }
                } else {
                    SimpleDialogFragment.createBuilder(this)
                            .setMessage(R.string.server_error_no_code)
                            .show();
                }

                return true;
            default:
                clearPinCodeBlock();
                // An unknown error whose message holds a link gets the clickable dialog. Any other
                // error goes to the base handler.
                if (exception.getErrorCode() == ErrorHandler.UNKNOWN_ERROR
                        && UiUtils.isHaveLinkInString(exception.getMessage())) {
                    showDialog(DialogWithClickableLink.newInstance(exception.getMessage(), this));
                    return true;
                } else {
                    return super.showCustomErrorDialog(exception, request, messageId);
                }
        }
    }

    @Override
    protected RequestListener getVerifyListener() {
        // Sign-in mode uses LoginRequestListener, so a verified request finishes like a normal PIN
        // sign-in. Set modes keep the base listener.
        return isSetPin ? super.getVerifyListener() : new LoginRequestListener(this);
    }

    @Override
    public void onScreenView() {
        // Every configure mode reports the set screen, fast registration and verify included.
        Analytics.onScreenView(isConfigurePin() ? "screen_pin_set" : "screen_pin", null);
    }

    @Override
    public void onAuthenticated() {
        // Ignored once detached. The flag makes action take checkFingerPrint instead of the typed
        // PIN.
        if (getActivity() != null) {
            isFingerprintSignIn = true;
            PermissionUtils.safeCalledAction(this);
        }
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    public boolean isOpenedFromSettings() {
        return openedFromSettings;
    }

    /**
     * Called after a successful set or verify. Fingerprint setup is offered when the device
     * supports it and the response carries the PIN. Entry from settings opens it over this screen
     * or, without it, goes back; otherwise the login fragment in the stack is replaced first, or
     * the first page opens.
     */
    private void goToFingerprintFragmentOrLogged(BaseActivity activity, Bundle resultData) {
        settingsProfileViewModel.eventUpdateSettingsItems();

        String pin = resultData == null ? null : resultData.getString("pin");
        FingerprintSetFragment fingerprintSetFragment =
                fingerprintModule.available(activity) && !TextUtils.isEmpty(pin)
                        ? FingerprintSetFragment.newInstance(pin, openedFromSettings, !isVerify())
                        : null;

        if (fingerprintSetFragment != null) {
            if (openedFromSettings) {
                activity.innerClick(fingerprintSetFragment, this);
            } else {
                // Сначала заменим первый фрагмент.
                activity.replaceLoginFragmentInStackToPin();
                activity.innerClick(fingerprintSetFragment, null);
            }
        } else if (openedFromSettings) {
            activity.onBackPressed();
        } else {
            activity.loggedAndShowFirstPage();
        }
    }

    /**
     * Runs only in sign-in mode, so rId is one of the two sign-in layouts. INVISIBLE keeps the
     * icon's space. The casts follow the layout: RelativeLayout params for pincode and
     * ConstraintLayout params for pincode_sex.
     */
    private void checkDeviceForFingerprintOnDisplay(View rootView, int rId) {
        //"placeholder" нет на экране, но если есть свободное место не фиг его тратить на отступы. Поэтому ездим PIN-pad вверх.
        if (settingsProfileViewModel.isFingerprintOnDisplay(Build.MODEL)) {
            rootView.findViewById(R.id.fingerprint).setVisibility(View.INVISIBLE);
            View pinPad = rootView.findViewById(R.id.keyboard);
            ViewGroup.LayoutParams params = pinPad.getLayoutParams();
            if (rId == R.layout.pincode) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                layoutParams.bottomMargin += FakturaApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.big_item_height);
            }

            if (rId == R.layout.pincode_sex) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) params;
                // If big_item_height were 56 px and padding_medium 16 px, the keypad would rise by
                // 72 px, and the cancel view's bottom margin becomes 0.
                layoutParams.bottomMargin += FakturaApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.big_item_height) +
                        FakturaApp.getAppContext().getResources().getDimensionPixelSize(R.dimen.padding_medium);

                View view = rootView.findViewById(R.id.pin_code_cancel);
                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                layoutParams1.bottomMargin = 0;
                view.setLayoutParams(layoutParams1);
            }
            // The changed params are set back so the new margin takes effect.
            pinPad.setLayoutParams(params);
        }
    }

    /**
     * Handles a successful PIN or fingerprint sign-in. It sets HAS_LOGGED_BY_PIN_KEY, clears the
     * block and hands the LoginResponse to the activity. A fingerprint setup fragment goes with it
     * only when the sensor is available, the PIN is non-empty and FingerprintSetFragment says
     * setup is still needed.
     */
    protected static class LoginRequestListener extends OverContentRequestListener<PinCodeFragment> {

        LoginRequestListener(PinCodeFragment convertToBundleListener) {
            super(convertToBundleListener);
        }

        @Override
        public void setBundle(Bundle resultData) {
            FakturaApp.getPrefs().edit().putBoolean(HAS_LOGGED_BY_PIN_KEY, true).apply();
            fragment.clearPinCodeBlock();

            LoginResponse mLoginResponse = resultData.getParcelable("saved_bundle_data");
            String pin = resultData.getString("pin");
            FingerprintSetFragment fingerprintSetFragment =
                    fragment.fingerprintModule.available(fragment.getContext())
                            && !TextUtils.isEmpty(pin)
                            && FingerprintSetFragment.isNeedConfigureFingerprint()
                            ? FingerprintSetFragment.newInstance(pin, false, true)
                            : null;

            BaseActivity activity = (BaseActivity) fragment.getActivity();

            if (activity != null) {
                activity.onLogin(mLoginResponse, fingerprintSetFragment);
            }
        }
    }

    /**
     * After the server deletes the PIN, local PIN state is cleared and the user is logged out.
     */
    protected static class DeletePinListener extends OverContentRequestListener<PinCodeFragment> {

        DeletePinListener(PinCodeFragment convertToBundleListener) {
            super(convertToBundleListener);
        }

        @Override
        public void setBundle(Bundle resultData) {
            resetToLoginFragment((BaseActivity) fragment.getActivity());
        }
    }

    /**
     * A verified PIN goes straight to fingerprint setup, or back, as
     * goToFingerprintFragmentOrLogged decides.
     */
    protected static class VerifyPinListener extends OverContentRequestListener<PinCodeFragment> {

        VerifyPinListener(PinCodeFragment convertToBundleListener) {
            super(convertToBundleListener);
        }

        @Override
        public void setBundle(Bundle resultData) {
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            if (activity != null) {
                fragment.goToFingerprintFragmentOrLogged(activity, resultData);
            }
        }
    }


    /**
     * Marks the PIN as set and re-enables the set prompt preference, shows a toast and swaps the
     * drawer's entry fragment. After fast registration it also turns off the greetings page and
     * shows the stored login as HTML before navigating on.
     */
    protected static class SetPinListener extends OverContentRequestListener<PinCodeFragment> {

        SetPinListener(PinCodeFragment convertToBundleListener) {
            super(convertToBundleListener);
        }

        @Override
        public void setBundle(Bundle resultData) {
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            if (activity == null) {
                return;
            }
            fragment.prefs.edit()
                    .putBoolean(SHOW_SET_PIN, true)
                    .putBoolean("has_user_pin_code?", true)
                    .apply();

            Toast.makeText(activity, R.string.pin_code_success, Toast.LENGTH_LONG).show();

            DrawerMenuLayout drawerMenu = fragment.getDrawerMenu();
            if (drawerMenu != null) {
                drawerMenu.changeEntryFragment();
            }
            if (fragment.isFastRegistration) {
                fragment.prefs.edit().putBoolean("greetings_fragment_show_greetings_page", false).apply();
                String login = fragment.prefs.getString("fragment_login", null);
                // уведомить пользователя о том, какой логин будет нужно вводить
                if (!TextUtils.isEmpty(login)) {
                    SimpleDialogFragment.createBuilder(activity)
                            .setMessage(activity.getString(R.string.your_login, login))
                            .setIsHtml(true)
                            .show();
                }
            }
            fragment.goToFingerprintFragmentOrLogged(activity, resultData);
        }
    }
}
