/*
 * Adapts IStoriesListInteractor to the stories view model: a LiveData over the stored list's
 * stream and a direct read of its current value.
 */
package ru.taltavia.faktura.multibank.ui.fragment.stories_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.storage.IStoriesListInteractor

class StoriesFragmentViewModel(
    private val storiesListInteractor: IStoriesListInteractor
) : IStoriesFragmentViewModel {

    /**
     * LATEST keeps only the newest list while the observer lags. Each call builds a new
     * subscription.
     */
    override fun storiesData(): LiveData<List<Story>> = LiveDataReactiveStreams.fromPublisher(
        storiesListInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Null from the interactor becomes an empty list.
     */
    override fun storiesValue(): List<Story> = storiesListInteractor.value() ?: emptyList()
}
