/*
 * Koin factory function that ignores its parameter list and constructs a new
 * ProductShowcaseInteractor whenever it is called.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IProductShowcaseInteractor
import ru.taltavia.faktura.multibank.storage.ProductShowcaseInteractor

internal object ProductShowcaseInteractorFactory :
    Function1<ParameterList, IProductShowcaseInteractor> {
  override fun invoke(it: ParameterList): IProductShowcaseInteractor {
    return ProductShowcaseInteractor()
  }
}
