/*
 * Pairs each partner offer with the icon and title resources of its row. The partners tab binds
 * these pairs and dispatches a tap by constant.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.partners_fragment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ru.taltavia.faktura.multibank.R

/**
 * The partner offers the partners tab can list, with the icon and the title of each row.
 */
enum class PartnerLink(@DrawableRes val icon: Int, @StringRes val title: Int) {
    ADMITAD_CASHBACK(R.drawable.ic_cashback, R.string.cashback),
    DISCOUNTS_ONLINE(R.drawable.ic_discount_web, R.string.discounts_online),
    /**
     * Uses the same icon as DISCOUNTS_ONLINE, and a tap on either row opens the same discounts
     * screen.
     */
    DISCOUNTS_CARD(R.drawable.ic_discount_web, R.string.discounts),
    SELF_EMPLOYED(R.drawable.ic_self_employed, R.string.self_employed),
    SPECIAL_OFFERS(R.drawable.ic_special_offers, R.string.special_offers)
}
