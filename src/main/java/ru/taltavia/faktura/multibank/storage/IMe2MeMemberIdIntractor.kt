/*
 * One shared holder of a member id string, backed by Me2MeMemberIdIntractor; update stores it, and
 * get and value read it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the FPS member id of the bank a me2me request came from; new subscribers get the last value.
 */
interface IMe2MeMemberIdIntractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Made lazily once and shared.
        private val sharedInstance: IMe2MeMemberIdIntractor by lazy { Me2MeMemberIdIntractor() }

        @JvmStatic
        fun getInstance(): IMe2MeMemberIdIntractor = sharedInstance
    }
}
