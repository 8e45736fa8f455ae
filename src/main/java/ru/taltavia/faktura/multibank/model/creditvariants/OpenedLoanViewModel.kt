/*
 * Shares, across the screens that use the same ViewModel, which product the user chose to open.
 * From that choice it derives the credit kind sent when asking for credit variants.
 */
package ru.taltavia.faktura.multibank.model.creditvariants

import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.ui.fragment.product_showcase.ProductToOpen

/**
 * Activity-scoped choice of the product screen: which product the user opens. The credit screens
 * read it to ask the server for variants of that kind of credit.
 */
class OpenedLoanViewModel : ViewModel() {

    var openProdust: ProductToOpen? = null

    /** Kind of credit sent to json/getCreditProductsVariants, null for other products. */
    val creditType: String?
        get() = when (openProdust) {
            // Computed again on every read of openProdust, so it follows later changes; a null
            // choice or any other product gives null.
            ProductToOpen.OPEN_LOAN -> CREDIT_TYPE_LOAN
            ProductToOpen.OPEN_IPOTEKA -> CREDIT_TYPE_MORTGAGE
            ProductToOpen.LOAN_REFINANCE -> CREDIT_TYPE_REFINANCE
            else -> null
        }

    companion object {
        const val CREDIT_TYPE_LOAN = "LOAN"
        const val CREDIT_TYPE_MORTGAGE = "MORTGAGE"
        const val CREDIT_TYPE_REFINANCE = "REFINANCE"
    }
}
