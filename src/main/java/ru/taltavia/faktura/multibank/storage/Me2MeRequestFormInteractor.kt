/*
 * Keeps the me2me request form in a BehaviorSubject.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.Me2MeRequestForm

class Me2MeRequestFormInteractor : IMe2MeRequestFormInteractor {

    private val subject: BehaviorSubject<Me2MeRequestForm> = BehaviorSubject.create<Me2MeRequestForm>()

    override fun get(): Observable<Me2MeRequestForm> = subject

    /**
     * The form object itself is stored, so later changes to it also show in value().
     */
    override fun update(value: Me2MeRequestForm) = subject.onNext(value)

    override fun value(): Me2MeRequestForm? = subject.value
}
