/*
 * Koin definition function that constructs a new RightScenarioRateInteractor on each invocation;
 * it has no dependencies and ignores parameters.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IRightScenarioRateInteractor
import ru.taltavia.faktura.multibank.storage.RightScenarioRateInteractor

internal object RightScenarioRateInteractorDefinition : (ParameterList) -> IRightScenarioRateInteractor {
    override fun invoke(p: ParameterList): IRightScenarioRateInteractor = RightScenarioRateInteractor()
}
