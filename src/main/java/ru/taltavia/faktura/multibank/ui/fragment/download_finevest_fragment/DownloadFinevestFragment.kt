/*
 * Shows a screen that offers to install the investing app. It shows User.USER_NAME, renders an
 * HTML agreement text whose links log a click event, and enables the download button only while
 * the checkbox is ticked. Pressing the button starts registration through the injected view model,
 * opens the store page and leaves the screen. onDestroy forwards to the view model so it can drop
 * its subscriptions.
 */
package ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import org.koin.android.ext.android.inject

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.User
import ru.taltavia.faktura.multibank.ui.UrlClickableSpan
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics

class DownloadFinevestFragment : BaseFragment() {
    /**
     * Resolved lazily through Koin on first access, which is the first button press or onDestroy.
     */
    private val downloadFinevestFragmentViewModel: IDownloadFinevestFragmentViewModel by inject()

    override fun onDestroy() {
        super.onDestroy()
        downloadFinevestFragmentViewModel.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_download_finevest, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    private fun initUi() {
        // Only later changes of the checkbox drive the button; its starting enabled state is not
        // set here.
        requireView().findViewById<CheckBox>(R.id.downloadFinevestFragmentCheckBox)
                .setOnCheckedChangeListener { _, isChecked ->
                    requireView().findViewById<AppCompatButton>(R.id.downloadFinevestFragmentButton)
                            .setEnabled(isChecked)
                }

        requireView().findViewById<TextView>(R.id.downloadFinevestFragmentUserName).text =
                sequenceOf(User.USER_NAME, "!").joinToString("")

        val agreementText = requireView().findViewById<TextView>(R.id.downloadFinevestFragmentAgreementText)
        agreementText.text = UiUtils.getHtmlFromString(getString(R.string.promo_item_agreement_text))
        // Without LinkMovementMethod, taps on the text would not reach the spans' onClick
        // handlers.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance())
        val text = agreementText.getText()
        // Spans can only be swapped on Spannable text; otherwise the links are left as they are.
        if (text is Spannable) {
            val spannable = text
            // Replace plain URL spans with ones that also log the link click
            for (span in agreementText.getUrls()) {
                // Each replacement calls super.onClick first and then logs the event, with the
                // fragment's class name under "Screen".
                val clickable = object : UrlClickableSpan(span.url) {
                    override fun onClick(widget: View) {
                        super.onClick(widget)
                        val bundle = Bundle().apply {
                            putString("Screen", this@DownloadFinevestFragment.javaClass.simpleName)
                        }
                        Analytics.logEvent("click_brokerage_agreement_link", bundle)
                    }
                }
                // The new span copies the old span's start, end and flags so it covers exactly the
                // same characters; the old span is then removed so a tap runs one handler, not
                // two.
                spannable.setSpan(clickable,
                        spannable.getSpanStart(span),
                        spannable.getSpanEnd(span),
                        spannable.getSpanFlags(span)
                )
                spannable.removeSpan(span)
            }
        }

        requireView().findViewById<AppCompatButton>(R.id.downloadFinevestFragmentButton).setOnClickListener {
            // Registration is fired here, and the screen does not wait for its result before
            // closing.
            downloadFinevestFragmentViewModel.register()
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("market://details?id=ru.taltavia.finevest")
                // FLAG_ACTIVITY_NEW_TASK starts the store in its own task.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If nothing can open the market link, the exception is swallowed and the screen still
            // closes below.
            try {
                requireContext().startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No app on the device can open the store link.
            }
            onBackPressed()
        }
    }
}
