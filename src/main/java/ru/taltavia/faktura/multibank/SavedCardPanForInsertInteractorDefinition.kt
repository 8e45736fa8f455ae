/*
 * Koin definition function that answers ISavedCardPanForInsertInteractor requests with a newly
 * built SavedCardPanForInsertInteractor, ignoring the parameter list.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.ISavedCardPanForInsertInteractor
import ru.taltavia.faktura.multibank.storage.SavedCardPanForInsertInteractor

internal object SavedCardPanForInsertInteractorDefinition : (ParameterList) -> ISavedCardPanForInsertInteractor {
    override fun invoke(p: ParameterList): ISavedCardPanForInsertInteractor = SavedCardPanForInsertInteractor()
}
