/*
 * Lets a Koin module create the FPS view model. Each call pulls the bank, bank list, finances page
 * and default payee bank dependencies from the held module and passes them to the constructor.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IBankInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IDefaultPayeeBank
import ru.taltavia.faktura.multibank.storage.IGetMyFinancesPageInteractor
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsViewModel
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.IFpsViewModel

/**
 * Builds [FpsViewModel] with its interactors resolved from the Koin module.
 */
internal class FpsViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, IFpsViewModel> {
    /**
     * This is declared without operator, yet it still overrides Function1.invoke and can be called
     * as a function. Nothing from the parameter list is used.
     */
    override fun invoke(it: ParameterList): IFpsViewModel = FpsViewModel(
        iBankInteractor = module.get<IBankInteractor>(),
        iBankListInteractor = module.get<IBankListInteractor>(),
        iGetMyFinancesPageInteractor = module.get<IGetMyFinancesPageInteractor>(),
        iDefaultPayeeBank = module.get<IDefaultPayeeBank>()
    )
}
