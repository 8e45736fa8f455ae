/*
 * Checks that the autopayments list is reached through the main page's story and survives the
 * story finishing underneath it. The test pauses Robolectric's choreographer so the story stays
 * still. It then opens the story, runs the main looper by hand, and forces layout passes itself,
 * because no frame callbacks run while paused. It goes back once before the story is set up,
 * reopens the story and taps through to "Мои автоплатежи". Finally it unpauses and advances the
 * clock 15 seconds to let the story run out, and the list must still be on top.
 */
package ru.taltavia.faktura.multibank.payments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;

import android.os.Looper;
import android.view.View;

import org.robolectric.shadows.ShadowChoreographer;

import ru.taltavia.faktura.multibank.ui.fragment.AutoPaymentsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.StoriesFragment;

/**
 * The autopayments of the stand-in are listed: reached from the main page's story by its button; the list
 * stays when the story, under it, has played to its end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class AutoPaymentsListTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        // ShadowChoreographer.setPaused is static Robolectric state, so it is reset here even when
        // the test fails, or later tests would run with frames paused.
        ShadowChoreographer.setPaused(false);
        UserSession.end(server);
    }

    @Test
    public void autoPaymentsAreListed() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        // Lets sign-in loading finish so the story preview with "Автоплатёж" exists.
        StartApp.runUntilIdle();
        // the story's frames run on animation frames: they stay still while the user reads and taps
        ShadowChoreographer.setPaused(true);
        // the user opens the story and goes back before its frame is set up (300 ms): the app goes on
        View preview = PaymentSteps.find(activity, "Автоплатёж");
        while (!preview.isClickable() && preview.getParent() instanceof View) {
            preview = (View) preview.getParent();
        }
        preview.performClick();
        // idle runs only the main looper tasks already due, without moving the clock, so work
        // posted with a delay stays pending.
        shadowOf(Looper.getMainLooper()).idle();
        // With frames paused, no layout traversal runs by itself, so the window is measured and
        // laid out by hand at its current size to give the new fragment's views their sizes.
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof StoriesFragment);
        // Going back while the story's delayed setup is still pending must not leave the story on
        // top.
        activity.onBackPressed();
        StartApp.runUntilIdle();
        assertTrue(String.valueOf(UserSession.shown(activity)), !(UserSession.shown(activity) instanceof StoriesFragment));
        // The second opening of the story goes through PaymentSteps.tap, which waits for the text
        // and runs the app until idle.
        PaymentSteps.tap(activity, "Автоплатёж");
        // Another manual layout pass, so the story's "Мои автоплатежи" button is measured and
        // placed before it is searched for.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        PaymentSteps.tap(activity, "Мои автоплатежи");

        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AutoPaymentsFragment);
        String list = PaymentSteps.screen(activity);
        // PaymentSteps.screen turns no-break spaces into plain ones, so sums can be written here
        // with ordinary spaces.
        assertTrue(list, list.contains("Мой телефон") && list.contains("300,00 ₽"));
        assertTrue(list, list.contains("Телефон мамы") && list.contains("500,00 ₽"));

        // Unpausing lets the story's frames run again.
        ShadowChoreographer.setPaused(false);
        // Advances the main looper's clock in one-second steps, 15 seconds in all, running the
        // timed tasks due at each step.
        for (int second = 0; second < 15; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        StartApp.runUntilIdle();
        // The list must still be on top after the story has run out.
        assertTrue(String.valueOf(UserSession.shown(activity)), UserSession.shown(activity) instanceof AutoPaymentsFragment);
    }
}
