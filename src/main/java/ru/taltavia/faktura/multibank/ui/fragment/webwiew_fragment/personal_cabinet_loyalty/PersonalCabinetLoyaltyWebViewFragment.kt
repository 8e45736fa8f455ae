/*
 * A WebViewFragment set up only through its arguments bundle, with its own analytics screen name.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.personal_cabinet_loyalty

import androidx.core.os.bundleOf
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.util.analytics.Analytics

/**
 * The client's personal cabinet of the loyalty programme, on the page the server named. Leaving it
 * with inner navigation brings the bonuses screen's elements back (see WebViewFragment).
 */
class PersonalCabinetLoyaltyWebViewFragment : WebViewFragment() {

    override fun onScreenView() {
        Analytics.onScreenView("screen_personal_loyalty_cabinet", null)
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String?, title: Int, withBackUrl: Boolean): PersonalCabinetLoyaltyWebViewFragment =
            PersonalCabinetLoyaltyWebViewFragment().apply {
                // The keys are WebViewFragment's own constants: the address, which may be null,
                // the title string resource and the back-url flag.
                arguments = bundleOf(WebViewFragment.URL to url, WebViewFragment.TITLE to title, WebViewFragment.WITH_BACK_URL to withBackUrl)
            }
    }
}
