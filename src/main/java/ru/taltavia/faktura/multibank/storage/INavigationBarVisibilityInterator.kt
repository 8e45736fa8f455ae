/*
 * Gives the app one visibility stream for the bottom bar, built by
 * NavigationBarVisibilityInterator from the shared screen tag and login holders, so it follows
 * whatever any screen writes there.
 */
package ru.taltavia.faktura.multibank.storage

import android.content.Context
import io.reactivex.Observable

/**
 * Visibility of the bottom navigation bar (shown to a logged-in user on the tab screens), worked out from the current screen tag.
 */
interface INavigationBarVisibilityInterator {

    /** Emits when the visibility changes; nothing before the first screen tag arrives. */
    fun get(): Observable<Boolean>

    companion object {
        // With @Volatile and the second null check inside synchronized, only the first caller
        // builds the instance, and later callers reuse it.
        @Volatile
        private var instance: INavigationBarVisibilityInterator? = null

        /** The application context is taken, as the one instance lives as long as the process. */
        @JvmStatic
        fun getInstance(context: Context): INavigationBarVisibilityInterator =
            instance ?: synchronized(this) {
                instance ?: NavigationBarVisibilityInterator(
                    context.applicationContext,
                    ICurrentScreenTagInteractor.getInstance(), ILoggedInteractor.getInstance()
                ).also { instance = it }
            }
    }
}
