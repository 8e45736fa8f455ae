/*
 * One shared holder of the single DocToSign picked for signing, kept apart from the list holder;
 * update writes it, and get and value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.DocToSign

/**
 * Holds the document chosen for signing; new subscribers get the last value.
 */
interface IDocumentToSignInteractor {

    fun get(): Observable<DocToSign>

    fun update(value: DocToSign)

    fun value(): DocToSign?

    companion object {
        // Created on the first getInstance call and shared by every caller afterwards.
        private val sharedInstance: IDocumentToSignInteractor by lazy { DocumentToSignInteractor() }

        @JvmStatic
        fun getInstance(): IDocumentToSignInteractor = sharedInstance
    }
}
