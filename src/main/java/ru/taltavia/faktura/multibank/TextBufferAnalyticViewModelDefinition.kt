/*
 * Koin definition that builds a TextBufferAnalyticViewModel from interactors looked up in the
 * module passed to the constructor. The first argument is the ISavedPhoneOrCardPanInteractor. The
 * second and third arguments come from two separate lookups of ISavedCardPanForInsertInteractor.
 * The parameter list given to invoke is not used.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

import ru.taltavia.faktura.multibank.storage.ISavedCardPanForInsertInteractor
import ru.taltavia.faktura.multibank.storage.ISavedPhoneOrCardPanInteractor
import ru.taltavia.faktura.multibank.ui.text_buffer_analytic.ITextBufferAnalyticViewModel
import ru.taltavia.faktura.multibank.ui.text_buffer_analytic.TextBufferAnalyticViewModel

class TextBufferAnalyticViewModelDefinition(private val module: ModuleDefinition) : Function1<ParameterList, ITextBufferAnalyticViewModel> {
    override fun invoke(it: ParameterList): ITextBufferAnalyticViewModel {
        return TextBufferAnalyticViewModel(
            module.get<ISavedPhoneOrCardPanInteractor>(),
            module.get<ISavedCardPanForInsertInteractor>(),
            module.get<ISavedCardPanForInsertInteractor>())
    }
}
