/*
 * Serves the payment-for-services chat screen by passing prop lists, replies, fragments and
 * LiveData straight through to an interactor that Koin injects. The event state is built with a
 * callback into sendEvent, and onCleared calls sendEvent once more, so a state that has been
 * entered gets reported when the ViewModel is destroyed. A report goes out only when hasEntered is
 * set and AppMetrica is enabled, and clear() is called on the state right after it.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import com.yandex.metrica.YandexMetrica
import org.koin.java.standalone.KoinJavaComponent
import ru.taltavia.faktura.multibank.model.ChatBotMessage
import ru.taltavia.faktura.multibank.model.SearchServiceSettings
import ru.taltavia.faktura.multibank.storage.IPaymentForServicesInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp

class PaymentForServicesViewModel : ViewModel() {

    /**
     * Delegated with `by`, so Koin resolves the interactor on first use, not when the ViewModel is
     * constructed.
     */
    private val paymentForServicesInteractor: IPaymentForServicesInteractor by KoinJavaComponent.inject(IPaymentForServicesInteractor::class.java)
    /**
     * The lambda lets the state object start a report itself, passing itself as the state
     * argument.
     */
    val paymentForServicesEventState = PaymentForServicesEventState { state -> sendEvent(state) }

    fun getPropsList(searchServiceSettings: SearchServiceSettings): java.util.ArrayList<ChatOptions> {
    return paymentForServicesInteractor.getPropsList(searchServiceSettings)
    }

    fun replyToProp(propId: Int): ChatBotMessage {
        return paymentForServicesInteractor.replyToProp(propId)
    }

    fun replyToUserMessage(message: String): ChatBotMessage {
        return paymentForServicesInteractor.replyToUserMessage(message)
    }

    fun getFragment(propId: Int, hostFragmentName: String): Fragment? {
        return paymentForServicesInteractor.getFragment(propId, hostFragmentName)
    }

    /**
     * These are getters, not stored fields, so each read returns whatever LiveData the interactor
     * holds at that moment.
     */
    val searchServicesParamsLiveData get() = paymentForServicesInteractor.searchServicesParamsLiveData
    val servicesByAddressParamsLiveData get() = paymentForServicesInteractor.servicesByAddressParamsLiveData
    val enterTextEnabledLiveData get() = paymentForServicesInteractor.enterTextEnabledLiveData

    override fun onCleared() {
        super.onCleared()
        // Uses the default argument, which is this ViewModel's own event state.
        sendEvent()
    }

    fun sendEvent(state: PaymentForServicesEventState = paymentForServicesEventState) {
        state.apply {
            // If either condition fails, nothing is reported and the state is not cleared.
            if (hasEntered && FakturaApp.isEnableAppMetrica) {
                YandexMetrica.reportEvent("payment_for_services_fragment", createMap())
                clear()
            }
        }
    }

}
