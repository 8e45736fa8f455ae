/*
 * One shared holder of product ids for in-bank phone transfers; IntraAccountListInteractor backs
 * it, storing whatever list update gets and returning it through get and value.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the ids of the products available for transfers inside the bank by phone; new subscribers get the last value.
 */
interface IIntraAccountListInteractor {

    fun get(): Observable<List<String>>

    fun update(value: List<String>)

    fun value(): List<String>?

    companion object {
        // Created once, lazily, on the first getInstance call.
        private val sharedInstance: IIntraAccountListInteractor by lazy { IntraAccountListInteractor() }

        @JvmStatic
        fun getInstance(): IIntraAccountListInteractor = sharedInstance
    }
}
