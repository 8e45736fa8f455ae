/*
 * The contract of the confirmed payment screen's view model: the rate flag, the phone-save flag as
 * a value and a stream, and the finance refresh signal. getInstance builds the implementation
 * through the Koin factory for callers outside injection.
 */
package ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ConfirmedPaymentFragmentViewModelFactory

/**
 * The screen shown after a payment went through.
 */
interface IConfirmedPaymentFragmentViewModel {

    /** Whether the client may now be asked to rate the app (a successful payment is the right moment). */
    fun isRightScenarioRate(): Boolean

    /**
     * The screen sets it to true after a DONE payment and to false when the client dismisses the
     * rate button.
     */
    fun updateRightScenarioRate(isRight: Boolean)

    /** Whether the phone transfer just made has to be offered for saving as a template. */
    fun phoneTransferSaveData(): LiveData<Boolean>

    /**
     * Written by callers; phoneTransferSaveData then delivers the new value to its observers.
     */
    fun updatePhoneTransferSave(isNeedSave: Boolean)

    /** Asks the finance screens to reload the balances changed by the payment. */
    fun updateFinances()

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IConfirmedPaymentFragmentViewModel =
            ConfirmedPaymentFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
