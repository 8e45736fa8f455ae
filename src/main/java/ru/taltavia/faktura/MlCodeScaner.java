/*
 * Finds QR codes and barcodes in live camera frames or in a single picture, and reports the text
 * or an error to a DecodeCallback on the main thread. For live scanning, initScaner adds a
 * SurfaceView. The camera opens only once the host is resumed and the surface exists, whichever
 * comes last, and it closes on pause or when the surface is lost. Preview frames go one at a time
 * to a single background thread that runs the shared zxing reader, and the first hit stops further
 * decoding until the next onResume. decodeImage uses the same thread and reader for a picture read
 * from a content URI.
 */
package ru.taltavia.faktura;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.taltavia.faktura.barcode.DecodeCallback;
import ru.taltavia.faktura.common.ActivityHost;

/**
 * QR code and barcode scanner: the camera preview in a view of the screen, its frames decoded
 * (zxing) until a code is found; or a single picture decoded (initScanerForImage, decodeImage).
 * The result goes to the DecodeCallback on the main thread.
 */
@SuppressWarnings("deprecation")
public class MlCodeScaner implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Results are posted here because decoding runs on the background thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so frame and picture decodes run one after another. The daemon flag keeps
     * the thread from holding the process open.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "code-decoder");
        thread.setDaemon(true);
        return thread;
    });
    private final MultiFormatReader reader = new MultiFormatReader();

    @Nullable
    private DecodeCallback callback;
    @Nullable
    private ActivityHost host;
    @Nullable
    private FirebaseCrashlytics crashlytics;
    @Nullable
    private SurfaceView surfaceView;
    @Nullable
    private Camera camera;
    /**
     * The camera opens only when both surfaceReady and resumed are set. They are changed only from
     * the surface and lifecycle callbacks.
     */
    private boolean surfaceReady;
    private boolean resumed;
    private boolean flashEnabled;
    /**
     * Set while a frame is on the worker thread, so frames that arrive meanwhile are dropped
     * instead of queued.
     */
    private volatile boolean decoding;
    /**
     * Set by the first hit, and it blocks further deliveries until onResume clears it.
     */
    private volatile boolean decoded;

    public MlCodeScaner() {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only these formats are tried, which keeps each frame's decode shorter.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.PDF_417, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // TRY_HARDER spends more time on each image in exchange for a better hit rate.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    /**
     * Puts the camera preview into parent; scanning runs between onResume and onPause.
     */
    public void initScaner(ViewGroup parent, DecodeCallback callback, ActivityHost host,
                           @Nullable FirebaseCrashlytics crashlytics) {
        this.callback = callback;
        this.host = host;
        this.crashlytics = crashlytics;
        surfaceView = new SurfaceView(parent.getContext());
        // Index 0 puts the preview beneath the parent's other children, so any overlays stay on
        // top of it.
        parent.addView(surfaceView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Opening the camera waits for surfaceCreated, which the holder calls back into this
        // object.
        surfaceView.getHolder().addCallback(this);
    }

    /** For decodeImage only. */
    public void initScanerForImage(DecodeCallback callback) {
        this.callback = callback;
    }

    /** Decodes a picture (e.g. from the gallery) in the background. */
    public void decodeImage(@Nullable Uri uri, @Nullable Context context) {
        if (uri == null || context == null) {
            deliverError("no image");
            return;
        }
        // The application context keeps the background task from holding on to the activity.
        Context app = context.getApplicationContext();
        decoder.execute(() -> {
            Bitmap bitmap = null;
            try (InputStream is = app.getContentResolver().openInputStream(uri)) {
                // openInputStream may return null, and decodeStream returns null for data it
                // cannot read. Both cases end as "image not read".
                bitmap = is == null ? null : BitmapFactory.decodeStream(is);
            } catch (IOException | SecurityException e) {
                log(e);
            }
            if (bitmap == null) {
                deliverError("image not read");
                return;
            }
            // Holds the ARGB pixels of the whole picture, one int each: a 1000 x 800 picture needs
            // 800000 ints.
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Result result = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
            if (result != null) {
                deliver(result.getText());
            } else {
                deliverError("code not found");
            }
        });
    }

    public void onResume() {
        resumed = true;
        // A new resume allows a new result after the previous one.
        decoded = false;
        startCamera();
    }

    public void onPause() {
        resumed = false;
        stopCamera();
    }

    public void onDestroy() {
        stopCamera();
        // shutdownNow interrupts a running decode. Clearing callback means a result still queued
        // on the main thread is dropped.
        decoder.shutdownNow();
        callback = null;
        host = null;
    }

    public boolean isFlashSupported() {
        // Returns false until initScaner has created the view.
        Context context = surfaceView == null ? null : surfaceView.getContext();
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isFlashEnabled() {
        return flashEnabled;
    }

    public void setFlashEnabled(boolean enabled) {
        flashEnabled = enabled;
        applyFlash();
    }

    /** Title of the flash menu item: what a tap does. */
    @StringRes
    public int getFlashEnabledText() {
        // Gives the opposite action: with the torch on, the item turns it off.
        return flashEnabled ? R.string.cs_flash_off : R.string.cs_flash_on;
    }

    private void applyFlash() {
        Camera c = camera;
        if (c == null) {
            return;
        }
        try {
            Camera.Parameters parameters = c.getParameters();
            // Null flash modes means the camera has no flash, so the flag is kept but nothing is
            // set.
            if (parameters.getSupportedFlashModes() != null) {
                parameters.setFlashMode(flashEnabled ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                c.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            log(e);
        }
    }

    private void startCamera() {
        // Called from both onResume and surfaceCreated, and only the later of the two gets past
        // this check. A camera that is already open is not opened a second time.
        if (!resumed || !surfaceReady || camera != null || surfaceView == null) {
            return;
        }
        FragmentActivity activity = host == null ? null : host.getActivity();
        // Without a host activity, the view's context is used for the permission check.
        Context context = activity != null ? activity : surfaceView.getContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            deliverError("no camera permission");
            return;
        }
        try {
            // Opens the first back-facing camera; the API returns null when the device has none.
            camera = Camera.open();
            if (camera == null) {
                deliverError("no camera");
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous focus is set only where the camera offers it; otherwise the default mode
            // stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // Rotates only what is shown. The bytes passed to onPreviewFrame keep the sensor's
            // orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
            // Applies a torch setting that was chosen before the camera was open.
            applyFlash();
        } catch (IOException | RuntimeException e) {
            log(e);
            // Releases a camera that opened but then failed later in setup.
            stopCamera();
            deliverError("camera failed");
        }
    }

    private void stopCamera() {
        Camera c = camera;
        // The field is cleared first, so applyFlash and startCamera see no camera while it is
        // being released.
        camera = null;
        if (c != null) {
            try {
                // Removing the callback first means no more frames arrive for a released camera.
                c.setPreviewCallback(null);
                c.stopPreview();
            } catch (RuntimeException ignored) {
                // already stopped
            }
            // Release runs even when stopping the preview failed.
            c.release();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        // A frame is skipped while another is being decoded, or once a code has been found.
        if (decoding || decoded || data == null) {
            return;
        }
        Camera.Size size;
        try {
            // getParameters can throw on a camera that is being released, and the frame is then
            // skipped.
            size = c.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        decoding = true;
        int width = size.width;
        int height = size.height;
        decoder.execute(() -> {
            try {
                // Decodes the whole frame. The source reads the first width*height bytes, which
                // are the Y plane of the preview's default NV21 format; for 1280 x 720 that is
                // 921600 bytes.
                Result result = decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
                // The second check keeps a result from being delivered twice.
                if (result != null && !decoded) {
                    decoded = true;
                    deliver(result.getText());
                }
            } catch (RuntimeException e) {
                log(e);
            } finally {
                // Cleared even after an exception; otherwise no later frame would ever be decoded.
                decoding = false;
            }
        });
    }

    @Nullable
    private Result decode(LuminanceSource source) {
        // The lock keeps only one decode at a time running on the shared reader.
        synchronized (reader) {
            try {
                return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e) {
                try {
                    // Tries again on the inverted image, for light codes on a dark background.
                    return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
                } catch (NotFoundException e2) {
                    return null;
                }
            } finally {
                // decodeWithState keeps state between calls, so reset clears it after every
                // attempt, whether it hit or missed.
                reader.reset();
            }
        }
    }

    private void deliver(String text) {
        // The callback is read when the post runs, so nothing is delivered after onDestroy.
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onDecoded(text);
            }
        });
    }

    private void deliverError(String message) {
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError(message);
            }
        });
    }

    private void log(Throwable e) {
        if (crashlytics != null) {
            crashlytics.recordException(e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag keeps startCamera from opening a camera when there is no surface.
        surfaceReady = false;
        stopCamera();
    }
}
