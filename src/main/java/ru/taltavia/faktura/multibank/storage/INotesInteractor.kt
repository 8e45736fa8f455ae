/*
 * A shared converter from subscription charges to the notices on the main page; a caller passes
 * the charges answer, possibly null, and gets a list back.
 */
package ru.taltavia.faktura.multibank.storage

import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.model.SubscriptionNotes

/**
 * Turns the charges found for the client's subscriptions (fines, taxes) into the notices shown on
 * the main page: one notice per charge.
 */
interface INotesInteractor {

    /** Null (no charges answer) gives an empty list. */
    fun createSubscriptionNotes(subscriptionChargeList: ArrayList<SubscriptionCharges>?): ArrayList<SubscriptionNotes>

    companion object {
        // One instance, made lazily on the first getInstance call.
        private val sharedInstance: INotesInteractor by lazy { NotesInteractor() }

        @JvmStatic
        fun getInstance(): INotesInteractor = sharedInstance
    }
}
