/*
 * Immutable form data pairing selectable payer banks with an optional info block.
 */
package ru.taltavia.faktura.multibank.model

data class Me2MeRequestForm constructor(val payerBanks: List<BankSelectItem>,
                                        val infoBlock: InfoBlock?)
