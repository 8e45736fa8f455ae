/*
 * Koin definition function that assembles a SearchBankViewModel from four bank-related storage
 * interactors resolved through the module it holds.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IBankInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IDefaultPayeeBank
import ru.taltavia.faktura.multibank.storage.ISelectedBankListInteractor
import ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment.ISearchBankViewModel
import ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment.SearchBankViewModel

internal class SearchBankViewModelDefinition(private val module: ModuleDefinition) : (ParameterList) -> ISearchBankViewModel {
    /**
     * All four lookups run on every call, in constructor order: bank list, bank, default payee
     * bank, selected bank list; the view model's parameters are never read, and any missing
     * registration makes creation fail.
     */
    override fun invoke(params: ParameterList): ISearchBankViewModel = SearchBankViewModel(
        module.get<IBankListInteractor>(),
        module.get<IBankInteractor>(),
        module.get<IDefaultPayeeBank>(),
        module.get<ISelectedBankListInteractor>()
    )
}
