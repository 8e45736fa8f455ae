/*
 * One shared holder of the documents to sign: update takes any List, while get and value hand back
 * an ArrayList, and value may be null.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable
import ru.taltavia.faktura.multibank.model.DocToSign

/**
 * Holds the documents waiting for the client's signature; new subscribers get the last list.
 */
interface IDocToSignListInteractor {

    fun get(): Observable<ArrayList<DocToSign>>

    /** Any list is taken; a copy is kept, so later changes to the caller's list do not leak in. */
    fun update(value: List<DocToSign>)

    fun value(): ArrayList<DocToSign>?

    companion object {
        // Created lazily on the first getInstance call; all callers then share the same list
        // holder.
        private val sharedInstance: IDocToSignListInteractor by lazy { DocToSignListInteractor() }

        @JvmStatic
        fun getInstance(): IDocToSignListInteractor = sharedInstance
    }
}
