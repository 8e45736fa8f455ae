/*
 * Koin definition function that constructs a new SelectedBankNameInteractor on each invocation; it
 * needs no dependencies and ignores parameters.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.ISelectedBankNameInteractor
import ru.taltavia.faktura.multibank.storage.SelectedBankNameInteractor

internal object SelectedBankNameInteractorDefinition : (ParameterList) -> ISelectedBankNameInteractor {
    override fun invoke(p: ParameterList): ISelectedBankNameInteractor = SelectedBankNameInteractor()
}
