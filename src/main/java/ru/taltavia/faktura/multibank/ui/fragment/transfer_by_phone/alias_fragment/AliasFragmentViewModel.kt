/*
 * Drives the phone-alias screen. getAlias loads the alias from the server and stores it in the
 * alias interactor. Every LiveData here is built from that interactor's stream and from local
 * subjects for the picked card and the agreement checkbox. The button and block rules are
 * recomputed with combineLatest each time the picked card, the checkbox or the bound card changes.
 * Progress and errors go out on publish subjects, so only observers attached at that moment see
 * them. Requests are kept in a CompositeDisposable that onDestroy disposes and replaces.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.MutableLiveData
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.net.SocketTimeoutException
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.Alias
import ru.taltavia.faktura.multibank.model.InfoBlock
import ru.taltavia.faktura.multibank.model.PayProduct
import ru.taltavia.faktura.multibank.model.PayProductsList
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IAliasInteractor
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.network.exception.CustomRequestException

class AliasFragmentViewModel(
    private val aliasInteractor: IAliasInteractor,
    private val accountListInteractor: IAccountListInteractor
) : IAliasFragmentViewModel {

    /**
     * A var because onDestroy swaps in a fresh one; a disposed CompositeDisposable would at once
     * dispose anything added later.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Starts empty so combineLatest can emit before any pick; an empty string means no card is
     * picked.
     */
    private val selectedCard = BehaviorSubject.createDefault("")
    /**
     * Starts unchecked, so the bind button stays disabled until the checkbox is ticked.
     */
    private val checkbox = BehaviorSubject.createDefault(false)
    /**
     * Publish subjects keep no value, so an observer attached after an emission misses it.
     */
    private val progress = PublishSubject.create<Boolean>()
    private val customError = PublishSubject.create<CustomRequestException>()
    /**
     * Written only when a load succeeds.
     */
    private val editableScenario = MutableLiveData<Boolean>()

    /** The card bound now, empty while there is none. */
    private val activeCard: Observable<String> = aliasInteractor.get().map { it.activeCard ?: "" }

    override fun getAlias() {
        val map = ApiProvider.generateCommonInfo().apply {
            put("bankId", BanksHelper.getSelectedBankId().toString())
        }
        // Progress is switched on before the request; both the error path and the result handler
        // switch it off.
        progress.onNext(true)
        val disposable = ApiProvider[map]
            .call(GET_ALIAS, map, Alias::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { e ->
                progress.onNext(false)
                // A socket timeout is reported with its own code and any other failure as
                // ErrorHandler.UNKNOWN_ERROR. onErrorResumeNext then ends the stream without an
                // error, so subscribe needs no error handler.
                customError.onNext(CustomRequestException(if (e is SocketTimeoutException) -505 else ErrorHandler.UNKNOWN_ERROR))
            }
            .onErrorResumeNext(Observable.empty())
            .subscribe { response ->
                if (response.resultCode == 0) {
                    // A resultCode of 0 is success: the alias goes to the interactor, which feeds
                    // every LiveData built on aliasInteractor.get().
                    val alias = response.getObject<Alias>()
                    // True when the loaded alias has no bound card, null or empty.
                    editableScenario.value = alias.activeCard.isNullOrEmpty()
                    aliasInteractor.update(alias)
                } else {
                    try {
                        // Any CustomRequestException that processErrors throws for a non-zero code
                        // is forwarded to the screen instead of ending the subscription.
                        ErrorHandler.processErrors(response.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }
                }
                // Reached after both success and a server error code.
                progress.onNext(false)
            }
        compositeDisposable.add(disposable)
    }

    override fun aliasData(): LiveData<Alias> = live(aliasInteractor.get())

    override fun aliasPhoneData(): LiveData<String> = live(aliasInteractor.get().map { it.phone ?: "" })

    /**
     * Alias updates without an info block are skipped, so the last block shown stays on screen.
     */
    override fun infoBlockData(): LiveData<InfoBlock> =
        live(aliasInteractor.get().filter { it.infoBlock != null }.map { it.infoBlock!! })

    /** The client's products whose ids the alias offers, in the order of the alias list. */
    override fun aliasProductListData(): LiveData<PayProductsList> = live(
        Observable.combineLatest(accountListInteractor.get(), aliasInteractor.get(), { accounts, alias ->
            val products = AccountsListsHelper.getAccountsAndCards(accounts).products
            val list: MutableList<PayProduct> = mutableListOf()
            // Walks alias.listCard in order and adds every product with that productId. For
            // example, listCard [B, A] with products A and B gives [B, A]; an id with no product
            // adds nothing.
            alias.listCard.forEach { id -> products.filter { it.productId == id }.forEach { list.add(it) } }
            PayProductsList(list)
        })
    )

    override fun isEditableScenarioData(): LiveData<Boolean> = editableScenario

    override fun selectCard(cardId: String) = selectedCard.onNext(cardId)

    override fun changeCheckboxValue(isChecked: Boolean) = checkbox.onNext(isChecked)

    /**
     * The card can be changed while none is bound or when more than one is offered; with a single
     * card already bound there is nothing to switch to.
     */
    override fun accountCanClickable(): LiveData<Boolean> = live(
        aliasInteractor.get().map { it.activeCard.isNullOrEmpty() || it.listCard.size > 1 }
    )

    /**
     * For example, with A bound, picking A gives false, and picking B with the box ticked gives
     * true.
     */
    override fun aliasButtonEnable(): LiveData<Boolean> = live(
        Observable.combineLatest(selectedCard, checkbox, activeCard, { selected, checked, active ->
            checked && selected.isNotEmpty() && selected != active
        })
    )

    /**
     * True while nothing is bound, even before any pick, or while the pick differs from the bound
     * card.
     */
    override fun aliasButtonVisibility(): LiveData<Boolean> = live(
        Observable.combineLatest(selectedCard, activeCard, { selected, active -> active.isEmpty() || selected != active })
    )

    /**
     * Shown only while a card is bound and another one is picked.
     */
    override fun aliasCancelButtonVisibility(): LiveData<Boolean> = live(
        Observable.combineLatest(selectedCard, activeCard, { selected, active ->
            active.isNotEmpty() && selected.isNotEmpty() && selected != active
        })
    )

    /**
     * When a card is bound, exactly one of cancel and disable is shown: disable while nothing or
     * the bound card is picked.
     */
    override fun aliasDisableButtonVisibility(): LiveData<Boolean> = live(
        Observable.combineLatest(selectedCard, activeCard, { selected, active ->
            active.isNotEmpty() && (selected.isEmpty() || selected == active)
        })
    )

    override fun agreementBlockVisibility(): LiveData<Boolean> = live(
        Observable.combineLatest(selectedCard, activeCard, { selected, active -> active.isEmpty() || selected != active })
    )

    override fun progressData(): LiveData<Boolean> = live(progress)

    override fun customErrorData(): LiveData<CustomRequestException> = live(customError)

    override fun getAnalyticsActionCardActivate(activeCardId: String?): Analytics.ACTION =
        if (activeCardId.isNullOrEmpty()) Analytics.ACTION.CONNECTION else Analytics.ACTION.EDITING

    /**
     * Disposes the running request; the fresh composite lets a later getAlias still be tracked.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }

    /**
     * Wraps a stream as LiveData that keeps the latest item when emissions outrun the consumer.
     * Each call creates a new LiveData with its own subscription.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))

    companion object {
        const val GET_ALIAS = "json/getAlias"
    }
}
