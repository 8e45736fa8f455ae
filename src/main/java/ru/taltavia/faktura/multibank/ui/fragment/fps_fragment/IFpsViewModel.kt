/*
 * Declares the phone-transfer bank contract. Java callers get the implementation from the static
 * getInstance, which runs FpsViewModelDefinition for the given Koin module with an empty
 * ParameterList.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.FpsViewModelDefinition
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * The transfer by phone through the Faster Payments System (SBP): the recipient's banks, the one
 * chosen and the recipient's default bank.
 */
interface IFpsViewModel {

    fun updateBankList(banks: List<SelectItem>)

    fun bankListData(): LiveData<List<SelectItem>>

    /**
     * Unlike the LiveData, this is read at once and is empty rather than null when no list is
     * held.
     */
    fun bankListValue(): List<SelectItem>

    fun selectBank(bank: SelectItem)

    fun selectedBankData(): LiveData<SelectItem>

    /**
     * May be null, so callers must handle the case where nothing is held.
     */
    fun selectedBankValue(): SelectItem?

    fun updateDefaultPayeeBank(bank: SelectItem)

    fun defaultPayeeBankData(): LiveData<SelectItem>

    /** After a transfer the finance screens reload the balances. */
    fun updateFinances()

    companion object {
        // JvmStatic lets Java call getInstance on the interface itself; each call invokes the
        // definition again.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IFpsViewModel =
            FpsViewModelDefinition(module).invoke(ParameterList())
    }
}
