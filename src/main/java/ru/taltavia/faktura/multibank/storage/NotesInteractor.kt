/*
 * Flattens subscriptions into one note for each pair of a subscription and one of its charges, in
 * list order.
 */
package ru.taltavia.faktura.multibank.storage

import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.model.SubscriptionNotes

class NotesInteractor : INotesInteractor {

    override fun createSubscriptionNotes(subscriptionChargeList: ArrayList<SubscriptionCharges>?): ArrayList<SubscriptionNotes> {
        val notes = ArrayList<SubscriptionNotes>()
        // A null list, or a subscription with null charges, adds nothing, so the result is an
        // empty list rather than null. Two subscriptions with 2 and 3 charges give 5 notes.
        subscriptionChargeList?.forEach { subscription ->
            subscription.charges?.forEach { charge ->
                notes.add(SubscriptionNotes(subscription, charge))
            }
        }
        return notes
    }
}
