/*
 * Runs the app's real start inside a Robolectric test and drives it until it settles. start points
 * both network layers at a BankServer and builds MainActivity through its lifecycle. runUntilIdle
 * then plays Android's part: it starts each RequestService the app asked for and moves the main
 * looper on until no request or worker thread is busy. visibleTexts reads the shown screen; the
 * other tests share start and runUntilIdle, and run uses them to print the first screen and save
 * it as an image.
 */
package ru.taltavia.faktura.multibank;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.network.ApiProvider;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.network.service.RequestService;

/**
 * The program's start on its host here: the bank server stand-in, the app's URL setting pointed at it,
 * FakturaApp (made by Robolectric from the manifest) and MainActivity built as Android does.
 * Run with {@code mvn -B test -Pstart}: prints the visible screen's texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** Points the app at the server and starts MainActivity: create, start, resume, visible. */
    public static ActivityController<MainActivity> start(BankServer server) {
        // The Request-based layer and ApiProvider each keep their own base URL, and both are set
        // before the activity is built so that its first requests already go to this server.
        Request.setBaseUrl(server.baseUrl());
        ApiProvider.changeBaseUrl(server.baseUrl());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // setup() returns once the activity is visible, but requests it began are still queued as
        // service intents; without this the caller would see the screen before any answer.
        runUntilIdle();
        return controller;
    }

    /**
     * Does what Android does between frames and Robolectric leaves to its user: runs the services the app
     * started (RequestService carries its requests) and the main looper, its clock going on as the real time
     * does, until nothing is left: no service to start and no request or Rx worker thread at work for
     * half a second (at most 30 s).
     */
    public static void runUntilIdle() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 30000;
        // quiet counts idle rounds in a row; each round sleeps 10 ms, so 50 of them make the half
        // second, and any started service or busy worker sets it back to 0.
        int quiet = 0;
        while (quiet < 50 && System.currentTimeMillis() < end) {
            // Robolectric only records started services; taking the next intent and building a new
            // RequestService for it is what makes the request actually run.
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                Robolectric.buildService(RequestService.class, intent).create().startCommand(0, 1);
                quiet = 0;
            } else if (workersBusy()) {
                quiet = 0;
            } else {
                quiet++;
            }
            // the clock goes on as the real time does, so that posted delays come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again before leaving, so a caller further up still
                // sees the interruption.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** A thread of RequestService's pool, of Rx or of an AsyncTask is running (a request on its way). */
    private static boolean workersBusy() {
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        while (group.getParent() != null) {
            group = group.getParent();
        }
        // Sixteen spare slots, because threads may start between activeCount and enumerate, and
        // enumerate drops any thread that does not fit.
        Thread[] threads = new Thread[group.activeCount() + 16];
        int count = group.enumerate(threads);
        for (int i = 0; i < count; i++) {
            String name = threads[i].getName();
            // Only RUNNABLE counts: a pool thread parked while it waits for its next task is not
            // work in progress.
            if ((name.startsWith("pool-") || name.startsWith("Rx") || name.startsWith("AsyncTask"))
                    && threads[i].getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the shown TextViews, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view adds nothing and its children are not visited; empty texts are skipped
        // too, and the depth-first walk keeps the order of the view tree.
        if (!view.isShown()) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(visibleTexts(group.getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        BankServer server = new BankServer().start(0);
        try {
            MainActivity activity = start(server).get();
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen texts:");
            for (String text : visibleTexts(root)) {
                System.out.println("  " + text);
            }
            // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw
            // render real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        } finally {
            // The server is stopped even when drawing or writing the image fails.
            server.stop();
        }
    }
}
