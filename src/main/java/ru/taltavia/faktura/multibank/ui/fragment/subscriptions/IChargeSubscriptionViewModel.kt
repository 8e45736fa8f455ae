/*
 * Contract of the view model shared by the subscription screens and the charge screens, with a
 * static entry point that builds it through ChargeSubscriptionViewModelFactory.
 */
package ru.taltavia.faktura.multibank.ui.fragment.subscriptions

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ChargeSubscriptionViewModelFactory
import ru.taltavia.faktura.multibank.model.Subscription
import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.model.SubscriptionNotes

/**
 * Carries the chosen subscription (and the chosen charge of it) from the list screens to the
 * charge screens, which the client opens one after another.
 */
interface IChargeSubscriptionViewModel {

    /** The subscription whose charges are shown; set before ChargeSubscriptionFragment opens. */
    var selectedSubscription: Subscription?

    /** The charge to pay; set before ChargePaymentFragment opens. */
    var selectedSubscriptionNotes: SubscriptionNotes?

    fun createSubscriptionNotes(subscriptionChargeList: ArrayList<SubscriptionCharges>?): ArrayList<SubscriptionNotes>

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IChargeSubscriptionViewModel =
            ChargeSubscriptionViewModelFactory(module).invoke(ParameterList())
    }
}
