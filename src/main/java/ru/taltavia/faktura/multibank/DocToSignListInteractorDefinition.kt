/*
 * Koin definition function that constructs a new DocToSignListInteractor on each invocation; the
 * supplied parameter list is ignored entirely.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.DocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor

internal object DocToSignListInteractorDefinition : (ParameterList) -> IDocToSignListInteractor {
    override fun invoke(p: ParameterList): IDocToSignListInteractor = DocToSignListInteractor()
}
