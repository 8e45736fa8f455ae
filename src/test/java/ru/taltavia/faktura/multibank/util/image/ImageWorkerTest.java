/*
 * Points the request layer at a local bank server and loads the same banner path twice. The first
 * load goes through the small-banner cache built with 12, the second through the full banner
 * cache. The first bitmap must be 12 pixels wide and the second 48, so a copy cached at the small
 * size is not reused for the larger view. runUntilIdle lets each load finish before its bitmap is
 * read.
 */
package ru.taltavia.faktura.multibank.util.image;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.AppProcess;
import ru.taltavia.faktura.multibank.StartApp;
import ru.taltavia.faktura.network.request.Request;

/** A banner loaded small for the main page's list is loaded again at its own size for the banner screen. */
@RunWith(RobolectricTestRunner.class)
public class ImageWorkerTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        server.stop();
        AppProcess.releasePicasso();
    }

    @Test
    public void theBannerScreenGetsTheBannerAtItsOwnSize() throws Exception {
        server = new BankServer().start(0);
        // The base URL must be set before either load so both fetch from this server.
        Request.setBaseUrl(server.baseUrl());
        // the stand-in's images are 48 x 48
        ImageView small = new ImageView(RuntimeEnvironment.getApplication());
        // The 12 given here is the width the first assertion expects.
        ImageWorker.bannerSmallCache(12).loadImage("banner1.png", small);
        StartApp.runUntilIdle();
        assertEquals(12, ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());

        ImageView big = new ImageView(RuntimeEnvironment.getApplication());
        ImageWorker.bannerCache().loadImage("banner1.png", big);
        StartApp.runUntilIdle();
        // 48 is the served image's full width, unscaled, which proves the earlier 12-pixel copy
        // was not reused.
        assertEquals(48, ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth());
    }
}
