package ru.taltavia.faktura.multibank.api.tapandpay;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.BannerSmall;

/**
 * The promo offering to add a card to Google Pay. Its image is drawn from resources (type 3 puts
 * it in the adapter's Google Pay image view).
 */
public class AndroidPayBanner implements BannerSmall {

    public static final int BANNER_TYPE = 3;

    @Override
    public int getBannerType() {
        return BANNER_TYPE;
    }

    @Override
    public String bannerImageRef() {
        return null;
    }

    @Override
    public int bannerImageRes() {
        return R.drawable.ic_google_pay_white;
    }

    @Override
    public String bannerText(Context context) {
        return context.getString(R.string.android_pay_banner_text);
    }

    /** Adding a card needs the wallet, so the page says it is not available. */
    @Override
    public Fragment getBannerDetailPage() {
        return TapAndPayNotAvailableDialog.newInstance(R.string.google_pay_not_available,
            BannerContainer.hideAndroidBannerIntent());
    }
}
