/*
 * Keeps the in-bank transfer account ids in a BehaviorSubject.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class IntraAccountListInteractor : IIntraAccountListInteractor {

    /**
     * No initial value, so value() is null and get emits nothing until the first update.
     */
    private val subject: BehaviorSubject<List<String>> = BehaviorSubject.create<List<String>>()

    override fun get(): Observable<List<String>> = subject

    override fun update(value: List<String>) = subject.onNext(value)

    override fun value(): List<String>? = subject.value
}
