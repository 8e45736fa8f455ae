/*
 * One shared holder of a number string that may be a phone number or a card number, kept apart
 * from the card-only insert holder; update sets it, and get and value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the phone or card number found in the clipboard; new subscribers get the last value.
 */
interface ISavedPhoneOrCardPanInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Lazily created and shared.
        private val sharedInstance: ISavedPhoneOrCardPanInteractor by lazy { SavedPhoneOrCardPanInteractor() }

        @JvmStatic
        fun getInstance(): ISavedPhoneOrCardPanInteractor = sharedInstance
    }
}
