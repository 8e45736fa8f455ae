/*
 * Contract for the bank list holder. getInstance lazily creates a single BankListInteractor, so
 * whoever updates the list and whoever shows it share one subject.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * Holds the list of banks offered to choose from; new subscribers get the last value.
 */
interface IBankListInteractor {

    fun get(): Observable<List<SelectItem>>

    fun update(value: List<SelectItem>)

    fun value(): List<SelectItem>?

    companion object {
        private val sharedInstance: IBankListInteractor by lazy { BankListInteractor() }

        @JvmStatic
        fun getInstance(): IBankListInteractor = sharedInstance
    }
}
