/*
 * Supplies Koin with a confirmed-payment view model wired to three interactors resolved from the
 * held module definition. The class is a plain function object, so Koin can call it anywhere a
 * definition lambda is expected.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IEventUpdateFinanceInteractor
import ru.taltavia.faktura.multibank.storage.IPhoneTransferSaveInteractor
import ru.taltavia.faktura.multibank.storage.IRightScenarioRateInteractor
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.IConfirmedPaymentFragmentViewModel

internal class ConfirmedPaymentFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> IConfirmedPaymentFragmentViewModel {

	override fun invoke(it: ParameterList): IConfirmedPaymentFragmentViewModel {
		// Arguments go by position: rate interactor, then phone-transfer save interactor, then
		// finance-update interactor. The incoming parameter list is ignored.
		return ConfirmedPaymentFragmentViewModel(
			module.get<IRightScenarioRateInteractor>(),
			module.get<IPhoneTransferSaveInteractor>(),
			module.get<IEventUpdateFinanceInteractor>()
		)
	}
}
