/*
 * One shared holder of the PfmOperation opened from the history, so a details screen can take it
 * from get or value after a caller writes it with update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.PfmOperation

/**
 * Holds the operation opened from the history; new subscribers get the last value.
 */
interface IPfmOperationInteractor {

    fun get(): Observable<PfmOperation>

    fun update(value: PfmOperation)

    fun value(): PfmOperation?

    companion object {
        // Made lazily once.
        private val sharedInstance: IPfmOperationInteractor by lazy { PfmOperationInteractor() }

        @JvmStatic
        fun getInstance(): IPfmOperationInteractor = sharedInstance
    }
}
