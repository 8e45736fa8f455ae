/*
 * Shows the app's navigation drawer as a RelativeLayout whose RecyclerView lists menu items, and
 * turns item taps into fragment navigation through a Host that the hosting Context implements.
 * Each tap or programmatic selection builds a new fragment instance by reflection from the item's
 * class and hands it to the Host. The last item doubles as the login/exit entry: logged() and
 * unLogged() relabel it and recompute its target fragment from shared preferences. The selected
 * position and login state survive recreation through the saved-state overrides.
 */
package ru.taltavia.faktura.multibank.ui.view

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.DrawerBinding
import ru.taltavia.faktura.multibank.ui.DrawerMenuItem
import ru.taltavia.faktura.multibank.ui.fragment.EnterModeFragment
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment
import ru.taltavia.faktura.multibank.ui.fragment.TestFragment
import ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment.GreetingsFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.analytics.Analytics

/**
 * Кастомная вьюха, отображающая бургер-меню. Настраивает список пунктов перехода по приложению
 */
class DrawerMenuLayout : RelativeLayout {

    private lateinit var binding: DrawerBinding
    private lateinit var drawerMenuAdapter: DrawerMenuAdapter
    /**
     * Stays null unless the Context given to a constructor implements Host; setSelectedItem and
     * onDrawerItemClick dereference it with !!, so navigation needs a Host context.
     */
    private var host: Host? = null
    var isLogged = false
    var userName: String? = null
    var isNeedRequestParentLayout = false
    val firstPageAfterLogin: Fragment
        get() = MainPageFragment.newInstance(true)

    constructor(context: Context) : super(context) {
        initializeViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initializeViews(context)

    }


    val currentSelectedFragment: Fragment?
        get() {
            // Creates a new instance of the selected item's fragment class on each read rather
            // than returning the fragment already on screen.
            val clazz = drawerMenuAdapter.items[drawerMenuAdapter.currentSelectedPos].fragment
            return getFragment(clazz)
        }

    private fun initializeViews(context: Context) {
        // The guard keeps a second initializeViews call from inflating the drawer layout again
        // into this view.
        if (!::binding.isInitialized) {
            binding = DrawerBinding.inflate(LayoutInflater.from(context), this)
        }
        // Animates the layout changes of this view's children.
        layoutTransition = LayoutTransition()
        initRecyclerView()
        if (context is Host) {
            host = context
        }
    }

    private fun initRecyclerView() {
        drawerMenuAdapter = DrawerMenuAdapter(callback)
        binding.menuItems.adapter = drawerMenuAdapter
        drawerMenuAdapter.setItems(items)
    }

    /**
     * A new list is built on every read. The entry item must stay last, because
     * changeEntryFragment, setLoginItemText and unLogged reach it as items.size - 1.
     */
    private val items: ArrayList<DrawerMenuItem>
        private get() {
            val menuItems = ArrayList<DrawerMenuItem>(INITIAL_CAPACITY)
            menuItems.add(DrawerMenuItem(R.string.main_page, R.drawable.ic_drawer_main, MainPageFragment::class.java, true))
            menuItems.add(object : DrawerMenuItem(TestFragment::class.java) {})
            menuItems.add(DrawerMenuItem(R.string.exit, R.drawable.ic_drawer_exit, entryFragment))
            return menuItems
        }

    private val entryFragment: Class<*>
        get() {
            val prefs = FakturaApp.getPrefs()
            val hasPreviousCode = prefs.contains("fragment_login")
            val hasPin = prefs.getBoolean("has_user_pin_code?", false)
            // demo mode is only possible in dev builds
            val isDemo = "prod" == "dev" && FakturaApp.isDefault()
            val isGreetingsNeed = prefs.getBoolean("greetings_fragment_show_greetings_page", true)
            // With a saved login and a PIN flag of true, PinCodeFragment wins; otherwise the
            // greetings flag, which defaults to true when absent, chooses GreetingsFragment, and
            // only a false greetings flag leads to EnterModeFragment.
            return if (hasPreviousCode && hasPin) PinCodeFragment::class.java else if (isDemo || isGreetingsNeed) GreetingsFragment::class.java else EnterModeFragment::class.java
        }

    fun changeEntryFragment() {
        val itemEntry = drawerMenuAdapter.items[drawerMenuAdapter.items.size - 1]
        itemEntry.fragment = entryFragment
    }

