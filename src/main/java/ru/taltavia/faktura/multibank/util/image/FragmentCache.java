/*
 * Keeps arbitrary objects in a map inside a UI-less fragment that retains its instance, so the map
 * survives configuration changes. getInstance finds the fragment by tag or adds it to the given
 * manager.
 */
package ru.taltavia.faktura.multibank.util.image;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A headless retained fragment that keeps objects too large for the saved state (loaded lists)
 * across the activity's recreation.
 */
public class FragmentCache extends Fragment {

    private static final String TAG = "FragmentCache";

    private final Map<String, Object> objects = new HashMap<>();

    public FragmentCache() {
    }

    /**
     * The cache of the fragment manager, added to it on first use.
     */
    public static FragmentCache getInstance(FragmentManager manager) {
        FragmentCache cache = (FragmentCache) manager.findFragmentByTag(TAG);
        if (cache == null) {
            cache = new FragmentCache();
            try {
                // Committing now makes the fragment findable by tag at once, so a second
                // getInstance call does not add a duplicate.
                manager.beginTransaction().add(cache, TAG).commitNowAllowingStateLoss();
            } catch (IllegalStateException e) {
                // the manager is running a transaction: add it with the next one
                manager.beginTransaction().add(cache, TAG).commitAllowingStateLoss();
            }
        }
        return cache;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps the same instance, and with it the objects map, across activity
        // recreation. The map is lost when the fragment is finally destroyed.
        setRetainInstance(true);
    }

    public void put(String key, Object value) {
        objects.put(key, value);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // The cast is unchecked: a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) objects.get(key);
    }

    @Nullable
    public Object remove(String key) {
        return objects.remove(key);
    }
}
