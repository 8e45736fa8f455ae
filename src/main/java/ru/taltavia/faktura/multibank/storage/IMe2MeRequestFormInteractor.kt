/*
 * One shared holder of the Me2MeRequestForm, backed by Me2MeRequestFormInteractor, so the screens
 * of a me2me request can pass the form along through update and get.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.Me2MeRequestForm

/**
 * Holds the form of a me2me money request; new subscribers get the last value.
 */
interface IMe2MeRequestFormInteractor {

    fun get(): Observable<Me2MeRequestForm>

    fun update(value: Me2MeRequestForm)

    fun value(): Me2MeRequestForm?

    companion object {
        // Built on the first getInstance call, then the same object for all callers.
        private val sharedInstance: IMe2MeRequestFormInteractor by lazy { Me2MeRequestFormInteractor() }

        @JvmStatic
        fun getInstance(): IMe2MeRequestFormInteractor = sharedInstance
    }
}
