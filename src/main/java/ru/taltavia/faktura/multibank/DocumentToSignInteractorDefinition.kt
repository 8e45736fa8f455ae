/*
 * Koin definition function that constructs a new DocumentToSignInteractor on each invocation; the
 * supplied parameter list is ignored entirely.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.DocumentToSignInteractor
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor

internal object DocumentToSignInteractorDefinition : (ParameterList) -> IDocumentToSignInteractor {
    override fun invoke(p: ParameterList): IDocumentToSignInteractor = DocumentToSignInteractor()
}
