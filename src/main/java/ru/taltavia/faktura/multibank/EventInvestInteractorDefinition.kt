/*
 * Koin definition function returning a fresh EventInvestIntractor per invocation; it has no
 * dependencies and disregards its parameter list.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.EventInvestIntractor
import ru.taltavia.faktura.multibank.storage.IEventInvestIntractor

internal object EventInvestInteractorDefinition : (ParameterList) -> IEventInvestIntractor {

    override fun invoke(p: ParameterList): IEventInvestIntractor = EventInvestIntractor()

}
