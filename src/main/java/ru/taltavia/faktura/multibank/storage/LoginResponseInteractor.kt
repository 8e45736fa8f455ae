/*
 * Streams login answers through a replaceable BehaviorSubject and copies each answer to the NPD
 * holder.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.LoginResponse

/**
 * Each answer is also handed to [npdLoginInfoInteractor], which keeps it after this stream ends.
 */
class LoginResponseInteractor(
    private val npdLoginInfoInteractor: INpdLoginInfoInteractor
) : ILoginResponseInteractor {

    @Volatile
    private var subject: BehaviorSubject<LoginResponse> = BehaviorSubject.create()

    override fun get(): Observable<LoginResponse> = subject

    override fun update(value: LoginResponse) {
        // The NPD holder is written first, so it keeps the answer even after complete, when onNext
        // on the ended subject is ignored.
        npdLoginInfoInteractor.update(value)
        subject.onNext(value)
    }

    override fun complete() = subject.onComplete()

    override fun recreate() {
        // Subscribers that got the old subject keep it; only later get calls see the new one.
        subject = BehaviorSubject.create()
    }
}
