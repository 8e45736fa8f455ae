/*
 * One shared holder of a PromoItem: writers call update, and readers subscribe through get or read
 * value, which may be null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.PromoItem

/**
 * Holds the promo item to be shown; new subscribers get the last value.
 */
interface IPromoItemInteractor {

    fun get(): Observable<PromoItem>

    fun update(value: PromoItem)

    fun value(): PromoItem?

    companion object {
        // Created once, on the first getInstance call.
        private val sharedInstance: IPromoItemInteractor by lazy { PromoItemInteractor() }

        @JvmStatic
        fun getInstance(): IPromoItemInteractor = sharedInstance
    }
}
