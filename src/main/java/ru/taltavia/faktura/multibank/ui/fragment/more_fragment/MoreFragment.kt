/*
 * Builds the "More" screen as a tabbed pager that starts with an about-bank page and gains a
 * partners page once partner links arrive. onViewCreated sets up the pager, then plays the
 * screen's motion transition. createViewPager gives ViewPagerMoreAdapter a title list that an
 * observer on partnersFragmentViewModel.linksData() later extends, then notifies the adapter and
 * shows the tab strip and divider.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import org.koin.android.ext.android.inject

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment.IPartnersFragmentViewModel

class MoreFragment : BaseFragment() {

    /**
     * Koin resolves this lazily on first access; its linksData decides whether a partners tab is
     * added.
     */
    private val partnersFragmentViewModel: IPartnersFragmentViewModel by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.fragment_more_fragment_pager, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()

        // autoplay
        view.findViewById<MotionLayout>(R.id.motion_more).transitionToEnd()

    }


    private fun initUi() {
        createViewPager()
    }

    private fun createViewPager() {
        // The list starts with one title, so the pager begins with a single about-bank page.
        val list: MutableList<String> = mutableListOf(resources.getString(R.string.about_bank))

        // The partners tab is added only once there is at least one partner link
        partnersFragmentViewModel.linksData().observe(this, { links ->
            if (links != null && links.isNotEmpty()) {
                val partnersTitle = resources.getString(R.string.partners)
                // A later emission with links would otherwise append a second partners title and a
                // duplicate tab.
                if (!list.contains(partnersTitle)) {
                    list.add(partnersTitle)
                    // TabLayout, once set up with this pager, rebuilds its tabs when the adapter
                    // reports a change.
                    view!!.findViewById<ViewPager>(R.id.moreViewPager).adapter?.notifyDataSetChanged()
                    view!!.findViewById<TabLayout>(R.id.moreTabLayout).visibility = View.VISIBLE
                    view!!.findViewById<View>(R.id.moreTabLayoutDivider).visibility = View.VISIBLE
                }
            }
        })

        // The adapter gets the same list object that the observer above appends to.
        val viewPagerMoreAdapter = ViewPagerMoreAdapter(list, childFragmentManager)

        view!!.findViewById<ViewPager>(R.id.moreViewPager).adapter = viewPagerMoreAdapter
        val moreTabLayout = view!!.findViewById<TabLayout>(R.id.moreTabLayout)

        // setupWithViewPager creates one tab for each adapter page, using the adapter's page
        // titles.
        moreTabLayout.setupWithViewPager(view?.findViewById(R.id.moreViewPager))

    }

}
