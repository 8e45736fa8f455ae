/*
 * Shows a full-screen greeting screen with a logo, an enter button and a bottom sheet that lists
 * links from the view model; tapping a link opens it in a WebViewFragment through innerClick.
 * onCreateView inflates the binding only once and reuses it, and onViewCreated places the logo
 * below the status bar before initUi runs. initUi asks the view model for state and links, wires
 * the buttons and the bottom sheet, and builds the adapter last. Observed results go to showData,
 * which replaces the adapter's items and shows the sheet only when the list is non-empty. Sliding
 * the sheet rotates the arrow, fades the logo and swaps the sheet's caption at the fully open and
 * fully closed positions.
 */
package ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.koin.android.viewmodel.ext.android.viewModel

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentGreetingsBinding
import ru.taltavia.faktura.multibank.model.Link
import ru.taltavia.faktura.multibank.ui.FullScreen
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.EnterModeFragment
import ru.taltavia.faktura.multibank.ui.fragment.TestFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.Metrics
import ru.taltavia.faktura.multibank.util.getStringFromRemote
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.network.AbstractSession

class GreetingsFragment : BaseFragment(), FullScreen, AbstractSession.ResetHost {

    /**
     * Supplied by Koin's viewModel delegate, which ties the view model to this fragment.
     */
    private val greetingsFragmentViewModel: GreetingsFragmentViewModel by viewModel()

    /**
     * Kept across view recreations; it is inflated only when not yet initialized.
     */
    private lateinit var binding: FragmentGreetingsBinding
    private lateinit var linkAdapter: LinkAdapter

