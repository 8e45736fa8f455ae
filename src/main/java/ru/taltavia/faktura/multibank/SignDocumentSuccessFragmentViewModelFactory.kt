/*
 * Supplies Koin with the success-sign view model. It is built around the same single-document
 * interactor that the two signing factories also resolve from the module.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment.ISignDocumentSuccessFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment.SignDocumentSuccessFragmentViewModel

internal class SignDocumentSuccessFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> ISignDocumentSuccessFragmentViewModel {

	/**
	 * Only IDocumentToSignInteractor is requested. The ParameterList is not consulted, and each
	 * invocation returns a new instance.
	 */
	override fun invoke(it: ParameterList): ISignDocumentSuccessFragmentViewModel {
		return SignDocumentSuccessFragmentViewModel(
			module.get<IDocumentToSignInteractor>()
		)
	}
}
