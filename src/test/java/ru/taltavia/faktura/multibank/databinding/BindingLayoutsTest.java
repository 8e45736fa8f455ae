/*
 * Inflates every generated view binding class of the app. A layout that lacks a view its binding
 * needs, or holds a view of another type than the one the binding casts to, shows up as a failure.
 * The classes are found by listing the directory that holds ActivityNfcBinding's class file. Each
 * one is then inflated through its static inflate method, called by reflection.
 */
package ru.taltavia.faktura.multibank.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every binding class inflates its layout (in the app, as its screens do) and finds each view it binds, of the type it casts to. */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    @Test
    public void everyBindingBindsItsInflatedLayout() throws Exception {
        // An activity of the app's theme, as the screens inflate them (some layouts hold <fragment> tags).
        AppCompatActivity context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The resource URL is turned into a File, which works only while the classes sit as files
        // in a directory, not inside a jar.
        File dir = new File(ActivityNfcBinding.class.getResource("ActivityNfcBinding.class").toURI()).getParentFile();
        List<String> failures = new ArrayList<>();
        int checked = 0;
        for (String file : dir.list()) {
            if (!file.endsWith("Binding.class")) {
                continue;
            }
            Class<?> binding = Class.forName(getClass().getPackage().getName() + "." + file.replace(".class", ""));
            FrameLayout parent = new FrameLayout(context);
            try {
                ViewBinding bound;
                try {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
                    bound = (ViewBinding) inflate.invoke(null, inflater, parent, false);
                } catch (NoSuchMethodException merge) {
                    Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
                    bound = (ViewBinding) inflate.invoke(null, inflater, parent);
                }
                assertTrue(binding.getSimpleName(), bound.getRoot() != null);
                checked++;
            } catch (InvocationTargetException e) {
                // The cause is what the binding threw; failures are collected so that one run
                // reports every broken layout.
                failures.add(binding.getSimpleName() + ": " + e.getCause());
            }
        }
        assertEquals(String.join("\n", failures), 0, failures.size());
        // A floor on how many bindings were checked, so a scan that finds few or no classes cannot
        // pass.
        assertTrue("no binding checked", checked > 180);
    }
}
