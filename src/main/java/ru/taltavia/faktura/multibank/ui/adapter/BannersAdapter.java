/*
 * Feeds a ViewPager with banner pages that loop. When the host has more than one banner, the pager
 * is told it has BIG_NUMBER pages, and each page position is folded back onto a banner by
 * remainder, so the user can swipe a long way in either direction. The host supplies the context,
 * the banners and the click handling, and the banner count is read once in the constructor. Each
 * page is inflated and bound through BannerHolder, which stores the banner as the view's tag, and
 * its remote image is loaded by one of two lazily created image workers. A click reads that tag
 * back and hands the banner to the host.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import ru.taltavia.faktura.chat.ui.riv.RoundedImageView;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.BannerSmall;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

public class BannersAdapter extends PagerAdapter implements View.OnClickListener {
    /**
     * Page count reported when there is more than one banner. It is large enough that the pager
     * rarely reaches either end when it starts in the middle through getStartPos.
     */
    private static final int BIG_NUMBER = 5000;

    private Host host;
    private LayoutInflater inflater;
    private ImageWorker bannerImageWorker;
    private ImageWorker freeDocImageWorker;

    //кол-во баннеров, полученных от host в конструкторе
    private int realCount;

    /**
     * Without a context the inflater stays null and realCount stays 0, so getCount returns 0 and
     * no page is instantiated. The banner count is taken only here.
     */
    public BannersAdapter(Host host) {
        this.host = host;
        if (host.getContext() != null) {
            inflater = LayoutInflater.from(host.getContext());
            realCount = host.getBanners().size();
        }
    }

    @Override
    public int getCount() {
        // More than one banner gives 5000 virtual pages for looping, one banner gives a single
        // page with no looping, and no banners give an empty pager.
        return realCount > 1 ? BIG_NUMBER : realCount;
    }

    /**
     * Приводит номер позиции к пределам [0;realCount) (остаток от деления)
     *
     * @param pos исходная позиция
     * @return преобразованная позиция = (0<=p<realCount)
     */
    public int getRealPos(int pos) {
        // Example with 3 banners: pos 7 gives 7 % 3 = 1. Pos 0, negative positions and an empty
        // list all give 0.
        return realCount < 1 || pos < 1 ? 0 : pos % realCount;
    }

    public int getStartPos(int offset) {
        // Picks a page near the middle of the virtual range that maps to banner 0, then adds
        // offset. Integer division makes the base a multiple of realCount: with 3 banners, 5000 /
        // 3 = 1666, / 2 = 833, * 3 = 2499, so offset 1 gives 2500, whose real position is 1.
        return realCount > 1 ? BIG_NUMBER / realCount / 2 * realCount + offset : 0;
    }

    private BannerSmall getBanner(int pos) {
        // Uses the same remainder mapping as getRealPos. instantiateItem reaches it only for
        // positions below getCount, which is 0 when realCount is 0.
        return host.getBanners().get(pos % realCount);
    }

    /** Create the page for the given position and add it to the container.
     * @return Returns the created page view.
     */
    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        View view = inflater.inflate(R.layout.item_banner, collection, false);

        view.setOnClickListener(this);

        BannerHolder holder = new BannerHolder(view);
        BannerSmall banner = getBanner(position);
        holder.bind(banner);

        // When the banner has no image reference, bind has already set a bundled resource.
        // Otherwise the remote image goes into the main image view. Type 7 banners use their own
        // cache and every other type shares a second one; each worker is created on first use and
        // reused for later pages.
        if (banner.bannerImageRef() != null) {
            if (banner.getBannerType() == 7) {
                if (bannerImageWorker == null) bannerImageWorker = ImageWorker.bannerSmallCache(Metrics.DSF_IMG_SIZE);
                bannerImageWorker.loadImage(banner.bannerImageRef(), holder.image);
            } else {
                if (freeDocImageWorker == null) freeDocImageWorker = ImageWorker.freeDocCache(Metrics.DSF_IMG_SIZE);
                freeDocImageWorker.loadImage(banner.bannerImageRef(), holder.image);
            }
        }

        // The page must be added to the container here. The returned view itself is the page key,
        // which isViewFromObject compares by identity.
        collection.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    /** Determines whether a page View is associated with a specific key object
     * as returned by {@link #instantiateItem(ViewGroup, int)}. This method is
     * required for a PagerAdapter to function properly.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // The tag is the banner set by BannerHolder.bind, so each page built by instantiateItem
        // answers a click with its own banner.
        host.onBannerClick((BannerSmall) v.getTag());
    }

    /**
     * Serves only as a container for itemView and its child views; instantiateItem makes a new
     * holder for each page.
     */
    protected static class BannerHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        ImageView androidPayImage;
        TextView text;

        BannerHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(com.airbnb.lottie.R.id.image);
            androidPayImage = (ImageView) itemView.findViewById(R.id.android_pay_icon);
            text = (TextView) itemView.findViewById(ru.taltavia.faktura.R.id.title);
        }

        void bind(BannerSmall banner) {
            // Stored so that onClick can recover the banner from the clicked view.
            itemView.setTag(banner);
            //для всех типов, кроме 6 и 7, убираем фон и рамку картинки
            if (banner.getBannerType() != 6 && banner.getBannerType() != 7) {
                image.setBackground(null);
                image.setBorderWidth(0);
            }

            //для Android Pay картинка показывается в отдельном ImageView
            final boolean isAndroidPay = banner.getBannerType() == 3
                                         || banner.getBannerType() == 4;
            if (banner.bannerImageRef() == null) {
                if (isAndroidPay) {
                    androidPayImage.setImageResource(banner.bannerImageRes());
                } else {
                    image.setImageResource(banner.bannerImageRes());
                }
            }
            // INVISIBLE keeps the main image's space in the layout for Android Pay banners, while
            // GONE removes the Android Pay icon from the layout for all other types.
            image.setVisibility(!isAndroidPay ? View.VISIBLE : View.INVISIBLE);
            androidPayImage.setVisibility(!isAndroidPay ? View.GONE : View.VISIBLE);

            text.setText(banner.bannerText(itemView.getContext()));
        }
    }

    public interface Host {
        Context getContext();

        BannerContainer getBanners();

        void onBannerClick(BannerSmall banner);
    }
}
