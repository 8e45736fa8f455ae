/*
 * Loads the Me2Me request form with one request and spreads it into the form, bank list and Me2Me
 * bank list stores. The screen's LiveData are derived from those stores and from the typed amount
 * and message. Progress and errors are one-off PublishSubject events, so only an active observer
 * gets them. onDestroy cancels running requests and resets the inputs, which leaves the object
 * ready for another getMe2MeRequestForm.
 */
package ru.taltavia.faktura.multibank.ui.fragment.me2me_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.net.SocketTimeoutException
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.InfoBlock
import ru.taltavia.faktura.multibank.model.Me2MeRequestForm
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.IBankInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeBankListInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeRequestFormInteractor
import ru.taltavia.faktura.network.exception.CustomRequestException

class Me2MeRequestFragmentViewModel(
    private val me2MeRequestFormInteractor: IMe2MeRequestFormInteractor,
    private val bankInteractor: IBankInteractor,
    private val bankListInteractor: IBankListInteractor,
    private val me2MeBankListInteractor: IMe2MeBankListInteractor
) : IMe2MeRequestFragmentViewModel {

    /**
     * Declared as a var because a disposed CompositeDisposable disposes anything added later;
     * onDestroy swaps in a new one so that later loads still run.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * The default "" lets combineLatest in the button check emit before anything is typed.
     */
    private val amount = BehaviorSubject.createDefault("")
    private val message = BehaviorSubject.createDefault("")
    private val progress = PublishSubject.create<Boolean>()
    private val customError = PublishSubject.create<CustomRequestException>()

    override fun getMe2MeRequestForm() {
        val map = ApiProvider.generateCommonInfo().apply {
            put("bankId", BanksHelper.getSelectedBankId().toString())
        }
        // Progress is switched on before subscribing; both the error path and the success path
        // switch it off.
        progress.onNext(true)
        val disposable = ApiProvider[map]
            .call(ME2ME_REQUEST_FORM, map, Me2MeRequestForm::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e ->
                progress.onNext(false)
                // A SocketTimeoutException maps to code -505 and any other failure to
                // ErrorHandler.UNKNOWN_ERROR. onErrorResumeNext then completes the stream quietly,
                // so subscribe never gets the error.
                customError.onNext(CustomRequestException(if (e is SocketTimeoutException) -505 else ErrorHandler.UNKNOWN_ERROR))
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe { response ->
                if (response.resultCode == 0) {
                    val form = response.getObject<Me2MeRequestForm>()
                    me2MeBankListInteractor.update(form.payerBanks)
                    // The bank search screen offers the banks of the bank list.
                    bankListInteractor.update(form.payerBanks)
                    me2MeRequestFormInteractor.update(form)
                } else {
                    try {
                        // A CustomRequestException thrown here is sent as an error event, and the
                        // stores keep their previous form.
                        ErrorHandler.processErrors(response.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }
                }
                // Runs after both branches, so progress ends even when resultCode is non-zero.
                progress.onNext(false)
            }
        compositeDisposable.add(disposable)
    }

    override fun fpsFormData(): LiveData<Me2MeRequestForm> = LiveDataReactiveStreams.fromPublisher(
        me2MeRequestFormInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Forms without an info block are skipped, so the LiveData keeps the last non-null block
     * instead of clearing it.
     */
    override fun infoBlockData(): LiveData<InfoBlock?> = LiveDataReactiveStreams.fromPublisher(
        me2MeRequestFormInteractor.get().filter { it.infoBlock != null }.map { it.infoBlock!! }
            .toFlowable(BackpressureStrategy.LATEST)
    )

    override fun selectedBankData(): LiveData<SelectItem> = LiveDataReactiveStreams.fromPublisher(
        bankInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun amountChange(amount: String) = this.amount.onNext(amount)

    override fun messageChange(message: String) = this.message.onNext(message)

    /** Enabled once a payer bank is chosen, an amount is typed and the message fits. */
    override fun me2MeRequestFragmentButtonEnable(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        Observable.combineLatest(
            bankInteractor.get().map { !it.id.isNullOrEmpty() }.startWith(bankInteractor.value()?.id?.isNotEmpty() == true),
            amount,
            message
        ) { hasBank: Boolean, amount: String, message: String ->
            hasBank && amount.isNotBlank() && message.length <= MESSAGE_MAX_LENGTH
        }.toFlowable(BackpressureStrategy.LATEST)
    )

    override fun progressData(): LiveData<Boolean> =
        LiveDataReactiveStreams.fromPublisher(progress.toFlowable(BackpressureStrategy.LATEST))

    override fun customErrorData(): LiveData<CustomRequestException> =
        LiveDataReactiveStreams.fromPublisher(customError.toFlowable(BackpressureStrategy.LATEST))

    /**
     * Disposing cancels an unfinished form request, so its result never reaches the stores.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
        amount.onNext("")
        message.onNext("")
    }

    companion object {
        const val ME2ME_REQUEST_FORM = "json/getMe2MeRequestForm"
        private const val MESSAGE_MAX_LENGTH = 140
    }
}
