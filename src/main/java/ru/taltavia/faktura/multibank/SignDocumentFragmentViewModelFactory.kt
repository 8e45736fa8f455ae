/*
 * Builds the sign-document view model for Koin from two interactors taken from the module: one for
 * a single document to sign and one for the list of such documents.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment.ISignDocumentFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment.SignDocumentFragmentViewModel

internal class SignDocumentFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> ISignDocumentFragmentViewModel {

	override fun invoke(it: ParameterList): ISignDocumentFragmentViewModel {
		// The single-document interactor goes first here, the reverse of the documents-for-sign
		// factory. Parameters from the caller are ignored.
		return SignDocumentFragmentViewModel(
			module.get<IDocumentToSignInteractor>(),
			module.get<IDocToSignListInteractor>()
		)
	}
}