    /**
     * Turns a tapped link string into a WebViewFragment titled with bank_title and opens it.
     */
    private val callback: LinkAdapter.Callback = object : LinkAdapter.Callback {
        override fun selectItem(link: String) {
            val bottomNavItem = WebViewFragment.newInstance(
                link, R.string.bank_title, false
            )
            innerClick(bottomNavItem)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates only on the first call, so later calls return the same root view instead of
        // building new views.
        if (!this::binding.isInitialized) {
            binding = FragmentGreetingsBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hides the logo when FakturaApp reports isVenets or isVesta.
        if (FakturaApp.isVenets() || FakturaApp.isVesta()) {
            binding.greetingsLogo.setVisibility(false)
        }
        // Falls back to 0 when the fragment has no context, so the margins below use only the
        // padding.
        val statusBarHeight = context?.let { Metrics.getStatusBarHeight(it) } ?: 0
        // With the colour logo, the status bar offset applies only when there is a full-screen
        // background; without it, the offset always applies. For example, a padding_small of 8px
        // and a status bar of 24px give a top margin of 32px.
        if (resources.getBoolean(R.bool.use_color_logo_for_greetings_fragment)) {
            binding.greetingsLogo.setImageResource(R.drawable.menu_header_logo)
            if (resources.getBoolean(R.bool.has_fullscreen_bg)) {
                val params = binding.greetingsLogo.layoutParams
                (params as ViewGroup.MarginLayoutParams).topMargin = resources.getDimension(R.dimen.padding_small).toInt() + statusBarHeight
            }
        } else {
            val params = binding.greetingsLogo.layoutParams
            (params as ViewGroup.MarginLayoutParams).topMargin = resources.getDimension(R.dimen.padding_small).toInt() + statusBarHeight
        }
        initUi()
        setContrastTextColor()
    }

    private fun setContrastTextColor() {
        // Dark text unless the main color is known to be dark
        if (this.context?.resources?.getBoolean(R.bool.is_main_color_light) != false) {
            binding.greetingsWelcomeText.setTextColor(resources.getColor(R.color.text_3D4047))
            requireView().findViewById<TextView>(R.id.linksFragmentText).setTextColor(resources.getColor(R.color.text_3D4047))
            requireView().findViewById<ImageView>(R.id.linksArrow).setColorFilter(resources.getColor(R.color.text_3D4047), PorterDuff.Mode.SRC_IN)
        }
        // This flag inverts both buttons to a white background with accent-coloured text.
        if (requireContext().resources.getBoolean(R.bool.use_accent_color_enter_button)) {
            binding.enterButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            binding.enterButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent_color))

            binding.greetingsTestButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.white))
            binding.greetingsTestButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.accent_color))
        }
    }

    override fun isFullScreen() = FakturaApp.hasFullscreenBg()

    private fun initUi() {
        // The state request and the observer come before linksData(); the results reach showData,
        // which needs the linkAdapter that initRecyclerView sets at the end of this method.
        greetingsFragmentViewModel.updateState()
        greetingsFragmentViewModel.observeGreetingsLiveData(viewLifecycleOwner) {
            // Errors are only logged, Progress shows its list, and Success reveals the button and
            // the sheet only when rbiMobileEnabled is true; otherwise it changes nothing.
            if (it != null) {
                if (it is LoadListOfNewProducts.Error) {
                    Log.d("KOS", "GreetingsFragment Error: " + it.throwable)
                } else if (it is LoadListOfNewProducts.Progress ) {
                    showData(it.linkList)
                    Log.d("KOS", "GreetingsFragment Progress")
                } else if (it is LoadListOfNewProducts.Success) {
                    if (it.rbiSettings.rbiMobileEnabled) {
                        Log.d("KOS", "GreetingsFragment Success")
                        requireView().findViewById<CardView>(R.id.ebsButton).visibility = View.VISIBLE
                        showData(it.linkList)
                        requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_layout).visibility = View.VISIBLE
                    }
                }
            }
        }
        greetingsFragmentViewModel.linksData()

        binding.enterButton.setOnClickListener {
            innerClick(EnterModeFragment().apply { setShowLogin(false) })
        }

        binding.greetingsTestButton.setOnClickListener {
            innerClick(TestFragment())
        }
        binding.greetingsTestButton.visibility = View.GONE

        // The sheet's top margin equals the status bar height, so the expanded sheet stays below
        // the status bar.
        val statusBarHeight = context?.let { Metrics.getStatusBarHeight(it) } ?: 0
        val params = requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_layout).layoutParams
        (params as ViewGroup.MarginLayoutParams).topMargin = statusBarHeight
        requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_layout).requestLayout()
        val behavior = BottomSheetBehavior.from(requireView().findViewById<ConstraintLayout>(R.id.bottom_sheet_layout))
        // The collapsed peek height also adds the status bar height; for example, a peek of 80px
        // and a status bar of 24px give 104px.
        behavior.peekHeight = resources.getDimension(R.dimen.behavior_peek_height).toInt() + statusBarHeight

        requireView().findViewById<ConstraintLayout>(R.id.peekContainer).setOnClickListener {
            // Any state other than expanded, such as collapsed, dragging or settling, makes a tap
            // expand the sheet.
            if (behavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Collapsing restores the status bar part of the peek height and expanding removes
                // it; other states leave it unchanged.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> { behavior.peekHeight = resources.getDimension(R.dimen.behavior_peek_height).toInt() + statusBarHeight }
                    BottomSheetBehavior.STATE_EXPANDED -> { behavior.peekHeight = resources.getDimension(R.dimen.behavior_peek_height).toInt() }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                animateSlide(slideOffset)
            }
        })
        initRecyclerView()
    }

    private fun initRecyclerView() {
        linkAdapter = LinkAdapter(callback)
        requireView().findViewById<RecyclerView>(R.id.linksList).adapter = linkAdapter
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.linksList).layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
        }
    }

    private fun showData(linksData: List<Link>) {
        // Copying into a new ArrayList goes through the adapter's setter, which triggers
        // notifyDataSetChanged, and the adapter does not share the caller's list.
        linkAdapter.items = ArrayList(linksData)
        // An empty list hides the whole bottom sheet.
        view?.findViewById<View>(R.id.bottom_sheet_layout).setVisibility(linksData.isNotEmpty())
    }

    /**
     * slideOffset runs from 0 (collapsed) to 1 (expanded); at 0.5 the arrow turns 90 degrees and
     * the logo is half transparent.
     */
    fun animateSlide(slideOffset: Float) {
        requireView().findViewById<ImageView>(R.id.linksArrow).rotation = (slideOffset * 180)
        val logo = binding.greetingsLogo
        logo.alpha = 1 - slideOffset

        // The exact float comparisons change the caption only at the two end positions, not while
        // sliding.
        if (slideOffset == 1.0f) {
            requireView().findViewById<TextView>(R.id.linksFragmentText).text = getStringFromRemote(R.string.enter_internet_bank)
        }
        if (slideOffset == 0.0f) {
            requireView().findViewById<TextView>(R.id.linksFragmentText).text = getStringFromRemote(R.string.become_client)
        }
    }

    override fun noNeedResetWhenResumeAndSessionExpired(): Boolean {
        return true
    }

    companion object {
        const val SHOW_GREETINGS_PAGE = "greetings_fragment_show_greetings_page"
    }
}
