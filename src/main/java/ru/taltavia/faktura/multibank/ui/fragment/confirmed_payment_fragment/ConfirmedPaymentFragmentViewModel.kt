/*
 * Backs the confirmed payment screen by forwarding each call to one of three injected interactors.
 * It keeps no state of its own, so any number of instances see the same stored flags. The rate
 * flag and the phone-save flag are read and written through their interactors. The finance refresh
 * is only signalled.
 */
package ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.storage.IEventUpdateFinanceInteractor
import ru.taltavia.faktura.multibank.storage.IPhoneTransferSaveInteractor
import ru.taltavia.faktura.multibank.storage.IRightScenarioRateInteractor

class ConfirmedPaymentFragmentViewModel(
    private val rightScenarioRateInteractor: IRightScenarioRateInteractor,
    private val phoneTransferSaveInteractor: IPhoneTransferSaveInteractor,
    private val eventUpdateFinanceInteractor: IEventUpdateFinanceInteractor
) : IConfirmedPaymentFragmentViewModel {

    /**
     * Reads the interactor's current value on every call; nothing is cached here.
     */
    override fun isRightScenarioRate(): Boolean = rightScenarioRateInteractor.value()

    override fun updateRightScenarioRate(isRight: Boolean) = rightScenarioRateInteractor.update(isRight)

    /**
     * Each call builds a new LiveData over the interactor's stream. LiveDataReactiveStreams
     * subscribes while it has an active observer. With LATEST only the newest flag is kept when
     * the observer falls behind.
     */
    override fun phoneTransferSaveData(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        phoneTransferSaveInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    override fun updatePhoneTransferSave(isNeedSave: Boolean) = phoneTransferSaveInteractor.update(isNeedSave)

    /**
     * Only signals the update; the finance screens do the reloading.
     */
    override fun updateFinances() = eventUpdateFinanceInteractor.update()
}
