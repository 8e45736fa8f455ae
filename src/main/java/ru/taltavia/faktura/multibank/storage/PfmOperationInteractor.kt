/*
 * Keeps the latest PfmOperation in a BehaviorSubject. Subscribers to get receive the current
 * operation at once and every later update; value reads it, or null before any update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.PfmOperation

class PfmOperationInteractor : IPfmOperationInteractor {

    private val subject: BehaviorSubject<PfmOperation> = BehaviorSubject.create<PfmOperation>()

    override fun get(): Observable<PfmOperation> = subject

    override fun update(value: PfmOperation) = subject.onNext(value)

    override fun value(): PfmOperation? = subject.value
}
