/*
 * Adapts a Koin ModuleDefinition into a factory function that produces an
 * IAbstractFinancesViewModel. The class is a Function1 over ParameterList, so an instance can
 * stand where a definition lambda is expected. The module it holds must already contain every
 * interactor the view model needs, because lookups happen only when the factory is called.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.executor.IGetTokenForInvestInteractor
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IGetMyFinancesPageInteractor
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor
import ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment.AbstractFinancesViewModel
import ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment.IAbstractFinancesViewModel

/**
 * Builds [AbstractFinancesViewModel] with its interactors resolved from the Koin module.
 */
internal class AbstractFinancesViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, IAbstractFinancesViewModel> {
    /**
     * The parameter list is ignored. The five interactors are looked up in the order written, and
     * a new view model is built on every call. Named arguments keep each interactor matched to its
     * constructor parameter.
     */
    override operator fun invoke(it: ParameterList): IAbstractFinancesViewModel = AbstractFinancesViewModel(
        iBonusBalanceInteractor = module.get<IBonusBalanceInteractor>(),
        iAccountListInteractor = module.get<IAccountListInteractor>(),
        iGetMyFinancesPageInteractor = module.get<IGetMyFinancesPageInteractor>(),
        iGetTokenForInvestInteractor = module.get<IGetTokenForInvestInteractor>(),
        iProductInfoInteractor = module.get<IProductInfoInteractor>()
    )
}
