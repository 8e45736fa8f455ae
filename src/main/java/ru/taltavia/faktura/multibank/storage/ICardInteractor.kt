/*
 * Contract for the card holder. value is null until a card is set, and getInstance returns a
 * single lazily created CardInteractor.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.Card

/**
 * Holds the card opened on the card screens; new subscribers get the last value.
 */
interface ICardInteractor {

    fun get(): Observable<Card>

    fun update(value: Card)

    fun value(): Card?

    companion object {
        private val sharedInstance: ICardInteractor by lazy { CardInteractor() }

        @JvmStatic
        fun getInstance(): ICardInteractor = sharedInstance
    }
}
