/*
 * Koin definition that builds a LoanDetailViewModel from an IProductInfoInteractor looked up in
 * the module passed to the constructor. The parameter list given to invoke is not used. The lookup
 * runs on every call, so each view model gets whatever the module returns at that moment.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ILoanDetailViewModel
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.LoanDetailViewModel

class LoanDetailViewModelDefinition(private val module: ModuleDefinition) : Function1<ParameterList, ILoanDetailViewModel> {
    override fun invoke(it: ParameterList): ILoanDetailViewModel {
        return LoanDetailViewModel(module.get<IProductInfoInteractor>())
    }
}
