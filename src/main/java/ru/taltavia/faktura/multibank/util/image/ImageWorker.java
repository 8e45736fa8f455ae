package ru.taltavia.faktura.multibank.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetImage;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * Loads the bank's images (logos, icons, banners, card designs) into ImageViews: from memory
 * (ImageCache), else by a GetImage request (which reads the disk cache first); a loaded image
 * is kept in memory and on disk. One worker serves one image kind (its CacheParameters); the
 * static loaders take the worker of an earlier call and give it back for reuse.
 */
public class ImageWorker {

    private static final ExecutorService DISK_WRITER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "image-disk-writer");
        thread.setDaemon(true);
        return thread;
    });
    /** Views waiting for an image being loaded, by cache key. */
    private static final Map<String, List<WeakReference<ImageView>>> PENDING = new HashMap<>();
    /** The card designs' stand-in colour (placeholder_image). */
    private static final int PLACEHOLDER_COLOR = 0xFFB8BCC4;

    private final CacheParameters params;
    @DrawableRes
    private int placeholder;
    /** Shown (as a bitmap) while a card design loads or when there is none. */
    @Nullable
    private Bitmap loadingBitmap;

    public ImageWorker(CacheParameters params) {
        this.params = params;
    }

    public CacheParameters getParams() {
        return params;
    }

    public ImageWorker setPlaceholder(@DrawableRes int placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    // --- workers of the image kinds ---

    private static int iconSize() {
        return Metrics.dpToPx(48);
    }

    private static int screenWidth() {
        return Metrics.DSF_IMG_SIZE * 2;
    }

    /** Big banners (banner detail screen). */
    public static ImageWorker bannerCache() {
        return new ImageWorker(new CacheParameters(GetImage.BANNER_URL, GetImage.BANNER_URL, screenWidth(), 0, true));
    }

    /** Banners of the main page list, decoded to size (kept on disk apart from the big ones). */
    public static ImageWorker bannerSmallCache(int size) {
        return new ImageWorker(new CacheParameters(GetImage.BANNER_URL, GetImage.BANNER_URL + size + "/", size, size, true));
    }

    /** Images of the bank's free documents (offers), decoded to size (kept on disk apart from the screen-wide ones). */
    public static ImageWorker freeDocCache(int size) {
        return new ImageWorker(new CacheParameters(GetImage.FREE_DOC_URL, GetImage.FREE_DOC_DISK_URL + size + "/", size, size, false));
    }

    /** Images of the new-style offers, screen wide. */
    public static ImageWorker freeDocNewCache() {
        return new ImageWorker(new CacheParameters(GetImage.FREE_DOC_URL, GetImage.FREE_DOC_DISK_URL, screenWidth(), 0, false));
    }

    private static ImageWorker reuse(@Nullable ImageWorker worker, CacheParameters params) {
        return worker != null && params.equals(worker.params) ? worker : new ImageWorker(params);
    }

    public static ImageWorker loadLoyaltyIcon(@Nullable ImageWorker worker, @Nullable String icon,
                                              @Nullable ImageView view) {
        ImageWorker w = reuse(worker, new CacheParameters(GetImage.LOYALTY_URL, GetImage.LOYALTY_URL,
                iconSize(), iconSize(), true));
        w.loadImage(icon, view, 0);
        return w;
    }

    public static ImageWorker loadPfmIcon(@Nullable ImageWorker worker, @Nullable String icon,
                                          @Nullable ImageView view) {
        ImageWorker w = reuse(worker, new CacheParameters(GetImage.PFM_URL, GetImage.PFM_URL,
                iconSize(), iconSize(), true));
        w.loadImage(icon, view, 0);
        return w;
    }

    /** Icons of the service categories (the PFM icons). */
    public static ImageWorker loadCategoryIcon(@Nullable ImageWorker worker, @Nullable String icon,
                                               @Nullable ImageView view) {
        return loadPfmIcon(worker, icon, view);
    }

    public static ImageWorker loadCardDesign(@Nullable ImageWorker worker, @Nullable String logo,
                                             @Nullable ImageView view) {
        ImageWorker w = reuse(worker, new CacheParameters(GetImage.CARD_DESIGN_URL, GetImage.CARD_DESIGN_URL,
                screenWidth(), 0, true));
        // the card screens read the design's bitmap at once (its colours), so a plain one stands in
        if (w.loadingBitmap == null) {
            w.loadingBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            w.loadingBitmap.eraseColor(PLACEHOLDER_COLOR);
        }
        w.loadImage(logo, view, 0);
        return w;
    }

    /**
     * A bank logo; the placeholder shows until it is loaded and when there is none.
     */
    public static ImageWorker loadBankLogo(@Nullable ImageWorker worker, @Nullable ImageView view,
                                           @Nullable String icon, @DrawableRes int placeholder) {
        ImageWorker w = reuse(worker, new CacheParameters(GetImage.BANK_LOGO_URL, GetImage.BANK_LOGO_URL,
                iconSize(), iconSize(), true));
        w.loadImage(icon, view, placeholder);
        return w;
    }

    /**
     * A bank logo of a card of another bank; the payment system logo (a drawable of that name)
     * shows until it is loaded and when there is none.
     */
    public static ImageWorker loadBankLogo(@Nullable ImageWorker worker, @Nullable ImageView view,
                                           @Nullable String icon, @Nullable String payLogo) {
        return loadBankLogo(worker, view, icon, UiUtils.getImage(payLogo));
    }

    // --- loading ---

    public void loadImage(@Nullable String imageId, @Nullable ImageView view) {
        loadImage(imageId, view, placeholder);
    }

    private void loadImage(@Nullable String imageId, @Nullable ImageView view, @DrawableRes int placeholderRes) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(imageId)) {
            view.setTag(R.id.image_worker_key, null);
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            } else if (loadingBitmap != null) {
                view.setImageBitmap(loadingBitmap);
            } else {
                view.setImageDrawable(null);
            }
            return;
        }
        // the size is a part of the key: one image may be shown decoded to different sizes
        String key = ImageCache.key(params.getUrl(), imageId) + "@" + params.getWidth() + "x" + params.getHeight();
        view.setTag(R.id.image_worker_key, key);
        Bitmap cached = ImageCache.get(key);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else if (loadingBitmap != null) {
            view.setImageBitmap(loadingBitmap);
        } else {
            view.setImageDrawable(null);
        }
        synchronized (PENDING) {
            List<WeakReference<ImageView>> views = PENDING.get(key);
            if (views != null) {
                views.add(new WeakReference<>(view));
                return;
            }
            views = new ArrayList<>();
            views.add(new WeakReference<>(view));
            PENDING.put(key, views);
        }
        Request request = new GetImage(imageId, params, params.isDiskCaching());
        request.addListener(new LoadListener(key, imageId, params));
        RequestManager.from().execute(request);
    }

    private static List<WeakReference<ImageView>> takePending(String key) {
        synchronized (PENDING) {
            List<WeakReference<ImageView>> views = PENDING.remove(key);
            return views == null ? new ArrayList<>() : views;
        }
    }

    private static final class LoadListener implements RequestListener {
        private final String key;
        private final String imageId;
        private final CacheParameters params;

        LoadListener(String key, String imageId, CacheParameters params) {
            this.key = key;
            this.imageId = imageId;
            this.params = params;
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            Bitmap bitmap = resultData == null ? null : resultData.getParcelable("saved_bundle_data");
            List<WeakReference<ImageView>> views = takePending(key);
            if (bitmap == null) {
                return;
            }
            ImageCache.put(key, bitmap);
            if (params.isDiskCaching() && resultData.getBoolean(GetImage.NEED_SAVE_ON_DISK, true)) {
                DISK_WRITER.execute(() -> DiskCache.open(params.getDiskUrl()).put(imageId, bitmap));
            }
            for (WeakReference<ImageView> ref : views) {
                ImageView view = ref.get();
                // the view may show another image by now
                if (view != null && key.equals(view.getTag(R.id.image_worker_key))) {
                    view.setImageBitmap(bitmap);
                }
            }
        }

        @Override
        public void onRequestConnectionError(Request request, String errorMessage) {
            takePending(key);
        }

        @Override
        public void onRequestCustomError(Request request, CustomRequestException ex) {
            takePending(key);
        }

        @Override
        public void onProgress(double progress) {
        }

        @Override
        public Context getContext() {
            return FakturaApp.getAppContext();
        }
    }
}
