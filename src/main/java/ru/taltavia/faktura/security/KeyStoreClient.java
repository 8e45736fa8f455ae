/*
 * Encrypts and decrypts short strings with AES-GCM under a key stored at a fixed alias, and
 * creates or deletes that key. getSecretKey is the center: it prefers the platform AndroidKeyStore
 * and otherwise uses a JCA keystore file, caching loaded file keys per alias in FILE_KEYS. encrypt
 * lets the cipher choose the IV and pack puts it in front of the output; decrypt splits that same
 * layout apart. Every cryptographic or runtime failure comes out as DataException, so callers
 * handle a single checked type.
 */
package ru.taltavia.faktura.security;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import ru.taltavia.faktura.R;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.utils.CoreApp;

/**
 * Encrypts small secrets (the installation id, the PIN) with an AES key of the AndroidKeyStore.
 * Where the AndroidKeyStore is not present (a plain JVM), the key is kept in a JCA keystore file
 * of the app's files dir instead, so the same cipher path runs.
 * <p>
 * The encrypted form is Base64 of the 12-byte IV followed by the AES/GCM cipher text.
 */
public final class KeyStoreClient {

    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * decrypt splits the IV off at this length, so it must equal the length of the IV the cipher
     * generates on encrypt.
     */
    public static final int IV_LENGTH = 12;
    /**
     * doFinal appends a 16-byte tag, so a 4-byte plain text packs into 12 + 4 + 16 = 32 bytes, or
     * 44 Base64 characters.
     */
    public static final int TAG_LENGTH_BITS = 128;

    private static final String DEFAULT_ALIAS = "faktura_data_key";
    private static final String FILE_KEY_STORE = "faktura_keys.ks";
    /**
     * Used both to open the keystore file and as the protection of each entry in it.
     */
    private static final char[] FILE_KEY_STORE_PASSWORD = "faktura".toCharArray();
    /** Keys of the file keystore already loaded in this process. */
    private static final java.util.Map<String, SecretKey> FILE_KEYS = new java.util.HashMap<>();

    private KeyStoreClient() {
    }

