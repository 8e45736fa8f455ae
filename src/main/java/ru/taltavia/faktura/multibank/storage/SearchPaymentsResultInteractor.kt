/*
 * Keeps the latest SearchPaymentsResult in a BehaviorSubject. get replays the current result to
 * each new subscriber and then each update, and value reads it without subscribing, null until
 * update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.SearchPaymentsResult

class SearchPaymentsResultInteractor : ISearchPaymentsResultInteractor {

    private val subject: BehaviorSubject<SearchPaymentsResult> = BehaviorSubject.create<SearchPaymentsResult>()

    override fun get(): Observable<SearchPaymentsResult> = subject

    override fun update(value: SearchPaymentsResult) = subject.onNext(value)

    override fun value(): SearchPaymentsResult? = subject.value
}
