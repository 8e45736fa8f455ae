/*
 * Base for bottom sheet dialogs that report analytics. onStart records when the dialog was shown,
 * and sendAnalyticsDialogEvent sends one event named after the concrete dialog class. The event
 * carries the title and text from the overridable getters, the host fragment's info bundle and the
 * seconds since onStart. It is built twice: once as a Bundle and once as a nested map keyed by the
 * host fragment's class name.
 */
package ru.taltavia.faktura.multibank.ui.dialog

import android.os.Bundle

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.util.Calendar

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.DialogAnalyticsEvent
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.util.TimeUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics

abstract class BaseAnalyticBottomSheetDialogFragment : BottomSheetDialogFragment() {

    /**
     * This is null until the first onStart, and each later onStart resets it, so time_life_sec
     * counts from the latest start.
     */
    private var timeStartDialog: Long? = null

    override fun onStart() {
        timeStartDialog = Calendar.getInstance().timeInMillis
        super.onStart()
    }

    fun sendAnalyticsDialogEvent(action: String) {
        val dialogAnalyticsEvent = getDialogAnalyticsEvent()
        // Arguments are evaluated left to right, so the bundle is built before the map and each
        // reads the clock separately.
        Analytics.sendAnalyticsEvent(
                dialogAnalyticsEvent.dialogName,
                createAnalyticsBundle(action, dialogAnalyticsEvent),
                createAnalyticsMap(action, dialogAnalyticsEvent)
        )
    }

    private fun getDialogAnalyticsEvent(): DialogAnalyticsEvent {
        val fragmentName = getHostFragmentName()
        val dialogName = javaClass.simpleName
        val title = getTitleAnalytics()
        val message = getTextAnalytics()
        return DialogAnalyticsEvent(fragmentName, dialogName, title, message, timeStartDialog)
    }

    private fun getHostFragmentName(): String {
        val host = targetFragment
        // With no target fragment, the name, and so the payload's outer key, stays empty.
        var fragmentName = ""
        if (host != null) {
            fragmentName = host.javaClass.simpleName
        }
        return fragmentName
    }

    private fun createAnalyticsMap(action: String, dialogAnalyticsEvent: DialogAnalyticsEvent): HashMap<String, Any> {
        val analyticsMap: HashMap<String, Any> = HashMap()
        analyticsMap["message"] = dialogAnalyticsEvent.message
        analyticsMap["title"] = dialogAnalyticsEvent.title

        if (targetFragment != null && targetFragment is BaseFragment) {
            analyticsMap["info"] = Analytics.bundleToMap((targetFragment as BaseFragment).bundleInfo)
        }

        analyticsMap["time_life_sec"] = TimeUtils.differenceSec(dialogAnalyticsEvent.timeStart, Calendar.getInstance().timeInMillis)
        analyticsMap[action] = true
        // For example, host OrderFragment and action close give {OrderFragment: {message, title,
        // info, time_life_sec, close: true}}; info is present only for a BaseFragment host.
        return hashMapOf(Pair(dialogAnalyticsEvent.fragmentName, analyticsMap))
    }

    private fun createAnalyticsBundle(action: String, dialogAnalyticsEvent: DialogAnalyticsEvent): Bundle {
        val bundle = Bundle()
        bundle.putString("message", dialogAnalyticsEvent.message)
        bundle.putString("title", dialogAnalyticsEvent.title)

        if (targetFragment != null && targetFragment is BaseFragment) {
            bundle.putBundle("info", (targetFragment as BaseFragment).bundleInfo)
        }

        bundle.putString("time_life_sec", TimeUtils.differenceSec(dialogAnalyticsEvent.timeStart, Calendar.getInstance().timeInMillis))

        val actionBundle = Bundle()
        actionBundle.putBoolean(action, true)
        // Unlike the map, the action flag sits beside the host key rather than inside it: {close:
        // true, OrderFragment: {message, title, info, time_life_sec}}.
        actionBundle.putBundle(dialogAnalyticsEvent.fragmentName, bundle)
        return actionBundle
    }

    /**
     * This defaults to the empty string resource, and getString needs the fragment to be attached
     * to a context.
     */
    open fun getTitleAnalytics(): String = getString(R.string.empty)

    open fun getTextAnalytics(): String = getString(R.string.empty)
}
