/*
 * One shared holder of the selected bank's name string; update sets it, get streams it, and value
 * reads the latest.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds the name of the selected bank; new subscribers get the last value.
 */
interface ISelectedBankNameInteractor {

    fun get(): Observable<String>

    fun update(value: String)

    fun value(): String?

    companion object {
        // Made on first use.
        private val sharedInstance: ISelectedBankNameInteractor by lazy { SelectedBankNameInteractor() }

        @JvmStatic
        fun getInstance(): ISelectedBankNameInteractor = sharedInstance
    }
}
