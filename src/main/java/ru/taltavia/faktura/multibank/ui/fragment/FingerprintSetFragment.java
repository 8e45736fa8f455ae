/*
 * Drives the fingerprint setup screen. onCreateView builds the FingerprintUiHelper, onResume gets
 * an encrypting CryptoObject from FingerprintModule and starts listening with it, and onPause
 * stops listening, so the sensor is watched only while the screen is in front. Success reaches
 * onAuthenticated and skipping reaches the button's listener; both end in finish. The finished
 * flag makes finish run once, and it then either returns to the settings or opens the first page.
 * The PIN and the offer and settings flags come from the arguments set by newInstance.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import javax.crypto.Cipher;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.FingerprintModule;
import ru.taltavia.faktura.multibank.ui.FingerprintUiHelper;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.fragment.settings_profile_fragment.SettingsProfileViewModel;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Turns on the sign-in by fingerprint after the PIN was set, checked or used to sign in: the user
 * authenticates with a cipher of FingerprintModule.getCryptoObject(ENCRYPT_MODE) and the PIN is
 * saved with FingerprintModule.encryptPin. The user may skip it. Then, opened from the settings,
 * the screen goes back to them; otherwise the first page after login opens.
 */
public class FingerprintSetFragment extends BaseFragment implements FingerprintUiHelper.Callback {

    /** The user's choice about the fingerprint (cleared on logout with the PIN). */
    private static final String TURN_ON_FINGERPRINT_KEY = "turn_on_fingerprint";
    /**
     * Argument keys for the PIN and the two flags.
     */
    private static final String PIN_KEY = "pin";
    private static final String FROM_SETTINGS_KEY = "opened_from_settings";
    private static final String OFFER_KEY = "offer";

    /**
     * Created with the fragment and used both for the crypto object and for encrypting the PIN.
     */
    private final FingerprintModule fingerprintModule = new FingerprintModule();
    @Nullable
    private FingerprintUiHelper fingerprintUiHelper;
    /**
     * Set by finish; it keeps onResume from listening again and finish from running twice.
     */
    private boolean finished;

    /**
     * @param pin                the PIN to save for the fingerprint
     * @param openedFromSettings the screen goes back to the settings when done
     * @param offer              the fingerprint is offered (after a new PIN or a sign-in): skipping
     *                           it means the user doesn't want it to be offered again
     */
    public static FingerprintSetFragment newInstance(String pin, boolean openedFromSettings, boolean offer) {
        FingerprintSetFragment fragment = new FingerprintSetFragment();
        Bundle args = new Bundle();
        args.putString(PIN_KEY, pin);
        args.putBoolean(FROM_SETTINGS_KEY, openedFromSettings);
        args.putBoolean(OFFER_KEY, offer);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The fingerprint is to be offered: no PIN is saved for it and the user has not refused it.
     */
    public static boolean isNeedConfigureFingerprint() {
        // The choice defaults to true, so a user who never answered is still offered the
        // fingerprint. A saved PIN ends the offer whatever the choice.
        return !FingerprintModule.hasSavedPin()
                && FakturaApp.getPrefs().getBoolean(TURN_ON_FINGERPRINT_KEY, true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fingerprint_set, container, false);
        ImageView icon = view.findViewById(R.id.fingerprint_set_icon);
        fingerprintUiHelper = new FingerprintUiHelper.FingerprintUiHelperBuilder(inflater.getContext())
                .build(icon, view, false, this);
        Button skip = view.findViewById(R.id.fingerprint_set_skip);
        // When offered, the button skips and the refusal is stored. Otherwise it cancels without
        // changing any setting.
        skip.setText(isOffer() ? R.string.fingerprint_set_skip : R.string.text_cancel);
        skip.setOnClickListener(v -> {
            onClick(v);
            if (isOffer()) {
                // Stores false, so isNeedConfigureFingerprint returns false until the key is set
                // true again.
                FakturaApp.getPrefs().edit().putBoolean(TURN_ON_FINGERPRINT_KEY, false).apply();
                Toast.makeText(v.getContext(), R.string.fingerprint_skip_toast, Toast.LENGTH_LONG).show();
            }
            finish();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After finish, or before the view exists, there is nothing to listen for.
        if (finished || fingerprintUiHelper == null) {
            return;
        }
        FingerprintManagerCompat.CryptoObject cryptoObject = fingerprintModule.getCryptoObject(Cipher.ENCRYPT_MODE);
        // With no crypto object the error is shown and the screen stays open, leaving the button
        // as the way out.
        if (cryptoObject == null) {
            Toast.makeText(getContext(), R.string.fingerprint_set_error, Toast.LENGTH_LONG).show();
            return;
        }
        fingerprintUiHelper.startListening(cryptoObject, getActivity(), R.string.fingerprint_fatal_error);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (fingerprintUiHelper != null) {
            // Stops the sensor whenever the screen leaves the front; onResume starts it again.
            fingerprintUiHelper.stopListening();
        }
    }

    /** The finger is recognised: the PIN is encrypted with the unlocked cipher and saved. */
    @Override
    public void onAuthenticated() {
        Bundle args = getArguments();
        String pin = args == null ? null : args.getString(PIN_KEY);
        // Missing arguments or an empty PIN give false without calling encryptPin; otherwise the
        // result of encryptPin decides.
        boolean saved = !TextUtils.isEmpty(pin) && fingerprintModule.encryptPin(pin);
        if (saved) {
            SharedPreferences.Editor editor = FakturaApp.getPrefs().edit();
            // Saving also sets the choice back to true, undoing an earlier skip.
            editor.putBoolean(TURN_ON_FINGERPRINT_KEY, true).apply();
        }
        // The application context doesn't depend on this fragment still being attached when the
        // message is made.
        Toast.makeText(FakturaApp.getContext(),
                saved ? R.string.fingerprint_set_success : R.string.fingerprint_set_error,
                Toast.LENGTH_LONG).show();
        finish();
    }

    private boolean isOffer() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(OFFER_KEY);
    }

    private boolean isOpenedFromSettings() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(FROM_SETTINGS_KEY);
    }

    private void finish() {
        if (finished) {
            return;
        }
        finished = true;
        // Listening stops before leaving, so the sensor isn't held once the screen goes.
        if (fingerprintUiHelper != null) {
            fingerprintUiHelper.stopListening();
        }
        FragmentActivity activity = getActivity();
        // Detached: finished is already set, so nothing more happens.
        if (activity == null) {
            return;
        }
        // From the settings, the settings are asked to refresh their items and two screens are
        // popped. Otherwise a BaseActivity finishes the login and opens its first page, and any
        // other activity is left as it is.
        if (isOpenedFromSettings()) {
            ViewModelProviders.of(activity).get(SettingsProfileViewModel.class).eventUpdateSettingsItems();
            // this screen and the PIN screen under it go, the settings come back
            FragmentManager manager = activity.getSupportFragmentManager();
            // Popping after the state was saved would throw, so in that case the screens are left
            // in place.
            if (!manager.isStateSaved()) {
                manager.popBackStack();
                manager.popBackStack();
            }
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).loggedAndShowFirstPage();
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fingerprint_set_title);
    }
}
