/*
 * One shared holder of the user's selected banks as SelectItems, kept apart from the me2me bank
 * choices; update passes the whole list, and get and value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * Holds the banks the user has selected; new subscribers get the last value.
 */
interface ISelectedBankListInteractor {

    fun get(): Observable<List<SelectItem>>

    fun update(value: List<SelectItem>)

    fun value(): List<SelectItem>?

    companion object {
        // Made lazily, once.
        private val sharedInstance: ISelectedBankListInteractor by lazy { SelectedBankListInteractor() }

        @JvmStatic
        fun getInstance(): ISelectedBankListInteractor = sharedInstance
    }
}
