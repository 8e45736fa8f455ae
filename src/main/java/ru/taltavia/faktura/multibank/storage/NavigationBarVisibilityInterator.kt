/*
 * Works out the bottom bar's visibility from the screen tag and the login flag.
 */
package ru.taltavia.faktura.multibank.storage

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class NavigationBarVisibilityInterator(
    private val context: Context,
    private val currentScreenTagInteractor: ICurrentScreenTagInteractor,
    private val loggedInteractor: ILoggedInteractor
) : INavigationBarVisibilityInterator {

    /**
     * combineLatest waits for a tag, then recomputes whenever either input changes;
     * distinctUntilChanged drops repeats. For example, MainPageFragment while logged out gives
     * false, logging in turns it true, and opening a screen outside SCREENS gives false.
     */
    override fun get(): Observable<Boolean> =
        Observable.combineLatest(
            currentScreenTagInteractor.get(),
            loggedInteractor.get(),
            BiFunction { tag: String, logged: Boolean -> logged && tag in SCREENS }
        ).distinctUntilChanged()

    /**
     * Tags are matched against SCREENS by exact string equality.
     */
    companion object {
        /** The screens the bottom navigation bar leads to. */
        val SCREENS = listOf(
            "MainPageFragment",
            "OperationsFragment",
            "PaymentsWithTemplatesFragment",
            "MoreFragment",
            "ChatFragment"
        )
    }
}
