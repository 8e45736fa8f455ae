/*
 * Clears Picasso's private static singleton field by reflection, so the app built for the next
 * test can install its own instance.
 */
package ru.taltavia.faktura.multibank;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new FakturaApp for every test in one process, while FakturaApp.onCreate sets
 * Picasso's process-wide singleton, which may be set once: tests that start the app release it after.
 */
public final class AppProcess {
    private AppProcess() {
    }

    public static void releasePicasso() throws ReflectiveOperationException {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        // A null target is accepted because the field is static.
        singleton.set(null, null);
    }
}
