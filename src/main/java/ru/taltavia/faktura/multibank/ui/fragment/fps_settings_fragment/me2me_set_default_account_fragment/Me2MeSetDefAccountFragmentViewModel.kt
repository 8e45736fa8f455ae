/*
 * Loads the me2me default-account form from the API and fans its parts out to shared interactors.
 * The LiveData getters read those interactors back as Flowables. Network work runs on the io
 * scheduler and results arrive on the main thread. Failures go out through the customError and
 * progress subjects rather than as stream errors. showDialogData combines the selected banks, the
 * full bank list and the member id, and it uses the isDataUpdated flag so that a real lookup
 * happens just once after each successful load.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment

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
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.model.InfoBlock
import ru.taltavia.faktura.multibank.model.Me2MeSetDefAccForm
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IMe2MeMemberIdIntractor
import ru.taltavia.faktura.multibank.storage.IMe2MeSetDefAccFormInteractor
import ru.taltavia.faktura.multibank.storage.ISelectedBankListInteractor
import ru.taltavia.faktura.network.exception.CustomRequestException

class Me2MeSetDefAccountFragmentViewModel(
    private val bankListInteractor: IBankListInteractor,
    private val selectedBankListInteractor: ISelectedBankListInteractor,
    private val me2MeSetDefAccFormInteractor: IMe2MeSetDefAccFormInteractor,
    private val accountListInteractor: IAccountListInteractor,
    private val me2MeMemberIdIntractor: IMe2MeMemberIdIntractor
) : IMe2MeSetDefAccountFragmentViewModel {
    /**
     * Declared var so onDestroy can replace it; a disposed CompositeDisposable at once disposes
     * anything added later.
     */
    private var compositeDisposable = CompositeDisposable()

    /**
     * PublishSubjects reach only current subscribers, so values emitted while no LiveData observer
     * is active are lost.
     */
    private val customError = PublishSubject.create<CustomRequestException>()
    private val progress = PublishSubject.create<Boolean>()
    /**
     * Set by a successful getForm and consumed by the first showDialogData combination that runs
     * afterwards.
     */
    private var isDataUpdated = false

    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()

        // Resets the shared selected-bank list so the next screen does not start with this one's
        // selection.
        selectedBankListInteractor.update(emptyList())
    }

    override fun getForm() {
        val map = ApiProvider.generateCommonInfo().apply {
            put("bankId", BanksHelper.getSelectedBankId().toString())
        }
        // onErrorResumeNext turns a failure into an empty completion after doOnError has reported
        // it, so the subscriber has no error path to handle.
        val disposable = ApiProvider[map]
            .getMe2MeSetDefAccForm(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e: Throwable? ->
                progress.onNext(false)
                // A timeout is reported with its own code, and every other throwable gets the
                // generic unknown-error code.
                if (e is SocketTimeoutException) {
                    customError.onNext(CustomRequestException(-505))
                } else {
                    customError.onNext(CustomRequestException(ErrorHandler.UNKNOWN_ERROR))
                }
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe { apiResponse ->
                if (apiResponse.resultCode == 0) {
                    val form = apiResponse.getObject<Me2MeSetDefAccForm>()
                    me2MeSetDefAccFormInteractor.update(form)
                    bankListInteractor.update(form.banks)
                    // The flag must be true before the selected banks are updated, because that
                    // update can re-run the showDialogData combination, which checks the flag.
                    isDataUpdated = true
                    selectedBankListInteractor.update(form.selectedBanks ?: emptyList())
                } else {
                    try {
                        // processErrors is expected to throw a CustomRequestException for a failed
                        // result; anything else it throws is not caught here.
                        ErrorHandler.processErrors(apiResponse.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }
                }
                progress.onNext(false)
            }
        compositeDisposable.add(disposable)
    }

    /**
     * Forms whose infoBlock is null emit nothing, so the LiveData keeps its last info block.
     */
    override fun infoBlockData(): LiveData<InfoBlock> =
        LiveDataReactiveStreams.fromPublisher(
            me2MeSetDefAccFormInteractor.get().filter { it.infoBlock != null }.map { it.infoBlock!! }.toFlowable(BackpressureStrategy.LATEST)
        )

    override fun progressData(): LiveData<Boolean> =
        LiveDataReactiveStreams.fromPublisher(progress.toFlowable(BackpressureStrategy.LATEST))

    override fun customErrorData(): LiveData<CustomRequestException> =
        LiveDataReactiveStreams.fromPublisher(customError.toFlowable(BackpressureStrategy.LATEST))

    override fun formData(): LiveData<Me2MeSetDefAccForm> =
        LiveDataReactiveStreams.fromPublisher(
            me2MeSetDefAccFormInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )

    override fun selectedBanksData(): LiveData<List<SelectItem>> =
        LiveDataReactiveStreams.fromPublisher(
            selectedBankListInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )

    /**
     * True when at least one bank is selected, for example 2 selected gives true and an empty list
     * gives false.
     */
    override fun listVisibility(): LiveData<Boolean> =
        LiveDataReactiveStreams.fromPublisher(
            selectedBankListInteractor.get().map { it.isNotEmpty() }.toFlowable(BackpressureStrategy.LATEST)
        )

    /**
     * An identity map that only fixes the emitted type as List<Account>.
     */
    override fun accountsData(): LiveData<List<Account>> =
        LiveDataReactiveStreams.fromPublisher(
            accountListInteractor.get().map<List<Account>> { it }.toFlowable(BackpressureStrategy.LATEST)
        )

    /**
     * combineLatest emits only after all three sources have emitted once, and it emits again on
     * each later change of any of them.
     */
    override fun showDialogData(): LiveData<SelectItem> =
        LiveDataReactiveStreams.fromPublisher(
            Observable.combineLatest<List<SelectItem>, List<SelectItem>, String, SelectItem>(
                selectedBankListInteractor.get(),
                bankListInteractor.get(),
                me2MeMemberIdIntractor.get()
            ) { selectedBanks, bankList, memberId ->
                if (isDataUpdated) {
                    // Cleared first, so any later emission returns the empty item until getForm
                    // succeeds again.
                    isDataUpdated = false
                    val fromSelectedBanks =
                        selectedBanks.firstOrNull { it.getId() == memberId }
                    // A bank that is already selected yields an empty item
                    if (fromSelectedBanks != null) {
                        return@combineLatest BankSelectItem("", "")
                    }
                    // For example, with member id "7", no selected bank with id "7" and a bank
                    // list entry with id "7", that entry is returned. With no match, the empty
                    // item is returned.
                    return@combineLatest bankList.firstOrNull { it.getId() == memberId }
                        ?: BankSelectItem("", "")
                } else {
                    return@combineLatest BankSelectItem("", "")
                }
            }.toFlowable(BackpressureStrategy.LATEST)
        )

    override fun updateSelectedBanks(selectItem: SelectItem) {
        // Appends the item without a duplicate check. If the interactor holds no value yet,
        // nothing is updated.
        selectedBankListInteractor.value()
            ?.let { selectedBankListInteractor.update(it + selectItem) }
    }

    override fun clearMemberId() {
        me2MeMemberIdIntractor.update("")
    }
}
