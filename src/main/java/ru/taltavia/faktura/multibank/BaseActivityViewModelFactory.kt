/*
 * Builds a BaseActivityViewModel for Koin. All six constructor arguments come from the module's
 * registered definitions, and any parameters passed at injection time are ignored.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.activity.BaseActivityViewModel
import ru.taltavia.faktura.multibank.ui.activity.IBaseActivityViewModel

class BaseActivityViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> IBaseActivityViewModel {
    /**
     * Each get() infers the type it resolves from the matching constructor parameter.
     */
    override fun invoke(it: ParameterList): IBaseActivityViewModel = BaseActivityViewModel(module.get(), module.get(), module.get(), module.get(), module.get(), module.get())
}
