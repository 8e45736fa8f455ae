/*
 * Backs the main page: most getters wrap an interactor's Rx stream as LiveData with LATEST
 * backpressure, and the update methods pass data straight to the matching interactor. Three
 * request flows are driven by triggers. getDocumentsForSignList fires a subject that
 * getDocumentsResponse turns into a docs-to-sign request, and the result lands in the document
 * interactor. getTokenForInvest fires the invest interactor, which getTokenResponse turns into a
 * token grant relayed to keycloakData, and updateNotifications fires a subject that needToPayLoan
 * turns into a list of products with payments due soon. A trigger only has an effect while the
 * LiveData that consumes it is observed and active.
 */
package ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams

import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.model.DocsToSign
import ru.taltavia.faktura.multibank.model.MainPageInfo
import ru.taltavia.faktura.multibank.model.Product
import ru.taltavia.faktura.multibank.model.ProductsInfo
import ru.taltavia.faktura.multibank.model.PromoItem
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.model.SubscriptionNotes
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.network.ApiResponse
import ru.taltavia.faktura.multibank.network.KeycloakProvider
import ru.taltavia.faktura.multibank.network.KeycloakToken
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.IEventInvestIntractor
import ru.taltavia.faktura.multibank.storage.IEventUpdateFinanceInteractor
import ru.taltavia.faktura.multibank.storage.IGetMyFinancesPageInteractor
import ru.taltavia.faktura.multibank.storage.IMainPageInfoInteractor
import ru.taltavia.faktura.multibank.storage.INotesInteractor
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor
import ru.taltavia.faktura.multibank.storage.IPromoItemInteractor
import ru.taltavia.faktura.multibank.storage.IStoriesListInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.TimeUtils
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.utils.FakturaLog

