/*
 * Builds the profile view model for Koin with one dependency: the interactor for the list of
 * documents to sign, resolved from the module definition.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.IProfileFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.ProfileFragmentViewModel

internal class ProfileFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> IProfileFragmentViewModel {

	/**
	 * Invoke ignores its ParameterList argument and does a fresh lookup and construction on each
	 * call.
	 */
	override fun invoke(it: ParameterList): IProfileFragmentViewModel {
		return ProfileFragmentViewModel(
			module.get<IDocToSignListInteractor>()
		)
	}
}
