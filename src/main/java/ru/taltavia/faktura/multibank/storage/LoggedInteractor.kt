/*
 * Keeps the login flag in a BehaviorSubject that starts at false.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class LoggedInteractor : ILoggedInteractor {

    /**
     * The false default gives every new subscriber a flag at once, so streams combined from it do
     * not wait on this one.
     */
    private val subject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    override fun get(): Observable<Boolean> = subject

    override fun update(value: Boolean) = subject.onNext(value)

    override fun value(): Boolean = subject.value ?: false
}
