/*
 * Gives Koin a promo-item view model backed by a promo-item interactor taken from the stored
 * module definition.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IPromoItemInteractor
import ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment.IPromoItemFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment.PromoItemFragmentViewModel

internal class PromoItemFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> IPromoItemFragmentViewModel {

	/**
	 * Arguments passed at injection time are dropped. The interactor is resolved anew and a new
	 * view model is built on each call.
	 */
	override fun invoke(it: ParameterList): IPromoItemFragmentViewModel {
		return PromoItemFragmentViewModel(module.get<IPromoItemInteractor>())
	}
}
