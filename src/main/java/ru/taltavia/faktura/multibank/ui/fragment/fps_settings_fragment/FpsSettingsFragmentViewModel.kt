/*
 * Loads the client's Faster Payments settings and fans them out to shared interactors that the
 * settings tabs observe. getFpsSettings calls json/getFpsSettings on an io thread and handles the
 * result on the main thread. It writes the phone, the product ids and the default account into
 * their interactors. The progress and customError subjects report the state of the call. onDestroy
 * cancels calls still running and leaves the model ready for new ones.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.net.SocketTimeoutException
import org.json.JSONException
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsDefaultAccountInteractor
import ru.taltavia.faktura.multibank.storage.IFpsPhoneNumberInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeMemberIdIntractor
import ru.taltavia.faktura.network.exception.CustomRequestException

class FpsSettingsFragmentViewModel(
    private val fpsPhoneNumberInteractor: IFpsPhoneNumberInteractor,
    private val fpsDefaultAccountInteractor: IFpsDefaultAccountInteractor,
    private val fpsAccountListInteractor: IFpsAccountListInteractor,
    private val me2MeMemberIdIntractor: IMe2MeMemberIdIntractor,
    private val accountListInteractor: IAccountListInteractor
) : IFpsSettingsFragmentViewModel {

    /**
     * A var so onDestroy can swap in a fresh container: a disposed CompositeDisposable would
     * immediately dispose anything added to it later.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * PublishSubject replays nothing, so a LiveData that becomes active later does not receive
     * progress or errors emitted earlier.
     */
    private val progress = PublishSubject.create<Boolean>()
    private val customError = PublishSubject.create<CustomRequestException>()

    /**
     * The answer's object: phone, defaultAccount and accounts (the ids of the products that may
     * take transfers through the system).
     */
    override fun getFpsSettings(memberId: String?) {
        // Stored only when non-empty; a null or empty id keeps whatever member id the interactor
        // already holds.
        if (!memberId.isNullOrEmpty()) me2MeMemberIdIntractor.update(memberId)
        // The common request info plus the selected bank id. The same map picks the provider
        // through ApiProvider[map] and is passed to the call.
        val map = ApiProvider.generateCommonInfo().apply {
            put("bankId", BanksHelper.getSelectedBankId().toString())
        }
        // Raised before subscribing; every outcome below lowers it again.
        progress.onNext(true)
        val disposable = ApiProvider[map]
            .call<Any>(GET_FPS_SETTINGS, map, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e ->
                progress.onNext(false)
                // A timeout maps to code -505 and any other failure to UNKNOWN_ERROR.
                // onErrorResumeNext then ends the stream empty, so subscribe never sees the error,
                // and progress is lowered here.
                customError.onNext(CustomRequestException(if (e is SocketTimeoutException) -505 else ErrorHandler.UNKNOWN_ERROR))
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe { response ->
                if (response.resultCode == 0) {
                    // resultCode 0 is the only path that reads settings; any other code is treated
                    // as an error answer.
                    try {
                        // When the envelope has no object, nothing is updated and the interactors
                        // keep their old values.
                        val settings = ErrorHandler.getEnvelope(response.raw).optJSONObject(ErrorHandler.OBJECT)
                        if (settings != null) {
                            // Missing keys do not throw, because the opt* readers return defaults
                            // instead.
                            fpsPhoneNumberInteractor.update(settings.optString("phone"))
                            // Ids keep the array's order. A missing accounts array gives an empty
                            // list, which the install tab reads as having no eligible products.
                            val ids = ArrayList<String>()
                            settings.optJSONArray("accounts")?.let { array ->
                                for (i in 0 until array.length()) ids.add(array.optString(i))
                            }
                            fpsAccountListInteractor.update(ids)
                            fpsDefaultAccountInteractor.update(settings.optString("defaultAccount"))
                        }
                    } catch (e: JSONException) {
                        // A malformed envelope is reported as UNKNOWN_ERROR rather than crashing
                        // the subscriber.
                        customError.onNext(CustomRequestException(ErrorHandler.UNKNOWN_ERROR))
                    }
                } else {
                    try {
                        // Errors are forwarded only if processErrors throws; if it returns
                        // normally for a non-zero code, nothing is reported.
                        ErrorHandler.processErrors(response.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }
                }
                // Reached after both branches, including their caught errors, so the loader always
                // ends.
                progress.onNext(false)
            }
        // Held so onDestroy can cancel a request still in flight.
        compositeDisposable.add(disposable)
    }

    override fun phoneNumberData(): LiveData<String> = live(fpsPhoneNumberInteractor.get())

    override fun defaultAccountData(): LiveData<String> = live(fpsDefaultAccountInteractor.get())

    override fun fpsAccountListData(): LiveData<List<String>> = live(fpsAccountListInteractor.get())

    /**
     * Full Account objects go to the general account interactor, separate from the id list filled
     * by getFpsSettings.
     */
    override fun updateAccounts(accounts: List<Account>) = accountListInteractor.update(accounts)

    override fun updateMemberId(memberId: String) = me2MeMemberIdIntractor.update(memberId)

    override fun memberIdData(): LiveData<String> = live(me2MeMemberIdIntractor.get())

    override fun progressData(): LiveData<Boolean> = live(progress)

    override fun customErrorData(): LiveData<CustomRequestException> = live(customError)

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }

    /**
     * Same wrapping as in FpsViewModel: newest item kept under backpressure, and a new
     * subscription per call.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))

    companion object {
        const val GET_FPS_SETTINGS = "json/getFpsSettings"
    }
}
