/*
 * Keeps the last main page answer in one field and reads the totals off it.
 */
package ru.taltavia.faktura.multibank.storage

import ru.taltavia.faktura.multibank.model.MainPageInfo
import ru.taltavia.faktura.multibank.model.TotalsInfo

class MainPageInfoInteractor : IMainPageInfoInteractor {

    /**
     * Volatile, so an answer stored on one thread is seen by readers on another.
     */
    @Volatile
    private var mainPageInfo: MainPageInfo? = null

    override fun updateMainPageInfo(mainPageInfo: MainPageInfo) {
        this.mainPageInfo = mainPageInfo
    }

    override fun getAccountTotalsInfo(): TotalsInfo? = mainPageInfo?.accountTotalsInfo

    override fun getDepositTotalsInfo(): TotalsInfo? = mainPageInfo?.depositTotalsInfo
}
