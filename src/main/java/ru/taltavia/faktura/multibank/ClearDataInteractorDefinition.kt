/*
 * Koin definition function that builds a ClearDataInteractor, pulling its two storage
 * collaborators from the module it was created with.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.executor.ClearDataInteractor
import ru.taltavia.faktura.multibank.executor.IClearDataInteractor
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.ISavedPhoneOrCardPanInteractor

internal class ClearDataInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> IClearDataInteractor {
    /**
     * Each call resolves both collaborators through the module, so both must be registered there
     * or the lookup fails.
     */
    override fun invoke(p: ParameterList): IClearDataInteractor =
        ClearDataInteractor(module.get<IDocToSignListInteractor>(), module.get<ISavedPhoneOrCardPanInteractor>())
}
