/*
 * Keeps every navigation out of the WebView. The app's own links go to app screens through the
 * inherited openDeepLink, and all other links go to ActionUtils.actionView. Only the string
 * variant is overridden, and the parent's request variant calls it, so both callbacks end up here.
 */
package ru.taltavia.faktura.multibank.util;

import android.webkit.WebView;

/**
 * For html content shown in the app (banners, documents): the app's own links open app screens,
 * any other link opens in an outside app (the browser).
 */
public class DeepLinkOrExternalWebViewClient extends DeepLinkWebViewClient {

    public DeepLinkOrExternalWebViewClient() {
        super(DeepLinkOrExternalWebViewClient.class.getSimpleName());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (openDeepLink(view, url)) {
            return true;
        }
        if (view != null && url != null) {
            ActionUtils.actionView(view.getContext(), url);
        }
        // The method always returns true, so the WebView never loads a clicked link itself. When
        // the view or url is null, nothing opens at all.
        return true;
    }
}
