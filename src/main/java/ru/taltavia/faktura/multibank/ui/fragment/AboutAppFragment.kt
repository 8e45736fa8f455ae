/*
 * Shows the about-app screen: a version line, underlined link labels and extra rows that depend on
 * the app variant, all sent to one click handler. onCreateView inflates the binding only once, so
 * a later view creation reuses the same hierarchy. onViewCreated then fills it and registers this
 * fragment as the click listener of each row. onClick dispatches by view id: most rows open a URL
 * string resource through ActionUtils.actionView, the back button calls onBackPressed, and the
 * license row opens a licenses dialog.
 */
package ru.taltavia.faktura.multibank.ui.fragment

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.psdev.licensesdialog.LicenseResolver
import de.psdev.licensesdialog.LicensesDialogFragment
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentAboutAppBinding
import ru.taltavia.faktura.multibank.util.ActionUtils
import ru.taltavia.faktura.multibank.util.BoostSoftwareLicense
import ru.taltavia.faktura.multibank.util.FakturaApp

/**
 * Фрагмент с полезной информацией о программе
 */
class AboutAppFragment : BaseFragment(), View.OnClickListener {

    /**
     * Kept across view recreations; the isInitialized check in onCreateView is what stops a second
     * inflate.
     */
    private lateinit var  binding: FragmentAboutAppBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // On a later onCreateView the existing root is returned; attachToParent is false, so the
        // fragment manager attaches the view.
        if(!::binding.isInitialized){
            binding = FragmentAboutAppBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.version.text = getString(R.string.version_is, "4.6.0.3")
        binding.fakturaSiteView?.setOnClickListener(this)
        // OR-ing UNDERLINE_TEXT_FLAG keeps the label's other paint flags. The nullable binding
        // fields are views missing from some layout variants, and for a missing view the safe-call
        // assignment does nothing.
        binding.fakturaSiteView?.paintFlags =
            binding.fakturaSiteView?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
        binding.cftSiteView?.setOnClickListener(this)
        binding.cftSiteView?.paintFlags =
            binding.cftSiteView?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
        binding.privacyPolicyView?.setOnClickListener(this)
        binding.privacyPolicyView?.paintFlags =
            binding.privacyPolicyView?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
        binding.licenseAgreementsView?.setOnClickListener(this)
        binding.licenseAgreementsView?.paintFlags =
            binding.licenseAgreementsView?.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
        binding.aboutAppBackButton?.setOnClickListener(this)

        // The instruction row is shown only for these two variants; otherwise its visibility is
        // left as the layout sets it.
        if (FakturaApp.isKbhmb() || FakturaApp.isRazvitistolica()) {
            binding.instructionTitle.visibility = View.VISIBLE
            binding.instructionSiteView.visibility = View.VISIBLE
            binding.instructionSiteView.paintFlags =
                binding.instructionSiteView.paintFlags?.or(Paint.UNDERLINE_TEXT_FLAG) ?: 0
            binding.instructionSiteView.setOnClickListener(this)
        }

        // The extra link is made visible and clickable only for this variant.
        if (FakturaApp.isExpo()) {
            binding.additionalLink.visibility = View.VISIBLE
            binding.additionalLink.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        // Clicks that arrive while the fragment has no activity are ignored.
        val activity = activity ?: return
        when (v!!.id) {
            R.id.faktura_site_view ->
                ActionUtils.actionView(activity, getString(R.string.faktura_site))
            R.id.cft_site_view ->
                ActionUtils.actionView(activity, getString(R.string.cft_site))
            R.id.privacy_policy_view ->
                ActionUtils.actionView(activity, getString(R.string.privacy_policy_site))
            R.id.instruction_site_view ->
                ActionUtils.actionView(activity, getString(R.string.user_instruction))
            R.id.aboutAppBackButton -> onBackPressed()
            R.id.license_agreements_view -> {
                // The Boost license is registered before the dialog is built, so notices that name
                // it can be resolved; this runs again on each click.
                LicenseResolver.registerLicense(BoostSoftwareLicense())
                // Notices come from R.raw.notices, shown without full license texts and with the
                // app's own license added; childFragmentManager ties the dialog to this fragment.
                val dialogFragment = LicensesDialogFragment.Builder(context!!)
                    .setNotices(R.raw.notices)
                    .setShowFullLicenseText(false)
                    .setIncludeOwnLicense(true)
                    .build()
                dialogFragment.show(childFragmentManager, null)
            }
            R.id.additional_link ->
                ActionUtils.actionView(activity, getString(R.string.additional_in_about_app_link))
        }
    }

    companion object {
        /**
         * Takes no arguments; everything the screen shows comes from resources and the FakturaApp
         * variant checks.
         */
        fun newInstance(): AboutAppFragment {
            return AboutAppFragment()
        }
    }
}
