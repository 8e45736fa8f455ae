/*
 * Contract for the revocation state of a virtual card application. A flag is kept in an interactor
 * and revocation info in the view model, each written by an update method and read as LiveData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.vcard_issue_doc_fragment

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.model.RevokeInfo

/**
 * Whether the virtual card application on screen can be revoked, and what is known of its
 * revocation.
 */
interface IVCardIssueDocFragmentViewModel {

    fun updateCanRevoke(canRevoke: Boolean)

    fun canRevokeData(): LiveData<Boolean>

    fun updateRevokeInfo(revokeInfo: RevokeInfo?)

    fun revokeInfoData(): LiveData<RevokeInfo?>

    companion object {
        // Builds the view model with its one interactor resolved from the module.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IVCardIssueDocFragmentViewModel =
            VCardIssueDocFragmentViewModel(module.get())
    }
}
