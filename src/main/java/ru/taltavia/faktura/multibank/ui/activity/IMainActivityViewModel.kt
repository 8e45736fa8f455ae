/*
 * The contract between the main activity and the state of its bars. The getters expose LiveData
 * for the activity to observe. The update methods take the tag of the screen now shown and the
 * name of the chosen bank.
 */
package ru.taltavia.faktura.multibank.ui.activity

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition

/**
 * State of the main activity's bars: which bottom bar is shown, its selected item, the chat tab.
 */
interface IMainActivityViewModel {

    /** The bottom navigation bar of a logged-in user. */
    fun getNavigationBarVisibility(): LiveData<Boolean>

    /** The navigation bar shown before login. */
    fun getAuthBarVisibility(): LiveData<Boolean>

    /** The chat tab of the bottom navigation bar. */
    fun getChatVisibility(): LiveData<Boolean>

    /** Index of the bottom navigation item of the current screen. */
    fun currentNavigationBarSelectedItem(): LiveData<Int>

    /** Index of the before-login bar item of the current screen. */
    fun currentAuthMenuSelectedItem(): LiveData<Int>

    /** The divider above the bottom bars: shown while one of them is. */
    fun bottomMenuDividerVisibilityData(): LiveData<Boolean>

    /**
     * Takes the tag of the screen now shown. In the implementation, the screen-dependent streams
     * react to it.
     */
    fun updateElementsVisibility(currentScreenTag: String)

    fun updateSelectedBankName(selectedBankName: String)

    fun isLogged(): Boolean

    companion object {
        /**
         * Koin resolves each of the five constructor arguments by its parameter type.
         */
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IMainActivityViewModel =
            MainActivityViewModel(module.get(), module.get(), module.get(), module.get(), module.get())
    }
}
