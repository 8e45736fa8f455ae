package ru.taltavia.faktura.multibank.ui.fragment.profile_fragment

import androidx.lifecycle.LiveData

/**
 * Exposes the count of documents awaiting signature as observable data.
 */
interface IProfileFragmentViewModel {
    fun numberDocumentsToSignData(): LiveData<Int>
}
