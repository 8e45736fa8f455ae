/*
 * Defines the profile view model as a LiveData count of documents to sign, with a static
 * getInstance that builds it by invoking ProfileFragmentViewModelFactory with a Koin module and
 * empty parameters.
 */
package ru.taltavia.faktura.multibank.ui.fragment.profile_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ProfileFragmentViewModelFactory

interface IProfileFragmentViewModel {
    fun numberDocumentsToSignData(): LiveData<Int>

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IProfileFragmentViewModel =
            ProfileFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
