/*
 * Implements the main activity's bar state by turning interactor streams into LiveData. The
 * current screen tag picks the selected item of both bars. The two bar visibilities together
 * decide the divider. The screen tag and the login state together trigger a fresh read of the
 * chosen bank's chat setting. Each getter builds a new chain on every call, so each call returns a
 * separate LiveData with its own subscription.
 */
package ru.taltavia.faktura.multibank.ui.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.storage.IAuthBarVisibilityInteractor
import ru.taltavia.faktura.multibank.storage.ICurrentScreenTagInteractor
import ru.taltavia.faktura.multibank.storage.ILoggedInteractor
import ru.taltavia.faktura.multibank.storage.INavigationBarVisibilityInterator
import ru.taltavia.faktura.multibank.storage.ISelectedBankNameInteractor

class MainActivityViewModel(
        private val navigationBarVisibilityInteractor: INavigationBarVisibilityInterator,
        private val authBarVisibilityInteractor: IAuthBarVisibilityInteractor,
        private val currentScreenTagInteractor: ICurrentScreenTagInteractor,
        private val loggedInteractor: ILoggedInteractor,
        private val selectedBankNameInteractor: ISelectedBankNameInteractor
) : IMainActivityViewModel {

    override fun getNavigationBarVisibility(): LiveData<Boolean> =
            navigationBarVisibilityInteractor.get().toLiveData()

    override fun getAuthBarVisibility(): LiveData<Boolean> =
            authBarVisibilityInteractor.get().toLiveData()

    /**
     * Both emitted values are ignored. Any change of screen or login state only triggers a new
     * read of the selected bank's settings, and missing settings count as no chat. Nothing is
     * emitted until both streams have produced a value.
     */
    override fun getChatVisibility(): LiveData<Boolean> =
            Observable.combineLatest(
                    currentScreenTagInteractor.get(),
                    loggedInteractor.get(),
                    BiFunction { _: String, _: Boolean -> BanksHelper.getSelectedBankSettings()?.isChatEnabled == true }
            ).distinctUntilChanged().toLiveData()

    /**
     * Tags that are not in the list are filtered out, so the selection stays where it was. For
     * example, ChatFragment gives 3 here, but 1 in currentAuthMenuSelectedItem.
     */
    override fun currentNavigationBarSelectedItem(): LiveData<Int> =
            currentScreenTagInteractor.get()
                    .filter { NAVIGATION_BAR_SCREENS.contains(it) }
                    .map { NAVIGATION_BAR_SCREENS.indexOf(it) }
                    .toLiveData()

    override fun currentAuthMenuSelectedItem(): LiveData<Int> =
            currentScreenTagInteractor.get()
                    .filter { AUTH_BAR_SCREENS.contains(it) }
                    .map { AUTH_BAR_SCREENS.indexOf(it) }
                    .toLiveData()

    /**
     * True while either bar is visible. Nothing is emitted until both streams have produced a
     * value, and distinctUntilChanged stops a repeated value from reaching observers.
     */
    override fun bottomMenuDividerVisibilityData(): LiveData<Boolean> =
            Observable.combineLatest(
                    navigationBarVisibilityInteractor.get(),
                    authBarVisibilityInteractor.get(),
                    BiFunction { navigation: Boolean, auth: Boolean -> navigation || auth }
            ).distinctUntilChanged().toLiveData()

    override fun updateElementsVisibility(currentScreenTag: String) {
        currentScreenTagInteractor.update(currentScreenTag)
    }

    override fun updateSelectedBankName(selectedBankName: String) {
        selectedBankNameInteractor.update(selectedBankName)
    }

    /**
     * Read directly, not as a stream.
     */
    override fun isLogged(): Boolean = loggedInteractor.value()

    private fun <T> Observable<T>.toLiveData(): LiveData<T> =
            LiveDataReactiveStreams.fromPublisher(toFlowable(BackpressureStrategy.LATEST))

    companion object {
        /** The screens of the bottom navigation bar, in the order of its menu items. */
        val NAVIGATION_BAR_SCREENS = listOf(
                "MainPageFragment",
                "OperationsFragment",
                "PaymentsWithTemplatesFragment",
                "ChatFragment",
                "MoreFragment"
        )

        /** The screens of the before-login bar, in the order of its menu items. */
        val AUTH_BAR_SCREENS = listOf(
                "GreetingsFragment",
                "ChatFragment",
                "MoreFragment"
        )
    }
}
