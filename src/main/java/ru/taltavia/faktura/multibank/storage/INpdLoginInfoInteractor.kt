/*
 * One shared holder of a LoginResponse for the self-employed screens; LoginResponseInteractor also
 * writes every login answer here, so the value outlives the completed login stream.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.LoginResponse

/**
 * Holds the login answer kept for the self-employed (NPD) screens; new subscribers get the last value.
 */
interface INpdLoginInfoInteractor {

    fun get(): Observable<LoginResponse>

    fun update(value: LoginResponse)

    fun value(): LoginResponse?

    companion object {
        // Created on first use and shared by all callers.
        private val sharedInstance: INpdLoginInfoInteractor by lazy { NpdLoginInfoInteractor() }

        @JvmStatic
        fun getInstance(): INpdLoginInfoInteractor = sharedInstance
    }
}
