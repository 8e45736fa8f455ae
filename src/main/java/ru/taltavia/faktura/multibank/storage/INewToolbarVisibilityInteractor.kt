/*
 * Gives the app one visibility stream for the new toolbar, built by NewToolbarVisibilityInteractor
 * from the shared current screen tag holder alone; the navigation bar, by contrast, also needs the
 * login flag.
 */
package ru.taltavia.faktura.multibank.storage

import android.content.Context
import io.reactivex.Observable

/**
 * Visibility of the new toolbar (shown on the screens of NewToolbar.FRAGMENTS_WHERE_NEED_SHOW_NEW_TOOLBAR), worked out from the current screen tag.
 */
interface INewToolbarVisibilityInteractor {

    /** Emits when the visibility changes; nothing before the first screen tag arrives. */
    fun get(): Observable<Boolean>

    companion object {
        @Volatile
        private var instance: INewToolbarVisibilityInteractor? = null

        /** The application context is taken, as the one instance lives as long as the process. */
        @JvmStatic
        fun getInstance(context: Context): INewToolbarVisibilityInteractor =
            instance ?: synchronized(this) {
                // The second null check inside synchronized keeps two racing threads from each
                // building an instance.
                instance ?: NewToolbarVisibilityInteractor(
                    context.applicationContext,
                    ICurrentScreenTagInteractor.getInstance()
                ).also { instance = it }
            }
    }
}
