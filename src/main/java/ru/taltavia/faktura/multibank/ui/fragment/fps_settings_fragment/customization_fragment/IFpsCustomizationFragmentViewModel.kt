/*
 * Declares the two LiveData streams the customization fragment observes, plus a static way to
 * build an implementation from a Koin module definition.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.customization_fragment

import androidx.lifecycle.LiveData

import ru.taltavia.faktura.multibank.model.PayProductsList
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.FpsCustomizationFragmentViewModelFactory

interface IFpsCustomizationFragmentViewModel {
    fun fpsProductListData(): LiveData<PayProductsList>
    fun fpsDefaultAccountData(): LiveData<String>

    companion object {
        // Delegates to FpsCustomizationFragmentViewModelFactory with an empty parameter list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IFpsCustomizationFragmentViewModel =
            FpsCustomizationFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
