/*
 * Keeps the latest Double in a BehaviorSubject, so subscribers get the last one first. value() is
 * null before any update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class BonusBalanceInteractor : IBonusBalanceInteractor {

    private val subject: BehaviorSubject<Double> = BehaviorSubject.create<Double>()

    override fun get(): Observable<Double> = subject

    override fun update(value: Double) = subject.onNext(value)

    override fun value(): Double? = subject.value
}
