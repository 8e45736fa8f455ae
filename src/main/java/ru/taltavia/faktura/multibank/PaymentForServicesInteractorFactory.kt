/*
 * Koin factory function that discards its parameters and creates a fresh
 * PaymentForServicesInteractor on each invocation, with no dependencies to resolve.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IPaymentForServicesInteractor
import ru.taltavia.faktura.multibank.storage.PaymentForServicesInteractor

internal object PaymentForServicesInteractorFactory :
    Function1<ParameterList, IPaymentForServicesInteractor> {
  override fun invoke(it: ParameterList): IPaymentForServicesInteractor {
    return PaymentForServicesInteractor()
  }
}
