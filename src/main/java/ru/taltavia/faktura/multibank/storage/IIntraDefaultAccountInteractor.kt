/*
 * One shared holder of the default account id for in-bank phone transfers, backed by
 * IntraDefaultAccountIntreactor; update sets it, and get and value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the id of the default account for transfers inside the bank by phone; new subscribers get the last value.
 */
interface IIntraDefaultAccountInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Made on the first getInstance call and then shared by all callers.
        private val sharedInstance: IIntraDefaultAccountInteractor by lazy { IntraDefaultAccountIntreactor() }

        @JvmStatic
        fun getInstance(): IIntraDefaultAccountInteractor = sharedInstance
    }
}
