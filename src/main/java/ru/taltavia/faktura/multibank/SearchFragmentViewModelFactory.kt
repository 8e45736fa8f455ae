/*
 * Creates the search view model, typed as ISearchFragmentViewModel, with both constructor
 * arguments pulled from the Koin module.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.search_fragment.ISearchFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.search_fragment.SearchFragmentViewModel

class SearchFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> ISearchFragmentViewModel {
    /**
     * Each get() call resolves by the type of its constructor parameter, not by position.
     */
    override fun invoke(it: ParameterList): ISearchFragmentViewModel = SearchFragmentViewModel(module.get(), module.get())
}
