/*
 * Keeps the documents to sign in a BehaviorSubject, and new subscribers get the last copy. update
 * copies the given list into a new ArrayList, so later changes to the caller's list are not seen.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.DocToSign

class DocToSignListInteractor : IDocToSignListInteractor {

    private val subject: BehaviorSubject<ArrayList<DocToSign>> = BehaviorSubject.create()

    override fun get(): Observable<ArrayList<DocToSign>> = subject

    override fun update(value: List<DocToSign>) = subject.onNext(ArrayList(value))

    override fun value(): ArrayList<DocToSign>? = subject.value
}
