package ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment

/**
 * Lets the fragment inject the view model and cancel its work on destroy.
 */
interface IDownloadFinevestFragmentViewModel {
    fun onDestroy()
    fun register()
}
