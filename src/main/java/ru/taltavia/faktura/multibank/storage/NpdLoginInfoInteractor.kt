/*
 * Keeps the latest LoginResponse in a BehaviorSubject. get replays it to each new subscriber and
 * then streams updates, and value reads it directly, null until the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.LoginResponse

class NpdLoginInfoInteractor : INpdLoginInfoInteractor {

    private val subject: BehaviorSubject<LoginResponse> = BehaviorSubject.create<LoginResponse>()

    override fun get(): Observable<LoginResponse> = subject

    override fun update(value: LoginResponse) = subject.onNext(value)

    override fun value(): LoginResponse? = subject.value
}
