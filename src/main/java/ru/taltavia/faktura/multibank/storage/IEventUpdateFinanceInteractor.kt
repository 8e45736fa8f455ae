/*
 * A payload-free signal shared by the whole app: a caller fires update and every subscriber of get
 * hears it; nothing can be read back later.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Carries the request to reload the finances after a payment to whoever listens; no value is kept.
 */
interface IEventUpdateFinanceInteractor {

    fun get(): Observable<Unit>

    /**
     * Defaults to Unit, so update() needs no argument.
     */
    fun update(value: Unit = Unit)

    companion object {
        private val sharedInstance: IEventUpdateFinanceInteractor by lazy { EventUpdateFinanceInteractor() }

        @JvmStatic
        fun getInstance(): IEventUpdateFinanceInteractor = sharedInstance
    }
}
