/*
 * One app-wide holder of the current screen tag: screens push it with update, and readers
 * subscribe with get or poll value.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the tag of the screen currently shown; new subscribers get the last value.
 */
interface ICurrentScreenTagInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Built on the first getInstance call; lazy makes every caller share this one object.
        private val sharedInstance: ICurrentScreenTagInteractor by lazy { CurrentScreenTagInteractor() }

        @JvmStatic
        fun getInstance(): ICurrentScreenTagInteractor = sharedInstance
    }
}
