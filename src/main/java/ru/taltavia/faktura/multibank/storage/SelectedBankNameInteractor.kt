/*
 * Keeps the latest string in a BehaviorSubject. get emits it and then each update to subscribers,
 * and value reads it, null until set.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SelectedBankNameInteractor : ISelectedBankNameInteractor {

    private val subject: BehaviorSubject<String> = BehaviorSubject.create<String>()

    override fun get(): Observable<String> = subject

    override fun update(value: String) = subject.onNext(value)

    override fun value(): String? = subject.value
}
