/*
 * Declares the payment outcome calls and builds the implementation outside injection through the
 * factory.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_fragment

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.PaymentFragmentViewModelFactory

/**
 * What the payment screens report about a payment's outcome.
 */
interface IPaymentFragmentViewModel {

    /** A payment went through: the next screen may ask the client to rate the app. */
    fun onPaymentSuccess()

    /**
     * Reads back the flag that onPaymentSuccess sets.
     */
    fun isRightScenarioRate(): Boolean

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IPaymentFragmentViewModel =
            PaymentFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
