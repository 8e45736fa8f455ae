/*
 * Turns the signing screen's RxJava subjects into LiveData and runs the request for the list of
 * documents to sign. Calls to signDocument or success push onto the event subject and set progress
 * to true. documentsListResponse maps each event to a getDocsToSign call for the selected bank. A
 * zero result code stores the documents in docToSignListInteractor and emits success, while a
 * failed call sets networkError and a non-zero code emits customError. Progress is cleared in all
 * three cases, but only while the LiveData from documentsListResponse has an active observer,
 * because events on a PublishSubject with no subscriber are lost.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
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
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.utils.FakturaLog

class SignDocumentFragmentViewModel(
    private val documentToSignInteractor: IDocumentToSignInteractor,
    private val docToSignListInteractor: IDocToSignListInteractor
) : ISignDocumentFragmentViewModel {

    // событие, запускающее запрос списка документов на подпись
    private val event: PublishSubject<Unit> = PublishSubject.create()

    // сообщает об успешной загрузке списка документов
    private val success: PublishSubject<Unit> = PublishSubject.create()
    /**
     * A BehaviorSubject keeps the latest option list and replays it to each new subscriber.
     */
    private val selectedOptions: BehaviorSubject<List<DocToSign.OptionToConfirm>> = BehaviorSubject.create()
    private val otpCode: PublishSubject<String> = PublishSubject.create()

    // хранит кастомные ошибки
    private val customError: PublishSubject<CustomRequestException> = PublishSubject.create()

    // хранит информацию о процессе загрузки данных
    private val progress: PublishSubject<Boolean> = PublishSubject.create()

    // хранит информацию о сетевых ошибках
    private val networkError: PublishSubject<Boolean> = PublishSubject.create()

    /**
     * Each call builds a new LiveData; LATEST keeps only the newest item when the consumer falls
     * behind.
     */
    override fun documentToSignData(): LiveData<DocToSign?> {
        return LiveDataReactiveStreams.fromPublisher(
            documentToSignInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )
    }

    /**
     * A null code is sent as an empty string because RxJava 2 subjects reject null, and the code
     * is pushed before the event that starts the request.
     */
    override fun signDocument(code: String?) {
        otpCode.onNext(code ?: "")
        progress.onNext(true)
        event.onNext(Unit)
    }

    /**
     * Starts the list request again without setting an OTP code.
     */
    override fun success() {
        event.onNext(Unit)
        progress.onNext(true)
    }

    override fun customErrorData(): LiveData<CustomRequestException> {
        return LiveDataReactiveStreams.fromPublisher(customError.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun progressData(): LiveData<Boolean> {
        return LiveDataReactiveStreams.fromPublisher(progress.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun networkData(): LiveData<Boolean> {
        return LiveDataReactiveStreams.fromPublisher(networkError.toFlowable(BackpressureStrategy.LATEST))
    }


    override fun successData(): LiveData<Unit> {
        return LiveDataReactiveStreams.fromPublisher(success.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun updateSelectedOption(options: List<DocToSign.OptionToConfirm>) {
        selectedOptions.onNext(options)
    }

    override fun documentsToSignListData(): LiveData<ArrayList<DocToSign>> {
        return LiveDataReactiveStreams.fromPublisher(
            docToSignListInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )
    }

    /**
     * switchMap drops the request still in flight when a new event arrives, so only the newest
     * response reaches the map.
     */
    override fun documentsListResponse(): LiveData<Unit> =
        LiveDataReactiveStreams.fromPublisher(event.switchMap {
            val commonParameters = ApiProvider.generateCommonInfo()
            // The selected bank id is added to the shared request parameters and sent with the
            // call.
            commonParameters["bankId"] = BanksHelper.getSelectedBankId().toString()
            ApiProvider.get(commonParameters)
                .getDocsToSign(commonParameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    networkError.onNext(true)
                    progress.onNext(false)
                }
                .onErrorResumeNext(Observable.empty())
                .map { response ->
                    when (response.resultCode) {
                        // Result code 0 takes the success path: the list is stored and then
                        // success is emitted.
                        0 -> {
                            val documents = response.`object`
                            docToSignListInteractor.update((documents as DocsToSign).documents)
                            success.onNext(Unit)
                        }
                        else -> {
                            // Only CustomRequestException is caught and sent to customError; any
                            // other throwable from processErrors is not handled in this block.
                            try {
                                ErrorHandler.processErrors(response.raw)
                            } catch (e: CustomRequestException) {
                                FakturaLog.d("OkHttp", "DocumentsForSignFragmentViewModel " + e.message)
                                customError.onNext(e)
                            }
                        }
                    }
                    // Progress is cleared for both result codes, and the Unit this map returns is
                    // the value the LiveData emits.
                    progress.onNext(false)
                }
        }.toFlowable(BackpressureStrategy.LATEST))

}
