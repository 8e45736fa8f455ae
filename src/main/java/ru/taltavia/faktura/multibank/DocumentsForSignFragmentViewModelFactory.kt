/*
 * Creates the documents-for-sign view model for Koin. Invoke fetches both dependencies from the
 * module: the interactor for the list of documents to sign and the single-document interactor.
 */
package ru.taltavia.faktura.multibank

import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.storage.IDocToSignListInteractor
import ru.taltavia.faktura.multibank.storage.IDocumentToSignInteractor
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.DocumentsForSignFragmentViewModel
import ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment.IDocumentsForSignFragmentViewModel

internal class DocumentsForSignFragmentViewModelFactory(
	private val module: ModuleDefinition
) : (ParameterList) -> IDocumentsForSignFragmentViewModel {

	override fun invoke(it: ParameterList): IDocumentsForSignFragmentViewModel {
		// The list interactor comes first here. The sign-document factory passes the same two
		// interactors in the opposite order, so keep each factory matched to its own constructor.
		return DocumentsForSignFragmentViewModel(
			module.get<IDocToSignListInteractor>(),
			module.get<IDocumentToSignInteractor>()
		)
	}
}
