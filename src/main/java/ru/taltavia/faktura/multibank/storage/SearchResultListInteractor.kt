package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.PaymentItem

class SearchResultListInteractor : ISearchResultListInteractor {

    private val subject: BehaviorSubject<List<PaymentItem>> = BehaviorSubject.create<List<PaymentItem>>()

    override fun get(): Observable<List<PaymentItem>> = subject

    override fun update(value: List<PaymentItem>) = subject.onNext(value)

    override fun value(): List<PaymentItem>? = subject.value
}
