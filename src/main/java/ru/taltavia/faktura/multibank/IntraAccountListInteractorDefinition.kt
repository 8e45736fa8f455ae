/*
 * Koin definition function that constructs a new IntraAccountListInteractor on every invocation;
 * it needs no dependencies and ignores parameters.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IIntraAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IntraAccountListInteractor

internal object IntraAccountListInteractorDefinition : (ParameterList) -> IIntraAccountListInteractor {
    override fun invoke(p: ParameterList): IIntraAccountListInteractor = IntraAccountListInteractor()
}
