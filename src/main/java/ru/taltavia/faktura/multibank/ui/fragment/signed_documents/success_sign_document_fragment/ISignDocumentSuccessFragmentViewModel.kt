/*
 * Describes the data for the signing success screen. A companion factory builds the implementation
 * from a Koin module definition, with no parameters.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.success_sign_document_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.SignDocumentSuccessFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.DocToSign

/**
 * The document just signed, for the success screen.
 */
interface ISignDocumentSuccessFragmentViewModel {

    fun nameData(): LiveData<String>

    fun documentToSignData(): LiveData<DocToSign>

    companion object {
        // Static on the JVM so Java code can call getInstance on the interface; it passes an empty
        // ParameterList.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ISignDocumentSuccessFragmentViewModel =
            SignDocumentSuccessFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
