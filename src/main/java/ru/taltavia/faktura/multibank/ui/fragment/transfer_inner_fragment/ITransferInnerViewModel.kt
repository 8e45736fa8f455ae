/*
 * Contract for the card and bonus state of the inner transfer screen. The LiveData getters follow
 * the stored values, while cardValue reads the current card once without observing it.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_inner_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.TransferInnerViewModelDefinition
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.model.Card

/**
 * The card a transfer between own products starts from, with its bonuses (shared with the card
 * screen).
 */
interface ITransferInnerViewModel {

    fun cardData(): LiveData<Card>

    fun cardValue(): Card?

    fun bonusBalanceData(): LiveData<Double>

    fun bonusTotalData(): LiveData<BonusTotal>

    fun updateBonusBalance(bonusBalance: Double)

    companion object {
        // Builds the instance through TransferInnerViewModelDefinition with an empty parameter
        // list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ITransferInnerViewModel =
            TransferInnerViewModelDefinition(module).invoke(ParameterList())
    }
}
