/*
 * Saves the PIN encrypted with an AES-GCM keystore key and reads it back, tying each cipher use to
 * a fingerprint authentication. The cipher and its mode are cached between getCryptoObject and
 * encryptPin or decryptPin, so both calls use the same instance the dialog unlocked. Each use ends
 * with resetCipher. The saved value is stored in SharedPreferences as one Base64 string.
 */
package ru.taltavia.faktura.multibank.datamanager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.security.KeyStoreClient;

/**
 * Keeps the PIN encrypted with a key that the fingerprint unlocks, so the user can sign in with
 * the fingerprint instead of typing the PIN.
 * <p>
 * Saving: getCryptoObject(ENCRYPT_MODE), the user authenticates, then encryptPin(pin).
 * Sign-in: getCryptoObject(DECRYPT_MODE), the user authenticates, then decryptPin().
 */
@SuppressWarnings("deprecation")
public class FingerprintModule {

    private static final String KEY_ALIAS = "faktura_fingerprint_key";
    /** Base64 of the IV and the encrypted PIN. */
    private static final String SAVED_PIN = "fingerprint_saved_pin";

    /**
     * The cipher handed to the fingerprint dialog, kept together with its mode until encryptPin or
     * decryptPin uses it.
     */
    @Nullable
    private Cipher cipher;
    private int cipherMode;

    /**
     * The device has a fingerprint sensor with at least one fingerprint enrolled.
     */
    public boolean available(@Nullable Context context) {
        if (context == null) {
            return false;
        }
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /**
     * Sign-in by fingerprint is possible: the device supports it and a PIN is saved for it.
     */
    public boolean availableForEnter(@Nullable Context context) {
        return hasSavedPin() && available(context);
    }

    public static boolean hasSavedPin() {
        // Assumes getPrefs() is non-null here.
        return !TextUtils.isEmpty(FakturaApp.getPrefs().getString(SAVED_PIN, null));
    }

    /**
     * Removes the saved PIN and its key.
     */
    public static void clearSavedPin() {
        FakturaApp.getPrefs().edit().remove(SAVED_PIN).apply();
        // The key is deleted together with the data, so a new save creates a new key.
        KeyStoreClient.deleteKey(KEY_ALIAS);
    }

    /**
     * A cipher for the fingerprint dialog: ENCRYPT_MODE to save a PIN, DECRYPT_MODE to read the
     * saved one. Null when it cannot be made (no saved PIN to decrypt, the key was invalidated
     * by new fingerprints, ...).
     */
    @Nullable
    public FingerprintManagerCompat.CryptoObject getCryptoObject(int mode) {
        // The cached cipher is reused only for the same mode; switching modes builds a new one.
        if (cipher == null || cipherMode != mode) {
            cipher = initCipher(mode);
            cipherMode = mode;
        }
        return cipher == null ? null : new FingerprintManagerCompat.CryptoObject(cipher);
    }

    /**
     * Drops the used cipher, so the next getCryptoObject makes a fresh one.
     */
    public void resetCipher() {
        cipher = null;
    }

    /**
     * Encrypts and saves the PIN with the cipher of getCryptoObject(ENCRYPT_MODE).
     *
     * @return true when the PIN is saved
     */
    public boolean encryptPin(@Nullable String pin) {
        if (TextUtils.isEmpty(pin)) {
            return false;
        }
        // The cached cipher is taken only if it was made for encryption. Otherwise a fresh one is
        // built.
        Cipher c = cipherMode == Cipher.ENCRYPT_MODE ? cipher : null;
        if (c == null) {
            c = initCipher(Cipher.ENCRYPT_MODE);
        }
        if (c == null) {
            return false;
        }
        try {
            byte[] encrypted = c.doFinal(pin.getBytes(StandardCharsets.UTF_8));
            FakturaApp.getPrefs().edit()
                    .putString(SAVED_PIN, KeyStoreClient.pack(c.getIV(), encrypted))
                    .apply();
            return true;
        } catch (GeneralSecurityException | RuntimeException e) {
            return false;
        } finally {
            // A GCM cipher cannot encrypt again with the same IV, so it is always dropped after
            // one doFinal, whether it succeeded or failed.
            resetCipher();
        }
    }

    /**
     * Decrypts the saved PIN with the cipher of getCryptoObject(DECRYPT_MODE).
     *
     * @return the PIN, null when there is none or it cannot be decrypted
     */
    @Nullable
    public String decryptPin() {
        byte[] data = getSavedData();
        if (data == null) {
            return null;
        }
        Cipher c = cipherMode == Cipher.DECRYPT_MODE ? cipher : null;
        if (c == null) {
            c = initCipher(Cipher.DECRYPT_MODE);
        }
        if (c == null) {
            return null;
        }
        try {
            // Decrypts only the bytes after the IV prefix; the GCM tag check fails with an
            // exception, which gives null.
            byte[] plain = c.doFinal(data, KeyStoreClient.IV_LENGTH, data.length - KeyStoreClient.IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        } finally {
            resetCipher();
        }
    }

    @Nullable
    private static byte[] getSavedData() {
        String saved = FakturaApp.getPrefs().getString(SAVED_PIN, null);
        if (TextUtils.isEmpty(saved)) {
            return null;
        }
        try {
            byte[] data = Base64.decode(saved, Base64.NO_WRAP);
            // Data no longer than the IV holds no ciphertext and is treated as absent.
            return data.length > KeyStoreClient.IV_LENGTH ? data : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Nullable
    private static Cipher initCipher(int mode) {
        try {
            Cipher c = Cipher.getInstance(KeyStoreClient.TRANSFORMATION);
            // Decryption needs the stored IV, so without saved data no cipher can be made.
            if (mode == Cipher.DECRYPT_MODE) {
                byte[] data = getSavedData();
                if (data == null) {
                    return null;
                }
                c.init(Cipher.DECRYPT_MODE, KeyStoreClient.getSecretKey(KEY_ALIAS, true),
                        new GCMParameterSpec(KeyStoreClient.TAG_LENGTH_BITS,
                                Arrays.copyOfRange(data, 0, KeyStoreClient.IV_LENGTH)));
            } else {
                // No IV is passed, so a new one is generated; encryptPin reads it back with getIV.
                c.init(Cipher.ENCRYPT_MODE, KeyStoreClient.getSecretKey(KEY_ALIAS, true));
            }
            return c;
        } catch (GeneralSecurityException | RuntimeException e) {
            // Every key or cipher failure becomes null, which getCryptoObject reports as "cannot
            // be made".
            return null;
        }
    }
}
