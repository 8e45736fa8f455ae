/*
 * Supplies the cashback promo tile to the main page's banner strip through the BannerSmall
 * contract. It carries no server data: bannerImageRef returns null, so the tile uses the local
 * image and string resources, and each tap opens a newly created AdmitadCashbackFragment.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.AdmitadCashbackFragment;

/**
 * Promo tile of the cashback-by-receipt programme, shown until the client registers in it.
 */
public class AdmitadCashbackBanner implements BannerSmall {

    public static final int TYPE = 5;

    @Override
    public int getBannerType() {
        return TYPE;
    }

    @Override
    public String bannerImageRef() {
        return null;
    }

    @Override
    public int bannerImageRes() {
        return R.drawable.ic_cashback;
    }

    @Override
    public String bannerText(Context context) {
        return context.getString(R.string.cashback);
    }

    @Override
    public Fragment getBannerDetailPage() {
        return new AdmitadCashbackFragment();
    }
}
