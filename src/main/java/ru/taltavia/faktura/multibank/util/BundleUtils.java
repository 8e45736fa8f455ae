/*
 * A fluent wrapper around one Bundle: each put stores the value and returns the same builder for
 * chaining.
 */
package ru.taltavia.faktura.multibank.util;

import android.os.Bundle;
import android.os.Parcelable;

/**
 * Builds fragment arguments in a chain: new BundleUtils().putString(..).putLong(..).getBundle().
 */
public class BundleUtils {

    /**
     * One bundle per builder; later puts after getBundle still change it.
     */
    private final Bundle bundle = new Bundle();

    public BundleUtils putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleUtils putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    /** A null value is left out. */
    public BundleUtils putLong(String key, Long value) {
        if (value != null) {
            // Unboxed here; when null, the key stays absent, so a reader gets its own default.
            bundle.putLong(key, value);
        }
        return this;
    }

    public BundleUtils putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleUtils putDouble(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public BundleUtils putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleUtils putParcelable(String key, Parcelable value) {
        // Parcelable values are stored by reference until the bundle is parceled.
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle getBundle() {
        // Returns the builder's own bundle, not a copy.
        return bundle;
    }
}