    /**
     * @return the encrypted text, null for null input
     */
    @Nullable
    public static String encrypt(@Nullable String plain) throws DataException {
        // Only null is passed through. An empty string is still encrypted, into 28 bytes of IV
        // plus tag, and decrypt returns it as "".
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // No IV is given, so the cipher generates one on each call, and the same text encrypts
            // to different output every time.
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(DEFAULT_ALIAS, false));
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return pack(cipher.getIV(), encrypted);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new DataException(R.string.error_data, e);
        }
    }

    /**
     * @return the plain text, null for null or empty input
     * @throws DataException when the text is not an encrypted value of this key
     */
    @Nullable
    public static String decrypt(@Nullable String encrypted) throws DataException {
        // Empty input counts as absent, the same as null.
        if (TextUtils.isEmpty(encrypted)) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and the
            // RuntimeException catch turns that into DataException.
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            // Data no longer than the IV has no room for cipher text. This DataException is
            // neither of the caught types, so it passes out unchanged.
            if (data.length <= IV_LENGTH) {
                throw new DataException(R.string.error_data);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(DEFAULT_ALIAS, false),
                    new GCMParameterSpec(TAG_LENGTH_BITS, Arrays.copyOfRange(data, 0, IV_LENGTH)));
            // doFinal verifies the GCM tag and throws AEADBadTagException, a
            // GeneralSecurityException, when the key or the data do not match. A value from
            // another key therefore fails instead of decoding to garbage.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new DataException(R.string.error_data, e);
        }
    }

    /** Base64 of iv followed by the cipher text. */
    public static String pack(byte[] iv, byte[] cipherText) {
        // Accepts an IV of any length, but decrypt always reads back exactly IV_LENGTH bytes.
        byte[] data = new byte[iv.length + cipherText.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(cipherText, 0, data, iv.length, cipherText.length);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * @return true when the device keystore (AndroidKeyStore) can be used
     */
    public static boolean isAndroidKeyStoreAvailable() {
        try {
            // getInstance throws KeyStoreException where no AndroidKeyStore provider exists, as on
            // a plain JVM. That exception, and any failure of load, means false.
            KeyStore.getInstance(ANDROID_KEY_STORE).load(null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the AES key under alias, creating it on first use.
     *
     * @param requireUserAuthentication the device keystore key is usable only after the user
     *                                  authenticates (fingerprint); the file keystore has no such
     *                                  binding
     */
    public static synchronized SecretKey getSecretKey(String alias, boolean requireUserAuthentication)
            throws GeneralSecurityException {
        // Probed on every call, so the choice between device keystore and file keystore is made
        // again each time.
        if (isAndroidKeyStoreAvailable()) {
            try {
                KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                keyStore.load(null);
                KeyStore.Entry entry = keyStore.getEntry(alias, null);
                // The instanceof test also covers a missing alias (a null entry) and a non-secret
                // entry stored under it. Both lead to a new key.
                if (entry instanceof KeyStore.SecretKeyEntry) {
                    return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
                }
                // With the AndroidKeyStore provider, generateKey also stores the key under the
                // alias, so the next call finds the entry.
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE);
                // Purposes, GCM block mode and no padding must agree with TRANSFORMATION, or
                // Cipher.init rejects the key.
                generator.init(new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(256)
                        .setUserAuthenticationRequired(requireUserAuthentication)
                        .build());
                return generator.generateKey();
            } catch (java.io.IOException e) {
                throw new GeneralSecurityException(e);
            }
        }
        return getFileKey(alias);
    }

    /**
     * Removes the key under alias from the keystore in use; values encrypted with it become
     * unreadable.
     */
    public static synchronized void deleteKey(String alias) {
        // Every failure is swallowed, so deleting a missing alias, or deleting when no keystore
        // can be opened, does nothing.
        try {
            if (isAndroidKeyStoreAvailable()) {
                KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
                keyStore.load(null);
                keyStore.deleteEntry(alias);
            } else {
                // The cached key is dropped before the file is read, so the next getFileKey goes
                // to the file instead of returning the removed key.
                FILE_KEYS.remove(alias);
                KeyStore keyStore = loadFileKeyStore();
                // The file is rewritten only when the alias was present.
                if (keyStore.containsAlias(alias)) {
                    keyStore.deleteEntry(alias);
                    storeFileKeyStore(keyStore);
                }
            }
        } catch (Exception ignored) {
            // nothing to delete
        }
    }

    private static SecretKey getFileKey(String alias) throws GeneralSecurityException {
        // A cache hit skips the file. The map is touched only under the class lock of the
        // synchronized getSecretKey and deleteKey, so it needs no lock of its own.
        SecretKey cached = FILE_KEYS.get(alias);
        if (cached != null) {
            return cached;
        }
        KeyStore keyStore = loadFileKeyStore();
        KeyStore.ProtectionParameter protection = new KeyStore.PasswordProtection(FILE_KEY_STORE_PASSWORD);
        KeyStore.Entry entry = keyStore.getEntry(alias, protection);
        if (entry instanceof KeyStore.SecretKeyEntry) {
            SecretKey key = ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            FILE_KEYS.put(alias, key);
            return key;
        }
        // A 256-bit key from the default provider. From here on, every call under this alias uses
        // it.
        KeyGenerator generator = KeyGenerator.getInstance("AES");
        generator.init(256);
        SecretKey key = generator.generateKey();
        // If writing the file fails, the exception leaves before the key is cached or returned, so
        // nothing is encrypted with a key that was not saved. With no app context the write is
        // skipped and the key lives only in this process's memory.
        keyStore.setEntry(alias, new KeyStore.SecretKeyEntry(key), protection);
        storeFileKeyStore(keyStore);
        FILE_KEYS.put(alias, key);
        return key;
    }

    private static KeyStore loadFileKeyStore() throws GeneralSecurityException {
        // The file is written and read with this same default type, so both sides must agree on
        // it.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        File file = getKeyStoreFile();
        try {
            // A missing file gives an empty keystore. The file is created on the first store.
            if (file != null && file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    // A wrong password or a damaged file throws IOException, which becomes
                    // GeneralSecurityException.
                    keyStore.load(in, FILE_KEY_STORE_PASSWORD);
                }
            } else {
                keyStore.load(null, FILE_KEY_STORE_PASSWORD);
            }
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
        return keyStore;
    }

    private static void storeFileKeyStore(KeyStore keyStore) throws GeneralSecurityException {
        File file = getKeyStoreFile();
        // Without an app context there is no file path, so nothing is written.
        if (file == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            keyStore.store(out, FILE_KEY_STORE_PASSWORD);
        } catch (java.io.IOException e) {
            throw new GeneralSecurityException(e);
        }
    }

    @Nullable
    private static File getKeyStoreFile() {
        Context context = CoreApp.getAppContext();
        return context == null ? null : new File(context.getFilesDir(), FILE_KEY_STORE);
    }
}
