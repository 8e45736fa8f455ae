/*
 * Stores and exposes the intra-bank transfer settings through three interactors. Updates go
 * straight to them, and the getters wrap their streams as LiveData that keeps the latest item.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.inta_settings_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper
import ru.taltavia.faktura.multibank.model.PayProduct
import ru.taltavia.faktura.multibank.model.PayProductsList
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IIntraAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IIntraDefaultAccountInteractor

class IntraSettingsViewModel(
    private val intraDefaultAccountInteractor: IIntraDefaultAccountInteractor,
    private val intraAccountListInteractor: IIntraAccountListInteractor,
    private val accountListInteractor: IAccountListInteractor
) : IIntraSettingsViewModel {

    override fun updateIntraAccountList(accountIds: List<String>) = intraAccountListInteractor.update(accountIds)

    override fun updateIntraDefaultAccount(accountId: String) = intraDefaultAccountInteractor.update(accountId)

    override fun intraProductListData(): LiveData<PayProductsList> = LiveDataReactiveStreams.fromPublisher(
        Observable.combineLatest(accountListInteractor.get(), intraAccountListInteractor.get(), { accounts, ids ->
            val products = AccountsListsHelper.getAccountsAndCards(accounts).products
            val list: MutableList<PayProduct> = mutableListOf()
            // Recomputed whenever the accounts or the allowed ids change. The ids keep their
            // order, and each adds every product with that productId: ids [C, A] give product C
            // then A, and an id the client no longer has adds nothing.
            ids.forEach { id -> products.filter { it.productId == id }.forEach { list.add(it) } }
            PayProductsList(list)
        }).toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Each call builds a new LiveData with its own subscription to the default account stream.
     */
    override fun intraDefaultAccountData(): LiveData<String> = LiveDataReactiveStreams.fromPublisher(
        intraDefaultAccountInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )
}
