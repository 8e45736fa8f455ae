/*
 * Keeps the last Card in a BehaviorSubject, so new subscribers receive it immediately. value()
 * gives it directly, or null before any update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.Card

class CardInteractor : ICardInteractor {

    private val subject: BehaviorSubject<Card> = BehaviorSubject.create<Card>()

    override fun get(): Observable<Card> = subject

    override fun update(value: Card) = subject.onNext(value)

    override fun value(): Card? = subject.value
}
