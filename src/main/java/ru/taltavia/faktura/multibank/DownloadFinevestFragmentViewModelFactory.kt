/*
 * Produces the download view model, which has no dependencies. As a singleton object with no
 * module reference, it makes no Koin lookups.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment.DownloadFinevestFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment.IDownloadFinevestFragmentViewModel

internal object DownloadFinevestFragmentViewModelFactory
	: (ParameterList) -> IDownloadFinevestFragmentViewModel {

	override fun invoke(it: ParameterList): IDownloadFinevestFragmentViewModel {
		// The parameter list is unused, and each call yields a new instance.
		return DownloadFinevestFragmentViewModel()
	}
}
