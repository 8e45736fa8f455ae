/*
 * Creates the web-view view model for Koin, handing it the current-screen-tag interactor obtained
 * from the stored module definition.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.ICurrentScreenTagInteractor
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.IWebViewFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragmentViewModel

internal class WebViewFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> IWebViewFragmentViewModel {

	/**
	 * The ParameterList argument goes unused. Each call does a fresh lookup and constructs a new
	 * view model.
	 */
	override fun invoke(it: ParameterList): IWebViewFragmentViewModel {
		return WebViewFragmentViewModel(module.get<ICurrentScreenTagInteractor>())
	}
}
