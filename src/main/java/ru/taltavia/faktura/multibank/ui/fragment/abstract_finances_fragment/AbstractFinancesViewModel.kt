/*
 * Exposes the bonus balance as LiveData and forwards account, finance page, invest-token and
 * product-info requests to injected interactors. Apart from bonusBalanceData, each method is a
 * one-line pass-through that returns nothing, so results reach the UI only through whatever the
 * interactors publish.
 */
package ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.executor.IGetTokenForInvestInteractor
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.ProductsInfo
import ru.taltavia.faktura.multibank.storage.IAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IGetMyFinancesPageInteractor
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor

class AbstractFinancesViewModel(
    private val iBonusBalanceInteractor: IBonusBalanceInteractor,
    private val iAccountListInteractor: IAccountListInteractor,
    private val iGetMyFinancesPageInteractor: IGetMyFinancesPageInteractor,
    private val iGetTokenForInvestInteractor: IGetTokenForInvestInteractor,
    private val iProductInfoInteractor: IProductInfoInteractor
) : IAbstractFinancesViewModel {

    /**
     * Each call builds a new LiveData over a fresh Flowable; the stream is subscribed while the
     * LiveData has active observers, and LATEST keeps only the newest balance when emissions
     * outpace delivery.
     */
    override fun bonusBalanceData(): LiveData<Double> = LiveDataReactiveStreams.fromPublisher(
        iBonusBalanceInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateAccountsList(accounts: ArrayList<Account>) {
        iAccountListInteractor.update(accounts)
    }

    override fun updateFinances() {
        iGetMyFinancesPageInteractor.update()
    }

    override fun getTokenForInvest() {
        iGetTokenForInvestInteractor.execute()
    }

    override fun updateProductInfo(productsInfo: ProductsInfo){
        iProductInfoInteractor.update(productsInfo)
    }
}
