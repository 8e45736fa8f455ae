/*
 * Keeps the can-revoke flag in ICanRevokeInteractor and the revoke info in a MutableLiveData of
 * its own.
 */
package ru.taltavia.faktura.multibank.ui.fragment.loan_early_repayment_doc_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.RevokeInfo
import ru.taltavia.faktura.multibank.storage.ICanRevokeInteractor

class LoanEarlyRepaymentDocFragmentViewModel(
    private val canRevokeInteractor: ICanRevokeInteractor
) : ILoanEarlyRepaymentDocFragmentViewModel {

    private val revokeInfo = MutableLiveData<RevokeInfo?>()

    override fun updateCanRevoke(canRevoke: Boolean) = canRevokeInteractor.update(canRevoke)

    /**
     * Each call builds a new LiveData, which subscribes to the store only while it has an active
     * observer and keeps only the latest value.
     */
    override fun canRevokeData(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        canRevokeInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateRevokeInfo(revokeInfo: RevokeInfo?) {
        // Uses setValue, so it must run on the main thread.
        this.revokeInfo.value = revokeInfo
    }

    override fun revokeInfoData(): LiveData<RevokeInfo?> = revokeInfo
}
