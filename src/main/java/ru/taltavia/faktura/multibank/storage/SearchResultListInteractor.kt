/*
 * Keeps the latest list of payment items in a BehaviorSubject that starts with an empty list. As a
 * result, get always emits at once, and value returns an empty list before any update rather than
 * null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.PaymentItem

class SearchResultListInteractor : ISearchResultListInteractor {

    // Starts empty: the search combines the server's answer with the latest local list, so
    // without a first value it would never show a result.
    private val subject: BehaviorSubject<List<PaymentItem>> = BehaviorSubject.createDefault<List<PaymentItem>>(emptyList())

    override fun get(): Observable<List<PaymentItem>> = subject

    override fun update(value: List<PaymentItem>) = subject.onNext(value)

    override fun value(): List<PaymentItem>? = subject.value
}
