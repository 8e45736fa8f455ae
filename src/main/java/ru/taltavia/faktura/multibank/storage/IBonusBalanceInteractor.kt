/*
 * Contract for the balance holder. value is null before the first update, and getInstance returns
 * one BonusBalanceInteractor shared by all callers.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the bonus balance of the product being shown; new subscribers get the last value.
 */
interface IBonusBalanceInteractor {

    fun get(): Observable<Double>

    fun update(value: Double)

    fun value(): Double?

    companion object {
        private val sharedInstance: IBonusBalanceInteractor by lazy { BonusBalanceInteractor() }

        @JvmStatic
        fun getInstance(): IBonusBalanceInteractor = sharedInstance
    }
}
