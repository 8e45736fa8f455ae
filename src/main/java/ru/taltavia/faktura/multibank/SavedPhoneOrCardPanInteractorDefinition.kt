/*
 * Koin definition function that answers ISavedPhoneOrCardPanInteractor requests with a newly built
 * SavedPhoneOrCardPanInteractor, ignoring the parameter list.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import ru.taltavia.faktura.multibank.storage.ISavedPhoneOrCardPanInteractor
import ru.taltavia.faktura.multibank.storage.SavedPhoneOrCardPanInteractor

internal object SavedPhoneOrCardPanInteractorDefinition : (ParameterList) -> ISavedPhoneOrCardPanInteractor {
    override fun invoke(p: ParameterList): ISavedPhoneOrCardPanInteractor = SavedPhoneOrCardPanInteractor()
}
