/*
 * Keeps the default account form in a BehaviorSubject.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.Me2MeSetDefAccForm

class Me2MeSetDefAccFormInteractor : IMe2MeSetDefAccFormInteractor {

    /**
     * No initial form: a late subscriber gets the last form at once, while an early one waits for
     * the first update.
     */
    private val subject: BehaviorSubject<Me2MeSetDefAccForm> = BehaviorSubject.create<Me2MeSetDefAccForm>()

    override fun get(): Observable<Me2MeSetDefAccForm> = subject

    override fun update(value: Me2MeSetDefAccForm) = subject.onNext(value)

    override fun value(): Me2MeSetDefAccForm? = subject.value
}
