/*
 * One shared holder of the document view on screen, typed as the AbstractDocView base so any kind
 * of view fits; update writes it, and get or value reads it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.AbstractDocView

/**
 * Holds the document view being shown; new subscribers get the last value.
 */
interface IDocViewInteractor {

    fun get(): Observable<AbstractDocView>

    fun update(value: AbstractDocView)

    fun value(): AbstractDocView?

    companion object {
        // Built lazily once; getInstance always returns it.
        private val sharedInstance: IDocViewInteractor by lazy { DocViewInteractor() }

        @JvmStatic
        fun getInstance(): IDocViewInteractor = sharedInstance
    }
}
