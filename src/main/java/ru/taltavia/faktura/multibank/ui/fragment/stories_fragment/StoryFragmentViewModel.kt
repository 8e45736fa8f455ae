/*
 * Tracks the current story and, when a story completes, emits the story after it from the stored
 * list. The next story goes out through EventLiveData, so only observers that were already
 * subscribed receive it.
 */
package ru.taltavia.faktura.multibank.ui.fragment.stories_fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.storage.IStoriesListInteractor

class StoryFragmentViewModel(
    private val storiesListInteractor: IStoriesListInteractor
) : IStoryFragmentViewModel {

    /**
     * Set by the pager and read by onComplete to find the position of the story that just ended.
     */
    private val currentStory = MutableLiveData<Story?>()
    /**
     * Carries an end-of-story result only to observers that were watching when it was set.
     */
    private val nextStory = EventLiveData<Story?>()

    override fun currentStoryData(): LiveData<Story?> = currentStory

    override fun setCurrentStory(story: Story?) {
        currentStory.value = story
    }

    override fun onComplete() {
        val stories = storiesListInteractor.value() ?: emptyList()
        // Found by equality; a null or missing current story gives -1 and so null.
        val index = stories.indexOf(currentStory.value)
        // Example: with 3 stories, completing index 1 emits stories[2], and completing index 2
        // emits null, which the pager treats as the end.
        nextStory.setValue(if (index >= 0 && index < stories.size - 1) stories[index + 1] else null)
    }

    override fun nextStoryData(): LiveData<Story?> = nextStory
}

/** Gives an observer only the values set after it subscribed, so a pager opened later does not act on an old end of a story. */
private class EventLiveData<T> : MutableLiveData<T>() {
    /**
     * Counts every setValue, so each observer can tell values set after it subscribed.
     */
    private var version = 0

    override fun setValue(value: T) {
        // Incremented before super.setValue, so observers dispatched within that call see the new
        // count.
        version++
        super.setValue(value)
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // LiveData hands its last value to a new observer at once; the version is still equal to
        // start then, so that value is skipped.
        val start = version
        super.observe(owner, Observer { if (version > start) observer.onChanged(it) })
    }
}
