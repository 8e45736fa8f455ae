/*
 * Gives the phone-transfer screen its bank data: the list of the recipient's banks, the chosen
 * bank and the recipient's default bank. Writes go straight to the matching interactor. Each *Data
 * call wraps that interactor's Observable in a new LiveData through live(). Each *Value call
 * instead reads the interactor's current value at once, for code that cannot wait for an emission.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.storage.IBankInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IDefaultPayeeBank
import ru.taltavia.faktura.multibank.storage.IGetMyFinancesPageInteractor

class FpsViewModel(
    private val iBankInteractor: IBankInteractor,
    private val iBankListInteractor: IBankListInteractor,
    private val iGetMyFinancesPageInteractor: IGetMyFinancesPageInteractor,
    private val iDefaultPayeeBank: IDefaultPayeeBank
) : IFpsViewModel {

    override fun updateBankList(banks: List<SelectItem>) = iBankListInteractor.update(banks)

    override fun bankListData(): LiveData<List<SelectItem>> = live(iBankListInteractor.get())

    /**
     * Never null: when the interactor holds no list yet, callers get an empty list.
     */
    override fun bankListValue(): List<SelectItem> = iBankListInteractor.value() ?: emptyList()

    override fun selectBank(bank: SelectItem) = iBankInteractor.update(bank)

    override fun selectedBankData(): LiveData<SelectItem> = live(iBankInteractor.get())

    override fun selectedBankValue(): SelectItem? = iBankInteractor.value()

    override fun updateDefaultPayeeBank(bank: SelectItem) = iDefaultPayeeBank.update(bank)

    override fun defaultPayeeBankData(): LiveData<SelectItem> = live(iDefaultPayeeBank.get())

    override fun updateFinances() = iGetMyFinancesPageInteractor.update()

    /**
     * LATEST keeps only the newest item if the observer lags. LiveDataReactiveStreams subscribes
     * while the LiveData is active and cancels when it goes inactive. Every call builds a new
     * LiveData with its own subscription.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))
}
