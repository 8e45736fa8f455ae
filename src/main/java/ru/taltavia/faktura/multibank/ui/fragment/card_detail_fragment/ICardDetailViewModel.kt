/*
 * Contract of the card screen's view model: paired update and data calls for the card, the bonus
 * balance and the bonus totals, plus the current products info. getInstance lets Java callers get
 * an implementation from a Koin module.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.CardDetailViewModelDefinition
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.model.Card
import ru.taltavia.faktura.multibank.model.ProductsInfo

/**
 * The card shown on the card screen with its bonus balance and totals.
 */
interface ICardDetailViewModel {

    /**
     * Paired with cardData, which carries the card on to the screen; the bonus balance and totals
     * follow the same pattern.
     */
    fun updateCard(card: Card)

    fun cardData(): LiveData<Card>

    fun updateBonusBalance(bonusBalance: Double)

    fun bonusBalanceData(): LiveData<Double>

    fun updateBonusTotal(bonusTotal: BonusTotal)

    fun bonusTotalData(): LiveData<BonusTotal>

    /** The last products of the client, or null before they were loaded. */
    fun productInfoValue(): ProductsInfo?

    companion object {
        // Resolves through CardDetailViewModelDefinition with an empty parameter list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ICardDetailViewModel =
            CardDetailViewModelDefinition(module).invoke(ParameterList())
    }
}
