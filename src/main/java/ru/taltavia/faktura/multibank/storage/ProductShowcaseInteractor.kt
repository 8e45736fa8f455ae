/*
 * Keeps the latest list of card products in a BehaviorSubject. get replays the current list to new
 * subscribers and then each new list; value reads it, null before the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.CardProduct

class ProductShowcaseInteractor : IProductShowcaseInteractor {

    private val subject: BehaviorSubject<List<CardProduct>> = BehaviorSubject.create<List<CardProduct>>()

    override fun get(): Observable<List<CardProduct>> = subject

    override fun update(value: List<CardProduct>) = subject.onNext(value)

    override fun value(): List<CardProduct>? = subject.value
}
