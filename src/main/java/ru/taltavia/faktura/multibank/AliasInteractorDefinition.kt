/*
 * Koin definition function that builds an AliasInteractor on each call, ignoring any parameters
 * passed with the request.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.AliasInteractor
import ru.taltavia.faktura.multibank.storage.IAliasInteractor

internal object AliasInteractorDefinition : (ParameterList) -> IAliasInteractor {
    override fun invoke(p: ParameterList): IAliasInteractor = AliasInteractor()
}
