/*
 * Intercepts WebView navigation so the app's own links open app screens instead of loading as
 * pages. Both shouldOverrideUrlLoading variants end in openDeepLink. It checks the link with
 * DeepLinkUtils, uses findActivity to find the BaseActivity behind the WebView's context, and
 * passes that activity the fragment built from the link. Returning false lets the WebView load
 * every other address.
 */
package ru.taltavia.faktura.multibank.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils;

/**
 * A WebViewClient that opens the app's own links (deep links) as app screens instead of
 * loading them; other addresses load in the WebView.
 */
public class DeepLinkWebViewClient extends WebViewClient {

    protected final String tag;

    public DeepLinkWebViewClient() {
        this(DeepLinkWebViewClient.class.getSimpleName());
    }

    public DeepLinkWebViewClient(String tag) {
        this.tag = tag;
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return openDeepLink(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Delegates to the string variant, which subclasses override, so one override covers both
        // the old callback and the request-based one.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    /**
     * Opens the app's link as a screen of the hosting activity.
     *
     * @return true when the link was the app's one
     */
    protected boolean openDeepLink(WebView view, String url) {
        Context context = view == null ? null : view.getContext();
        if (context == null || url == null || !DeepLinkUtils.isFakturaLink(context, url)) {
            return false;
        }
        BaseActivity activity = findActivity(context);
        Fragment fragment = DeepLinkUtils.getFragmentByLink(Uri.parse(url), context);
        // A recognised link is consumed even when no activity or fragment is found. The method
        // still returns true and the WebView loads nothing.
        if (activity != null && fragment != null) {
            activity.innerClick(fragment, null);
        }
        return true;
    }

    /**
     * Unwraps ContextWrapper layers, because a WebView's context may wrap the activity, until a
     * BaseActivity appears. An activity is itself a ContextWrapper, so it is met inside the loop.
     * A base context that is not a wrapper, or is null, ends the walk and the method returns null.
     */
    static BaseActivity findActivity(Context context) {
        Context c = context;
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof BaseActivity) {
                return (BaseActivity) c;
            }
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
