/*
 * One shared holder of the default payee bank as a SelectItem; writers call update, and readers
 * subscribe with get or read the latest with value, which may be null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * Holds the default payee bank for FPS transfers; new subscribers get the last value.
 */
interface IDefaultPayeeBank {

    fun get(): Observable<SelectItem>

    fun update(value: SelectItem)

    fun value(): SelectItem?

    companion object {
        // Created once, on first use; every getInstance caller gets this object.
        private val sharedInstance: IDefaultPayeeBank by lazy { DefaultPayeeBank() }

        @JvmStatic
        fun getInstance(): IDefaultPayeeBank = sharedInstance
    }
}