class MainPageViewModel(
    private val storiesListInteractor: IStoriesListInteractor,
    private val getMyFinancesPageInteractor: IGetMyFinancesPageInteractor,
    private val accountListInteractor: IAccountListInteractor,
    private val bonusTotalInteractor: IBonusTotalInteractor,
    private val mainPageInfoInteractor: IMainPageInfoInteractor,
    private val notesInteractor: INotesInteractor,
    private val docToSignListInteractor: IDocToSignListInteractor,
    private val eventInvestIntractor: IEventInvestIntractor,
    private val promoItemInteractor: IPromoItemInteractor,
    private val eventUpdateFinanceInteractor: IEventUpdateFinanceInteractor,
    private val productInfoInteractor: IProductInfoInteractor
) : IMainPageViewModel {

    /**
     * Trigger for the documents request. A PublishSubject keeps no past value, so a signal sent
     * while getDocumentsResponse is not observed is lost.
     */
    private var event = PublishSubject.create<Unit>()
    /**
     * Signals that a promo item was stored, and is consumed through promoItemData.
     */
    private var goToPromoEvent = PublishSubject.create<Unit>()
    /**
     * Relays each token granted in getTokenResponse to keycloakData observers. Tokens emitted
     * while nobody observes keycloakData are dropped.
     */
    private var keycloak = PublishSubject.create<KeycloakToken>()
    private var compositeDisposable = CompositeDisposable()
    /**
     * Trigger for recomputing the due-payment list in needToPayLoan.
     */
    private var updateNotificationEvent = PublishSubject.create<Unit>()
    /**
     * Holds the products the user chose to hide from the due-payment list, matched with equals. It
     * grows for the lifetime of this object and is never cleared. It is read only when
     * needToPayLoan recomputes, so a new entry takes effect on the next emission.
     */
    private val hiddenPayLoanProducts = ArrayList<Product>()

    /**
     * Disposes the container and swaps in a fresh one, because a disposed CompositeDisposable
     * immediately disposes anything later added to it.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        compositeDisposable = CompositeDisposable()
    }

    override fun updateStoriesList(stories: List<Story>) = storiesListInteractor.update(stories)

    /**
     * Each call builds a new LiveData, which subscribes to the interactor when it becomes active
     * and unsubscribes when it goes inactive. LATEST keeps only the newest item if the consumer
     * falls behind.
     */
    override fun getStoriesListData(): LiveData<List<Story>> {
        return LiveDataReactiveStreams.fromPublisher(storiesListInteractor.get().toFlowable(BackpressureStrategy.LATEST))
    }

    override fun bonusTotalData(): LiveData<BonusTotal> {
        return LiveDataReactiveStreams.fromPublisher(bonusTotalInteractor.get().toFlowable(BackpressureStrategy.LATEST))
    }

    override fun needGetMyFinancesPageData(): LiveData<Unit> {
        return LiveDataReactiveStreams.fromPublisher(
            getMyFinancesPageInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )
    }

    override fun updateAccounts(accounts: ArrayList<Account>) = accountListInteractor.update(accounts)

    override fun updateMainPageInfo(mainPageInfo: MainPageInfo) =
        mainPageInfoInteractor.updateMainPageInfo(mainPageInfo)

    override fun getAccountTotalsInfo() = mainPageInfoInteractor.getAccountTotalsInfo()

    override fun getDepositTotalsInfo() = mainPageInfoInteractor.getDepositTotalsInfo()

    override fun createSubscriptionNotes(subscriptionChargeList: ArrayList<SubscriptionCharges>?): ArrayList<SubscriptionNotes> {
        return notesInteractor.createSubscriptionNotes(subscriptionChargeList)
    }

    /**
     * Only has an effect while the LiveData from getDocumentsResponse is active, since that
     * LiveData is what subscribes to event.
     */
    override fun getDocumentsForSignList() {
        event.onNext(Unit)
    }

    override fun documentsToSignData(): LiveData<ArrayList<DocToSign>> {
        return LiveDataReactiveStreams.fromPublisher(
            docToSignListInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )
    }

    override fun getDocumentsResponse(): LiveData<Unit> {
        // switchMap drops any request still in flight when a new trigger arrives, so only the
        // latest request updates the list.
        return LiveDataReactiveStreams.fromPublisher(event.switchMap {
            val params = ApiProvider.generateCommonInfo()
            // Adds the selected bank id to the common request parameters. The same map is also
            // passed to ApiProvider to obtain the API used for the call.
            params["bankId"] = BanksHelper.getSelectedBankId().toString()

            // Network errors become an empty inner stream, so a failed request emits nothing while
            // the outer trigger stream survives for later calls. The map below runs on the main
            // thread.
            ApiProvider[params].getDocsToSign(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(Observable.empty())
                .map { response: ApiResponse ->
                    if (response.resultCode == 0) {
                        // A result code of 0 counts as success. The documents go to the interactor
                        // that feeds documentsToSignData, and this is the only place the global
                        // already-loaded flag is set.
                        docToSignListInteractor.update((response.`object` as DocsToSign).getDocuments())
                        FakturaApp.IS_DOCUMENTS_ALREADY_LOAD = true
                    } else {
                        // Any other code is handed to ErrorHandler, and a CustomRequestException
                        // it throws is only logged, so the stream keeps going.
                        try {
                            ErrorHandler.processErrors(response.raw)
                        } catch (e: CustomRequestException) {
                            FakturaLog.d("OkHttp", "MainPageViewModel " + e.message)
                        }
                    }
                    // Emits Unit whether or not the request succeeded, so observers learn only
                    // that a response arrived.
                    Unit
                }
        }.toFlowable(BackpressureStrategy.LATEST))
    }

    /**
     * Clears the list by pushing an empty list through the same interactor that
     * documentsToSignData reads.
     */
    override fun makeEmptyDocumentsList() {
        docToSignListInteractor.update(ArrayList())
    }

    /**
     * Signals the invest interactor, which getTokenResponse picks up to request a new token.
     */
    override fun getTokenForInvest() = eventInvestIntractor.update(Unit)

    override fun eventUpdateFinances(): LiveData<Unit> {
        return LiveDataReactiveStreams.fromPublisher(
            eventUpdateFinanceInteractor.get().toFlowable(BackpressureStrategy.LATEST)
        )
    }

    override fun updateProductInfo(productsInfo: ProductsInfo) {
        productInfoInteractor.update(productsInfo)
    }

    override fun getTokenResponse(): LiveData<Unit> {
        return LiveDataReactiveStreams.fromPublisher(eventInvestIntractor.get()
            .switchMap {
                // A new signal replaces a grant that is still pending, and a failed grant ends
                // quietly with no token.
                KeycloakProvider.get().grantNewAccessToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onErrorResumeNext(Observable.empty())
                    .map { token: KeycloakToken ->
                        keycloak.onNext(token)
                        // The token itself leaves through the keycloak subject, so it reaches only
                        // keycloakData observers that are already subscribed. This stream emits
                        // just Unit.
                        Unit
                    }
            }.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun keycloakData(): LiveData<KeycloakToken> =
        LiveDataReactiveStreams.fromPublisher(keycloak.toFlowable(BackpressureStrategy.LATEST))

    override fun getInvestingPromoToClient() {
        promoItemInteractor.update(
            PromoItem(
                "https://dev.bank.example/mobileService/3.0/img/pfm/vostok_small",
                275.83, "Сбербанк"
            )
        )
        // Signals only after the promo item is stored, so an observer reacting to promoItemData
        // already finds the new item in the interactor.
        goToPromoEvent.onNext(Unit)
    }

    override fun promoItemData(): LiveData<Unit> =
        LiveDataReactiveStreams.fromPublisher(goToPromoEvent.toFlowable(BackpressureStrategy.LATEST))

    /**
     * dateNow is fixed when this LiveData is built, so every later recomputation measures against
     * that same date. TimeUtils.isIntervalLessThen compares it with each product's next payment
     * date.
     */
    override fun needToPayLoan(dateNow: String): LiveData<ArrayList<Product>> {
        return LiveDataReactiveStreams.fromPublisher(updateNotificationEvent
            .switchMap {
                // Each updateNotifications trigger restarts the subscription to product info, and
                // every new ProductsInfo rebuilds the list from scratch.
                productInfoInteractor.get().switchMap { productsInfo ->
                    val loanList =
                        ArrayList<Product>()

                    // A direct loan qualifies only when its payment amount is positive and its
                    // next payment date is non-empty; a null amount fails the check. It must then
                    // fall within the window and not be hidden.
                    productsInfo.loans.forEach { loan ->
                        if (loan.paymentAmount?.let { it > 0 } == true
                            && !loan.nextPayment?.date.isNullOrEmpty()
                        ) {
                            // next payment is due within three days (in milliseconds)
                            val diff = TimeUtils.isIntervalLessThen(
                                loan.nextPayment?.date,
                                dateNow,
                                259200000L
                            )

                            if (diff && hiddenPayLoanProducts.none { loan == it })
                                loanList.add(loan)
                        }
                    }

                    // When accounts is null, account loans and cards are skipped. An account's own
                    // loan follows the same rules as a direct loan.
                    productsInfo.accounts?.forEach { account ->
                        if (account.loan?.paymentAmount?.let { it > 0 } == true
                            && !account.loan.nextPayment?.date.isNullOrEmpty()
                        ) {
                            val diff = TimeUtils.isIntervalLessThen(
                                account.loan.nextPayment?.date,
                                dateNow,
                                259200000L
                            )

                            if (diff && hiddenPayLoanProducts.none { account.loan == it })
                                loanList.add(account.loan)
                        }
                        // Cards are checked apart from their account's loan. No positive amount or
                        // non-empty date is required before the window check, and the card itself
                        // is added rather than its loan.
                        account.limits.forEach {
                            it.cards.forEach { card ->
                                // credit cards: linked loan or a credit limit agreement code
                                if (card.account.loan != null ||
                                    card.codes?.any { it.code == "DOG_CRLIMIT" } == true
                                ) {
                                    val diff = TimeUtils.isIntervalLessThen(
                                        card.account.loan?.nextPayment?.date,
                                        dateNow,
                                        259200000L
                                    )

                                    if (diff && hiddenPayLoanProducts.none { card == it })
                                        loanList.add(card)
                                }
                            }
                        }
                    }

                    // Emits a freshly built list on every recomputation, even when it is empty.
                    Observable.just(loanList)
                }
            }
            .toFlowable(BackpressureStrategy.LATEST))
    }

    /**
     * There is no duplicate check. Repeated additions do no harm, because the filter only asks
     * whether any entry matches.
     */
    override fun addHiddenPayLoanProducts(hiddenProduct: Product) {
        hiddenPayLoanProducts.add(hiddenProduct)
    }

    /**
     * Only has an effect while a LiveData from needToPayLoan is observed.
     */
    override fun updateNotifications() {
        updateNotificationEvent.onNext(Unit)
    }
}
