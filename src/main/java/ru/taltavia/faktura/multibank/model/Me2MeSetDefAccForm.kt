/*
 * Form data listing banks, plus optional selected banks, selected account and info block.
 */
package ru.taltavia.faktura.multibank.model

data class Me2MeSetDefAccForm(val infoBlock: InfoBlock?,
                              val banks: List<BankSelectItem>,
                              val selectedBanks: List<BankSelectItem>?,
                              val selectedAccount: String?)
