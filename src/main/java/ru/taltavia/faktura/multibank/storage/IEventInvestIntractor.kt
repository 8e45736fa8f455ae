/*
 * A shared signal with no payload: update fires it and subscribers of get react; unlike the
 * holders, there is no value method to read anything back.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Carries the request for a new investment token to whoever listens; no value is kept.
 */
interface IEventInvestIntractor {

    fun get(): Observable<Unit>

    /**
     * The Unit default lets callers fire it with a plain update().
     */
    fun update(value: Unit = Unit)

    companion object {
        private val sharedInstance: IEventInvestIntractor by lazy { EventInvestIntractor() }

        @JvmStatic
        fun getInstance(): IEventInvestIntractor = sharedInstance
    }
}
