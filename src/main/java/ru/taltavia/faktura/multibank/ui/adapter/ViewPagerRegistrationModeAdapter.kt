/*
 * Supplies the pages of a registration-mode pager, one page per entry in modes, titled by the
 * matching entry in titles. Each page is either the login fragment or a registration form for its
 * mode.
 */
package ru.taltavia.faktura.multibank.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import ru.taltavia.faktura.multibank.model.RegistrationSettings
import ru.taltavia.faktura.multibank.ui.fragment.login_fragment.LoginFragment
import ru.taltavia.faktura.multibank.ui.fragment.registration_mode_fragment.RegistrationFormFragment

class ViewPagerRegistrationModeAdapter(
    private val modes: List<Int>,
    private val titles: List<String>,
    private val registrationSetting: RegistrationSettings?,
    private val loginPageNumber: Int,
    fragmentManager: FragmentManager,
    private val isLoginPhoneNumber: Boolean
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        // With no registration settings every page is a login page; otherwise only loginPageNumber
        // is. For example, with three modes and loginPageNumber 1, pages 0 and 2 get forms for
        // modes[0] and modes[2].
        return when {
            registrationSetting == null -> getLoginFragment(isLoginPhoneNumber)
            position == loginPageNumber -> getLoginFragment(isLoginPhoneNumber)
            else -> RegistrationFormFragment.newInstance(modes[position], registrationSetting)
        }
    }

    override fun getCount(): Int = modes.size

    /**
     * titles must hold at least as many entries as modes, or this throws for the pages past its
     * end.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]

    private fun getLoginFragment(isLoginPhoneNumber: Boolean): Fragment =
        LoginFragment.newInstance(isLoginPhoneNumber)
}
