/*
 * Lets Koin build the partners view model as an IPartnersFragmentViewModel, supplying its one
 * dependency from the module.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment.IPartnersFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment.PartnersFragmentViewModel

class PartnersFragmentViewModelFactory(private val module: ModuleDefinition) :
    (ParameterList) -> IPartnersFragmentViewModel {
    /**
     * Injection parameters in it are ignored; the type of the dependency comes from
     * PartnersFragmentViewModel's constructor.
     */
    override fun invoke(it: ParameterList): IPartnersFragmentViewModel = PartnersFragmentViewModel(module.get())
}
