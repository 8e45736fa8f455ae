/*
 * Keeps the latest main page answer so list screens can read the account and deposit totals from
 * it; MainPageInfoInteractor stores it in a volatile field with no stream, so readers poll.
 */
package ru.taltavia.faktura.multibank.storage

import ru.taltavia.faktura.multibank.model.MainPageInfo
import ru.taltavia.faktura.multibank.model.TotalsInfo

/**
 * Holds the last main page answer for the lists that show the totals of accounts and deposits.
 */
interface IMainPageInfoInteractor {

    fun updateMainPageInfo(mainPageInfo: MainPageInfo)

    /** Null until a main page answer has come. */
    fun getAccountTotalsInfo(): TotalsInfo?

    /** Null until a main page answer has come. */
    fun getDepositTotalsInfo(): TotalsInfo?

    companion object {
        // Lazy, so every caller shares the same instance.
        private val sharedInstance: IMainPageInfoInteractor by lazy { MainPageInfoInteractor() }

        @JvmStatic
        fun getInstance(): IMainPageInfoInteractor = sharedInstance
    }
}
