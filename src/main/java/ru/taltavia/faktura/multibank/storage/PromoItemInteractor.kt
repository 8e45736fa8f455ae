/*
 * Keeps the latest PromoItem in a BehaviorSubject. get emits the current item to new subscribers
 * and then each update, and value returns it or null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.PromoItem

class PromoItemInteractor : IPromoItemInteractor {

    private val subject: BehaviorSubject<PromoItem> = BehaviorSubject.create<PromoItem>()

    override fun get(): Observable<PromoItem> = subject

    override fun update(value: PromoItem) = subject.onNext(value)

    override fun value(): PromoItem? = subject.value
}
