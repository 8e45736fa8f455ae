/*
 * Data holder for an info block, a phone, a list of cards, the active card and an agreement
 * string.
 */
package ru.taltavia.faktura.multibank.model

import java.util.ArrayList

data class Alias(
    val infoBlock: InfoBlock?,
    val phone: String?,
    val listCard: ArrayList<String>,
    val activeCard: String?,
    val agreement: String?
)
