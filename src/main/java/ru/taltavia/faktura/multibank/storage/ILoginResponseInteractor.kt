/*
 * A shared carrier of login answers, built by LoginResponseInteractor over the shared
 * INpdLoginInfoInteractor; login code calls update then complete, and logout calls recreate before
 * the next get.
 */
package ru.taltavia.faktura.multibank.storage

import android.content.Context
import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.LoginResponse

/**
 * Carries the answer of a login by login and password to the screens waiting for it. The stream
 * is completed once the login is done and is made anew on logout, so an old answer is never
 * replayed to the next login.
 */
interface ILoginResponseInteractor {

    /** The stream of the current login; take it again after [recreate]. */
    fun get(): Observable<LoginResponse>

    fun update(value: LoginResponse)

    /** Ends the current stream (the user is logged in). */
    fun complete()

    /** Starts a new stream for the next login (the user has logged out). */
    fun recreate()

    companion object {
        // Double-checked locking: @Volatile makes a finished instance visible to every thread, and
        // the second null check inside synchronized stops two racing threads from each building
        // one.
        @Volatile
        private var instance: ILoginResponseInteractor? = null

        @JvmStatic
        fun getInstance(context: Context): ILoginResponseInteractor =
            instance ?: synchronized(this) {
                instance ?: LoginResponseInteractor(INpdLoginInfoInteractor.getInstance())
                    .also { instance = it }
            }
    }
}
