/*
 * Feeds the install-bank tab from the same phone and product-id interactors that
 * FpsSettingsFragmentViewModel fills. The id list is reduced to a flag that is true when it is
 * non-empty, and both values reach the tab through LiveData.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.install_bank_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.storage.IFpsAccountListInteractor
import ru.taltavia.faktura.multibank.storage.IFpsPhoneNumberInteractor

class FpsInstallBankFragmentViewModel(
    private val fpsPhoneNumberInteractor: IFpsPhoneNumberInteractor,
    private val fpsAccountListInteractor: IFpsAccountListInteractor
) : IFpsInstallBankFragmentViewModel {

    /**
     * Each call creates a new LiveData that subscribes while active and keeps only the newest
     * value.
     */
    override fun phoneNumberData(): LiveData<String> = LiveDataReactiveStreams.fromPublisher(
        fpsPhoneNumberInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * For example, a settings answer without accounts stores an empty list, so this emits false.
     */
    override fun hasFpsAccountsData(): LiveData<Boolean> = LiveDataReactiveStreams.fromPublisher(
        fpsAccountListInteractor.get().map { it.isNotEmpty() }.toFlowable(BackpressureStrategy.LATEST)
    )
}
