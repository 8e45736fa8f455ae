/*
 * Gives the stories pager the list of stories, both as a stream and as a value read at once, and
 * has a companion factory that builds it from a Koin module.
 */
package ru.taltavia.faktura.multibank.ui.fragment.stories_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.StoriesFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.Story

/**
 * The stories the stories pager pages through.
 */
interface IStoriesFragmentViewModel {

    fun storiesData(): LiveData<List<Story>>

    /**
     * The list as it is now, for callers that need it synchronously rather than from the stream.
     */
    fun storiesValue(): List<Story>

    companion object {
        // Passes an empty ParameterList to the factory.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IStoriesFragmentViewModel =
            StoriesFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
