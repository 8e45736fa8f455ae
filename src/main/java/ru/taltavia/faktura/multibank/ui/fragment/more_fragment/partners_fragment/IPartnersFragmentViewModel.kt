/*
 * Declares the partners tab's data as one LiveData list of PartnerLink; getInstance builds the
 * implementation through PartnersFragmentViewModelFactory with an empty ParameterList.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.PartnersFragmentViewModelFactory

/**
 * The partner offers shown on the partners tab of the "more" screen.
 */
interface IPartnersFragmentViewModel {

    fun linksData(): LiveData<List<PartnerLink>>

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IPartnersFragmentViewModel =
            PartnersFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
