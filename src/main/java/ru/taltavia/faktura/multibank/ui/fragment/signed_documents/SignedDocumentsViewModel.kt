package ru.taltavia.faktura.multibank.ui.fragment.signed_documents

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-wide state of the document signing screens.
 */
class SignedDocumentsViewModel : ViewModel() {

    /** Set to true when signing changed the client's products, so the main page reloads them. */
    val needNotifyFinanceMainPage = MutableLiveData<Boolean>()
}
