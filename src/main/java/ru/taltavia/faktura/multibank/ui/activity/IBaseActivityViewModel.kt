/*
 * Declares what the base activity uses to observe toolbar visibility and to report screen, bank
 * and login changes, plus a static accessor for Java callers.
 */
package ru.taltavia.faktura.multibank.ui.activity

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.BaseActivityViewModelFactory

interface IBaseActivityViewModel {
    fun getNewToolbarVisibility(): LiveData<Boolean>

    fun updateElementsVisibility(currentScreenTag: String)

    fun onLogout()

    fun onLogin()

    fun updateSelectedBankName(selectedBankName: String)

    fun isLogged(): Boolean

    companion object {
        /**
         * Builds the view model through BaseActivityViewModelFactory from the given module, with
         * an empty parameter list.
         */
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IBaseActivityViewModel =
            BaseActivityViewModelFactory(module).invoke(ParameterList())
    }
}
