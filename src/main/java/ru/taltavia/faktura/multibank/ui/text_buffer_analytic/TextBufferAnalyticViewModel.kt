/*
 * Delegates each call to a storage interactor: one holds the last reported phone or card number,
 * and two hold the card number kept for the web form.
 */
package ru.taltavia.faktura.multibank.ui.text_buffer_analytic

import ru.taltavia.faktura.multibank.storage.ISavedCardPanForInsertInteractor
import ru.taltavia.faktura.multibank.storage.ISavedPhoneOrCardPanInteractor

class TextBufferAnalyticViewModel(
    private val savedPhoneOrCardPanInteractor: ISavedPhoneOrCardPanInteractor,
    private val savedCardPanForInsertInteractor: ISavedCardPanForInsertInteractor,
    private val cardPanForWebViewInteractor: ISavedCardPanForInsertInteractor
) : ITextBufferAnalyticViewModel {

    override val cardPanForCardWebView: String?
        get() = cardPanForWebViewInteractor.value()

    /**
     * Equality with the single stored value, so only the value saved last counts as already seen.
     */
    override fun isAlreadySavedPhoneNumberOrCardPan(value: String): Boolean =
        value == savedPhoneOrCardPanInteractor.value()

    override fun savePhoneNumberOrCardPan(value: String) {
        savedPhoneOrCardPanInteractor.update(value)
    }

    override fun saveCardNumberToInsertInWebView(cardPan: String) {
        savedCardPanForInsertInteractor.update(cardPan)
    }

    override fun clearCardPanAfterInsert() {
        // Empty strings mark both as holding no card number.
        savedCardPanForInsertInteractor.update("")
        cardPanForWebViewInteractor.update("")
    }
}
