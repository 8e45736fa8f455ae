/*
 * Reads the document held by IDocumentToSignInteractor and exposes both its name and the whole
 * document as LiveData. Each LiveData subscribes to the interactor stream separately while it is
 * active.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor

class SignDocumentSuccessFragmentViewModel(
    private val documentToSignInteractor: IDocumentToSignInteractor
) : ISignDocumentSuccessFragmentViewModel {

    /**
     * A null docName becomes "". LATEST keeps only the newest item while the observer lags.
     */
    override fun nameData(): LiveData<String> = LiveDataReactiveStreams.fromPublisher(
        documentToSignInteractor.get().map { it.docName ?: "" }.toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Each call builds a new LiveData over a new subscription.
     */
    override fun documentToSignData(): LiveData<DocToSign> = LiveDataReactiveStreams.fromPublisher(
        documentToSignInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )
}
