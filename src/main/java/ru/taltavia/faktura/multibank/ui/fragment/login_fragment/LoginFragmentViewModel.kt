/*
 * Drives the login screen by keeping typed credentials and screen events in Rx subjects and
 * exposing each one to the view as LiveData. Text changes go into the login and password subjects.
 * login() checks connectivity, then pushes the OTP code, turns progress on and fires a trigger
 * event. response() joins that trigger with the latest login, password and code, calls the login
 * API, and turns the result code into a stored response or a custom error. The response LiveData
 * must be observed before login() is called, because events sent to publish subjects with no
 * subscriber are lost.
 */
package ru.taltavia.faktura.multibank.ui.fragment.login_fragment

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import ru.taltavia.faktura.multibank.api.datadroid.LoginParametersHelper
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.storage.ILoginResponseInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.utils.FakturaLog

/**
 * ViewModel на фрагмент авторизации.
 *
 * @see [ILoginFragmentViewModel]
 */
class LoginFragmentViewModel(private val loginResponseInteractor: ILoginResponseInteractor) : ILoginFragmentViewModel {

    /**
     * Behavior subjects replay their last value to new subscribers. Until both login and password
     * have emitted once, withLatestFrom in response() drops every trigger event.
     */
    private val login = BehaviorSubject.create<String>()
    private val password = BehaviorSubject.create<String>()
    /**
     * A code reaches response() only while its stream is subscribed. startWith("") there supplies
     * an empty code until the first real one arrives.
     */
    private val otpCode = PublishSubject.create<String>()
    /**
     * Each Unit is one login attempt and is consumed only by response().
     */
    private val event = PublishSubject.create<Unit>()
    private val customError = PublishSubject.create<CustomRequestException>()
    private val progress = PublishSubject.create<Boolean>()
    private val networkError = PublishSubject.create<Boolean>()
    private val parameters = PublishSubject.create<Map<String, String>>()

    override fun loginChange(loginData: String) = login.onNext(loginData)

    override fun passwordChange(passwordData: String) = password.onNext(passwordData)

    override fun loginData(): LiveData<String> {
        // LiveDataReactiveStreams needs a Publisher. LATEST keeps only the newest value when the
        // observer falls behind.
        return LiveDataReactiveStreams.fromPublisher(login.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun passwordData(): LiveData<String> {
        return LiveDataReactiveStreams.fromPublisher(password.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun isLoginButtonEnable(): LiveData<Boolean> {
        // startWith("") makes the state emit before any typing. For example, login "a" with
        // password "" gives false, and login "a" with password "b" gives true.
        return LiveDataReactiveStreams.fromPublisher(
            Observable.combineLatest(login.startWith(""),
                password.startWith(""),
                { login, password -> login.isNotEmpty() && password.isNotEmpty() })
                .toFlowable(BackpressureStrategy.LATEST))
    }

    override fun loginResponseData(): LiveData<LoginResponse> {
        return LiveDataReactiveStreams.fromPublisher(loginResponseInteractor
            .get()
            .toFlowable(BackpressureStrategy.LATEST))
    }

    override fun login(code: String?) {
        // Without an application context the call returns silently, and no event, progress or
        // error is sent.
        val context = FakturaApp.getContext() ?: return
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // When there is no active network, or it is not connected or connecting, only the network
        // error flag is raised and no request starts.
        if (connectivityManager.activeNetworkInfo == null || !connectivityManager
                .activeNetworkInfo!!
                .isConnectedOrConnecting) {
            networkError.onNext(true)
        } else {
            // The code is pushed before the event, so withLatestFrom sees it when the trigger
            // fires. A null code is sent as "".
            otpCode.onNext(code ?: "")
            progress.onNext(true)
            event.onNext(Unit)
        }

    }

    override fun customErrorData(): LiveData<CustomRequestException> {
        return LiveDataReactiveStreams.fromPublisher(customError.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun progressData(): LiveData<Boolean> {
        return LiveDataReactiveStreams.fromPublisher(progress.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun networkData(): LiveData<Boolean> {
        return LiveDataReactiveStreams.fromPublisher(networkError.toFlowable(BackpressureStrategy.LATEST))
    }

    override fun response(): LiveData<Unit> {
        return LiveDataReactiveStreams.fromPublisher(
            event.withLatestFrom(login,
                password,
                otpCode.startWith(""),
                { _: Unit, login: String, password: String, otpCode: String -> Triple(login, password, otpCode) })
                .switchMap {
                    // Base, location and common parameters are added first, so the login, password
                    // and verificationCode entries put last win on any key clash.
                    val parameters = LoginParametersHelper.getParameters().apply {
                        putAll(LoginParametersHelper.getLocationParameters())
                        putAll(ApiProvider.generateCommonInfo())
                        put("login", it.first)
                        put("password", it.second)
                        put("verificationCode", it.third)
                    }
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread. On failure the progress is hidden and a network error is flagged.
                    // The failed request then completes empty, so the outer stream stays alive for
                    // the next attempt.
                    ApiProvider.get(parameters)
                        .login(parameters)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError {
                            progress.onNext(false)
                            networkError.onNext(true)
                        }
                        .onErrorResumeNext(Observable.empty())
                }
                .doOnDispose {
                    // Runs when the LiveData subscription is disposed. It hides the progress and
                    // clears the password.
                    FakturaLog.d("OkHttp", "loginFragment was closed")
                    progress.onNext(false)
                    password.onNext("")
                }.map {
                    // 0 - success, 11 and 12 - logged in but further confirmation is required
                    if (it.resultCode == 0 ||
                        it.resultCode == 11 ||
                        it.resultCode == 12
                    ) {
                        // Result codes 0, 11 and 12 all set the stored flag, even though only 0 is
                        // handled as success below.
                        FakturaApp.getPrefs().edit().putBoolean(HAS_LOGGED_BY_LOGIN_KEY, true).apply()
                    }

                    if (it.resultCode == 0) {
                        // Only code 0 stores the response and clears the password. Any other code
                        // has its raw data checked by ErrorHandler, and a CustomRequestException
                        // is forwarded to customError.
                        loginResponseInteractor.update(it.`object` as LoginResponse)
                        password.onNext("")
                    } else try {
                        ErrorHandler.processErrors(it.raw)
                    } catch (e: CustomRequestException) {
                        customError.onNext(e)
                    }

                    // The progress is hidden after every response. The map yields Unit, so the
                    // LiveData emits once per handled response.
                    progress.onNext(false)
                }
                .toFlowable(BackpressureStrategy.LATEST)
        )
    }

    override fun updateProgress(isProgress: Boolean) {
        // Lets the view switch the progress state directly, outside a login attempt.
        progress.onNext(isProgress)
    }

    companion object {
        /**
         * Preference key set to true after a login that ends with result code 0, 11 or 12.
         */
        const val HAS_LOGGED_BY_LOGIN_KEY = "login_fragment_has_logged_login"
    }

}
