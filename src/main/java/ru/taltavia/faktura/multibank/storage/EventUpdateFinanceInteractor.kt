/*
 * Broadcasts Unit events through a PublishSubject. A subscriber gets only the events sent after it
 * subscribed, because none are stored.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class EventUpdateFinanceInteractor : IEventUpdateFinanceInteractor {

    private val subject = PublishSubject.create<Unit>()

    override fun get(): Observable<Unit> = subject

    override fun update(value: Unit) = subject.onNext(value)
}
