/*
 * A shared payload-free signal: update fires it and subscribers of get respond; with no value
 * method, nothing is kept to read later.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Carries the request to reload the finances page to whoever listens; no value is kept.
 */
interface IGetMyFinancesPageInteractor {

    fun get(): Observable<Unit>

    /**
     * The Unit default allows a bare update() call.
     */
    fun update(value: Unit = Unit)

    companion object {
        private val sharedInstance: IGetMyFinancesPageInteractor by lazy { GetMyFinancesPageInteractor() }

        @JvmStatic
        fun getInstance(): IGetMyFinancesPageInteractor = sharedInstance
    }
}
