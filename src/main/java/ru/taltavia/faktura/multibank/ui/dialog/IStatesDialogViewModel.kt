/*
 * Exposes the operation as LiveData for the states dialog. getInstance builds an implementation
 * through StatesDialogViewModelDefinition with an empty Koin ParameterList, and @JvmStatic lets
 * Java call it without Companion.
 */
package ru.taltavia.faktura.multibank.ui.dialog

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.StatesDialogViewModelDefinition
import ru.taltavia.faktura.multibank.model.PfmOperation

/**
 * The operation whose states the states dialog shows.
 */
interface IStatesDialogViewModel {

    fun pfmOperationData(): LiveData<PfmOperation>

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IStatesDialogViewModel =
            StatesDialogViewModelDefinition(module).invoke(ParameterList())
    }
}
