/*
 * Declares the source of the promo item the promo screen observes and how an implementation is
 * built from a Koin module definition.
 */
package ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.PromoItemFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.PromoItem

/**
 * The investment promo the promo screen shows.
 */
interface IPromoItemFragmentViewModel {

    fun promoItemData(): LiveData<PromoItem>

    companion object {
        // Builds the implementation through PromoItemFragmentViewModelFactory with an empty
        // parameter list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IPromoItemFragmentViewModel =
            PromoItemFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
