/*
 * Koin factory function that discards its parameter list and constructs a new
 * FingerprintOnDisplayInteractor whenever it is called, needing no other dependencies.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.FingerprintOnDisplayInteractor
import ru.taltavia.faktura.multibank.storage.IFingerprintOnDisplayInteractor

internal object FingerprintOnDisplayInteractorFactory :
    Function1<ParameterList, IFingerprintOnDisplayInteractor> {
  override fun invoke(it: ParameterList): IFingerprintOnDisplayInteractor {
    return FingerprintOnDisplayInteractor()
  }
}
