/*
 * Stores a payment success as true in the rate-scenario interactor and reads that same value back
 * for isRightScenarioRate.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_fragment

import ru.taltavia.faktura.multibank.storage.IRightScenarioRateInteractor

class PaymentFragmentViewModel(
    private val rightScenarioRateInteractor: IRightScenarioRateInteractor
) : IPaymentFragmentViewModel {

    override fun onPaymentSuccess() = rightScenarioRateInteractor.update(true)

    override fun isRightScenarioRate(): Boolean = rightScenarioRateInteractor.value()
}
