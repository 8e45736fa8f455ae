/*
 * Shares the playing story between the pager and its pages. The pager sets the current story, a
 * page reports completion, and the pager observes the next story to move to or to close on.
 */
package ru.taltavia.faktura.multibank.ui.fragment.stories_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.StoryFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.Story

/**
 * The story that plays now, shared by the pager and all its story pages.
 */
interface IStoryFragmentViewModel {

    /**
     * Null when no story plays, for example after the pager's view is destroyed.
     */
    fun currentStoryData(): LiveData<Story?>

    /**
     * Null clears the current story.
     */
    fun setCurrentStory(story: Story?)

    /** The current story has played all its frames. */
    fun onComplete()

    /** Emits the next story to show after one completed, or null when it was the last one. */
    fun nextStoryData(): LiveData<Story?>

    companion object {
        // Passes an empty ParameterList to the factory.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IStoryFragmentViewModel =
            StoryFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
