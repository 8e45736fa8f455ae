/*
 * One shared Boolean flag that a finished scenario sets and a rating prompt reads through get or
 * value.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds whether a successful scenario just ended, so the app may ask to be rated; new subscribers get the last value.
 */
interface IRightScenarioRateInteractor {

    fun get(): Observable<Boolean>

    fun update(value: Boolean)

    /**
     * Non-null, so there is always an answer, even before any update.
     */
    fun value(): Boolean

    companion object {
        private val sharedInstance: IRightScenarioRateInteractor by lazy { RightScenarioRateInteractor() }

        @JvmStatic
        fun getInstance(): IRightScenarioRateInteractor = sharedInstance
    }
}
