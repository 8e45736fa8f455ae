/*
 * Keeps the latest list of stories in a BehaviorSubject. Subscribers to get receive the current
 * list at once and then each update; value returns it, or null before any update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.Story

class StoriesListInteractor : IStoriesListInteractor {

    private val subject: BehaviorSubject<List<Story>> = BehaviorSubject.create<List<Story>>()

    override fun get(): Observable<List<Story>> = subject

    override fun update(value: List<Story>) = subject.onNext(value)

    override fun value(): List<Story>? = subject.value
}
