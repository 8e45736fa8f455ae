/*
 * Contract for the login data of the self-employed cabinet: a LiveData of the stored login
 * response and a one-off read of the client id from it, built through
 * SelfEmployedWebViewFragmentViewModelFactory.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.SelfEmployedWebViewFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.LoginResponse

/**
 * The login data the self-employed (NPD) web cabinet is opened with.
 */
interface ISelfEmployedWebViewFragmentViewModel {

    /**
     * Follows the stored login response as it changes.
     */
    fun loginInfoData(): LiveData<LoginResponse>

    /** The client's id in the bank's core system from the last login, or null. */
    fun absClientId(): String?

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ISelfEmployedWebViewFragmentViewModel =
            SelfEmployedWebViewFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
