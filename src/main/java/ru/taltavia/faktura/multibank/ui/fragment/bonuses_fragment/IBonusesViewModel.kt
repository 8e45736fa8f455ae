/*
 * Contract of the bonuses screen's view model, with a static getInstance that lets Java callers
 * get an implementation from a Koin module definition.
 */
package ru.taltavia.faktura.multibank.ui.fragment.bonuses_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.BonusesViewModelDefinition
import ru.taltavia.faktura.multibank.model.BonusTotal

/**
 * The bonus programme totals shown on the bonuses screen.
 */
interface IBonusesViewModel {

    fun bonusTotalData(): LiveData<BonusTotal>

    companion object {
        // Resolves through BonusesViewModelDefinition with an empty parameter list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IBonusesViewModel =
            BonusesViewModelDefinition(module).invoke(ParameterList())
    }
}
