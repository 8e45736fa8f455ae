/*
 * Wipes two in-memory stores by overwriting them: the documents to sign get an empty list and the
 * saved phone or card number gets an empty string. Both updates run in order on every execute.
 */
package ru.taltavia.faktura.multibank.executor

import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.ISavedPhoneOrCardPanInteractor

/**
 * Empties the documents to sign and the saved phone or card number.
 */
class ClearDataInteractor(
    private val docToSignListInteractor: IDocToSignListInteractor,
    private val savedPhoneOrCardPanInteractor: ISavedPhoneOrCardPanInteractor
) : IClearDataInteractor {

    override fun execute() {
        docToSignListInteractor.update(emptyList())
        savedPhoneOrCardPanInteractor.update("")
    }
}
