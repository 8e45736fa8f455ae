/*
 * Hosts a WebView, built in code, that loads the add-card address from the arguments and checks
 * every address the page goes to. CardWebViewClient compares each address with the success and
 * fail prefixes. onSuccess turns the success address's query into JSON, parses a B2PCard and hands
 * it to the target fragment, while onFail only reports the failure. Both set finished, so only the
 * first outcome is handled, and both post the back step. TextBufferAnalytic, made in onCreate, is
 * asked to put a copied card number into the page after loads and on later resumes.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_webview;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.B2PCard;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.text_buffer_analytic.TextBufferAnalytic;
import ru.taltavia.faktura.multibank.ui.view.ScreenTitleBar;
import ru.taltavia.faktura.multibank.util.AndroidBug5497Workaround;
import ru.taltavia.faktura.multibank.util.WebViewClientTlsCompat;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * The bank's page (MPI) that saves a card of another bank. The page ends on the success or the
 * fail address of the settings; on success the card described by the success address's parameters
 * is handed to the screen that opened this one (a {@link ReturnCardHost}) and this page closes.
 * A card number copied to the clipboard is put into the page's card number field.
 */
public class CardWebViewFragment extends BaseFragment {

    /** The addresses of the page that adds a card (the bank's MPI settings). */
    public interface AddCardImpl {
        /**
         * Loaded first; an empty value leaves the page blank and logs an event.
         */
        String getAddCardUrl();

        /**
         * Any address starting with this counts as success, and its query parameters describe the
         * card.
         */
        String getSuccessUrl();

        String getFailUrl();
    }

    /** A screen that takes the card just added; mod is the mode it opened this page with. */
    public interface ReturnCardHost {
        void addOtherCard(B2PCard b2pCard, int mod);
    }

    /**
     * Also given to WebViewClientTlsCompat through CardWebViewClient's constructor.
     */
    private static final String TAG = "CardWebViewFragment";
    private static final String ADD_CARD_URL = "card_web_add_url";
    private static final String SUCCESS_URL = "card_web_success_url";
    private static final String FAIL_URL = "card_web_fail_url";
    private static final String MODE = "card_web_mode";
    private static final int REQUEST_CODE = 4301;

    private WebView webView;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private TextBufferAnalytic textBufferAnalytic;
    /**
     * Set by the first outcome; later matching addresses are ignored, and no more card numbers are
     * inserted after it.
     */
    private boolean finished;
    /**
     * False until the first onResume, which follows creation and is covered by the start-up call
     * in onCreate.
     */
    private boolean resumedOnce;

    /**
     * Without a host, a success only shows the toast and closes the page.
     */
    public static CardWebViewFragment newInstance(AddCardImpl settings) {
        return newInstance(settings, null, 0);
    }

