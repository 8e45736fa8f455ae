/*
 * Imitates the login flow without a network. login() only raises progress and an event, and
 * response() turns each event into a locally built LoginResponse stored in
 * ILoginResponseInteractor. Typed values are held in BehaviorSubjects and one-off signals in
 * PublishSubjects. Every getter wraps its source in a new LiveData through live().
 */
package ru.taltavia.faktura.multibank.ui.fragment.login_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.json.JSONArray
import org.json.JSONObject
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.multibank.storage.ILoginResponseInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * The login screen of the app's autonomous (offline) mode: no request is sent, any non-empty
 * login and password log in a local demo client of the selected bank.
 *
 * @see [ILoginFragmentViewModel]
 */
class LoginFragmentMockViewModel(private val loginResponseInteractor: ILoginResponseInteractor) : ILoginFragmentViewModel {

    /**
     * Has no initial value: until both fields have been typed once, response() drops login events,
     * and isLoginButtonEnable relies on startWith instead.
     */
    private val login = BehaviorSubject.create<String>()
    private val password = BehaviorSubject.create<String>()
    /**
     * A PublishSubject, so a login() made while response() has no active observer is lost.
     */
    private val event = PublishSubject.create<Unit>()
    private val customError = PublishSubject.create<CustomRequestException>()
    private val progress = PublishSubject.create<Boolean>()
    private val networkError = PublishSubject.create<Boolean>()

    override fun loginChange(loginData: String) = login.onNext(loginData)

    override fun passwordChange(passwordData: String) = password.onNext(passwordData)

    override fun loginData(): LiveData<String> = live(login)

    override fun passwordData(): LiveData<String> = live(password)

    /**
     * startWith("") lets combineLatest emit before both fields are typed; for example, login "a"
     * with no password yet gives false.
     */
    override fun isLoginButtonEnable(): LiveData<Boolean> = live(
        Observable.combineLatest(login.startWith(""), password.startWith(""),
            { login, password -> login.isNotEmpty() && password.isNotEmpty() })
    )

    override fun loginResponseData(): LiveData<LoginResponse> = live(loginResponseInteractor.get())

    override fun login(code: String?) {
        progress.onNext(true)
        event.onNext(Unit)
    }

    override fun customErrorData(): LiveData<CustomRequestException> = live(customError)

    override fun progressData(): LiveData<Boolean> = live(progress)

    override fun networkData(): LiveData<Boolean> = live(networkError)

    /**
     * Each event takes the latest login and marks a login-by-login in the preferences. It stores
     * the parsed demo response only when parse returns non-null, then clears the password and ends
     * progress. Each observed LiveData from this method runs these steps once per event.
     */
    override fun response(): LiveData<Unit> = live(
        event.withLatestFrom(login, password, { _: Unit, login: String, _: String -> login })
            .map { login ->
                FakturaApp.getPrefs().edit().putBoolean(LoginFragmentViewModel.HAS_LOGGED_BY_LOGIN_KEY, true).apply()
                val response = LoginResponse.parse(localResponse(login))
                if (response != null) loginResponseInteractor.update(response)
                // Clearing the password also turns isLoginButtonEnable to false.
                password.onNext("")
                progress.onNext(false)
            }
    )

    override fun updateProgress(isProgress: Boolean) = progress.onNext(isProgress)

    /** The demo client: the typed login as its name, the bank chosen on the start screen. */
    private fun localResponse(login: String): JSONObject = JSONObject()
        .put("user", JSONObject()
            .put("userId", DEMO_USER_ID)
            .put("name", login)
            .put("firstName", login))
        .put("bankInfos", JSONArray().put(JSONObject()
            .put("id", BanksHelper.getSelectedBankId())
            .put("mainBranch", true)))

    /**
     * LATEST keeps only the newest value when the LiveData falls behind. The LiveData subscribes
     * only while it has an active observer, so PublishSubject values sent in the meantime are not
     * seen.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))

    companion object {
        private const val DEMO_USER_ID = "autonomous"
    }
}
