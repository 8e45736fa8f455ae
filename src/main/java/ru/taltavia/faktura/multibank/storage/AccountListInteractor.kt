/*
 * Keeps the latest account list in a BehaviorSubject that replays it to new subscribers. update
 * stores a fresh ArrayList copy, and value() is null until the first update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.Account

class AccountListInteractor : IAccountListInteractor {

    private val subject: BehaviorSubject<ArrayList<Account>> = BehaviorSubject.create()

    override fun get(): Observable<ArrayList<Account>> = subject

    override fun update(value: List<Account>) = subject.onNext(ArrayList(value))

    override fun value(): ArrayList<Account>? = subject.value
}
