/*
 * Declares the detail screen's state: the operation, a revocable flag and the revoke info. Each
 * has a setter and a LiveData to observe, and the operation can also be read directly.
 */
package ru.taltavia.faktura.multibank.ui.fragment.pfm_operation_detail_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.PfmOperationDetailViewModelDefinition
import ru.taltavia.faktura.multibank.model.PfmOperation

/**
 * The operation shown on the operation detail screen and whether it can still be revoked.
 */
interface IPfmOperationDetailViewModel {

    fun updatePfmOperation(pfmOperation: PfmOperation)

    fun pfmOperationData(): LiveData<PfmOperation>

    /**
     * Returns the current operation without subscribing; the result may be null.
     */
    fun pfmOperationValue(): PfmOperation?

    fun updateCanRevoke(canRevoke: Boolean)

    fun canRevokeData(): LiveData<Boolean>

    fun updateRevokeInfo(revokeInfo: String)

    fun revokeInfoData(): LiveData<String>

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IPfmOperationDetailViewModel =
            PfmOperationDetailViewModelDefinition(module).invoke(ParameterList())
    }
}
