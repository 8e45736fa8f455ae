/*
 * Creates a GreetingsFragmentViewModel and resolves both of its constructor dependencies through
 * the Koin module; injection parameters go unused.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment.GreetingsFragmentViewModel

class GreetingsFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> GreetingsFragmentViewModel {
    /**
     * Returns the concrete class rather than an interface.
     */
    override fun invoke(it: ParameterList) = GreetingsFragmentViewModel(module.get(), module.get())
}
