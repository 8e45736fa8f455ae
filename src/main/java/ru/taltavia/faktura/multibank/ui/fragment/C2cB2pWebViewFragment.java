/*
 * Opens the partner's card-to-card page in the base web view. The public no-argument constructor
 * fills the arguments WebViewFragment reads (address, title and the back-address flag), so no
 * factory is needed. Callers use hasB2PUrl to decide whether to offer the transfer at all.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The card-to-card transfer on the payment partner's page, for banks that have no card-to-card
 * transfer of their own. The page's address is a resource of the build (R.string.c2c_b2p_url);
 * a build without it leaves the resource empty and the transfer is not offered.
 */
public class C2cB2pWebViewFragment extends WebViewFragment {

    /**
     * @return true when the build has the address of the partner's transfer page
     */
    public static boolean hasB2PUrl() {
        // An empty resource and a missing application context both give false.
        return !TextUtils.isEmpty(getB2PUrl());
    }

    @Nullable
    private static String getB2PUrl() {
        Context context = FakturaApp.getAppContext();
        // With no application context the address is null, so hasB2PUrl answers false and the URL
        // argument is null.
        return context == null ? null : context.getString(R.string.c2c_b2p_url);
    }

    public C2cB2pWebViewFragment() {
        Bundle args = new Bundle();
        // Here the address is read again, from the same source hasB2PUrl checks.
        args.putString(WebViewFragment.URL, getB2PUrl());
        args.putInt(WebViewFragment.TITLE, R.string.category_c2c);
        // the page comes back to the app through the back address when the transfer is done
        args.putBoolean(WebViewFragment.WITH_BACK_URL, true);
        setArguments(args);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_c2c_b2p", null);
    }
}
