/*
 * Hosts a full-screen WebView that loads either the URL from its arguments or the selected bank's
 * sweetCardUrl. It routes page navigation through one of two inner WebViewClient subclasses,
 * chosen in onCreateView from clientWithPDFAndRedirect, so that flag must be set before the view
 * is created. With the back-url client, the page signals exit by navigating to BACK_URL, which is
 * posted back to onBackPressed. With inner navigation on, back steps through WebView history
 * before popping the fragment. Page and SSL errors from the redirect client are logged to
 * Analytics.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.ActionBar
import androidx.core.os.bundleOf

import org.koin.java.standalone.KoinJavaComponent

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.ui.activity.MainActivity
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.personal_cabinet_loyalty.PersonalCabinetLoyaltyWebViewFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed.SelfEmployedWebViewFragment
import ru.taltavia.faktura.multibank.util.ActionUtils
import ru.taltavia.faktura.multibank.util.AndroidBug5497Workaround
import ru.taltavia.faktura.multibank.util.DeepLinkWebViewClient
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils
import ru.taltavia.faktura.network.HttpUtils
import ru.taltavia.faktura.utils.FakturaLog

/**
 * Фрагмент веб-вью.
 *
 *
 * Используется, например, для открытия спец. предложений.
 *
 */
open class WebViewFragment : BaseFragment() {

    /**
     * Read only in onCreateView; changing it once the view exists does not replace the client
     * already installed.
     */
    private var clientWithPDFAndRedirect = false

    private val webViewFragmentViewModel: IWebViewFragmentViewModel =
        KoinJavaComponent.get(IWebViewFragmentViewModel::class.java)

    /**
     * Replacement targets for the two fixed partner links; an empty value stops that link from
     * being intercepted in isClickableLink.
     */
    private var newUrlBroker = URL_BROKER
    private var newUrlIss = URL_IIS

    protected lateinit var webView: WebView

    /**
     * When true, back walks WebView history first and the action bar is captured in onCreateView.
     */
    var needInnerNavigation = false

    /**
     * Consulted only when this is a SelfEmployedWebViewFragment, to pick which screen's elements
     * are shown again on exit.
     */
    var isFromProfile = false

    @JvmField
    protected var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    @JvmField
    protected var supportActionBar: ActionBar? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Kept so onDestroyView can remove the same listener from the activity.
        layoutListener = AndroidBug5497Workaround.createLayoutListener(activity)

        webView = WebView(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            with(settings) { javaScriptEnabled = true }

            if (clientWithPDFAndRedirect) {
                webViewClient = WebViewClientWithRedirect()
            } else {
                webViewClient = WebViewClientWithBackUrl(this@WebViewFragment.javaClass.simpleName)
            }

            settings.domStorageEnabled = true

            webChromeClient = WebChromeClient()
        }

        // newInstance always puts the URL key, possibly with a null value, so a null url reaches
        // the bank-settings branch either way.
        val url = arguments?.takeIf { it.containsKey(URL) }?.getString(URL)
        if (url == null) {
            // With no selected bank settings, nothing is loaded and the WebView stays blank.
            BanksHelper.getSelectedBankSettings()?.also {
                webView.loadUrl(it.sweetCardUrl)
                FakturaLog.i("FakturaWebView", "load url: ${it.sweetCardUrl}")
            }
        } else {
            // When WITH_BACK_URL is true the url gains a backUrl parameter set to BACK_URL, which
            // the page can later navigate to so that WebViewClientWithBackUrl closes the screen.
            val bBackurl = arguments?.getBoolean (WITH_BACK_URL) ?: false
            val urlToLoad = if(bBackurl) {
                HttpUtils.appendParameter(url, "backUrl", BACK_URL)
            } else {
                url
            }
            // Loading and logging are skipped when appendParameter yields null.
            urlToLoad?.also {
                webView.loadUrl(urlToLoad)
                FakturaLog.i("FakturaWebView", "load url: $urlToLoad")
            }
        }

