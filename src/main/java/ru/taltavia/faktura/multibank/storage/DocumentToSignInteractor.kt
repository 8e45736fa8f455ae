/*
 * Holds a single DocToSign in a BehaviorSubject and replays it to each new subscriber. value()
 * reads it directly and gives null until one is set.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.DocToSign

class DocumentToSignInteractor : IDocumentToSignInteractor {

    private val subject: BehaviorSubject<DocToSign> = BehaviorSubject.create<DocToSign>()

    override fun get(): Observable<DocToSign> = subject

    override fun update(value: DocToSign) = subject.onNext(value)

    override fun value(): DocToSign? = subject.value
}
