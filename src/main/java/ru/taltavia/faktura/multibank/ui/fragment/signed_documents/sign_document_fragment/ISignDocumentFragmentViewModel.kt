/*
 * Declares the view model contract for the signing screen: LiveData for the document list, the
 * current document, errors, progress, network state and success, along with calls to sign with a
 * code, update the chosen options and report success. Its implementation is obtained through
 * getInstance.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment

import androidx.lifecycle.LiveData

import java.util.ArrayList

import kotlin.Unit

import ru.taltavia.faktura.multibank.model.DocToSign
import ru.taltavia.faktura.network.exception.CustomRequestException
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.SignDocumentFragmentViewModelFactory

interface ISignDocumentFragmentViewModel {
    fun documentsListResponse(): LiveData<Unit>
    /**
     * The code parameter is nullable, so implementations must handle a null code.
     */
    fun signDocument(code: String?)
    fun customErrorData(): LiveData<CustomRequestException>
    fun progressData(): LiveData<Boolean>
    fun documentsToSignListData(): LiveData<ArrayList<DocToSign>>
    /**
     * The value may be null, so observers must handle having no current document.
     */
    fun documentToSignData(): LiveData<DocToSign?>
    fun updateSelectedOption(options: List<DocToSign.OptionToConfirm>)
    /**
     * success is the call, and successData is the stream on which the screen observes the result.
     */
    fun success()
    fun successData(): LiveData<Unit>
    fun networkData(): LiveData<Boolean>

    companion object {
        // As with the list screen, the factory is invoked with an empty ParameterList.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ISignDocumentFragmentViewModel =
            SignDocumentFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
