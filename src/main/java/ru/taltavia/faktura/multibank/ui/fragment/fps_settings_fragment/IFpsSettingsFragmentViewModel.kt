/*
 * Declares the settings contract that FpsSettingsFragment and its tabs use. Java callers get the
 * implementation from getInstance, which runs FpsSettingsFragmentViewModelFactory with an empty
 * ParameterList.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.FpsSettingsFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * The Faster Payments System settings of the client, shared by the settings tabs (default
 * account, Me2Me banks, bank install). Call getFpsSettings to load them.
 */
interface IFpsSettingsFragmentViewModel {

    /** Loads the settings; [memberId] is the bank a deep link asks to open (may be null). */
    fun getFpsSettings(memberId: String?)

    fun phoneNumberData(): LiveData<String>

    fun defaultAccountData(): LiveData<String>

    /**
     * Holds product ids only; updateAccounts handles full Account objects instead.
     */
    fun fpsAccountListData(): LiveData<List<String>>

    fun updateAccounts(accounts: List<Account>)

    fun updateMemberId(memberId: String)

    fun memberIdData(): LiveData<String>

    /**
     * True while getFpsSettings is running; false once it succeeds or fails.
     */
    fun progressData(): LiveData<Boolean>

    /**
     * Emits once for each failed load or error answer, as a CustomRequestException.
     */
    fun customErrorData(): LiveData<CustomRequestException>

    /**
     * Cancels loads still running; afterwards getFpsSettings can be called again.
     */
    fun onDestroy()

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IFpsSettingsFragmentViewModel =
            FpsSettingsFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
