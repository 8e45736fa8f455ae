/*
 * Base for dialog fragments that report one analytics event per dismissal unless a subclass takes
 * over. onStart stamps the show time, and onDismiss sends a CLICK event before the framework
 * dismiss runs. When isCustomAnalyticsAction returns true, onDismiss sends nothing and the
 * subclass calls sendAnalyticsDialogEvent itself. The event is named after the concrete dialog
 * class and is built both as a Bundle and as a map nested under the host fragment's name.
 */
package ru.taltavia.faktura.multibank.ui.dialog

import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import java.util.Calendar

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.DialogAnalyticsEvent
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.multibank.util.TimeUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.multibank.util.analytics.Analytics.ACTION.CLICK

abstract class BaseAnalyticDialog : DialogFragment() {

    /**
     * This is null until the first onStart and is reset on every later start.
     */
    private var timeStartDialog: Long? = null

    override fun onStart() {
        timeStartDialog = Calendar.getInstance().timeInMillis
        super.onStart()
    }

    /**
     * Return true to suppress the automatic CLICK event on dismiss and send events through
     * sendAnalyticsDialogEvent instead.
     */
    abstract fun isCustomAnalyticsAction(): Boolean

    override fun onDismiss(dialog: DialogInterface) {
        if (!isCustomAnalyticsAction()) {
            sendAnalyticsDialogEvent(CLICK.value)
        }

        super.onDismiss(dialog)
    }

    protected fun sendAnalyticsDialogEvent(action: String) {
        val dialogAnalyticsEvent = getDialogAnalyticsEvent()
        Analytics.sendAnalyticsEvent(
            dialogAnalyticsEvent.dialogName,
            createAnalyticsBundle(action, dialogAnalyticsEvent),
            createAnalyticsMap(action, dialogAnalyticsEvent)
        )
    }


    protected open fun getHostFragmentName(): String {
        val host = targetFragment
        // A PaymentFragment host reports its analyticsScreenName instead of its class name, and
        // with no host the name is the empty string resource. Subclasses may override this, and
        // the result becomes the outer key of both payloads.
        val fragmentName: String = if (host != null && host is PaymentFragment) {
            host.analyticsScreenName
        } else if (host != null) {
            host.javaClass.simpleName
        } else {
            getString(R.string.empty)
        }
        return fragmentName
    }

    open fun getTitleAnalytics(): String = getString(R.string.empty)

    open fun getTextAnalytics(): String = getString(R.string.empty)

    private fun getDialogAnalyticsEvent(): DialogAnalyticsEvent {
        val fragmentName = getHostFragmentName()
        val dialogName = javaClass.simpleName
        val title = getTitleAnalytics()
        val message = getTextAnalytics()
        return DialogAnalyticsEvent(fragmentName, dialogName, title, message, timeStartDialog)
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
        // For example, with host OrderFragment and action CLICK.value, the action flag sits at the
        // top level beside OrderFragment, whose bundle holds message, title, optional info and
        // time_life_sec.
        actionBundle.putBundle(dialogAnalyticsEvent.fragmentName, bundle)
        return actionBundle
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
        // The map nests the action flag inside the host entry instead, and its time_life_sec is
        // read from the clock after the bundle's.
        return hashMapOf(Pair(dialogAnalyticsEvent.fragmentName, analyticsMap))
    }
}
