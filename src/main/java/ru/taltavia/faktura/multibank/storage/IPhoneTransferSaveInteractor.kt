/*
 * One shared Boolean flag for saving the phone transfer; update sets it, get streams it and value
 * reads it.
 */
package ru.taltavia.faktura.multibank.storage

import io.reactivex.Observable

/**
 * Holds whether the transfer by phone just made is to be saved; new subscribers get the last value.
 */
interface IPhoneTransferSaveInteractor {

    fun get(): Observable<Boolean>

    fun update(value: Boolean)

    /**
     * Non-null Boolean, so the implementation must give a value even before any update.
     */
    fun value(): Boolean

    companion object {
        private val sharedInstance: IPhoneTransferSaveInteractor by lazy { PhoneTransferSaveInteractor() }

        @JvmStatic
        fun getInstance(): IPhoneTransferSaveInteractor = sharedInstance
    }
}
