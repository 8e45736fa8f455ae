/*
 * Declares the revoke state of an early repayment document screen: a can-revoke flag, which the
 * implementation keeps in ICanRevokeInteractor, and nullable revoke info.
 */
package ru.taltavia.faktura.multibank.ui.fragment.loan_early_repayment_doc_fragment

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.model.RevokeInfo

/**
 * Whether the early repayment application on screen can be revoked, and what is known of its
 * revocation.
 */
interface ILoanEarlyRepaymentDocFragmentViewModel {

    fun updateCanRevoke(canRevoke: Boolean)

    fun canRevokeData(): LiveData<Boolean>

    fun updateRevokeInfo(revokeInfo: RevokeInfo?)

    fun revokeInfoData(): LiveData<RevokeInfo?>

    companion object {
        // Builds LoanEarlyRepaymentDocFragmentViewModel with the ICanRevokeInteractor resolved
        // from the Koin module.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ILoanEarlyRepaymentDocFragmentViewModel =
            LoanEarlyRepaymentDocFragmentViewModel(module.get())
    }
}
