/*
 * One shared holder of the SearchPaymentsResult from the server; the local matches live in
 * ISearchResultListInteractor, so a search screen may read both.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.SearchPaymentsResult

/**
 * Holds the last answer of the payment search; new subscribers get the last value.
 */
interface ISearchPaymentsResultInteractor {

    fun get(): Observable<SearchPaymentsResult>

    fun update(value: SearchPaymentsResult)

    fun value(): SearchPaymentsResult?

    companion object {
        // Created lazily once; the same object for every caller.
        private val sharedInstance: ISearchPaymentsResultInteractor by lazy { SearchPaymentsResultInteractor() }

        @JvmStatic
        fun getInstance(): ISearchPaymentsResultInteractor = sharedInstance
    }
}
