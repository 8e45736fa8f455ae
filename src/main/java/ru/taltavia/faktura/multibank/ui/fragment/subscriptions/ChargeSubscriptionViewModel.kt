/*
 * Holds the subscription and the charge chosen on earlier screens, and delegates building charge
 * notes to the notes interactor. The two selections are plain fields: one screen writes them and
 * the next reads them.
 */
package ru.taltavia.faktura.multibank.ui.fragment.subscriptions

import ru.taltavia.faktura.multibank.model.Subscription
import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.model.SubscriptionNotes
import ru.taltavia.faktura.multibank.storage.INotesInteractor

class ChargeSubscriptionViewModel(
    private val notesInteractor: INotesInteractor
) : IChargeSubscriptionViewModel {

    override var selectedSubscription: Subscription? = null

    override var selectedSubscriptionNotes: SubscriptionNotes? = null

    override fun createSubscriptionNotes(subscriptionChargeList: ArrayList<SubscriptionCharges>?): ArrayList<SubscriptionNotes> =
        notesInteractor.createSubscriptionNotes(subscriptionChargeList)
}
