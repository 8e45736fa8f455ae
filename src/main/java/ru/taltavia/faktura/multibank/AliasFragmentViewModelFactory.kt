/*
 * Builds the alias-screen view model for Koin. It takes an alias interactor and an account-list
 * interactor from the module it was given, and never reads the ParameterList passed in.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IAliasInteractor
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment.AliasFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment.IAliasFragmentViewModel

internal class AliasFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> IAliasFragmentViewModel {

	/**
	 * Each call looks up both interactors and returns a new view model instance.
	 */
	override fun invoke(it: ParameterList): IAliasFragmentViewModel {
		return AliasFragmentViewModel(
			module.get<IAliasInteractor>(),
			module.get<IAccountListInteractor>()
		)
	}
}
