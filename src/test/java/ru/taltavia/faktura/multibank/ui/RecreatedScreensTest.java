/*
 * Adds an error fragment and an onboarding dialog to a plain activity under tags, recreates the
 * activity as a rotation does, and reads their texts back by tag. It then taps the dialog's button
 * to check that the dialog still closes, even though the callback given at creation is not carried
 * across recreation.
 */
package ru.taltavia.faktura.multibank.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.ErrorFragment;
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingDialog;

/** Screens the system recreates after a rotation come back with what they showed. */
@RunWith(RobolectricTestRunner.class)
public class RecreatedScreensTest {

    private static String text(FragmentManager manager, String tag, int id) {
        // Throws if the tag is not found or the fragment has no view, so a screen that was not
        // restored fails the test here.
        return ((TextView) manager.findFragmentByTag(tag).requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void errorScreenAndOnBoardingDialogKeepTheirTexts() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager manager = controller.get().getSupportFragmentManager();
        // commitNow and showNow attach both screens synchronously, so both are in place before the
        // recreation.
        manager.beginTransaction().add(android.R.id.content, ErrorFragment.newInstance("Нет связи"), "error").commitNow();
        OnBoardingDialog.newInstance(R.drawable.ic_disable_alias, R.string.disable_alias_onboarding_title,
                R.string.disable_alias_onboarding_description, R.string.disable_alias_onboarding_button_text,
                () -> { }).showNow(manager, "onboarding");

        // Destroys the activity and builds a new one from its saved state, as the system does
        // after a rotation.
        controller.recreate();

        // The manager must be fetched again, because the old one belonged to the destroyed
        // activity.
        manager = controller.get().getSupportFragmentManager();
        assertEquals("Нет связи", text(manager, "error", R.id.error_text));
        assertEquals(controller.get().getString(R.string.disable_alias_onboarding_title),
                text(manager, "onboarding", R.id.onBoardingDialogTitle));
        // The caller's callback is not restored: the button closes the dialog.
        manager.findFragmentByTag("onboarding").requireView().findViewById(R.id.onBoardingDialogButton).performClick();
        // Runs the pending dismissal, so the next lookup sees the dialog removed.
        manager.executePendingTransactions();
        assertNull(manager.findFragmentByTag("onboarding"));
    }
}
