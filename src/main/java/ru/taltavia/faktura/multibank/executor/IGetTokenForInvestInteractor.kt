/*
 * Contract for asking for an invest token; the companion, static for Java callers, builds the
 * instance through GetTokenForInvestInteractorDefinition on the given Koin module, with no
 * parameters.
 */
package ru.taltavia.faktura.multibank.executor

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.GetTokenForInvestInteractorDefinition

/**
 * Asks for a token of the investing service (the main page view model gets it and opens the app).
 */
interface IGetTokenForInvestInteractor {

    fun execute()

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IGetTokenForInvestInteractor =
            GetTokenForInvestInteractorDefinition(module).invoke(ParameterList())
    }
}
