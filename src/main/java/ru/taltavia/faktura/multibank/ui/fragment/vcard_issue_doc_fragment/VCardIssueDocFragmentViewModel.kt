/*
 * The can-revoke flag lives in the interactor and is read from its stream. The revocation info
 * lives only in this object's MutableLiveData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.vcard_issue_doc_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.RevokeInfo
import ru.taltavia.faktura.multibank.storage.ICanRevokeInteractor

class VCardIssueDocFragmentViewModel(
    private val canRevokeInteractor: ICanRevokeInteractor
) : IVCardIssueDocFragmentViewModel {

    private val revokeInfo = MutableLiveData<RevokeInfo?>()

    override fun updateCanRevoke(canRevoke: Boolean) = canRevokeInteractor.update(canRevoke)

    override fun canRevokeData(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        canRevokeInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateRevokeInfo(revokeInfo: RevokeInfo?) {
        // LiveData.setValue must run on the main thread; passing null clears the info for
        // observers.
        this.revokeInfo.value = revokeInfo
    }

    override fun revokeInfoData(): LiveData<RevokeInfo?> = revokeInfo
}
