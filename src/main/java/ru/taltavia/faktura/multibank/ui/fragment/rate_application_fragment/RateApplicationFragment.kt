/*
 * Shows a full-screen app-rating screen with an animation and two choices, and records in shared
 * preferences that the user has rated. Like opens the store page for this package. Dislike opens a
 * dialog whose positive button builds a feedback email. Both the store page and the email app are
 * started with RESULT_AFTER_RATE, so returning from either reaches onActivityResult, which calls
 * onBackPressed. The dialog reports back through the ISimpleDialogListener callbacks, using
 * GIVE_FEEDBACK as its request code.
 */
package ru.taltavia.faktura.multibank.ui.fragment.rate_application_fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentRateApplicationBinding
import ru.taltavia.faktura.multibank.ui.FullScreen
import ru.taltavia.faktura.multibank.ui.dialog.ISimpleDialogListener
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.lottie_master.LottieMaster
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.StringUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.piechart.utils.Utils

class RateApplicationFragment : BaseFragment(), FullScreen, ISimpleDialogListener {
    /**
     * Because it is kept after the view is destroyed, a recreated view reuses the same inflated
     * layout instead of inflating a new one.
     */
    private lateinit var binding: FragmentRateApplicationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::binding.isInitialized) {
            binding = FragmentRateApplicationBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()

        // Uses the preloaded composition when LottieMaster has one, and logs which path was taken;
        // otherwise it loads the same animation from the raw resource.
        val composition = LottieMaster.getRateLottieComposition()
        if (composition != null) {
            Analytics.logEvent("rate_composition_initialized")
            binding.rateApplicationFragmentImage.setComposition(composition)
        } else {
            Analytics.logEvent("rate_composition_not_initialized")
            binding.rateApplicationFragmentImage.setAnimation(R.raw.rate_animation)
        }
        binding.rateApplicationFragmentImage.playAnimation()
        binding.rateApplicationFragmentImage.enableMergePathsForKitKatAndAbove(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_only_with_close_button, menu)
    }

    /**
     * Only the close item is handled here, by calling onBackPressed; every other item goes to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.close_btn) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    private fun initUi() {
        binding.rateApplicationFragmentLikeButton.setOnClickListener {
            // If the fragment has no context, the store is not opened and nothing is logged, but
            // rateApplication below still runs.
            context?.let {
                val uri = Uri.parse(MARKET_PREFIX + it.packageName)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY keeps the store activity out of the history stack once the user
                // leaves it; MULTIPLE_TASK combined with the new task the system creates lets it
                // start in a separate task.
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )

                // When no app can open the market URI, the exception is caught and the click still
                // logs and marks the app as rated.
                try {
                    startActivityForResult(intent, RESULT_AFTER_RATE)
                } catch (exception: ActivityNotFoundException) {
                }

                Analytics.logEventPushWithParameter("rateApplication", "item_id",
                    StringUtils.getEnglishLocaleString(R.string.rate_application_like)
                )
            }
            rateApplication()
        }

        binding.rateApplicationFragmentDislikeButton.setOnClickListener {
            // The dialog is targeted at this fragment with GIVE_FEEDBACK, so its positive button
            // comes back to onPositiveButtonClicked with that request code.
            SimpleDialogFragment.createBuilder(this)
                .setTitle(R.string.rate_application_your_opinion)
                .setPositiveButtonText(R.string.rate_application_dislike_give_feedback)
                .setTargetFragment(this, GIVE_FEEDBACK)
                .setMessage(R.string.rate_application_dislike_description).show()

            Analytics.logEventPushWithParameter("rateApplication", "item_id",
                StringUtils.getEnglishLocaleString(R.string.rate_application_dislike)
            )
        }
    }

    /**
     * Handles only GIVE_FEEDBACK and returns true for it; any other request code returns false.
     */
    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        return when (requestCode) {
            GIVE_FEEDBACK -> {
                val sendEmailIntent = Intent(Intent.ACTION_SENDTO)

                // The subject string resource is filled, in order, with the app title, a fixed
                // version string, the device name and the SDK level.
                val seubject: String = resources.getString(
                    R.string.rate_application_subject_give_feedback,
                    resources.getString(R.string.ab_title),
                    "4.6.0.3",
                    Utils.getDeviceName(),
                    Build.VERSION.SDK_INT.toString()
                )
                // The subject is URI-encoded so that spaces and punctuation survive inside the
                // mailto query.
                sendEmailIntent.data = Uri.parse("mailto:$EMAIL?subject=${Uri.encode(seubject)}")

                val text: String = resources.getString(
                    R.string.rate_application_sign_give_feedback,
                    Utils.getDeviceName(),
                    Build.VERSION.SDK_INT.toString()
                )
                sendEmailIntent.putExtra(Intent.EXTRA_TEXT, text)

                // Tries a direct send first; if no activity is found, the same intent is offered
                // through a system chooser, still under RESULT_AFTER_RATE.
                try {
                    startActivityForResult(sendEmailIntent, RESULT_AFTER_RATE)
                } catch (exception: ActivityNotFoundException) {
                    startActivityForResult(Intent.createChooser(
                        sendEmailIntent,
                        getString(R.string.rate_application_send_email)
                    ), RESULT_AFTER_RATE)
                }

                // The rated flag is saved as soon as the email intent is started, whether or not a
                // message is actually sent.
                rateApplication()

                Analytics.logEventPushWithParameter("rateApplication", "item_id",
                    StringUtils.getEnglishLocaleString(R.string.rate_application_dislike) + " and click send"
                )

                true
            }
            else -> false
        }
    }

    /**
     * Logs the cancel and returns false, so the dialog's default cancel handling is left
     * unchanged.
     */
    override fun onCancelButtonClicked(requestCode: Int) = false.also {
        Analytics.logEventPushWithParameter("rateApplication", "item_id",
            StringUtils.getEnglishLocaleString(R.string.rate_application_dislike) + " and click cancel"
        )
    }

    /**
     * Any result, whatever its code or data, closes this screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onBackPressed()
    }

    private fun rateApplication() {
        // если приложение было оценено, сохраняем признак
        FakturaApp.getPrefs().edit()
            .putBoolean("confirmed_payment_fragment_already_rated", true)
            .apply()
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * EMAIL is chosen once, when the class is first loaded: the first of the two FakturaApp checks
     * that passes decides it, and otherwise the last address is used.
     */
    companion object {
        const val MARKET_PREFIX = "market://details?id="

        const val RESULT_AFTER_RATE = 0x170
        const val GIVE_FEEDBACK = 0x4273

        val EMAIL = if (FakturaApp.isKubank()) {
            "support@bank-a.example"
        } else if (FakturaApp.isAkcept()) {
            "support@bank-b.example"
        } else {
            "feedback@app-vendor.example"
        }
    }
}
