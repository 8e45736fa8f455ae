/*
 * Gives Koin a function that builds the states dialog view model around the PFM operation
 * interactor, the same interactor type the operation detail view model receives.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IPfmOperationInteractor
import ru.taltavia.faktura.multibank.ui.dialog.IStatesDialogViewModel
import ru.taltavia.faktura.multibank.ui.dialog.StatesDialogViewModel

/**
 * Builds [StatesDialogViewModel] with its interactor resolved from the Koin module.
 */
internal class StatesDialogViewModelDefinition(
    private val module: ModuleDefinition
) : Function1<ParameterList, IStatesDialogViewModel> {
    /**
     * The parameter list is ignored, and only the module's registered IPfmOperationInteractor is
     * used.
     */
    override operator  fun invoke(it: ParameterList): IStatesDialogViewModel = StatesDialogViewModel(
        iPfmOperationInteractor = module.get<IPfmOperationInteractor>()
    )
}
