/*
 * Stores the last AbstractDocView in a BehaviorSubject so that any subscriber, however late,
 * receives the current view. value() returns it, or null before the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.AbstractDocView

class DocViewInteractor : IDocViewInteractor {

    private val subject: BehaviorSubject<AbstractDocView> = BehaviorSubject.create<AbstractDocView>()

    override fun get(): Observable<AbstractDocView> = subject

    override fun update(value: AbstractDocView) = subject.onNext(value)

    override fun value(): AbstractDocView? = subject.value
}
