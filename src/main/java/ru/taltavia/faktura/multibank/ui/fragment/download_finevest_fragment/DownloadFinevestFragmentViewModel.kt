/*
 * Sends the investing client registration request on the io scheduler and handles the response on
 * the main thread. A non-zero result code is passed to ErrorHandler.processErrors, and any
 * CustomRequestException it throws is emitted on customError. Request errors end the stream
 * quietly.
 */
package ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.network.ApiResponse
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * Sends the investing client registration in the background; failures never reach the caller.
 * The screen leaves (and is destroyed) right after the press, so the registration is not held
 * with the subscriptions onDestroy drops.
 */
class DownloadFinevestFragmentViewModel : IDownloadFinevestFragmentViewModel {

    /**
     * A disposed CompositeDisposable disposes anything added to it at once, so onDestroy replaces
     * it with a fresh one.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * A PublishSubject only delivers to observers that are subscribed when onNext is called.
     */
    private var customError: PublishSubject<CustomRequestException> = PublishSubject.create()

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }

    override fun register() {
                ApiProvider.get().registerInvestingClient()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .onErrorResumeNext(Observable.empty<ApiResponse>())
                        .subscribe { response ->
                            if (response.resultCode != 0) {
                                try {
                                    ErrorHandler.processErrors(response.raw)
                                } catch (e: CustomRequestException) {
                                    customError.onNext(e)
                                }
                            }
                        }
    }
}
