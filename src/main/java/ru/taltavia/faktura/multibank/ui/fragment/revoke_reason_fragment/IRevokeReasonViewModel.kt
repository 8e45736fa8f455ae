/*
 * Declares the revocation screen's operations and event streams and how an implementation is built
 * from a Koin module.
 */
package ru.taltavia.faktura.multibank.ui.fragment.revoke_reason_fragment

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.model.RevokeType
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * The screen where the client gives the reason for revoking an application and revokes it.
 */
interface IRevokeReasonViewModel {

    /**
     * Stores the reason text as the client types it.
     */
    fun reasonChange(reason: String)

    /**
     * True once the stored reason is not blank.
     */
    fun revokeButtonEnable(): LiveData<Boolean>

    /** Sends the revocation of the application [docId] of kind [type] with the typed reason. */
    fun revoke(type: RevokeType, docId: Long)

    /** Emits once the bank accepted the revocation. */
    fun successData(): LiveData<Unit>

    fun progressData(): LiveData<Boolean>

    fun customErrorData(): LiveData<CustomRequestException>

    /**
     * Cancels a running revocation request.
     */
    fun onDestroy()

    companion object {
        // Both constructor arguments are resolved by the module.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IRevokeReasonViewModel =
            RevokeReasonViewModel(module.get(), module.get())
    }
}
