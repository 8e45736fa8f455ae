/*
 * One shared holder of the client's ProductsInfo; update hands in a new value, and readers see it
 * through get and value, which may be null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.ProductsInfo

/**
 * Holds the products of the client; new subscribers get the last value.
 */
interface IProductInfoInteractor {

    fun get(): Observable<ProductsInfo>

    fun update(value: ProductsInfo)

    fun value(): ProductsInfo?

    companion object {
        // Made on the first getInstance call and shared after that.
        private val sharedInstance: IProductInfoInteractor by lazy { ProductInfoInteractor() }

        @JvmStatic
        fun getInstance(): IProductInfoInteractor = sharedInstance
    }
}
