/*
 * Builds a profile settings screen of two tappable lists, choosing each row from the selected
 * bank's settings, a saved preference and the fingerprint state. The view model is shared with the
 * hosting activity, and its eventUpdateSettingsItems event makes the fragment rebuild the main
 * list. Row taps are dispatched by integer id either to open a nested fragment or, for the
 * fingerprint row with a saved pin, to show a confirmation dialog. A positive answer in that
 * dialog clears the pin and fires the update event, which relabels the fingerprint row.
 */
package ru.taltavia.faktura.multibank.ui.fragment.settings_profile_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_settings_profile.*
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.FingerprintModule
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.NotificationDevicesFragment
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.FpsSettingsFragment
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.ProfileAdapter
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.TransferByPhoneSettingsFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.FakturaApp

class SettingsProfileFragment : DataDroidFragment() {

    /**
     * Set in onCreateView, before onViewCreated reads it; it is scoped to the activity, so
     * fragments of the same activity share one instance.
     */
    private lateinit var settingsProfileViewModel: SettingsProfileViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // checkNotNull throws IllegalStateException when the fragment has no activity.
        settingsProfileViewModel = ViewModelProviders.of(checkNotNull(activity)).get(SettingsProfileViewModel::class.java)
        return inflater.inflate(R.layout.fragment_settings_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recycler_settings_profile.layoutManager = LinearLayoutManager(activity)
        // Both adapters send taps to onClickItem with the row's click id.
        recycler_settings_profile.adapter = ProfileAdapter(getDataListProfileSettings(), true, {this.onClickItem(it)})

        recycler_settings_profile_aditional.layoutManager = LinearLayoutManager(activity)
        recycler_settings_profile_aditional.adapter = ProfileAdapter(getAdditionalDataListProfileSettings(), true, {this.onClickItem(it)})

        // The additional section title shows only when a bank is selected and it allows FPS
        // settings; with no selected bank it stays hidden.
        val visible = if (BanksHelper.getSelectedBankSettings() != null) {
            checkNotNull(BanksHelper.getSelectedBankSettings()).isAllowShowFPSSettings
        } else {
            false
        }
        text_settings_profile_aditinal_title.setVisibility(visible)

        createProfileSettingsToolBar()

        // Only the main list is rebuilt on this event; the additional list keeps the rows built
        // above.
        settingsProfileViewModel.eventUpdateSettingsItems.observe(this, Observer {
            (recycler_settings_profile.adapter as ProfileAdapter).updateDataList(getDataListProfileSettings())
        })

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Rows keep a fixed order: push, code, fingerprint, biometric. Only the code row is
     * unconditional. For example, without push permission, with a pin set and no biometric URL,
     * the list is code then fingerprint.
     */
    private fun getDataListProfileSettings(): ArrayList<SimpleImgAndTextRecourseModel> {
        val dataListSettings = ArrayList<SimpleImgAndTextRecourseModel>()

        if (BanksHelper.canHeadBanksManagePush()) {
            dataListSettings.add(
                SimpleImgAndTextRecourseModel(
                    R.drawable.ic_push,
                    R.string.profile_item_push,
                    PUSH_CLICK
                )
            )
        }

        dataListSettings.add(
            SimpleImgAndTextRecourseModel(
                R.drawable.ic_code,
                R.string.profile_item_code,
                CODE_CLICK
            )
        )

        // The fingerprint row needs a user pin code. Its label reads as a disable action when
        // FingerprintModule already holds a saved pin.
        if (FakturaApp.getPrefs().getBoolean("has_user_pin_code?", false)) {
            dataListSettings.add(
                SimpleImgAndTextRecourseModel(
                    R.drawable.ic_finger_print,
                    if (FingerprintModule.hasSavedPin()) R.string.fingerprint_disable else R.string.profile_item_touch,
                    FINGER_CLICK
                )
            )
        }

        // A null URL and an empty URL both leave the biometric row out.
        if (BanksHelper.getSelectedBankSettings() != null && BanksHelper.getSelectedBankSettings()?.biometricInfoUrl != null &&
            checkNotNull(BanksHelper.getSelectedBankSettings()?.biometricInfoUrl).isNotEmpty()) {
            dataListSettings.add(
                SimpleImgAndTextRecourseModel(
                    R.drawable.ic_biometria,
                    if (FakturaApp.isVesta()) R.string.biometric_short else R.string.biometric,
                    BIOMETRIC_CLICK
                )
            )
        }

        return dataListSettings
    }

    /**
     * Returns an empty list when no bank is selected.
     */
    private fun getAdditionalDataListProfileSettings(): ArrayList<SimpleImgAndTextRecourseModel> {
        val dataListSettings = ArrayList<SimpleImgAndTextRecourseModel>()
        BanksHelper.getSelectedBankSettings()?.let {
            if (it.isAllowShowFPSSettings) {
                dataListSettings.add(
                    SimpleImgAndTextRecourseModel(
                        R.drawable.ic_sbp,
                        R.string.fps,
                        FPS_CLICK
                    )
                )
            }

            // Either flag alone is enough to add the transfer-by-phone row.
            if (it.isIntrabankTransferByPhoneSettingDefAccEnabled || it.isSetVisaAlias) {
                dataListSettings.add(
                    SimpleImgAndTextRecourseModel(
                        R.drawable.ic_phone,
                        R.string.intra_settings_title,
                        INTRA_PHONE_CLICK
                    )
                )
            }
        }
        return dataListSettings
    }

    override fun getViewState(): ViewStateInterface? {
        return null
    }

    /**
     * Used as an expression; ids with no branch fall to else and do nothing.
     */
    private fun onClickItem(item: Int) = when(item) {

        PUSH_CLICK -> innerClick(NotificationDevicesFragment())

        CODE_CLICK -> innerClick(PinCodeFragment.fromSettings(0))

        // With a saved pin, the row asks for confirmation instead of navigating; the answer
        // returns to onPositiveButtonClicked under REMOVE_FINGERPRINT. Without one, it opens pin
        // verification.
        FINGER_CLICK -> if (FingerprintModule.hasSavedPin()) {
                SimpleDialogFragment.createBuilder(this)
                    .setTitle(R.string.fingerprint_remove)
                    .setMessage(R.string.fingerprint_skip_toast)
                    .setPositiveButtonText(R.string.disable)
                    .setTargetFragment(this, REMOVE_FINGERPRINT).show()
            } else {
                innerClick(PinCodeFragment.verify())
            }

        FPS_CLICK -> innerClick(FpsSettingsFragment())

        // Needs a selected bank when tapped; checkNotNull throws if the selection is null by then.
        BIOMETRIC_CLICK -> innerClick(
            WebViewFragment.newInstance(
                checkNotNull(BanksHelper.getSelectedBankSettings()).biometricInfoUrl, R.string.biometric, false)
        )

        INTRA_PHONE_CLICK -> innerClick(TransferByPhoneSettingsFragment())

        else -> {}
    }

    /**
     * Clearing the pin before firing the event means the rebuilt list reads hasSavedPin as false
     * and shows the enable label. Every request code still reaches super.
     */
    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        if (requestCode == REMOVE_FINGERPRINT) {
            FingerprintModule.clearSavedPin()
            settingsProfileViewModel.eventUpdateSettingsItems()
        }
        return super.onPositiveButtonClicked(requestCode, data)
    }

    private fun createProfileSettingsToolBar() {
        // requireView throws when no view exists; it is only called from onViewCreated, where the
        // view is present.
        requireView().findViewById<ImageButton>(R.id.profileSettingsBackButton).setOnClickListener { onBackPressed() }
    }

    companion object {
        /**
         * Each row model stores one of these ids, and onClickItem matches on it, so the values
         * must stay distinct.
         */
        private const val PUSH_CLICK = 0
        private const val CODE_CLICK = 1
        private const val FINGER_CLICK = 2
        private const val FPS_CLICK = 3
        private const val BIOMETRIC_CLICK = 4
        private const val INTRA_PHONE_CLICK = 5

        /**
         * Identifies the fingerprint removal dialog, so onPositiveButtonClicked acts only on that
         * dialog's answer.
         */
        private const val REMOVE_FINGERPRINT = 1234
    }
}
