/*
 * One shared holder of a card number string for inserting into a form; update sets it, and get and
 * value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the card number from the clipboard to be inserted into a form; new subscribers get the last value.
 */
interface ISavedCardPanForInsertInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Built on the first getInstance call and then shared.
        private val sharedInstance: ISavedCardPanForInsertInteractor by lazy { SavedCardPanForInsertInteractor() }

        @JvmStatic
        fun getInstance(): ISavedCardPanForInsertInteractor = sharedInstance
    }
}
