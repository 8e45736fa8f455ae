/*
 * Hosts the Faster Payments settings as two pager tabs and mirrors the shared settings view model
 * in its own view state. A true progress value shows the loader. An error returns to content and
 * shows a dialog when it has a message. A non-empty member id switches to the Me2Me tab. Settings
 * load only on the first creation, and the view model's pending work is disposed when the fragment
 * itself is destroyed.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment.FpsCustomizationFragment
import ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment.Me2MeSetDefAccountFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

/**
 * The client's Faster Payments System settings: the account transfers come to, and the banks
 * that may request money from it (Me2Me). The tabs find this screen by its tag and hand it to
 * their account pickers, so a picked account comes back through it. A deep link may name a bank
 * (memberId): then the Me2Me tab opens.
 */
class FpsSettingsFragment : DataDroidFragment() {

    /**
     * Resolved by Koin lazily, on first access.
     */
    private val fpsSettingsViewModel: IFpsSettingsFragmentViewModel by inject()
    /**
     * Created in onCreateView; null before it and returned as is by getViewState.
     */
    private var viewState: ViewState? = null

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_fps_settings, container, false)
        viewState = ViewState(view, savedInstanceState, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager>(R.id.content)
        // The order of titles fixes the tab positions: index 0 is the account tab and index 1
        // (ME2ME_TAB) is Me2Me.
        pager.adapter = SettingsPagerAdapter(
            listOf(getString(R.string.fps_settings_tab_account), getString(R.string.fps_settings_tab_me2me)),
            childFragmentManager
        )
        // The tab labels come from the adapter's getPageTitle.
        view.findViewById<TabLayout>(R.id.fps_settings_tabs).setupWithViewPager(pager)

        fpsSettingsViewModel.progressData().observe(viewLifecycleOwner) { inProgress ->
            if (inProgress) viewState?.progressShow() else viewState?.setContentShow()
        }
        // Content is always restored after an error. The dialog appears only for a non-empty
        // message, so an error without text just ends the loader.
        fpsSettingsViewModel.customErrorData().observe(viewLifecycleOwner) { ex ->
            viewState?.setContentShow()
            if (!ex.message.isNullOrEmpty()) {
                SimpleDialogFragment.createBuilder(this).setMessage(ex.message).show()
            }
        }
        // Any non-empty member id moves the pager to index 1; null or empty leaves the current
        // tab.
        fpsSettingsViewModel.memberIdData().observe(viewLifecycleOwner) { memberId ->
            if (!memberId.isNullOrEmpty()) pager.currentItem = ME2ME_TAB
        }

        // Skipped on recreation, so a restored fragment does not request the settings again.
        if (savedInstanceState == null) {
            fpsSettingsViewModel.getFpsSettings(arguments?.getString(MEMBER_ID_KEY))
        }
    }

    /**
     * Disposal happens here rather than in onDestroyView, so recreating only the view does not
     * cancel a running load.
     */
    override fun onDestroy() {
        super.onDestroy()
        fpsSettingsViewModel.onDestroy()
    }

    override fun setTitle() {
        setTitle(R.string.fps)
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible tab reach the resumed state. The
     * tab count follows the titles list.
     */
    private class SettingsPagerAdapter(private val titles: List<String>, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = titles.size

        /**
         * Every position except ME2ME_TAB gives the customization tab. A new instance is made each
         * time the adapter asks for one.
         */
        override fun getItem(position: Int): Fragment =
            if (position == ME2ME_TAB) Me2MeSetDefAccountFragment() else FpsCustomizationFragment()

        override fun getPageTitle(position: Int): CharSequence = titles[position]
    }

    companion object {
        private const val MEMBER_ID_KEY = "fps_settings_member_id"
        private const val ME2ME_TAB = 1

        /** The settings with the Me2Me request of the bank with this member id. */
        @JvmStatic
        fun newInstance(memberId: String?): FpsSettingsFragment = FpsSettingsFragment().apply {
            // A null member id is stored as well, and then reaches getFpsSettings as null.
            arguments = Bundle().apply { putString(MEMBER_ID_KEY, memberId) }
        }
    }
}
