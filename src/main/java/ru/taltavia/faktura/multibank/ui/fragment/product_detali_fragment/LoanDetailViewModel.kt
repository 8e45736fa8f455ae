/*
 * Finds the repayment account among the client's accounts held by the product info interactor.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment

import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor

class LoanDetailViewModel(
    private val productInfoInteractor: IProductInfoInteractor
) : ILoanDetailViewModel {

    override fun getRepayAccount(repayAccountId: String?): Account? {
        if (repayAccountId.isNullOrEmpty() || repayAccountId == "0") return null
        // Ids are compared as strings, so a numeric account id matches its text form; it returns
        // null when the interactor holds no value or no accounts.
        return productInfoInteractor.value()?.accounts?.firstOrNull { it.id.toString() == repayAccountId }
    }
}
