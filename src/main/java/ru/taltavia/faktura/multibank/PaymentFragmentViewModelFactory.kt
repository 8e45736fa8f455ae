/*
 * Produces the payment view model behind IPaymentFragmentViewModel. Its sole constructor argument
 * is resolved from the Koin module, and injection parameters are ignored.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.ui.fragment.payment_fragment.IPaymentFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.payment_fragment.PaymentFragmentViewModel

class PaymentFragmentViewModelFactory(private val module: ModuleDefinition) : (ParameterList) -> IPaymentFragmentViewModel {
    /**
     * Every invoke constructs a new instance.
     */
    override fun invoke(it: ParameterList): IPaymentFragmentViewModel = PaymentFragmentViewModel(module.get())
}
