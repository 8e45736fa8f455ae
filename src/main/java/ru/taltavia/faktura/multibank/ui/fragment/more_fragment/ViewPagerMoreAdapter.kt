/*
 * Supplies the pages of the "more" screen from a titles list that the screen may grow after the
 * adapter is created, so the page count follows the list's current size.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.about_bank_fragment.AboutBankFragment
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment.PartnersFragment

/**
 * The pages of the "more" screen: about the bank first, then the partners when their tab is
 * added. The titles list is shared with the screen, which adds the second title later.
 */
class ViewPagerMoreAdapter(private val titles: List<String>, fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * When the list's size changes, notifyDataSetChanged is needed before the pager can see it.
     */
    override fun getCount() = titles.size

    /**
     * Position 0 is the about-bank page; every other position gets a new PartnersFragment.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) AboutBankFragment() else PartnersFragment()

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
