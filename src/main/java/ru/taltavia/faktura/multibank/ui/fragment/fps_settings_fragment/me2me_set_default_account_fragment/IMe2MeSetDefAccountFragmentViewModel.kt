/*
 * Declares what a fragment needs to load the me2me default-account form, to observe its info
 * block, progress, errors, form, banks, accounts and dialog item as LiveData, and to change the
 * selected banks and member id. Call onDestroy when the screen goes away.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment

import androidx.lifecycle.LiveData
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.InfoBlock
import ru.taltavia.faktura.multibank.model.Me2MeSetDefAccForm
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.network.exception.CustomRequestException
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.Me2MeSetDefAccountFragmentViewModelFactory

interface IMe2MeSetDefAccountFragmentViewModel {
    fun getForm()

    fun infoBlockData(): LiveData<InfoBlock>

    fun progressData(): LiveData<Boolean>

    fun customErrorData(): LiveData<CustomRequestException>

    fun formData(): LiveData<Me2MeSetDefAccForm>

    fun selectedBanksData(): LiveData<List<SelectItem>>

    fun listVisibility(): LiveData<Boolean>

    fun accountsData(): LiveData<List<Account>>

    fun updateSelectedBanks(selectItem: SelectItem)

    fun clearMemberId()

    fun showDialogData(): LiveData<SelectItem>

    fun onDestroy()

    companion object {
        // Builds the view model through Me2MeSetDefAccountFragmentViewModelFactory with the given
        // Koin module definition and an empty ParameterList, so callers work only with this
        // interface.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IMe2MeSetDefAccountFragmentViewModel =
            Me2MeSetDefAccountFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
