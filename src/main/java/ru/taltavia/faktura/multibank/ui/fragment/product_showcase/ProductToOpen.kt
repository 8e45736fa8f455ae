/*
 * Lists the products the client can apply for, each with the string and drawable resources its row
 * shows in NewApplicationAdapter.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.taltavia.faktura.multibank.R

/**
 * A product the client can apply for on the product showcase, with the name and icon of its row.
 */
enum class ProductToOpen(@StringRes val title: Int, @DrawableRes val icon: Int) {
    /**
     * The three loan kinds share the same icon and differ only by title.
     */
    OPEN_LOAN(R.string.product_to_open_loan, R.drawable.ic_loan),
    LOAN_REFINANCE(R.string.product_to_open_refinance, R.drawable.ic_loan),
    OPEN_IPOTEKA(R.string.product_to_open_ipoteka, R.drawable.ic_loan),
    OPEN_ACCOUNT(R.string.product_to_open_account, R.drawable.ic_account),
    OPEN_DEPOSIT(R.string.open_deposit, R.drawable.ic_deposit),
    OPEN_BROKER_ACCOUNT(R.string.product_to_open_broker_account, R.drawable.ic_brokerage_account),
    TAX_DEDUCTION(R.string.profile_item_tax_deduction, R.drawable.ic_tax_deduction)
}
