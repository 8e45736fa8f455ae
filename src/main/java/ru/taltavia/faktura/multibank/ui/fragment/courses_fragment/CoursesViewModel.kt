/*
 * Gives the rate screens one lazy map from currency code to flag drawable id. The map finds each
 * flag on first access and remembers it. Because the view model is held by the activity, each code
 * is looked up at most once per activity.
 */
package ru.taltavia.faktura.multibank.ui.fragment.courses_fragment

import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.util.FakturaApp
import java.util.Locale

/**
 * Kept by the activity so that the rate screens (courses, about bank) share one map of currency
 * flags: currency code to the drawable "flag_<code>" (0 when the app has none).
 */
class CoursesViewModel : ViewModel() {

    /**
     * Only get is lazy. containsKey, size and iteration see just the codes already looked up.
     */
    val flagsMap: Map<String, Int> = FlagsMap()

    /** Finds a flag the first time its currency is asked for and remembers the answer. */
    private class FlagsMap : HashMap<String, Int>() {
        // A miss looks up the id and stores it, even when it is 0, so get never returns null. A
        // code without a flag is not looked up again. For example, "USD" looks for "flag_usd".
        override fun get(key: String): Int? = super.get(key) ?: findFlag(key).also { put(key, it) }

        private fun findFlag(code: String): Int {
            // Without a context the answer is 0, and that 0 is stored like any other.
            val context = FakturaApp.getContext() ?: return 0
            // The ENGLISH locale keeps the lowercase form of the code free of locale-specific
            // letter rules.
            return context.resources.getIdentifier(
                "flag_" + code.lowercase(Locale.ENGLISH), "drawable", context.packageName
            )
        }
    }
}
