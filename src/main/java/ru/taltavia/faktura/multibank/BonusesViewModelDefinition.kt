/*
 * Supplies Koin with a function that builds the bonuses view model from the single interactor it
 * needs.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.ui.fragment.bonuses_fragment.BonusesViewModel
import ru.taltavia.faktura.multibank.ui.fragment.bonuses_fragment.IBonusesViewModel

/**
 * Builds [BonusesViewModel] with its interactor resolved from the Koin module.
 */
internal class BonusesViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, IBonusesViewModel> {
    /**
     * The passed parameters are ignored. If no IBonusTotalInteractor is registered, the lookup
     * fails here, when the view model is requested.
     */
    override operator fun invoke(it: ParameterList): IBonusesViewModel = BonusesViewModel(module.get<IBonusTotalInteractor>())
}
