/*
 * Contract by which a web view screen reports the tag of the screen on top; getInstance builds it
 * through WebViewFragmentViewModelFactory for Java callers.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.WebViewFragmentViewModelFactory

/**
 * Lets a web view screen tell the toolbars which screen is shown after it closes.
 */
interface IWebViewFragmentViewModel {

    /** Publishes the tag of the screen now on top; the bars follow it. */
    fun updateElementsVisibility(currentScreenTag: String)

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IWebViewFragmentViewModel =
            WebViewFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
