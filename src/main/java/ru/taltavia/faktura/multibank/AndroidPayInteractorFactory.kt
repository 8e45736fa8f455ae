/*
 * Koin factory function that ignores its parameter list and returns a fresh AndroidPayInteractor
 * on every invocation, with no dependencies to resolve.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.AndroidPayInteractor
import ru.taltavia.faktura.multibank.storage.IAndroidPayInteractor

internal object AndroidPayInteractorFactory : Function1<ParameterList, IAndroidPayInteractor> {
  override fun invoke(it: ParameterList): IAndroidPayInteractor {
    return AndroidPayInteractor()
  }
}
