/*
 * Sends every navigation of a WebView to the subclass's actionWithUrl and logs page starts under
 * the client's tag. Pages whose TLS certificate fails are refused: the load is cancelled and an
 * analytics event records the url, the error code and the client tag.
 */
package ru.taltavia.faktura.multibank.util;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * A WebViewClient for the bank's pages (3-D Secure, PIN change): a subclass decides which
 * addresses it handles itself; pages with certificate errors are never shown, the error is
 * reported.
 */
public abstract class WebViewClientTlsCompat extends WebViewClient {

    /** Gets the html of the loaded pages (through a JavaScript interface). */
    public interface HtmlAnalyzer {
        void checkPage(String html, String additionalData);

        void checkPage(String html);
    }

    protected final String tag;

    public WebViewClientTlsCompat(String tag) {
        this.tag = tag;
    }

    /**
     * @return true when the address is handled by the app and the WebView must not load it
     */
    protected abstract boolean actionWithUrl(String url);

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Both overloads feed the same decision: older WebView versions call this string form,
        // newer ones call the request form.
        return actionWithUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return actionWithUrl(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        FakturaLog.d(tag, "page started: " + url);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the page is not trusted: it is not loaded
        handler.cancel();
        Bundle bundle = new Bundle();
        bundle.putString("error_url", error == null ? null : error.getUrl());
        // The primary error is a numeric SslError code sent as text. A null error sends null
        // fields, but the event is still logged.
        bundle.putString("error", error == null ? null : String.valueOf(error.getPrimaryError()));
        bundle.putString("client_name", tag);
        Analytics.logEvent("on_received_ssl_error", bundle);
    }
}
