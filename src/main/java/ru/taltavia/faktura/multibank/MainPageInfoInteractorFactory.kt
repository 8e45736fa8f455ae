/*
 * Koin factory function that ignores its parameters and returns a newly constructed
 * MainPageInfoInteractor on each call, with no dependencies.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IMainPageInfoInteractor
import ru.taltavia.faktura.multibank.storage.MainPageInfoInteractor

internal object MainPageInfoInteractorFactory :
    Function1<ParameterList, IMainPageInfoInteractor> {
  override fun invoke(it: ParameterList): IMainPageInfoInteractor {
    return MainPageInfoInteractor()
  }
}
