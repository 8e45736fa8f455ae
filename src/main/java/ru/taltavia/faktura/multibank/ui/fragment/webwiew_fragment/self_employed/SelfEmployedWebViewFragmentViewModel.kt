/*
 * Reads the stored login response from the NPD login interactor, either as a stream wrapped in
 * LiveData or once for its client id.
 */
package ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.self_employed

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.multibank.storage.INpdLoginInfoInteractor

class SelfEmployedWebViewFragmentViewModel(
    private val npdLoginInfoInteractor: INpdLoginInfoInteractor
) : ISelfEmployedWebViewFragmentViewModel {

    override fun loginInfoData(): LiveData<LoginResponse> = LiveDataReactiveStreams.fromPublisher(
        npdLoginInfoInteractor.get().toFlowable(BackpressureStrategy.LATEST)
    )

    /**
     * Null when no login response is stored or it carries no id.
     */
    override fun absClientId(): String? = npdLoginInfoInteractor.value()?.absClientId
}
