/*
 * One shared holder of the showcase CardProduct list; update passes a whole list, get streams it,
 * and value returns the latest one or null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.CardProduct

/**
 * Holds the card products of the product showcase; new subscribers get the last value.
 */
interface IProductShowcaseInteractor {

    fun get(): Observable<List<CardProduct>>

    fun update(value: List<CardProduct>)

    fun value(): List<CardProduct>?

    companion object {
        // Created lazily, once, for all callers.
        private val sharedInstance: IProductShowcaseInteractor by lazy { ProductShowcaseInteractor() }

        @JvmStatic
        fun getInstance(): IProductShowcaseInteractor = sharedInstance
    }
}
