package ru.taltavia.faktura.multibank.model

/**
 * An investing offer shown on the promo screen: the partner's logo, the amount offered and the
 * partner's name.
 */
data class PromoItem(
    val imageUrl: String?,
    val amount: Double?,
    val name: String?
)
