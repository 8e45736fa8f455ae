/*
 * Passes each reported screen tag straight to the current-screen-tag interactor; nothing is kept
 * here.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment

import ru.taltavia.faktura.multibank.storage.ICurrentScreenTagInteractor

class WebViewFragmentViewModel(
    private val currentScreenTagInteractor: ICurrentScreenTagInteractor
) : IWebViewFragmentViewModel {

    override fun updateElementsVisibility(currentScreenTag: String) =
        currentScreenTagInteractor.update(currentScreenTag)
}
