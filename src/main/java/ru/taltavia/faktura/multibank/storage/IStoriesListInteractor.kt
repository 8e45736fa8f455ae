/*
 * One shared holder of the main page Story list; update passes a whole list, get streams it, and
 * value returns the latest or null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.Story

/**
 * Holds the stories shown on the main page; new subscribers get the last value.
 */
interface IStoriesListInteractor {

    fun get(): Observable<List<Story>>

    fun update(value: List<Story>)

    fun value(): List<Story>?

    companion object {
        // Created lazily and shared.
        private val sharedInstance: IStoriesListInteractor by lazy { StoriesListInteractor() }

        @JvmStatic
        fun getInstance(): IStoriesListInteractor = sharedInstance
    }
}
