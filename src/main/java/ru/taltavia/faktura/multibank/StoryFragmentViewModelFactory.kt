/*
 * Creates StoryFragmentViewModel behind IStoryFragmentViewModel; its one constructor argument is
 * resolved from the Koin module.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.IStoryFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.stories_fragment.StoryFragmentViewModel

class StoryFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> IStoryFragmentViewModel {
    /**
     * The ParameterList argument goes unused.
     */
    override fun invoke(it: ParameterList): IStoryFragmentViewModel = StoryFragmentViewModel(module.get())
}
