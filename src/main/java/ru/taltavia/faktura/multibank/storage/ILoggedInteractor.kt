/*
 * One shared login flag, backed by LoggedInteractor, which starts at false; the navigation bar
 * visibility is combined from this flag and the screen tag.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds whether the user is logged in; new subscribers get the last value.
 */
interface ILoggedInteractor {

    fun get(): Observable<Boolean>

    fun update(value: Boolean)

    /**
     * Non-null: gives false whenever no true has been set.
     */
    fun value(): Boolean

    companion object {
        private val sharedInstance: ILoggedInteractor by lazy { LoggedInteractor() }

        @JvmStatic
        fun getInstance(): ILoggedInteractor = sharedInstance
    }
}
