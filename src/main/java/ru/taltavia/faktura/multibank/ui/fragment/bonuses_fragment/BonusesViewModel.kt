/*
 * Hands the interactor's stream of bonus totals to the bonuses screen as LiveData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.bonuses_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.BonusTotal
import ru.taltavia.faktura.multibank.storage.IBonusTotalInteractor

class BonusesViewModel(private val bonusTotalInteractor: IBonusTotalInteractor) : IBonusesViewModel {

    /**
     * Each call wraps the stream in a new LiveData that subscribes while observed; LATEST keeps
     * only the newest total when the observer falls behind.
     */
    override fun bonusTotalData(): LiveData<BonusTotal> = LiveDataReactiveStreams.fromPublisher(
        bonusTotalInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )
}
