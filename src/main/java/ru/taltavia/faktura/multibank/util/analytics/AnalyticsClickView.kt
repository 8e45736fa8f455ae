/*
 * Builds and sends "click_view" analytics events for taps in a fragment. Each public method works
 * out a view type, a view text and an id name. It then builds the same three-level nesting twice,
 * once as a Bundle and once as a HashMap, and passes both with the event name to
 * Analytics.sendAnalyticsEvent. sendClickViewEvent reads these values from a real View.
 * sendClickViewEventWithMethodName takes the text directly, fixes the type to "view" and names the
 * click after the calling method.
 */
package ru.taltavia.faktura.multibank.util.analytics

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import ru.taltavia.faktura.multibank.ui.view.SumTextView

class AnalyticsClickView {

    companion object {
        private const val VIEW_WITHOUT_TYPE = "view"

        const val VIEW_TEXT: String = "text"
        const val VIEW_TYPE: String = "view_type"

        /**
         * Отправляет событие аналитики типа "click_view".
         *
         * @param fragmentName - имя фрагмента из которого отправляется событие
         * @param view - на какую View нажал пользователь
         */
        @JvmStatic
        fun sendClickViewEvent(
            fragmentName: String,
            view: View
        ) {
            // The view must carry an id defined as a resource, because
            // Resources.getResourceEntryName throws Resources.NotFoundException otherwise, for
            // example for a view that has no id.
            val idName: String = view.resources.getResourceEntryName(view.id)

            val firebaseBundle = createAnalyticsBundle(
                fragmentName,
                viewType = getViewType(view),
                viewText = getViewText(view),
                idName
            )

            val appMetricaMap = createAnalyticsMap(
                fragmentName,
                viewType = getViewType(view),
                viewText = getViewText(view),
                idName
            )

            Analytics.sendAnalyticsEvent("click_view", firebaseBundle, appMetricaMap)
        }

        /**
         * Отправляет событие аналитики типа "click_view".
         * viewType всегда = VIEW_WITHOUT_TYPE.
         *
         * @param fragmentName - имя фрагмента из которого отправляется событие
         * @param viewText - текст View
         * @param methodName - имя метода, в котором отправляется событие нажатия;
         * если не передано, берётся из стека вызовов
         */
        @Suppress("unused")
        @JvmStatic
        @JvmOverloads
        fun sendClickViewEventWithMethodName(
            fragmentName: String,
            viewText: String,
            methodName: String? = null
        ) {
            // An explicit methodName takes priority and skips the stack walk entirely.
            val idName = methodName ?: run {
                val ste = Throwable().stackTrace
                // The caller is the first frame after this method and its generated overloads, so
                // wrapping this call in another function changes which method name is reported.
                val callerIndex = ste.indexOfLast {
                    it.className.startsWith(AnalyticsClickView::class.java.name) &&
                        it.methodName.startsWith("sendClickViewEventWithMethodName")
                } + 1
                // Example: if onPayClick calls sendClickViewEventWithMethodName("Main", "Pay"),
                // the outermost matching frame belongs to this class's overloads or static bridge,
                // and the frame after it names onPayClick.
                ste[callerIndex].methodName
            }

            val firebaseBundle = createAnalyticsBundle(
                fragmentName,
                viewType = VIEW_WITHOUT_TYPE,
                viewText,
                idName
            )

            val appMetricaMap = createAnalyticsMap(
                fragmentName,
                viewType = VIEW_WITHOUT_TYPE,
                viewText,
                idName
            )

            Analytics.sendAnalyticsEvent("click_view", firebaseBundle, appMetricaMap)
        }

        /**
         * Nests fragmentName, then idName, then the view_type and view_text pair. For example,
         * ("Main", "Button", "Pay", "btn_pay") gives Main -> btn_pay -> {view_type: Button,
         * view_text: Pay}, with exactly one key at each outer level.
         */
        private fun createAnalyticsBundle(
            fragmentName: String,
            viewType: String,
            viewText: String,
            idName: String
        ): Bundle {

            val viewBundle = Bundle().apply {
                putString(VIEW_TYPE, viewType)
                putString(VIEW_TEXT, viewText)
            }

            val methodBundle = Bundle().apply {
                putBundle(idName, viewBundle)
            }

            return Bundle().apply {
                putBundle(fragmentName, methodBundle)
            }
        }

        /**
         * Mirrors createAnalyticsBundle key for key, so both payloads describe the same click.
         */
        private fun createAnalyticsMap(
            fragmentName: String,
            viewType: String,
            viewText: String,
            idName: String
        ): HashMap<String, Any> {
            val viewMap = HashMap<String, Any>().apply {
                put(VIEW_TYPE, viewType)
                put(VIEW_TEXT, viewText)
            }

            val methodMap = HashMap<String, Any>().apply {
                put(idName, viewMap)
            }

            return HashMap<String, Any>().apply {
                put(fragmentName, methodMap)
            }
        }

        private fun getViewType(view: View): String {
            // Uses the runtime class, so a subclass reports its own simple name rather than the
            // declared type.
            return view::class.java.simpleName
        }

        private fun getViewText(view: View): String {
            // Branches are tested in order and the first match wins. Any view that no branch
            // matches reports an empty string rather than null.
            return when (view) {
                is TextView -> {
                    view.text.toString()
                }

                is SumTextView -> {
                    view.text.toString()
                }

                is EditText -> {
                    view.text.toString()
                }

                is Button -> {
                    view.text.toString()
                }

                else -> {
                    ""
                }
            }
        }
    }
}
