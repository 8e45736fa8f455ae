/*
 * Turns the promo interactor's stream into LiveData for the promo screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment.promo_item_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.PromoItem
import ru.taltavia.faktura.multibank.storage.IPromoItemInteractor

class PromoItemFragmentViewModel(
    private val promoItemInteractor: IPromoItemInteractor
) : IPromoItemFragmentViewModel {

    /**
     * Each call makes a new LiveData; with LATEST only the newest item is kept when the observer
     * falls behind.
     */
    override fun promoItemData(): LiveData<PromoItem> = LiveDataReactiveStreams.fromPublisher(
        promoItemInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )
}
