/*
 * Delegates each piece of detail state to its interactor. Update calls write through, and the
 * observable each interactor exposes is turned into LiveData for the screen. pfmOperationValue
 * reads the operation directly.
 */
package ru.taltavia.faktura.multibank.ui.fragment.pfm_operation_detail_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.PfmOperation
import ru.taltavia.faktura.multibank.storage.ICanRevokeInteractor
import ru.taltavia.faktura.multibank.storage.IPfmOperationInteractor
import ru.taltavia.faktura.multibank.storage.IRevokeInfoInteractor

class PfmOperationDetailViewModel(
    private val iPfmOperationInteractor: IPfmOperationInteractor,
    private val iCanRevokeInteractor: ICanRevokeInteractor,
    private val iRevokeInfoInteractor: IRevokeInfoInteractor
) : IPfmOperationDetailViewModel {

    override fun updatePfmOperation(pfmOperation: PfmOperation) = iPfmOperationInteractor.update(pfmOperation)

    override fun pfmOperationData(): LiveData<PfmOperation> = live(iPfmOperationInteractor.get())

    override fun pfmOperationValue(): PfmOperation? = iPfmOperationInteractor.value()

    override fun updateCanRevoke(canRevoke: Boolean) = iCanRevokeInteractor.update(canRevoke)

    override fun canRevokeData(): LiveData<Boolean> = live(iCanRevokeInteractor.get())

    override fun updateRevokeInfo(revokeInfo: String) = iRevokeInfoInteractor.update(revokeInfo)

    override fun revokeInfoData(): LiveData<String> = live(iRevokeInfoInteractor.get())

    /**
     * Each call makes a new LiveData, which subscribes while it has active observers and cancels
     * when it has none. LATEST keeps only the newest item when emissions outpace delivery.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))
}
