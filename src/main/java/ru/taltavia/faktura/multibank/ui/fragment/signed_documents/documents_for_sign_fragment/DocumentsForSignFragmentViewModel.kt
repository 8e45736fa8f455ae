/*
 * Loads the list of documents awaiting signature from the server and exposes the result to the UI
 * as LiveData. Calling getDocumentsForSignList pushes a trigger into the event subject and raises
 * the progress flag; documentsListResponse turns each trigger into a request, saves the received
 * documents through docToSignListInteractor, and reports failures on customError. The saved list
 * is read back through documentsToSignData, so the screen sees new documents via that stream
 * rather than via the response stream. The three subjects are shared by these methods and do not
 * replay, so a value emitted while nothing observes the matching LiveData is lost.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

import kotlin.Unit

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.model.DocsToSign
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.utils.FakturaLog

class DocumentsForSignFragmentViewModel(
        private val docToSignListInteractor: IDocToSignListInteractor,
        private val documentToSignInteractor: IDocumentToSignInteractor
) : IDocumentsForSignFragmentViewModel {

    /**
     * Each call to getDocumentsForSignList emits one Unit here, and each one starts a request in
     * documentsListResponse.
     */
    private val event = PublishSubject.create<Unit>()
    private val progress = PublishSubject.create<Boolean>()
    private val customError = PublishSubject.create<CustomRequestException>()

    /**
     * Each call builds a new LiveData over the interactor stream; BackpressureStrategy.LATEST
     * keeps only the newest list if the observer falls behind.
     */
    override fun documentsToSignData(): LiveData<ArrayList<DocToSign>> = LiveDataReactiveStreams.fromPublisher(
            docToSignListInteractor
                    .get()
                    .toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateDocumentToSign(
            docToSign: DocToSign
    ) = documentToSignInteractor.update(docToSign)

    /**
     * switchMap drops the pending request when a new trigger arrives, so only the latest call to
     * getDocumentsForSignList reaches the map step.
     */
    override fun documentsListResponse(): LiveData<Unit> = LiveDataReactiveStreams.fromPublisher(
            event
                    .switchMap {
                        // The same map, with the selected bank id added as a string, is passed to
                        // both get and getDocsToSign.
                        val map = ApiProvider.generateCommonInfo()
                        map["bankId"] = BanksHelper.getSelectedBankId().toString()

                        return@switchMap ApiProvider
                                .get(map)
                                .getDocsToSign(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnError {
                                    // The request itself failed: report a generic error code
                                    progress.onNext(false)
                                    // onErrorResumeNext then ends this inner request with no
                                    // value, so the error never reaches the outer stream and later
                                    // triggers still start new requests.
                                    customError.onNext(CustomRequestException(ErrorHandler.UNKNOWN_ERROR))
                                }
                                .onErrorResumeNext(Observable.empty())
                                .map { response ->
                                    if (response.resultCode == 0) {
                                        // A resultCode of 0 is the success case: the payload is
                                        // cast to DocsToSign and its documents are stored, which
                                        // documentsToSignData then emits.
                                        docToSignListInteractor.update((response.`object` as DocsToSign).documents)
                                        FakturaApp.IS_DOCUMENTS_ALREADY_LOAD = true
                                    } else {
                                        try {
                                            // Any CustomRequestException thrown while reading the
                                            // raw response is logged and published on customError
                                            // instead of breaking the stream.
                                            ErrorHandler.processErrors(response.raw)
                                        } catch (e: CustomRequestException) {
                                            (FakturaLog.d(
                                                    "OkHttp",
                                                    "DocumentsForSignFragmentViewModel ${e.message}"
                                            ))
                                            customError.onNext(e)
                                        }
                                    }
                                    // Runs on success and on a non-zero code alike; since onNext
                                    // returns Unit, this makes the map emit the Unit that
                                    // documentsListResponse delivers.
                                    progress.onNext(false)
                                }
                    }
                    .toFlowable(BackpressureStrategy.LATEST)
    )

    override fun getDocumentsForSignList() {
        // The trigger is sent before progress turns on; the request runs on the io scheduler, so
        // its result arrives later on the main thread.
        event.onNext(Unit)
        progress.onNext(true)
    }

    override fun customErrorData(): LiveData<CustomRequestException> = LiveDataReactiveStreams.fromPublisher(
            customError
                    .toFlowable(BackpressureStrategy.LATEST)
    )

    override fun progressData(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
            progress
                    .toFlowable(BackpressureStrategy.LATEST)
    )
}
