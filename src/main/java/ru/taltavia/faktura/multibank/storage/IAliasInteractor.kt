/*
 * Declares get, update and value for the alias holder. getInstance hands out one AliasInteractor,
 * built lazily on first access and shared by every caller.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.Alias

/**
 * Holds the phone alias (transfers by phone number) loaded for the alias screen; new subscribers get the last value.
 */
interface IAliasInteractor {

    fun get(): Observable<Alias>

    fun update(value: Alias)

    fun value(): Alias?

    companion object {
        private val sharedInstance: IAliasInteractor by lazy { AliasInteractor() }

        @JvmStatic
        fun getInstance(): IAliasInteractor = sharedInstance
    }
}
