/*
 * Loads the new-product links and the internet bank flag for the start screen and hands them to
 * the screen as LoadListOfNewProducts states through one LiveData. linksData sends the request on
 * the io scheduler and posts Success or Error on the main thread. Each successful load also writes
 * the raw links JSON to the app preferences, and updateState reads it back to post a Progress
 * state. Requests are held in a CompositeDisposable that onCleared disposes, so a result that
 * arrives after clearing is never posted.
 */
package ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.Link
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.ILoggedInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * Loads the links to the bank's new products for the start screen. The last loaded links are kept
 * in the app's preferences and shown while a new load runs.
 */
class GreetingsFragmentViewModel(
    private val apiProvider: ApiProvider,
    private val loggedInteractor: ILoggedInteractor
) : ViewModel() {

    /**
     * Starts empty, so observers are not called until the first state is posted; after that, each
     * new observer gets the last state at once.
     */
    private val greetingsLiveData = MutableLiveData<LoadListOfNewProducts?>()
    private val compositeDisposable = CompositeDisposable()
    private val gson = Gson()

    /** Shows the links of the last load again (the Progress state). */
    fun updateState() {
        greetingsLiveData.value = LoadListOfNewProducts.Progress(cachedLinks())
    }

    fun observeGreetingsLiveData(owner: LifecycleOwner, observer: (LoadListOfNewProducts?) -> Unit) {
        greetingsLiveData.observe(owner, Observer { observer(it) })
    }

    /** Requests the links; a logged-in client is past the start screen, so nothing is loaded then. */
    fun linksData() {
        // A logged-in client gets no request and no new state, so the LiveData keeps what it held.
        if (loggedInteractor.value()) return
        val map = ApiProvider.generateCommonInfo().apply {
            put("bankId", BanksHelper.getSelectedBankId().toString())
        }
        val disposable = ApiProvider[map]
            .call<Any>(GET_NEW_PRODUCTS_LINKS, map, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.resultCode == 0) {
                    // A missing object in the envelope becomes an empty one, so the links fall
                    // back to "[]" and rbiMobileEnabled to false instead of failing.
                    val data = ErrorHandler.getEnvelope(response.raw).optJSONObject(ErrorHandler.OBJECT) ?: JSONObject()
                    val linksJson = data.optJSONArray("links")?.toString() ?: "[]"
                    // The raw JSON is stored before parsing, so the next updateState shows this
                    // same list.
                    FakturaApp.getPrefs().edit().putString(LINKS_KEY, linksJson).apply()
                    val rbi = data.optJSONObject("rbiSettings")
                    greetingsLiveData.value = LoadListOfNewProducts.Success(
                        parseLinks(linksJson),
                        RbiSettings(rbi?.optBoolean("rbiMobileEnabled") ?: false)
                    )
                } else {
                    // A non-zero resultCode becomes a CustomRequestException with the server's
                    // code and message; a failed stream reaches the second lambda unchanged.
                    greetingsLiveData.value = LoadListOfNewProducts.Error(
                        CustomRequestException(response.resultCode, response.resultMessage)
                    )
                }
            }, { e -> greetingsLiveData.value = LoadListOfNewProducts.Error(e) })
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        compositeDisposable.dispose()
    }

    private fun cachedLinks(): List<Link> = parseLinks(FakturaApp.getPrefs().getString(LINKS_KEY, null) ?: "[]")

    /**
     * Gson gives null for empty input and throws a RuntimeException on malformed JSON; both cases
     * become an empty list, so a broken stored value cannot stop the screen.
     */
    private fun parseLinks(json: String): List<Link> =
        try {
            gson.fromJson<List<Link>>(json, object : TypeToken<List<Link>>() {}.type) ?: emptyList()
        } catch (e: RuntimeException) {
            emptyList()
        }

    companion object {
        const val GET_NEW_PRODUCTS_LINKS = "json/getNewProductsLinks"
        private const val LINKS_KEY = "greetings_fragment_links"

        @JvmStatic
        fun getInstance(module: ModuleDefinition, apiProvider: ApiProvider): GreetingsFragmentViewModel =
            GreetingsFragmentViewModel(apiProvider, module.get())
    }
}