    /**
     * Resets login state, relabels the last item to the enter text and moves the selection onto
     * it; the entry fragment is only opened when needCreateFragment is true, which the restore
     * path avoids.
     */
    fun unLogged(needCreateFragment: Boolean) {
        isLogged = false
        changeEntryFragment()
        userName = null
        val entryPosition = drawerMenuAdapter.items.size - 1
        setLoginItemText(R.string.enter)
        drawerMenuAdapter.isLogged = false
        drawerMenuAdapter.setCurrentSelectedPos(entryPosition)
        if (needCreateFragment) {
            setSelectedItem(entryPosition)
        }
        isNeedRequestParentLayout = false
    }

    fun logged() {
        isLogged = true
        setLoginItemText(R.string.exit)
        drawerMenuAdapter.isLogged = true
        changeEntryFragment()
    }

    private fun setLoginItemText(text: Int) {
        val itemEntry = drawerMenuAdapter.items[drawerMenuAdapter.items.size - 1]
        itemEntry.name = text
    }

    fun selectPreviousView() {

        drawerMenuAdapter.currentSelectedPos = 0
    }

    /**
     * Opens the item's fragment as a root fragment, unlike menu taps, which pass false.
     */
    private fun setSelectedItem(selecedPosition: Int) {
        val selectedItem = drawerMenuAdapter.items[selecedPosition]
        if (selectedItem.fragment == null) return
        val clazz = selectedItem.fragment
        val fragment = getFragment(clazz)
        if (fragment != null) {
            host!!.onDrawerItemClick(fragment, true, 0)
        }
    }

    private val callback: DrawerMenuAdapter.Callback = object : DrawerMenuAdapter.Callback {
        override fun selectItem(selectItem: DrawerMenuItem) {
            // Logs the tap with the item's resolved title string before navigating.
            Analytics.logEventPush("click", "menu", resources.getString(selectItem.name))
            val fragment = getFragment(selectItem.fragment)
            if (fragment != null) {
                onDrawerItemClick(fragment, false)
            } else {
                Analytics.logEventWithInfo("unexpected_problem", "fragment in null then click on drawerMenu")
            }
        }


    }

    fun onDrawerItemClick(fr: Fragment, isRootFragment: Boolean) {
        host!!.onDrawerItemClick(fr, isRootFragment, 0)
    }

    private fun getFragment(clazz: Class<*>): Fragment? {
        try {
            // Reflection needs a no-argument constructor; instantiation or access failures are
            // recorded to Crashlytics and turn into a null return, which callers treat as "do
            // nothing".
            val tObject = clazz.newInstance()
            return tObject as Fragment
        } catch (e: InstantiationException) {
            FakturaApp.crashlytics.recordException(e)
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            FakturaApp.crashlytics.recordException(e)
            e.printStackTrace()
        }
        return null
    }

    /**
     * Wraps the superclass state in a Bundle under INSTANCE_STATE so it can be unwrapped again in
     * onRestoreInstanceState.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val bundle = Bundle()
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState())
        bundle.putInt(CURRENT_VIEW_KEY, drawerMenuAdapter.currentSelectedPos)
        bundle.putBoolean(LOGGED_KEY, isLogged)
        return bundle
    }

    override fun onRestoreInstanceState(parcelable: Parcelable) {
        if (parcelable is Bundle) {
            val bundle = parcelable
            isLogged = bundle.getBoolean(LOGGED_KEY)
            // These calls run before the saved position is applied, because unLogged moves the
            // selection to the entry item and would otherwise overwrite the restored position.
            if (isLogged) {
                logged()
            } else {
                unLogged(false)
            }
            // Falls back to -1 when the bundle has no saved position.
            val selectedView = bundle.getInt(CURRENT_VIEW_KEY, -1)
            drawerMenuAdapter.currentSelectedPos = selectedView
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE))
            return
        }
        // States not produced by onSaveInstanceState go to the superclass unchanged.
        super.onRestoreInstanceState(parcelable)
    }

    companion object {
        const val INITIAL_CAPACITY = 3
        const val INSTANCE_STATE = "instanceState"
        private const val CURRENT_VIEW_KEY = "currentViewKey"
        private const val LOGGED_KEY = "loggedKey"
    }

    /**
     * Implemented by the Context that hosts the drawer; this class always passes 0 as count.
     */
    interface Host {
        fun onDrawerItemClick(fragment: Fragment?, mainFragment: Boolean, count: Int)
        fun showDialog(addFragment: DialogFragment?)
    }
}
