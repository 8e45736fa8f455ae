/*
 * Runs a 3-D Secure confirmation page in a WebView and passes the result back to the fragment that
 * opened it. The entry URL is split at its query and POSTed. A result is found either when
 * navigation reaches BACK_URL or, for form flows, when Parser finds a PaRes or cres field in page
 * HTML that injected JavaScript sends to HtmlAnalyzer. setRequest then wraps the original request
 * in Verify3DsRequest, sends it through the target fragment and closes this screen. A result
 * arriving in the background waits in cachedUrl until onResume.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.Verify3DsRequest;
import ru.taltavia.faktura.multibank.util.AndroidBug5497Workaround;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.WebViewClientTlsCompat;
import ru.taltavia.faktura.network.Constants;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

public class Confirm3DsFragment extends BaseFragment implements WebViewClientTlsCompat.HtmlAnalyzer {

    /**
     * postUrl puts this address in place of the backUrl placeholder; the web client and Parser
     * both compare against it to recognise a finished confirmation.
     */
    public static final String BACK_URL = "https://android.app.example";
    private static final String VERIFIED_REQUEST = "verified_request";
    private static final String B2P_URL = "b2p_url";
    private static final String CACHED_URL = "cached_url";
    /**
     * Milliseconds between sending the verify request and the extra back press.
     */
    private static final int TIME_DELAY = 100;
    /**
     * Static, so shared by all instances: set in newInstance and cleared in onDestroyView. A
     * second creation before the first is destroyed is only reported to crash reporting, not
     * refused.
     */
    private static boolean isCreated;
    private WebView webView;
    /**
     * loadedUrls records every resource loaded; checkedUrls and checkedHtmls record what each
     * HtmlAnalyzer call received. checkedUrls is also sent as the 3dsurl parameter.
     */
    private ArrayList<String> loadedUrls = new ArrayList<>();
    private ArrayList<String> checkedUrls = new ArrayList<>();
    private ArrayList<String> checkedHtmls = new ArrayList<>();
    /**
     * Results found in page HTML; once either is non-empty, checkPage stops parsing, so HTML
     * yields at most one result.
     */
    private String PaRes;
    private String cres;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Created only for form flows; while null, onLoadResource injects no JavaScript.
     */
    private Parser parser;
    private String cachedUrl;

    public static Fragment newInstance(DataDroidFragment target, Request request, String url) {
        if (isCreated) {
            FakturaApp.crashlytics.recordException(new RuntimeException("previous Confirm3DsFragment wasn't destroy"));
        }

        Fragment fragment = new Confirm3DsFragment();
        isCreated = true;
        // The target fragment later supplies the verify listener and sends the verify request; the
        // request code is not read here.
        fragment.setTargetFragment(target, 42);
        Bundle args = new Bundle();
        args.putParcelable(VERIFIED_REQUEST, request);
        args.putString(B2P_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    private String getB2pUrl() {
        return getArguments().getString(B2P_URL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a URL no view is built and webView stays null.
        if (getB2pUrl() == null)
            return null;

        layoutListener = AndroidBug5497Workaround.createLayoutListener(getActivity());
        cachedUrl = savedInstanceState == null ? null : savedInstanceState.getString(CACHED_URL);

        webView = new WebView(getContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        String b2pUrl = getB2pUrl();
        // A URL containing pareq or creq in any letter case marks a form flow that needs HTML
        // parsing; a URL with only a backUrl return address does not.
        boolean isPostForm = b2pUrl.toLowerCase().contains("pareq") || b2pUrl.toLowerCase().contains("creq");

        if (isPostForm) {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            // The name registered here must match the HtmlAnalyzer.checkHtml call built in
            // onLoadResource.
            webView.addJavascriptInterface(new HtmlAnalyzer(), "HtmlAnalyzer");
            parser = new Parser();
        }

        // The analyzer is handed to the client only for form flows.
        webView.setWebViewClient(new Confirm3DsWebViewClient(webView, isPostForm ? this : null, getClass().getSimpleName()));
        webView.setWebChromeClient(new WebChromeClient());

        postUrl(b2pUrl);

        return webView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidBug5497Workaround.removeLayoutObserver(getActivity(), layoutListener);
        isCreated = false;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.reconfirmation);
    }

    /**
     * Replaces every backUrl placeholder, then splits at the first question mark: the part before
     * is the target and the rest is the UTF-8 POST body. For example
     * host/acs?PaReq=X&TermUrl=backUrl posts PaReq=X&TermUrl= followed by BACK_URL to host/acs.
     */
    private void postUrl(String urlWithParams) {
        String url = urlWithParams.replace("backUrl", BACK_URL);

        int endOfHostIndex = url.indexOf("?");
        String postParams = url.substring(endOfHostIndex + 1);
        String hostUrl = url.substring(0, endOfHostIndex);

        webView.postUrl(hostUrl, postParams.getBytes(Constants.UTF_8));
        FakturaLog.i("FakturaWebView", "post url: " + url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The replay action exists only when the testing URL flag is on.
        if (Request.START_WITH_TESTING_URL)
            inflater.inflate(R.menu.menu_replay, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_replay) {
            // Replay re-posts the original entry URL from the arguments.
            postUrl(getB2pUrl());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Replays a result that arrived while the app was in the background; clearing it means it
        // is sent only once.
        if (cachedUrl != null) {
            setRequest(cachedUrl);
            cachedUrl = null;
        }
    }

    protected void setRequest(String urlWithParams) {
        // Accepts any string containing PaRes or cres, case-sensitive: either a full BACK_URL
        // address from the web client or a bare PaRes= or cres= pair built by checkPage.
        if (urlWithParams != null && (urlWithParams.contains("PaRes") || urlWithParams.contains("cres"))) {
            // The verify request is sent only in the foreground; otherwise the string is kept for
            // onResume and also saved with the instance state.
            if (FakturaApp.isApplicationInForeground()) {
                FakturaApp.crashlytics.log("loadedUrls = " + loadedUrls.toString());
                FakturaApp.crashlytics.log("3dsurl = " + checkedUrls.toString());
                DataDroidFragment target = (DataDroidFragment) getTargetFragment();

                Map<String, String> params = Request.getParametersFromString(urlWithParams);
                // The parsed parameters plus the list of checked URLs form the body of
                // Verify3DsRequest, which wraps the original request from the arguments.
                params.put("3dsurl", checkedUrls.toString());

                Bundle args = getArguments();
                if (args != null) {
                    final Request request = new Verify3DsRequest(args.getParcelable(VERIFIED_REQUEST), params);
                    // With no target fragment the request is built but not sent, though the back
                    // press still happens.
                    if (target != null)
                        request.addListener(target.getVerifyListener());

                    final Activity activity = getActivity();
                    if (activity != null) {
                        // Hopped to the UI thread because setRequest is also reached from the
                        // JavaScript interface, which runs off the main thread.
                        activity.runOnUiThread(() -> {
                            if (target != null)
                                target.sendRequest(request);
                            //после отправки запроса с небольшой задержкой отправляем дополнительный back
                            new Handler().postDelayed(activity::onBackPressed, TIME_DELAY);
                        });
                    }
                }
            } else {
                cachedUrl = urlWithParams;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists a deferred result so it survives recreation; onCreateView restores it.
        outState.putString(CACHED_URL, cachedUrl);
    }

    @Override
    public void checkPage(String html, String additionalData) {
        // PaRes is tried before cres, and the first non-empty value found is reported.
        if (TextUtils.isEmpty(PaRes) && TextUtils.isEmpty(cres)) {
            PaRes = parser.getPaRes(html);
            if (!TextUtils.isEmpty(PaRes)) {
                setRequest("PaRes=" + PaRes);
            } else {
                cres = parser.getCRes(html);
                if (!TextUtils.isEmpty(cres)) {
                    setRequest("cres=" + cres);
                }
            }
        }
    }

    @Override
    public void checkPage(String html) {

    }

    /**
     * Exposed to page JavaScript. checkHtml receives the document HTML and the URL of the resource
     * that triggered the call.
     */
    protected class HtmlAnalyzer {

        @JavascriptInterface
        public void checkHtml(String html, String loadedUrl) {
            checkedUrls.add(loadedUrl);
            checkedHtmls.add(html);

            checkPage(html, loadedUrl);
        }
    }

    protected class Confirm3DsWebViewClient extends WebViewClientTlsCompat {

        Confirm3DsWebViewClient(WebView webView, WebViewClientTlsCompat.HtmlAnalyzer analyzer, String tag) {
            super(tag);
        }

        /**
         * Navigation to BACK_URL is consumed and not loaded; the full URL goes to setRequest,
         * which reads its query parameters.
         */
        @Override
        protected boolean actionWithUrl(final String url) {
            if (url.startsWith(BACK_URL)) {
                setRequest(url);
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

            loadedUrls.add(url);

            // javascript: URLs are skipped so the injected call does not retrigger itself. The URL
            // is wrapped in double quotes to become a JavaScript string literal.
            if (parser != null && !url.startsWith("javascript")) {
                String formatUrl = "\"" + url + "\"";
                String jsRequest = "javascript:HtmlAnalyzer.checkHtml(" +
                        "document.getElementsByTagName('html')[0].innerHTML, " + formatUrl + ");";
                webView.loadUrl(jsRequest);
            }
        }
    }

    /**
     * Regex-based form parsing. Line breaks are stripped before matching because dot does not
     * match them by default, which would stop a tag from spanning several lines.
     */
    protected static class Parser {

        // name="PaRes"...value="...">
        private static final String ELEMENT_REGEX_PARES = "(<.*name.*=.*[\"']PaRes[\"'][^>]*>)";
        /**
         * Case-sensitive quick check done before the case-insensitive element patterns run.
         */
        private static final String PARES_SIMPLE_REGEX = "PaRes";
        // name="cres"...value="...">
        private static final String ELEMENT_REGEX_CRES = "(<.*name.*=.*[\"']cres[\"'][^>]*>)";
        private static final String CRES_SIMPLE_REGEX = "cres";
        // action=. . ."
        private static final String ELEMENT_REGEX_ACTION = "(<.*action.*=.*[^>]*>)";
        // value=". . ."
        private static final String VALUE_REGEX = "<.*value\\s*=\\s*[\"']([^\"']*).*>";
        // action=". . ."
        private static final String ACTION_REGEX = "\\saction\\s*=\\s*[\"']([^\"']*)";

        private final Pattern ELEMENT_PATTERN_PARES = Pattern.compile(ELEMENT_REGEX_PARES, Pattern.CASE_INSENSITIVE);
        private final Pattern ELEMENT_PATTERN_CRES = Pattern.compile(ELEMENT_REGEX_CRES, Pattern.CASE_INSENSITIVE);
        private final Pattern ELEMENT_PATTERN_ACTION = Pattern.compile(ELEMENT_REGEX_ACTION, Pattern.CASE_INSENSITIVE);
        private final Pattern VALUE_PATTERN = Pattern.compile(VALUE_REGEX, Pattern.CASE_INSENSITIVE);
        private final Pattern ACTION_PATTERN = Pattern.compile(ACTION_REGEX, Pattern.CASE_INSENSITIVE);

        /**
         * Returns the PaRes value only when the first action attribute found points exactly to
         * BACK_URL; any empty step returns null.
         */
        public String getPaRes(String source) {
            if (!TextUtils.isEmpty(source)) {
                if (source.contains(PARES_SIMPLE_REGEX)) {
                    String cleanedSource = source.replaceAll("[\\r\\n]", "");
                    String paResElement = findPaResElement(cleanedSource);
                    if (TextUtils.isEmpty(paResElement))
                        return null;
                    String actionElement = findActionElement(cleanedSource);
                    if (TextUtils.isEmpty(actionElement))
                        return null;

                    String action = findAction(actionElement);

                    if (BACK_URL.equals(action)) {
                        return findValue(paResElement);
                    }
                }
            }
            return null;
        }

        public String getCRes(String source) {
            if (!TextUtils.isEmpty(source)) {
                if (source.contains(CRES_SIMPLE_REGEX)) {
                    String cleanedSource = source.replaceAll("[\\r\\n]", "");
                    String cresElement = findCResElement(cleanedSource);
                    if (TextUtils.isEmpty(cresElement))
                        return null;
                    String actionElement = findActionElement(cleanedSource);
                    if (TextUtils.isEmpty(actionElement))
                        return null;

                    // Unlike getPaRes, every action attribute in the matched span is compared, so
                    // a later form posting to BACK_URL still counts.
                    ArrayList<String> actions = findListAction(actionElement);

                    for (String action : actions) {
                        if (BACK_URL.equals(action)) {
                            return findValue(cresElement);
                        }
                    }
                }
            }
            return null;
        }

        public String findPaResElement(String source) {
            return getGroup(source, ELEMENT_PATTERN_PARES);
        }

        public String findCResElement(String source) {
            return getGroup(source, ELEMENT_PATTERN_CRES);
        }

        public String findActionElement(String source) {
            return getGroup(source, ELEMENT_PATTERN_ACTION);
        }

        private String findValue(String source) {
            return getGroup(source, VALUE_PATTERN);
        }

        private String findAction(String source) {
            return getGroup(source, ACTION_PATTERN);
        }

        private ArrayList<String> findListAction(String source) {
            return getGroupList(source, ACTION_PATTERN);
        }

        /**
         * Returns capture group 1 of the first match, or null when nothing matches.
         */
        private String getGroup(String source, Pattern pattern) {
            Matcher matcher = pattern.matcher(source);
            if (matcher.find()) {
                return matcher.group(1);
            }
            return null;
        }

        /**
         * Collects group 1 of every match in order; an empty list when nothing matches.
         */
        private ArrayList<String> getGroupList(String source, Pattern pattern) {
            ArrayList<String> list = new ArrayList<>();
            Matcher matcher = pattern.matcher(source);

            while (matcher.find()) {
                list.add(matcher.group(1));
            }

            return list;
        }
    }
}
