/*
 * Forwards base-activity events to storage interactors and reads toolbar visibility back as
 * LiveData. Screen tag and bank name updates are written straight through. Login and logout flip
 * the logged flag and drive the login-response interactor.
 */
package ru.taltavia.faktura.multibank.ui.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import ru.taltavia.faktura.multibank.executor.IClearDataInteractor
import ru.taltavia.faktura.multibank.storage.ICurrentScreenTagInteractor
import ru.taltavia.faktura.multibank.storage.ILoggedInteractor
import ru.taltavia.faktura.multibank.storage.ILoginResponseInteractor
import ru.taltavia.faktura.multibank.storage.INewToolbarVisibilityInteractor
import ru.taltavia.faktura.multibank.storage.ISelectedBankNameInteractor
import ru.taltavia.faktura.multibank.util.FakturaApp

class BaseActivityViewModel(
        private val newToolbarVisibilityInteractor: INewToolbarVisibilityInteractor,
        private val currentScreenTagInteractor: ICurrentScreenTagInteractor,
        private val loggedInteractor: ILoggedInteractor,
        private val loginResponseInteractor: ILoginResponseInteractor,
        private val selectedBankNameInteractor: ISelectedBankNameInteractor,
        private val clearDataInteractor: IClearDataInteractor
) : IBaseActivityViewModel {

    /**
     * Turns the interactor's stream into a Flowable that keeps only the latest item. An observer
     * that falls behind sees the newest visibility rather than a backlog. LiveDataReactiveStreams
     * subscribes only while the LiveData has active observers.
     */
    override fun getNewToolbarVisibility(): LiveData<Boolean> =
            LiveDataReactiveStreams.fromPublisher(newToolbarVisibilityInteractor.get().toFlowable(BackpressureStrategy.LATEST))


    override fun updateElementsVisibility(currentScreenTag: String) {
        currentScreenTagInteractor.update(currentScreenTag)
    }

    /**
     * Resets the global documents-loaded flag and clears stored data. Only then does it mark the
     * user as logged out and recreate the login-response interactor.
     */
    override fun onLogout() {
        FakturaApp.IS_DOCUMENTS_ALREADY_LOAD = false
        clearDataInteractor.execute()
        loggedInteractor.update(false)
        loginResponseInteractor.recreate()
    }

    override fun onLogin() {
        // The logged flag is set before the login response is completed.
        loggedInteractor.update(true)
        loginResponseInteractor.complete()
    }

    override fun updateSelectedBankName(selectedBankName: String) {
        selectedBankNameInteractor.update(selectedBankName)
    }

    /**
     * Reads the current logged flag synchronously instead of observing it.
     */
    override fun isLogged(): Boolean = loggedInteractor.value()

}
