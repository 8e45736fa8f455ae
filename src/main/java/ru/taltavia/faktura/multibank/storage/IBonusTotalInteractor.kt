/*
 * Contract for the bonus totals holder. One BonusTotalInteractor, made lazily on the first
 * getInstance call, backs every subscriber and updater in the process.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.BonusTotal

/**
 * Holds the bonus programme totals of the client; new subscribers get the last value.
 */
interface IBonusTotalInteractor {

    fun get(): Observable<BonusTotal>

    fun update(value: BonusTotal)

    fun value(): BonusTotal?

    companion object {
        private val sharedInstance: IBonusTotalInteractor by lazy { BonusTotalInteractor() }

        @JvmStatic
        fun getInstance(): IBonusTotalInteractor = sharedInstance
    }
}
