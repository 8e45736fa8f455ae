/*
 * Contract for the account list holder, plus its process-wide instance. getInstance always returns
 * the same AccountListInteractor, created by a synchronized lazy on first use, so every caller
 * observes one subject.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.Account

/**
 * Holds the accounts of the client (with their cards) as the last finances answer gave them; new subscribers get the last list.
 */
interface IAccountListInteractor {

    fun get(): Observable<ArrayList<Account>>

    /** Any list is taken; a copy is kept, so later changes to the caller's list do not leak in. */
    fun update(value: List<Account>)

    fun value(): ArrayList<Account>?

    companion object {
        private val sharedInstance: IAccountListInteractor by lazy { AccountListInteractor() }

        @JvmStatic
        fun getInstance(): IAccountListInteractor = sharedInstance
    }
}