    /**
     * @param host the screen that gets the added card (a {@link ReturnCardHost}), may be null
     * @param mode handed back to the host with the card
     */
    public static CardWebViewFragment newInstance(AddCardImpl settings, @Nullable Fragment host, int mode) {
        CardWebViewFragment fragment = new CardWebViewFragment();
        Bundle args = new Bundle();
        // With null settings, no address is stored: nothing loads, and no address can match, since
        // startsWith needs a non-empty prefix.
        if (settings != null) {
            args.putString(ADD_CARD_URL, settings.getAddCardUrl());
            args.putString(SUCCESS_URL, settings.getSuccessUrl());
            args.putString(FAIL_URL, settings.getFailUrl());
        }
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        if (host != null) {
            // onSuccess finds the host through this target.
            fragment.setTargetFragment(host, REQUEST_CODE);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textBufferAnalytic = new TextBufferAnalytic(this);
        // a card number in the clipboard is kept to be put into the page once it is loaded
        textBufferAnalytic.executeFromStartCardWebView();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Made for each view and handed back to removeLayoutObserver in onDestroyView.
        layoutListener = AndroidBug5497Workaround.createLayoutListener(getActivity());
        webView = new WebView(requireContext());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page's script reaches HtmlAnalyzer as a global object of that name.
        webView.addJavascriptInterface(new HtmlAnalyzer(), "HtmlAnalyzer");
        webView.setWebViewClient(new CardWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        String url = getArg(ADD_CARD_URL);
        if (TextUtils.isEmpty(url)) {
            Analytics.logEventWithInfo("unexpected_problem", "CardWebViewFragment: addCardUrl is empty");
        } else {
            webView.loadUrl(url);
            FakturaLog.i("FakturaWebView", "load url: " + url);
        }
        // the page under the bar with the back arrow and the screen's title (the activity's toolbar is hidden here)
        LinearLayout page = new LinearLayout(requireContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.addView(new ScreenTitleBar(requireContext(), null), ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material));
        // A height of 0 with weight 1 makes the web view fill the space below the title bar.
        page.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return page;
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from another app: a card number copied there is put into the page
        if (resumedOnce && webView != null) {
            textBufferAnalytic.pasteCardNumber(webView);
        }
        // Set after the check, so only resumes after the first one paste.
        resumedOnce = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AndroidBug5497Workaround.removeLayoutObserver(getActivity(), layoutListener);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.card_web_view_title);
    }

    @Nullable
    private String getArg(String key) {
        Bundle args = getArguments();
        // Null when the arguments or the key are missing.
        return args == null ? null : args.getString(key);
    }

    private static boolean startsWith(String url, @Nullable String prefix) {
        // A null or empty prefix never matches, so a missing success address can't make every page
        // count as success.
        return url != null && !TextUtils.isEmpty(prefix) && url.startsWith(prefix);
    }

    /** The success address: its parameters describe the card. */
    private void onSuccess(String url) {
        // Only the first outcome counts; a second success or fail address returns here.
        if (finished) return;
        finished = true;
        // Every query parameter goes in as a string under its own name.
        B2PCard card = B2PCard.parse(parametersToJson(url));
        Fragment target = getTargetFragment();
        FragmentActivity activity = getActivity();
        // a card added for a card-to-card transfer is deleted again if that transfer is left
        if (activity != null && target instanceof C2cFragment) {
            // Stored at activity scope, so the record outlives this page once it closes.
            ViewModelProviders.of(activity).get(CardWebViewModel.class).onCardAdded(card);
        }
        // The host gets the card only when parsing returned one.
        if (target instanceof ReturnCardHost && card != null) {
            Bundle args = getArguments();
            ((ReturnCardHost) target).addOtherCard(card, args == null ? 0 : args.getInt(MODE));
        }
        Analytics.logEvent("card_web_view_success");
        // A success shows a short toast, while a failure shows a long one.
        Toast.makeText(getContext(), R.string.card_web_view_success, Toast.LENGTH_SHORT).show();
        close();
    }

    private void onFail() {
        if (finished) return;
        finished = true;
        Analytics.logEvent("card_web_view_fail");
        Toast.makeText(getContext(), R.string.card_web_view_fail, Toast.LENGTH_LONG).show();
        close();
    }

    private void close() {
        if (webView != null) {
            // Posted rather than called directly, so going back runs after the current WebView
            // callback returns.
            webView.post(this::onBackPressed);
        }
    }

    /**
     * A repeated name keeps only its first value, since getQueryParameter returns the first: a
     * query of id=1&id=2 gives {"id":"1"}. A parameter that JSONObject rejects is logged and left
     * out.
     */
    private static JSONObject parametersToJson(String url) {
        JSONObject json = new JSONObject();
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            try {
                json.put(name, uri.getQueryParameter(name));
            } catch (JSONException e) {
                FakturaLog.e(TAG, "parameter " + name, e);
            }
        }
        return json;
    }

    /** Gets the page's html from TextBufferAnalytic's script when it had no number to insert. */
    protected class HtmlAnalyzer {

        /**
         * Called from the page's script on a WebView thread instead of the main thread, hence the
         * post.
         */
        @JavascriptInterface
        public void checkHtml(String html) {
            // a page with the card number field takes the number from the clipboard
            if (html != null && html.contains("pan") && webView != null) {
                webView.post(() -> {
                    // Checked again because the fragment may have been detached before the posted
                    // step runs.
                    if (webView != null && isAdded()) {
                        textBufferAnalytic.pasteCardNumber(webView);
                    }
                });
            }
        }
    }

    private class CardWebViewClient extends WebViewClientTlsCompat {

        CardWebViewClient() {
            super(TAG);
        }

        /**
         * True tells the caller the address was handled and must not load normally.
         */
        @Override
        protected boolean actionWithUrl(String url) {
            // Success is checked first, so an address matching both prefixes counts as success.
            if (startsWith(url, getArg(SUCCESS_URL))) {
                onSuccess(url);
                return true;
            }
            if (startsWith(url, getArg(FAIL_URL))) {
                onFail();
                return true;
            }
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // a page loaded without a redirect (a form post) ends here too
            if (actionWithUrl(url)) {
                // Stopped so the result page doesn't render while the screen closes.
                view.stopLoading();
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every loaded page until an outcome is reached or the fragment is
            // detached.
            if (!finished && isAdded()) {
                textBufferAnalytic.insertCardPan(view);
            }
        }
    }
}
