/*
 * The three states GreetingsFragmentViewModel posts for the start screen's new-product links.
 */
package ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment

import ru.taltavia.faktura.multibank.model.Link

/**
 * The state of loading the links to the bank's new products shown on the start screen.
 */
sealed class LoadListOfNewProducts {

    /** Loading; the links known from the last load are shown meanwhile. */
    data class Progress(val linkList: List<Link>) : LoadListOfNewProducts()

    /**
     * Posted after a load with resultCode 0; rbiMobileEnabled is false when the server sent no
     * rbiSettings.
     */
    data class Success(val linkList: List<Link>, val rbiSettings: RbiSettings) : LoadListOfNewProducts()

    /**
     * Holds a CustomRequestException for a non-zero resultCode, or the stream's own error.
     */
    data class Error(val throwable: Throwable) : LoadListOfNewProducts()
}

/**
 * Settings of the bank's internet bank (RBI): whether the entry to it is offered in the app.
 */
data class RbiSettings(val rbiMobileEnabled: Boolean)
