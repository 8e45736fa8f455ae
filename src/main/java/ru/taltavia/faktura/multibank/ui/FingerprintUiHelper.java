/*
 * Wraps FingerprintManagerCompat authentication for one screen. The builder creates an instance,
 * startListening begins a scan tied to a CancellationSignal, and the framework then calls back
 * into this class. Success records the result and notifies the Callback. Help and error texts go
 * to a Snackbar or Toast, and a failed finger shakes the icon. stopListening or hideAll ends a
 * scan; selfCancelled marks that end, so the cancellation error that follows is not shown.
 */
package ru.taltavia.faktura.multibank.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.google.android.material.snackbar.Snackbar;

/**
 * Listens for a fingerprint and shows the state on the fingerprint icon; a recognised finger
 * is passed on to the callback, a failed attempt shakes the icon.
 */
public class FingerprintUiHelper extends FingerprintManagerCompat.AuthenticationCallback {

    public interface Callback {
        void onAuthenticated();
    }

    private final FingerprintManagerCompat fingerprintManager;
    private final ImageView icon;
    @Nullable
    private final View messageHost;
    /** Errors are shown in a dialog-less toast rather than under the icon. */
    private final boolean showErrorsAsToast;
    private final Callback callback;

    @Nullable
    private CancellationSignal cancellationSignal;
    /**
     * True while the current scan was ended by stopListening, so onAuthenticationError stays
     * silent.
     */
    private boolean selfCancelled;
    /**
     * Stays true after a success until reset is called, including across later startListening
     * calls.
     */
    private boolean authenticationSucceeded;
    @Nullable
    private Activity activity;
    @StringRes
    private int fatalErrorText;

    private FingerprintUiHelper(FingerprintManagerCompat fingerprintManager, ImageView icon,
                                @Nullable View messageHost, boolean showErrorsAsToast, Callback callback) {
        this.fingerprintManager = fingerprintManager;
        this.icon = icon;
        this.messageHost = messageHost;
        this.showErrorsAsToast = showErrorsAsToast;
        this.callback = callback;
    }

    public boolean isFingerprintAuthAvailable() {
        return fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening with the crypto object; an unrecoverable error is reported with the given text.
     */
    public void startListening(@Nullable FingerprintManagerCompat.CryptoObject cryptoObject,
                               @Nullable Activity activity, @StringRes int fatalErrorText) {
        // Without hardware, enrolled fingers or a crypto object, nothing starts and the icon's
        // alpha is left unchanged.
        if (!isFingerprintAuthAvailable() || cryptoObject == null) {
            return;
        }
        this.activity = activity;
        this.fatalErrorText = fatalErrorText;
        // Any earlier scan is cancelled first so only one signal is live. selfCancelled is then
        // cleared so that errors from the new scan are shown.
        stopListening();
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        fingerprintManager.authenticate(cryptoObject, 0, cancellationSignal, this, null);
        icon.setAlpha(1f);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    /** Stops listening, hides the fingerprint icon and shows why. */
    public void hideAll(@StringRes int text, @Nullable Activity activity) {
        stopListening();
        icon.setVisibility(View.GONE);
        if (activity != null && text != 0) {
            showMessage(activity.getString(text));
        }
    }

    public boolean isAuthenticationSucceeded() {
        return authenticationSucceeded;
    }

    /** Forgets a past success, so the finger is asked for again. */
    public void reset() {
        authenticationSucceeded = false;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (selfCancelled) {
            return;
        }
        // A real error dims the icon to half alpha. The caller's fatal text is preferred over the
        // framework's text when an activity and a non-zero text were given.
        icon.setAlpha(0.5f);
        if (activity != null && fatalErrorText != 0) {
            showMessage(activity.getString(fatalErrorText));
        } else {
            showMessage(errString);
        }
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        showMessage(helpString);
    }

    @Override
    public void onAuthenticationFailed() {
        // Shakes the icon 12 px right, then 12 px left, then back to 0. Each step takes 50 ms and
        // the steps are chained by end actions, so the shake lasts about 150 ms in all.
        icon.animate().translationX(12f).setDuration(50).withEndAction(() ->
                icon.animate().translationX(-12f).setDuration(50).withEndAction(() ->
                        icon.animate().translationX(0f).setDuration(50).start()).start()).start();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        authenticationSucceeded = true;
        // The scan is over, so the signal is dropped; a later stopListening then neither cancels
        // nor sets selfCancelled.
        cancellationSignal = null;
        callback.onAuthenticated();
    }

    private void showMessage(@Nullable CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        // Uses a Snackbar only when errors are not forced to toasts and a host view exists;
        // otherwise it uses a Toast on the icon's context. Empty texts show nothing.
        if (!showErrorsAsToast && messageHost != null) {
            Snackbar.make(messageHost, text, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(icon.getContext(), text, Toast.LENGTH_LONG).show();
        }
    }

    public static class FingerprintUiHelperBuilder {
        private final FingerprintManagerCompat fingerprintManager;

        /**
         * FingerprintManagerCompat is obtained once here and shared by every helper this builder
         * creates.
         */
        public FingerprintUiHelperBuilder(@NonNull Context context) {
            fingerprintManager = FingerprintManagerCompat.from(context);
        }

        public FingerprintUiHelper build(@NonNull ImageView icon, @Nullable View messageHost,
                                         boolean showErrorsAsToast, @NonNull Callback callback) {
            return new FingerprintUiHelper(fingerprintManager, icon, messageHost, showErrorsAsToast, callback);
        }
    }
}
