/*
 * Koin definition function that builds a GetTokenForInvestInteractor around the
 * IEventInvestIntractor obtained from the module it holds.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.executor.GetTokenForInvestInteractor
import ru.taltavia.faktura.multibank.executor.IGetTokenForInvestInteractor
import ru.taltavia.faktura.multibank.storage.IEventInvestIntractor

internal class GetTokenForInvestInteractorDefinition(
    private val module: ModuleDefinition
) : (ParameterList) -> IGetTokenForInvestInteractor {

    /**
     * The lookup runs on every invocation, not when this definition is constructed, and the
     * parameters are unused.
     */
    override fun invoke(params: ParameterList): IGetTokenForInvestInteractor = GetTokenForInvestInteractor(module.get<IEventInvestIntractor>())

}
