/*
 * Contract for the visibility of the bar shown before login, plus one shared
 * AuthBarVisibilityInteractor. It is built on first request from the shared screen-tag and logged
 * interactors, so updates made anywhere reach it.
 */
package ru.taltavia.faktura.multibank.storage

import android.content.Context
import io.reactivex.Observable

/**
 * Visibility of the navigation bar shown before login (on the screens it leads to), worked out from the current screen tag.
 */
interface IAuthBarVisibilityInteractor {

    /** Emits when the visibility changes; nothing before the first screen tag arrives. */
    fun get(): Observable<Boolean>

    companion object {
        @Volatile
        private var instance: IAuthBarVisibilityInteractor? = null

        /** The application context is taken, as the one instance lives as long as the process. */
        @JvmStatic
        fun getInstance(context: Context): IAuthBarVisibilityInteractor =
            instance ?: synchronized(this) {
                // The instance is built only once, so a context passed on a later call is ignored
                // and the first instance is returned.
                instance ?: AuthBarVisibilityInteractor(
                    context.applicationContext,
                    ICurrentScreenTagInteractor.getInstance(), ILoggedInteractor.getInstance()
                ).also { instance = it }
            }
    }
}
