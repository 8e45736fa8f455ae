/*
 * Contract for the chosen-bank holder. value is null until a bank is set, and getInstance returns
 * one BankInteractor created on first use.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * Holds the bank chosen on the bank search screen for an FPS transfer; new subscribers get the last value.
 */
interface IBankInteractor {

    fun get(): Observable<SelectItem>

    fun update(value: SelectItem)

    fun value(): SelectItem?

    companion object {
        private val sharedInstance: IBankInteractor by lazy { BankInteractor() }

        @JvmStatic
        fun getInstance(): IBankInteractor = sharedInstance
    }
}
