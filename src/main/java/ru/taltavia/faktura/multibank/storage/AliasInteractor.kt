/*
 * Keeps the last Alias in a BehaviorSubject, so a subscriber gets it at once and then every
 * update. value() is null before the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.Alias

class AliasInteractor : IAliasInteractor {

    private val subject: BehaviorSubject<Alias> = BehaviorSubject.create<Alias>()

    override fun get(): Observable<Alias> = subject

    override fun update(value: Alias) = subject.onNext(value)

    override fun value(): Alias? = subject.value
}
