/*
 * Declares the login screen's state as LiveData: the typed fields, the enable flag, progress,
 * network and request errors, the stored login response, and a Unit event when a login finishes.
 * getInstance leaves the choice of implementation to LoginFragmentViewModelFactory.
 */
package ru.taltavia.faktura.multibank.ui.fragment.login_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.LoginFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * The login screen: the typed login and password, the login request and its outcome.
 * [response] must be observed for [login] to be sent.
 */
interface ILoginFragmentViewModel {

    fun loginChange(loginData: String)

    fun passwordChange(passwordData: String)

    fun loginData(): LiveData<String>

    fun passwordData(): LiveData<String>

    fun isLoginButtonEnable(): LiveData<Boolean>

    fun loginResponseData(): LiveData<LoginResponse>

    /** Logs in with the typed login and password; [code] is the one-time code when asked for. */
    fun login(code: String?)

    fun customErrorData(): LiveData<CustomRequestException>

    fun progressData(): LiveData<Boolean>

    fun networkData(): LiveData<Boolean>

    /**
     * Emits once for each login that has been handled.
     */
    fun response(): LiveData<Unit>

    fun updateProgress(isProgress: Boolean)

    companion object {
        // Invokes the factory with an empty ParameterList.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ILoginFragmentViewModel =
            LoginFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
