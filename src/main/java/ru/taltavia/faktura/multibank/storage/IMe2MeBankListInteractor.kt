/*
 * One shared holder of the me2me bank choices as SelectItems, backed by Me2MeBankListInteractor;
 * update stores the list, get streams it, and value reads the latest or gives null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * Holds the banks offered for a me2me request; new subscribers get the last value.
 */
interface IMe2MeBankListInteractor {

    fun get(): Observable<List<SelectItem>>

    fun update(value: List<SelectItem>)

    fun value(): List<SelectItem>?

    companion object {
        // Created on the first getInstance call.
        private val sharedInstance: IMe2MeBankListInteractor by lazy { Me2MeBankListInteractor() }

        @JvmStatic
        fun getInstance(): IMe2MeBankListInteractor = sharedInstance
    }
}
