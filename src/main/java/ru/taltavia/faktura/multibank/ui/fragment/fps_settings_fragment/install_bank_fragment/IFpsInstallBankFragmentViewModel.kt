/*
 * Declares the install-bank tab's contract: the client's phone and whether any eligible product
 * exists. getInstance builds the implementation directly from the Koin module, without a factory.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.install_bank_fragment

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition

/**
 * The tab that sets this bank as the client's bank in the Faster Payments System.
 */
interface IFpsInstallBankFragmentViewModel {

    fun phoneNumberData(): LiveData<String>

    /** False when the client has no product that can take transfers through the system. */
    fun hasFpsAccountsData(): LiveData<Boolean>

    companion object {
        // Each module.get() resolves by the constructor's parameter type: first the phone
        // interactor, then the account-list interactor.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IFpsInstallBankFragmentViewModel =
            FpsInstallBankFragmentViewModel(module.get(), module.get())
    }
}
