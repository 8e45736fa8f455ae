/*
 * Builds the stories view model as IStoriesFragmentViewModel, resolving its single dependency
 * through the Koin module and ignoring injection parameters.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.IStoriesFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.StoriesFragmentViewModel

class StoriesFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> IStoriesFragmentViewModel {
    /**
     * Constructs a new instance on each call.
     */
    override fun invoke(it: ParameterList): IStoriesFragmentViewModel = StoriesFragmentViewModel(module.get())
}
