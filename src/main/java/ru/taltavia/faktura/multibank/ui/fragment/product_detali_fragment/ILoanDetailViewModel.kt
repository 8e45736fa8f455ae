/*
 * Declares the loan screen's lookup of the repayment account and how to build an implementation
 * from a Koin module definition, so callers can depend on the interface alone.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.LoanDetailViewModelDefinition
import ru.taltavia.faktura.multibank.model.Account

/**
 * Looks up the client's products for the loan screen.
 */
interface ILoanDetailViewModel {

    /** The client's account with this id, or null when the id is empty, "0" or unknown. */
    fun getRepayAccount(repayAccountId: String?): Account?

    companion object {
        // Builds the implementation through LoanDetailViewModelDefinition with an empty parameter
        // list; @JvmStatic lets Java callers use it without the Companion qualifier.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ILoanDetailViewModel =
            LoanDetailViewModelDefinition(module).invoke(ParameterList())
    }
}
