/*
 * Drives the payments chat: the screen asks getPropsList for the options, passes a chosen option
 * id to replyToProp or getFragment, and sends each typed message to replyToUserMessage. The bot's
 * replies come back as return values, while search requests and the typing switch flow out through
 * the three LiveData fields, which the screen observes.
 */
package ru.taltavia.faktura.multibank.storage

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import ru.taltavia.faktura.multibank.model.ChatBotMessage
import ru.taltavia.faktura.multibank.model.SearchServiceSettings
import ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment.ChatOptions

/**
 * The payments chat: which search options are offered, what the bot answers, and the search
 * parameters the screen turns into requests.
 */
interface IPaymentForServicesInteractor {

    /** Words to look for: (query, region, category), as SearchServices takes them. */
    val searchServicesParamsLiveData: MutableLiveData<Triple<String?, String?, String?>>

    /** An address to look for services at. */
    val servicesByAddressParamsLiveData: MutableLiveData<ServicesByAddressParams?>

    /** Whether the user may type: only once a search option is chosen. */
    val enterTextEnabledLiveData: MutableLiveData<Boolean>

    /**
     * Builds the chat options from the given search settings, which may be null.
     */
    fun getPropsList(searchServiceSettings: SearchServiceSettings?): ArrayList<ChatOptions>

    /** Chooses the option and returns the bot's prompt for it. */
    fun replyToProp(propId: Int): ChatBotMessage

    /** Takes the user's message for the chosen option and returns the bot's answer. */
    fun replyToUserMessage(message: String): ChatBotMessage

    /** The screen an option opens instead of a chat prompt, or null. */
    fun getFragment(propId: Int, hostFragmentName: String): Fragment?

    data class ServicesByAddressParams(
        val city: String,
        val street: String,
        val house: String,
        val flat: String?
    )

    /**
     * Lazy: every getInstance caller shares the one instance.
     */
    companion object {
        private val sharedInstance: IPaymentForServicesInteractor by lazy { PaymentForServicesInteractor() }

        @JvmStatic
        fun getInstance(): IPaymentForServicesInteractor = sharedInstance
    }
}
