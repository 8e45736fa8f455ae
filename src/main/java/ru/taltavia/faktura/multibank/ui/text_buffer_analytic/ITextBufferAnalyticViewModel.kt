/*
 * Contract for remembering the phone or card numbers seen in the clipboard and a card number
 * waiting for the card web form. Its factory builds an implementation from a Koin module.
 */
package ru.taltavia.faktura.multibank.ui.text_buffer_analytic

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.TextBufferAnalyticViewModelDefinition

/**
 * Remembers the phone or card numbers found in the clipboard, so each is reported once,
 * and the card number waiting to be put into the card web form.
 */
interface ITextBufferAnalyticViewModel {

    /** The card number to put into the card web form, null or empty when there is none. */
    val cardPanForCardWebView: String?

    fun isAlreadySavedPhoneNumberOrCardPan(value: String): Boolean

    fun savePhoneNumberOrCardPan(value: String)

    fun saveCardNumberToInsertInWebView(cardPan: String)

    fun clearCardPanAfterInsert()

    companion object {
        // Invokes the module's definition with an empty parameter list, so it gets no runtime
        // arguments.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ITextBufferAnalyticViewModel =
            TextBufferAnalyticViewModelDefinition(module).invoke(ParameterList())
    }
}
