/*
 * Koin definition function returning a fresh PromoItemInteractor on each invocation, with the
 * parameter list left unused.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.IPromoItemInteractor
import ru.taltavia.faktura.multibank.storage.PromoItemInteractor

internal object PromoItemInteractorDefinition : (ParameterList) -> IPromoItemInteractor {
    override fun invoke(p: ParameterList): IPromoItemInteractor = PromoItemInteractor()
}
