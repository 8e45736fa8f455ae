/*
 * Declares the methods the document list screen uses: LiveData for the stored list, the load
 * response, errors and progress, plus calls to start a load and to update a single document.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.documents_for_sign_fragment

import androidx.lifecycle.LiveData

import java.util.ArrayList

import kotlin.Unit

import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.network.exception.CustomRequestException
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.DocumentsForSignFragmentViewModelFactory

interface IDocumentsForSignFragmentViewModel {
    fun documentsToSignData(): LiveData<ArrayList<DocToSign>>
    fun updateDocumentToSign(docToSign: DocToSign)
    fun documentsListResponse(): LiveData<Unit>
    fun getDocumentsForSignList()
    fun customErrorData(): LiveData<CustomRequestException>
    fun progressData(): LiveData<Boolean>

    companion object {
        // JvmStatic lets Java code call getInstance on the interface itself; the factory gets an
        // empty ParameterList, so no extra parameters are passed.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IDocumentsForSignFragmentViewModel =
            DocumentsForSignFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
