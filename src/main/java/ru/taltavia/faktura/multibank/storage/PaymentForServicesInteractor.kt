/*
 * Runs a chat-style search for paying services: the user picks an option, then each typed message
 * is checked against that option and published to LiveData for observers. replyToProp or
 * getFragment stores the chosen option, and replyToUserMessage reads it. Until an option is
 * chosen, every message gets the choose-option prompt.
 */
package ru.taltavia.faktura.multibank.storage

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.ChatBotMessage
import ru.taltavia.faktura.multibank.model.SearchServiceSettings
import ru.taltavia.faktura.multibank.storage.IPaymentForServicesInteractor.ServicesByAddressParams
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment
import ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment.ChatOptions

class PaymentForServicesInteractor : IPaymentForServicesInteractor {

    override val searchServicesParamsLiveData = MutableLiveData<Triple<String?, String?, String?>>()
    override val servicesByAddressParamsLiveData = MutableLiveData<ServicesByAddressParams?>()
    override val enterTextEnabledLiveData = MutableLiveData<Boolean>()

    /**
     * The option that the next typed message is read against; EMPTY until one is chosen.
     */
    private var option = ChatOptions.EMPTY

    /** Every search option; the QR option opens the scanner. */
    override fun getPropsList(searchServiceSettings: SearchServiceSettings?): ArrayList<ChatOptions> =
        arrayListOf(ChatOptions.BY_NAME, ChatOptions.BY_INN, ChatOptions.BY_ADDRESS, ChatOptions.BY_QR)

    /**
     * Text entry is enabled for any option except EMPTY. The reply is the option's hint, or the
     * choose-option prompt when the hint id is null.
     */
    override fun replyToProp(propId: Int): ChatBotMessage {
        option = ChatOptions.byId(propId)
        enterTextEnabledLiveData.value = option != ChatOptions.EMPTY
        return botMessage(option.data.hintId ?: R.string.pfs_choose_option)
    }

    override fun replyToUserMessage(message: String): ChatBotMessage = when (option) {
        ChatOptions.BY_NAME -> {
            searchServicesParamsLiveData.value = Triple(message, null, null)
            botMessage(R.string.pfs_searching)
        }
        ChatOptions.BY_INN -> {
            // An INN is 10 digits (organisation) or 12 (person).
            if (message.all { it.isDigit() } && (message.length == 10 || message.length == 12)) {
                searchServicesParamsLiveData.value = Triple(message, null, null)
                botMessage(R.string.pfs_searching)
            } else {
                botMessage(R.string.pfs_wrong_inn)
            }
        }
        ChatOptions.BY_ADDRESS -> {
            // "city, street, house[, flat]"
            val parts = message.split(',').map { it.trim() }
            // Example: "City, Street, 5" gives three parts and no flat, and "City, Street, 5, "
            // gives an empty fourth part, which becomes a null flat. "City, Street" or an empty
            // house is rejected.
            if (parts.size in 3..4 && parts.take(3).all { it.isNotEmpty() }) {
                servicesByAddressParamsLiveData.value = ServicesByAddressParams(
                    parts[0], parts[1], parts[2], parts.getOrNull(3)?.takeIf { it.isNotEmpty() }
                )
                botMessage(R.string.pfs_searching)
            } else {
                botMessage(R.string.pfs_wrong_address)
            }
        }
        else -> botMessage(R.string.pfs_choose_option)
    }

    override fun getFragment(propId: Int, hostFragmentName: String): Fragment? {
        // Any other option returns null. For QR the option is also stored, and BY_QR has no branch
        // in replyToUserMessage, so typed messages then get the choose-option prompt.
        if (ChatOptions.byId(propId) != ChatOptions.BY_QR) return null
        option = ChatOptions.BY_QR
        return PayByQrCodeFragment().apply {
            arguments = Bundle().apply {
                putBoolean("is_from_payment_for_services", true)
                putString("HOST_NAME", hostFragmentName)
            }
        }
    }

    private fun botMessage(text: Int) = ChatBotMessage(true, text, null)
}
