/*
 * Sends the revocation of an application with the typed reason and reports progress, errors and
 * success as LiveData. The reason lives in the revoke info interactor: the screen writes it on
 * every edit, the button enable state is derived from it, and the request reads it when sent. On
 * success the can-revoke interactor is set to false and the reason cleared. Events go through
 * PublishSubjects, which do not replay, so an event sent while no LiveData is active is not
 * delivered later. Requests are held in a CompositeDisposable until onDestroy.
 */
package ru.taltavia.faktura.multibank.ui.fragment.revoke_reason_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.SocketTimeoutException
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.RevokeType
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.ICanRevokeInteractor
import ru.taltavia.faktura.multibank.storage.IRevokeInfoInteractor
import ru.taltavia.faktura.network.exception.CustomRequestException

class RevokeReasonViewModel(
    private val revokeInfoInteractor: IRevokeInfoInteractor,
    private val canRevokeInteractor: ICanRevokeInteractor
) : IRevokeReasonViewModel {

    /**
     * A var because onDestroy replaces it with a new container.
     */
    private var compositeDisposable = CompositeDisposable()
    private val success = PublishSubject.create<Unit>()
    private val progress = PublishSubject.create<Boolean>()
    private val customError = PublishSubject.create<CustomRequestException>()

    override fun reasonChange(reason: String) = revokeInfoInteractor.update(reason)

    override fun revokeButtonEnable(): LiveData<Boolean> =
        live(revokeInfoInteractor.get().map { it.isNotBlank() }.startWith(false))

    override fun revoke(type: RevokeType, docId: Long) {
        // Common request data plus bank, kind, document id and reason; with no stored reason an
        // empty string is sent.
        val map = ApiProvider.generateCommonInfo().apply {
            put("bankId", BanksHelper.getSelectedBankId().toString())
            put("docType", type.name)
            put("docId", docId.toString())
            put("reason", revokeInfoInteractor.value() ?: "")
        }
        // Progress is shown before the call is made.
        progress.onNext(true)
        // Runs on the io scheduler and delivers on the main thread; a failure turns progress off
        // and reports an error, then onErrorResumeNext ends the stream quietly, so the subscribe
        // block runs only for a response.
        val disposable = ApiProvider[map]
            .call<Any>(REVOKE_DOC, map, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e ->
                progress.onNext(false)
                // A SocketTimeoutException is reported with code -505; any other failure gets
                // ErrorHandler.UNKNOWN_ERROR.
                customError.onNext(CustomRequestException(if (e is SocketTimeoutException) -505 else ErrorHandler.UNKNOWN_ERROR))
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe { response ->
                if (response.resultCode == 0) {
                    // A revoked application cannot be revoked again.
                    canRevokeInteractor.update(false)
                    // Clearing the reason turns the button off again for the next use of the
                    // screen.
                    revokeInfoInteractor.update("")
                    success.onNext(Unit)
                } else {
                    try {
                        // ErrorHandler.processErrors reads the raw answer; a
                        // CustomRequestException it throws is passed to customError.
                        ErrorHandler.processErrors(response.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }
                }
                // Progress ends after both a success and a bank error.
                progress.onNext(false)
            }
        compositeDisposable.add(disposable)
    }

    override fun successData(): LiveData<Unit> = live(success)

    override fun progressData(): LiveData<Boolean> = live(progress)

    override fun customErrorData(): LiveData<CustomRequestException> = live(customError)

    override fun onDestroy() {
        // A disposed CompositeDisposable disposes anything added later, so a fresh one is needed
        // for later revoke calls.
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }

    /**
     * With LATEST only the newest value is kept when the observer falls behind.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))

    companion object {
        const val REVOKE_DOC = "json/revokeDoc"
    }
}
