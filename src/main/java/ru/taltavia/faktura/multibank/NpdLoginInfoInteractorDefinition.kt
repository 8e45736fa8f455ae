/*
 * Koin definition function that constructs a new NpdLoginInfoInteractor per invocation; it takes
 * no dependencies and ignores its parameters.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.INpdLoginInfoInteractor
import ru.taltavia.faktura.multibank.storage.NpdLoginInfoInteractor

internal object NpdLoginInfoInteractorDefinition : (ParameterList) -> INpdLoginInfoInteractor {
    override fun invoke(p: ParameterList): INpdLoginInfoInteractor = NpdLoginInfoInteractor()
}
