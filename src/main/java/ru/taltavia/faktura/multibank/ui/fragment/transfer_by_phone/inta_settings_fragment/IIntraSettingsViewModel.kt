/*
 * Contract for the intra-bank settings: the two update methods store the allowed account ids and
 * the default account, and the two getters read them back as LiveData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.inta_settings_fragment

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.model.PayProductsList

/**
 * The account that takes transfers by phone from clients of the same bank.
 */
interface IIntraSettingsViewModel {

    fun updateIntraAccountList(accountIds: List<String>)

    fun updateIntraDefaultAccount(accountId: String)

    /** The client's products whose ids are allowed, in the order of the allowed ids. */
    fun intraProductListData(): LiveData<PayProductsList>

    fun intraDefaultAccountData(): LiveData<String>

    companion object {
        // Builds IntraSettingsViewModel directly, with each of its three interactors resolved from
        // the module by type.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IIntraSettingsViewModel =
            IntraSettingsViewModel(module.get(), module.get(), module.get())
    }
}
