/*
 * Turns the interactor's reactive PfmOperation source into LiveData for the dialog. The source
 * becomes a Flowable that keeps only the latest item under backpressure, and
 * LiveDataReactiveStreams subscribes to it while the LiveData has active observers.
 */
package ru.taltavia.faktura.multibank.ui.dialog

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.PfmOperation
import ru.taltavia.faktura.multibank.storage.IPfmOperationInteractor

class StatesDialogViewModel(
    private val iPfmOperationInteractor: IPfmOperationInteractor
) : IStatesDialogViewModel {

    override fun pfmOperationData(): LiveData<PfmOperation> =
        LiveDataReactiveStreams.fromPublisher(
            iPfmOperationInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )
}
