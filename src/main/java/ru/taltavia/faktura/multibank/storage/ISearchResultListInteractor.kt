/*
 * One shared holder of the PaymentItem list found locally, the counterpart of
 * ISearchPaymentsResultInteractor; update passes a whole list, and get and value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.PaymentItem

/**
 * Holds the local payments searched together with the server answer; new subscribers get the last value.
 */
interface ISearchResultListInteractor {

    fun get(): Observable<List<PaymentItem>>

    fun update(value: List<PaymentItem>)

    fun value(): List<PaymentItem>?

    companion object {
        // The same object for every getInstance call.
        private val sharedInstance: ISearchResultListInteractor by lazy { SearchResultListInteractor() }

        @JvmStatic
        fun getInstance(): ISearchResultListInteractor = sharedInstance
    }
}
