/*
 * Defines what the main page's banner strip needs from any tile, whatever its source: a type
 * value, an image given by address or by resource, the caption, and the screen to open on a tap.
 * Server banners and local promos both implement it, so the strip treats them alike.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

/**
 * One tile of the banner strip on the main page: a server banner (type 7), a free-doc offer
 * (type 6) or a local promo (Samsung Pay, Android Pay 3/4, cashback).
 */
public interface BannerSmall {

    int getBannerType();

    /**
     * Address of the tile image, or null when the tile shows a local resource.
     */
    String bannerImageRef();

    /**
     * Local image, used when bannerImageRef() is null.
     */
    @DrawableRes
    int bannerImageRes();

    String bannerText(Context context);

    /**
     * The screen opened by a tap on the tile; a DialogFragment is shown as a dialog.
     */
    Fragment getBannerDetailPage();
}
