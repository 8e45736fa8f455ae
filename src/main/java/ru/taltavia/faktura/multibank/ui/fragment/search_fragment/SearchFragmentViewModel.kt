/*
 * Drives a payment search screen. Typed text goes into a behavior subject, and once it has at
 * least three trimmed characters a request event fires. response() debounces that event, sends the
 * query to the search API and stores the result through the payments-result interactor.
 * selectItemsData() then merges each stored result with the latest query and the stored list into
 * one list. The progress, network-error and custom-error subjects are push channels shown as
 * LiveData. The request chain only runs while response()'s LiveData is observed, so the view must
 * observe it for any search to be sent.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.toLiveData
import io.reactivex.BackpressureStrategy.LATEST
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.ContactsHelper
import ru.taltavia.faktura.multibank.model.PaymentItem
import ru.taltavia.faktura.multibank.model.SearchPaymentsResult
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.ISearchPaymentsResultInteractor
import ru.taltavia.faktura.multibank.storage.ISearchResultListInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.utils.FakturaLog

class SearchFragmentViewModel(
    private val searchResultListInteractor: ISearchResultListInteractor,
    private val searchPaymentsResultInteractor: ISearchPaymentsResultInteractor
) : ISearchFragmentViewModel {
    /**
     * A BehaviorSubject replays the current query, so the withLatestFrom calls below always see
     * the latest text; event only triggers and carries nothing.
     */
    private val search: BehaviorSubject<String> = BehaviorSubject.create()
    private val event: PublishSubject<Unit> = PublishSubject.create()
    private val customError: PublishSubject<CustomRequestException> = PublishSubject.create()
    private val progress: PublishSubject<Boolean> = PublishSubject.create()
    private val networkError: PublishSubject<Boolean> = PublishSubject.create()
    override fun selectItemsData(): LiveData<List<PaymentItem>> {
        // Each stored result triggers a rebuild. withLatestFrom drops results that arrive before
        // the stored list has emitted, and startWith("") gives the query side a value at once.
        return searchPaymentsResultInteractor.get()
            .withLatestFrom(search.startWith(""), searchResultListInteractor.get(), Function3 { searchPaymentsResult, s, list ->
                // Results are shown only once at least 3 non-blank characters are entered
                if (s.trim().length >= 3) {
                    // The final order is templates, matching list items, contacts, area services
                    // and then services.
                    val selectedItems = ArrayList<PaymentItem>()

                    selectedItems.addAll(searchPaymentsResult.templates.orEmpty())

                    // Matching ignores case, so "gas" matches a describe of "Gas bill"; items
                    // whose describe is null are left out.
                    val freeSearchPayments = list.filter { it.describe?.contains(s, true) ?: false }

                    selectedItems.addAll(freeSearchPayments)

                    ContactsHelper.getPaymentItemsFromContacts(s)?.let {
                        selectedItems.addAll(it)
                    }

                    selectedItems.addAll(searchPaymentsResult.areaServices.orEmpty())

                    selectedItems.addAll(searchPaymentsResult.services.orEmpty())

                    selectedItems.toList()
                } else listOf<PaymentItem>()
            })
            .toFlowable(LATEST)
            .toLiveData()
    }


    override fun searchData(): LiveData<String> {
        return search.toFlowable(LATEST)
            .toLiveData()
    }

    override fun clickClearSearchButton() {
        search.onNext("")
    }

    override fun searchChange(searchData: String) {
        search.onNext(searchData)
        // Only the text is pushed for short input. No request is sent and progress stays as it
        // was.
        if (searchData.trim().length >= 3) {
            progress.onNext(true)
            event.onNext(Unit)
        }
    }

    override fun customErrorData(): LiveData<CustomRequestException> {
        return customError.toFlowable(LATEST).toLiveData()
    }

    override fun progressData(): LiveData<Boolean> {
        return progress.toFlowable(LATEST).toLiveData()
    }

    override fun networkData(): LiveData<Boolean> {
        return networkError.toFlowable(LATEST).toLiveData()
    }

    override fun response(): LiveData<Unit> {
        // The query is read when the event fires. With the 500 ms debounce, typing "abcd" quickly
        // sends one request for "abcd". switchMap abandons an in-flight request once a newer query
        // gets through.
        return event.withLatestFrom(search) { _, s -> s }
            .debounce(500L, TimeUnit.MILLISECONDS)
            .switchMap {
                val map: MutableMap<String, String> = ApiProvider.generateCommonInfo()
                map["bankId"] = BanksHelper.getSelectedBankId().toString()
                val townId = FakturaApp.getPrefs().getString("chosen_city_id", null)
                // With no chosen city saved, townId is sent as an empty string.
                map["townId"] = townId ?: ""
                map["search"] = it
                ApiProvider.get(map).searchPayment(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // Errors are handled inside each request, and onErrorResumeNext ends only
                        // that request. The outer stream stays alive for later queries.
                        progress.onNext(false)
                        networkError.onNext(true)
                    }
                    .onErrorResumeNext(Observable.empty())
            }
            .doOnDispose {
                FakturaLog.d("OkHttp", "SearchFragment was closed")
                // Disposal happens when the LiveData loses its observers. Clearing progress here
                // stops a spinner being left on.
                progress.onNext(false)
            }
            .map {
                // A resultCode of 0 is treated as success, and the payload is cast to
                // SearchPaymentsResult. Storing it re-emits from the interactor and so refreshes
                // selectItemsData().
                if (it.resultCode == 0) {
                    val searchPaymentsResult = it.`object` as SearchPaymentsResult
                    searchPaymentsResultInteractor.update(searchPaymentsResult)
                } else {
                    try {
                        ErrorHandler.processErrors(it.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }
                }
                // Progress is cleared after both branches. The map yields Unit, which is all
                // response() exposes.
                progress.onNext(false)
            }
            .toFlowable(LATEST)
            .toLiveData()
    }

    override fun searchPaymentsResultData(): LiveData<SearchPaymentsResult> {
        return searchPaymentsResultInteractor.get()
            .toFlowable(LATEST)
            .toLiveData()
    }

    override fun searchResultVisibility(): LiveData<Boolean> {
        // This checks the untrimmed length, so "  a" counts as three characters.
        return search
            .map { it.length >= 3 }
            .toFlowable(LATEST)
            .toLiveData()
    }
}
