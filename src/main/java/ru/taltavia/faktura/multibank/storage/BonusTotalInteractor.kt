/*
 * Stores the latest BonusTotal in a BehaviorSubject so late subscribers still receive it. value()
 * reads it directly and is null before the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.BonusTotal

class BonusTotalInteractor : IBonusTotalInteractor {

    private val subject: BehaviorSubject<BonusTotal> = BehaviorSubject.create<BonusTotal>()

    override fun get(): Observable<BonusTotal> = subject

    override fun update(value: BonusTotal) = subject.onNext(value)

    override fun value(): BonusTotal? = subject.value
}
