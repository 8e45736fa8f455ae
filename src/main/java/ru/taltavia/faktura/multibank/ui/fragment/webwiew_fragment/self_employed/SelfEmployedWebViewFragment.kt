/*
 * Fills WebViewFragment's arguments itself, before the base onCreate runs, with an address built
 * from a build resource and the client id taken from the view model.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed

import android.os.Bundle
import org.koin.java.standalone.KoinJavaComponent
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.network.HttpUtils

/**
 * The web cabinet of the self-employed (NPD tax regime), opened for the client of the last login
 * (its id in the bank's core system). The cabinet's address is a resource of the build
 * (R.string.self_employed_url); a build without it shows an empty page.
 */
class SelfEmployedWebViewFragment : WebViewFragment() {

    private val selfEmployedViewModel: ISelfEmployedWebViewFragmentViewModel =
        KoinJavaComponent.get(ISelfEmployedWebViewFragmentViewModel::class.java)

    init {
        // Set at construction because onCreate writes into the arguments and would skip every
        // write if they were null.
        arguments = Bundle()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.apply {
            putString(WebViewFragment.URL, cabinetUrl())
            putInt(WebViewFragment.TITLE, R.string.self_employed)
            putBoolean(WebViewFragment.WITH_BACK_URL, true)
        }
        // Called only after the arguments are complete, so the base class sees the final address,
        // title and flag.
        super.onCreate(savedInstanceState)
    }

    private fun cabinetUrl(): String {
        val base = getString(R.string.self_employed_url)
        if (base.isEmpty()) {
            // An empty address is logged and replaced by a blank page.
            Analytics.logEventWithInfo("unexpected_problem", "self employed cabinet url is empty")
            return BLANK_PAGE
        }
        val clientId = selfEmployedViewModel.absClientId()
        // Without an id the bare address is used. Otherwise the id is added as absClientId, and if
        // appendParameter returns null the bare address is kept.
        return if (clientId.isNullOrEmpty()) base else HttpUtils.appendParameter(base, "absClientId", clientId) ?: base
    }

    override fun onScreenView() {
        Analytics.onScreenView("screen_self_employed", null)
    }

    companion object {
        private const val BLANK_PAGE = "about:blank"
    }
}
