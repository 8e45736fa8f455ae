/*
 * Declares the bank search screen's operations: filtering by text, single and multiple choice, and
 * the LiveData that report them, plus building an implementation from a Koin module.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.SearchBankViewModelDefinition
import ru.taltavia.faktura.multibank.model.forms.SelectItem

/**
 * The bank search screen: the banks offered, filtered by the typed text, and the choice made.
 * One bank is chosen for a transfer; several are chosen for the Me2Me default-account settings.
 */
interface ISearchBankViewModel {

    /**
     * Sets the filter text; the fragment sends an empty string to show all banks.
     */
    fun searchTextChange(text: String)

    /** The offered banks whose name contains the typed text, the default payee bank first. */
    fun bankListData(): LiveData<List<SelectItem>>

    /** Chooses the bank of a transfer (single choice). */
    fun selectBank(bank: SelectItem)

    fun selectedBankData(): LiveData<SelectItem>

    fun defaultPayeeBankData(): LiveData<SelectItem>

    /**
     * The banks of the multiple choice, which the fragment marks in the list.
     */
    fun selectedBanksData(): LiveData<List<SelectItem>>

    /**
     * Replaces the multiple choice with these banks; the fragment seeds it from its arguments.
     */
    fun updateSelectedBanks(banks: List<SelectItem>)

    /** Adds the bank to the multiple choice, or takes it out when it is already there. */
    fun toggleSelectedBank(bank: SelectItem)

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ISearchBankViewModel =
            SearchBankViewModelDefinition(module).invoke(ParameterList())
    }
}
