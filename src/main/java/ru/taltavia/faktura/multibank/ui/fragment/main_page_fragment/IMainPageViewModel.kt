/*
 * Declares what the main page view model offers: totals lookups, update methods, requests for
 * documents, tokens, promos and notifications, and LiveData streams for their results. The
 * companion builds the MainPageViewModel implementation, with eleven constructor arguments
 * resolved from a Koin module definition.
 */
package ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment

import androidx.lifecycle.LiveData
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.multibank.model.MainPageInfo
import ru.taltavia.faktura.multibank.model.Product
import ru.taltavia.faktura.multibank.model.ProductsInfo
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.model.SubscriptionNotes
import ru.taltavia.faktura.multibank.model.TotalsInfo
import ru.taltavia.faktura.multibank.network.KeycloakToken
import org.koin.dsl.context.ModuleDefinition

interface IMainPageViewModel {

    /**
     * The totals may be null, so callers must handle a missing value.
     */
    fun getAccountTotalsInfo(): TotalsInfo?

    fun getDepositTotalsInfo(): TotalsInfo?

    fun updateAccounts(accounts: ArrayList<Account>)

    fun updateProductInfo(productsInfo: ProductsInfo)

    fun updateMainPageInfo(mainPageInfo: MainPageInfo)

    fun eventUpdateFinances(): LiveData<Unit>

    fun makeEmptyDocumentsList()

    fun getDocumentsForSignList()

    fun getInvestingPromoToClient()

    fun getTokenForInvest()

    fun getDocumentsResponse(): LiveData<Unit>

    fun getTokenResponse(): LiveData<Unit>

    fun documentsToSignData(): LiveData<ArrayList<DocToSign>>

    fun keycloakData(): LiveData<KeycloakToken>

    fun promoItemData(): LiveData<Unit>

    fun getStoriesListData(): LiveData<List<Story>>

    fun updateNotifications()

    fun addHiddenPayLoanProducts(hiddenProduct: Product)

    /**
     * The check depends on the date string passed in, so the result changes with the caller's
     * clock or format.
     */
    fun needToPayLoan(dateNow: String): LiveData<ArrayList<Product>>

    fun bonusTotalData(): LiveData<BonusTotal>

    fun onDestroy()

    /**
     * Accepts a null charge list and always returns a non-null list of notes.
     */
    fun createSubscriptionNotes(subscriptionChargeList: ArrayList<SubscriptionCharges>?)
        : ArrayList<SubscriptionNotes>

    fun needGetMyFinancesPageData(): LiveData<Unit>

    fun updateStoriesList(stories: List<Story>)

    companion object {
        // @JvmStatic lets Java callers use this as a static method on the interface.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IMainPageViewModel =
            MainPageViewModel(module.get(), module.get(), module.get(), module.get(), module.get(), module.get(),
                module.get(), module.get(), module.get(), module.get(), module.get())
    }
}
