/*
 * Connects the card screen to four interactors. Each update call forwards a value to its
 * interactor, and each data call wraps that interactor's stream in LiveData, so the screen writes
 * and observes through the same interactor. The products info is read as a current value instead
 * of a stream.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.model.Card
import ru.taltavia.faktura.multibank.model.ProductsInfo
import ru.taltavia.faktura.multibank.storage.IBonusBalanceInteractor
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor
import ru.taltavia.faktura.multibank.storage.ICardInteractor
import ru.taltavia.faktura.multibank.storage.IProductInfoInteractor

class CardDetailViewModel(
    private val iBonusBalanceInteractor: IBonusBalanceInteractor,
    private val iBonusTotalInteractor: IBonusTotalInteractor,
    private val iCardInteractor: ICardInteractor,
    private val iProductInfoInteractor: IProductInfoInteractor
) : ICardDetailViewModel {

    override fun updateCard(card: Card) = iCardInteractor.update(card)

    /**
     * Each call makes a separate LiveData with its own subscription, active while observed; LATEST
     * drops older cards when the observer is slow.
     */
    override fun cardData(): LiveData<Card> = LiveDataReactiveStreams.fromPublisher(
        iCardInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateBonusBalance(bonusBalance: Double) = iBonusBalanceInteractor.update(bonusBalance)

    /**
     * Built the same way as cardData, over the bonus balance stream.
     */
    override fun bonusBalanceData(): LiveData<Double> = LiveDataReactiveStreams.fromPublisher(
        iBonusBalanceInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updateBonusTotal(bonusTotal: BonusTotal) = iBonusTotalInteractor.update(bonusTotal)

    override fun bonusTotalData(): LiveData<BonusTotal> = LiveDataReactiveStreams.fromPublisher(
        iBonusTotalInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Read once without subscribing, so later changes to the products info are not delivered.
     */
    override fun productInfoValue(): ProductsInfo? = iProductInfoInteractor.value()
}
