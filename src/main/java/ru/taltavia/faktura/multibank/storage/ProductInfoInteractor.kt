/*
 * Keeps the latest ProductsInfo in a BehaviorSubject. get gives new subscribers the current value
 * and then each update, and value returns it, null until update is called.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import ru.taltavia.faktura.multibank.model.ProductsInfo

class ProductInfoInteractor : IProductInfoInteractor {

    private val subject: BehaviorSubject<ProductsInfo> = BehaviorSubject.create<ProductsInfo>()

    override fun get(): Observable<ProductsInfo> = subject

    override fun update(value: ProductsInfo) = subject.onNext(value)

    override fun value(): ProductsInfo? = subject.value
}
