package ru.taltavia.faktura.multibank.ui.activity

import androidx.lifecycle.LiveData

interface IBaseActivityViewModel {
    fun getNewToolbarVisibility(): LiveData<Boolean>

    fun updateElementsVisibility(currentScreenTag: String)

    fun onLogout()

    fun onLogin()

    fun updateSelectedBankName(selectedBankName: String)

    fun isLogged(): Boolean
}
