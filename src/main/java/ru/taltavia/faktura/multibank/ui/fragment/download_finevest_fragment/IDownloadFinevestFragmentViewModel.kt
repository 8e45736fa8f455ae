/*
 * Declares the two calls the fragment makes, plus a static getInstance that builds an
 * implementation through DownloadFinevestFragmentViewModelFactory with an empty ParameterList.
 */
package ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.DownloadFinevestFragmentViewModelFactory

interface IDownloadFinevestFragmentViewModel {
    fun onDestroy()
    fun register()

    companion object {
        @JvmStatic
        fun getInstance(): IDownloadFinevestFragmentViewModel =
            DownloadFinevestFragmentViewModelFactory.invoke(ParameterList())
    }
}
