/*
 * Wraps each interactor stream as LiveData that keeps the latest item. updateBonusBalance writes
 * to the same interactor that bonusBalanceData reads, so a write and its display share one source.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_inner_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.model.Card
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.storage.ICardInteractor

class TransferInnerViewModel(
    private val iBonusBalanceInteractor: IBonusBalanceInteractor,
    private val iBonusTotalInteractor: IBonusTotalInteractor,
    private val iCardInteractor: ICardInteractor
) : ITransferInnerViewModel {

    override fun cardData(): LiveData<Card> = LiveDataReactiveStreams.fromPublisher(
        iCardInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * A one-off read for code that needs the card outside an observer; it may be null.
     */
    override fun cardValue(): Card? = iCardInteractor.value()

    override fun bonusBalanceData(): LiveData<Double> = LiveDataReactiveStreams.fromPublisher(
        iBonusBalanceInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun bonusTotalData(): LiveData<BonusTotal> = LiveDataReactiveStreams.fromPublisher(
        iBonusTotalInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateBonusBalance(bonusBalance: Double) = iBonusBalanceInteractor.update(bonusBalance)
}
