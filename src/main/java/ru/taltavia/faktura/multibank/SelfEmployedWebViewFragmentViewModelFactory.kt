/*
 * Supplies Koin with SelfEmployedWebViewFragmentViewModel, exposed through its interface and built
 * from one module dependency; the ParameterList passed in is not consulted.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed.ISelfEmployedWebViewFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed.SelfEmployedWebViewFragmentViewModel

class SelfEmployedWebViewFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> ISelfEmployedWebViewFragmentViewModel {
    /**
     * A fresh instance is built on each invoke.
     */
    override fun invoke(it: ParameterList): ISelfEmployedWebViewFragmentViewModel = SelfEmployedWebViewFragmentViewModel(module.get())
}