        // The cast throws if the host is some other activity type; a null activity leaves
        // supportActionBar null.
        if (needInnerNavigation) supportActionBar = (activity as MainActivity?)?.supportActionBar

        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AndroidBug5497Workaround.removeLayoutObserver(activity, layoutListener)
    }

    override fun setTitle() {
        // Falls back to special_offers when there are no arguments or no TITLE key.
        setTitle(arguments?.getInt(TITLE, R.string.special_offers) ?: R.string.special_offers)
    }

    /**
     * With inner navigation, each press goes back one WebView page. Once history is empty, it pops
     * this fragment, restores the white back arrow, and for two subclasses tells the view model
     * which screen to restore. Otherwise the base behaviour applies.
     */
    override fun onBackPressed() {
        if (needInnerNavigation) {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity?.apply {
                    supportFragmentManager.popBackStack()
                    supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_white_arrow_back)
                    if (this@WebViewFragment is SelfEmployedWebViewFragment) {
                        val name = if (isFromProfile) "ProfileFragment" else "MoreFragment"
                        webViewFragmentViewModel.updateElementsVisibility(name)
                    }
                    if (this@WebViewFragment is PersonalCabinetLoyaltyWebViewFragment) {
                        webViewFragmentViewModel.updateElementsVisibility("BonusesFragment")
                    }
                }
            }
        } else {
            super.onBackPressed()
        }
    }

    fun setClientWithPDFAndRedirect(clientWithPDFAndRedirect: Boolean) {
        this.clientWithPDFAndRedirect = clientWithPDFAndRedirect
    }

    fun setNewUrlBroker(newUrlBroker: String) {
        this.newUrlBroker = newUrlBroker
    }

    fun setNewUrlIss(newUrlIss: String) {
        this.newUrlIss = newUrlIss
    }

    /**
     * True only for an exact match with one of the two fixed partner URLs whose replacement is
     * non-empty; for example, URL_BROKER with newUrlBroker empty is not clickable.
     */
    private fun isClickableLink(url: String) = url == URL_BROKER && newUrlBroker.isNotEmpty() ||
            url == URL_IIS && newUrlIss.isNotEmpty()

    /**
     * Any URL other than URL_BROKER maps to newUrlIss; it is only called with URLs that passed
     * isClickableLink.
     */
    private fun getBrokersUri(startUrl: String) = if (startUrl == URL_BROKER) {
        Uri.parse(newUrlBroker)
    } else {
        Uri.parse(newUrlIss)
    }

    /**
     * Cases are tested top to bottom, so a URL containing "pdf" in any letter case goes to the
     * external viewer even if it would also match a later case.
     */
    inner class WebViewClientWithRedirect : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = when {
            url.lowercase().contains(PDF_FILE) -> {
                ActionUtils.actionView(activity, url)
                true
            }
            url.contains("https://www.gosuslugi.ru/") || url.contains("http://www.pfrf.ru/") -> {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                })
                true
            }
            url.contains("free_doc_create") -> {
                // Each &-separated pair is scanned, and every pair containing "documentId" with a
                // non-empty value opens the create-document screen by deep link. For example,
                // "...free_doc_create?x=1&documentId=42" opens documentId=42.
                for (param in url.split("&")) {
                    // A pair without "=" yields an empty value and is skipped.
                    val value = param.split("=").getOrElse(1) { "" }
                    if (param.contains("documentId") && value.isNotEmpty()) {
                        val fragment = DeepLinkUtils.getFragmentByLink(
                            Uri.parse("https://lp.mobilebank.example/linksPage/createDocument?documentId=$value"),
                            context
                        )
                        fragment?.apply {
                            innerClick(this)
                        } ?: Analytics.logEventWithInfo(
                            "unexpected_problem",
                            "can't create document. DocumentId=$value"
                        )
                    }
                }
                true
            }
            // Word documents are also handed to ActionUtils.actionView instead of being shown in
            // the WebView.
            url.contains(".doc") || url.contains(".docx") -> {
                ActionUtils.actionView(activity, url)
                true
            }
            else -> {
                view.loadUrl(url)
                false
            }
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            val bundle = Bundle()
            // The error code and description are read only on API 23 and later; on older devices
            // only the URL and class names are logged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                bundle.putString("error_code", error.errorCode.toString())
                bundle.putString("error_description", error.description.toString())
            }
            bundle.putString("error_url", view.url)
            bundle.putString("fragment_name", WebViewFragment::class.java.simpleName)
            // javaClass here is the inner client class, which distinguishes it from fragment_name.
            bundle.putString("client_name", javaClass.simpleName)
            Analytics.logEvent("on_received_error", bundle)
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // The default WebViewClient handling cancels the request; the event is then reported.
            super.onReceivedSslError(view, handler, error)
            val bundle = Bundle()
            bundle.putString("error_code", error.primaryError.toString())
            bundle.putString("error_description", error.certificate.toString())
            bundle.putString("error_url", view.url)
            bundle.putString("fragment_name", WebViewFragment::class.java.simpleName)
            bundle.putString("client_name", javaClass.simpleName)
            Analytics.logEvent("on_received_ssl_error", bundle)
        }
    }


    /**
     * The tag passed in onCreateView is the fragment's simple class name.
     */
    inner class WebViewClientWithBackUrl(tag: String) : DeepLinkWebViewClient(tag) {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return when {
                // This is a prefix match, so any URL starting with BACK_URL closes the screen.
                // Posting runs onBackPressed after this callback returns, and returning true keeps
                // the WebView from loading it.
                url.startsWith(BACK_URL) -> {
                    webView.post(::onBackPressed)
                    true
                }
                // The deep link opens in a posted runnable, while the return value still comes
                // from DeepLinkWebViewClient's handling of the original URL.
                isClickableLink(url) -> {
                    webView.post {
                        val fragment = DeepLinkUtils.getFragmentByLink(getBrokersUri(url), context)
                        fragment?.apply {
                            innerClick(this)
                        } ?: Analytics.logEventWithInfo(
                            "unexpected_problem",
                            "can't open deepLink. url=$url"
                        )
                    }
                    super.shouldOverrideUrlLoading(view, url)
                }

                else -> super.shouldOverrideUrlLoading(view, url)
            }
        }
    }


    companion object {

        private const val PDF_FILE = "pdf"
        private const val URL_BROKER = "https://www.partnerbank.example/private/brokersURL/"
        private const val URL_IIS = "https://www.partnerbank.example/private/iisURL/"

        const val TITLE = "w_title"
        const val URL = "w_url"
        const val WITH_BACK_URL = "w_back_url"
        /**
         * Appended as backUrl to loaded pages; any navigation starting with it closes the screen.
         */
        const val BACK_URL = "https://android.mobilebank.example"

        @JvmStatic
        fun newInstance(url: String?, title: Int, withBackUrl: Boolean) = WebViewFragment().apply {
            arguments = bundleOf(URL to url, TITLE to title, WITH_BACK_URL to withBackUrl)
        }

        /**
         * This is the only factory that sets needInnerNavigation, and it does so as a field after
         * construction rather than in the arguments bundle.
         */
        @JvmStatic
        fun newInstance(
            url: String?,
            title: Int,
            withBackUrl: Boolean,
            needInnerNavigation: Boolean
        ): WebViewFragment = newInstance(url, title, withBackUrl).also {
            it.needInnerNavigation = needInnerNavigation
        }
    }
}
