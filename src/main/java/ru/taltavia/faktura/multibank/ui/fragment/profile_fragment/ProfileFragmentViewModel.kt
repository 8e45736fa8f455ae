/*
 * Counts documents awaiting signature: each emitted list is filtered to NEED_TO_SIGN or
 * WARNING_SIGN statuses and reduced to its size. That size is turned into LiveData through a
 * Flowable that keeps only the latest count under backpressure. Each call builds a new LiveData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.profile_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor

class ProfileFragmentViewModel(private val docToSignListInteractor: IDocToSignListInteractor) :
    IProfileFragmentViewModel {
    override fun numberDocumentsToSignData(): LiveData<Int> =
        LiveDataReactiveStreams.fromPublisher(docToSignListInteractor.get()
            .map { it.filter { doc -> doc.status.code == DocToSign.Status.DocToSignStatus.NEED_TO_SIGN || doc.status.code == DocToSign.Status.DocToSignStatus.WARNING_SIGN } }
            .map { it.size }
            .toFlowable(BackpressureStrategy.LATEST))
}
