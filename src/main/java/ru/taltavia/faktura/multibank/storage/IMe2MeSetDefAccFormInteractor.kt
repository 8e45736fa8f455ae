/*
 * One shared holder of the Me2MeSetDefAccForm, backed by Me2MeSetDefAccFormInteractor; update
 * stores the form, get streams it, and value reads it or gives null before any update.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.Me2MeSetDefAccForm

/**
 * Holds the form for setting the default me2me account; new subscribers get the last value.
 */
interface IMe2MeSetDefAccFormInteractor {

    fun get(): Observable<Me2MeSetDefAccForm>

    fun update(value: Me2MeSetDefAccForm)

    fun value(): Me2MeSetDefAccForm?

    companion object {
        // Created lazily, once.
        private val sharedInstance: IMe2MeSetDefAccFormInteractor by lazy { Me2MeSetDefAccFormInteractor() }

        @JvmStatic
        fun getInstance(): IMe2MeSetDefAccFormInteractor = sharedInstance
    }
}
