/*
 * Holds at most one card added on the card page until the screen it was added for is left.
 * onCardAdded stores the card. sendDeletingCardRequest takes the card, forgets it, and either
 * keeps it or sends a delete request. A DeletingListener posts eventDeletingCard when that request
 * succeeds. A call made with no card stored does nothing, so a second call after the first has no
 * effect.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_webview

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager
import ru.taltavia.faktura.multibank.api.datadroid.request.DeleteMPICardRequest
import ru.taltavia.faktura.multibank.model.B2PCard
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.listener.RequestListener
import ru.taltavia.faktura.network.request.Request

/**
 * Kept by the activity: the card of another bank that the card page (CardWebViewFragment) has
 * just added. A card added for one transfer and not kept is deleted again when the transfer
 * screen is left; the finance screens reload after that.
 */
class CardWebViewModel : ViewModel() {

    /**
     * Only the fact that a deletion happened is posted, so the value is Unit.
     */
    private val deletingCard = MutableLiveData<Unit>()

    /** Fires when an added card has been deleted on the server. */
    val eventDeletingCard: LiveData<Unit> get() = deletingCard

    /** The card added by the card page and not yet kept or deleted. */
    var addedCard: B2PCard? = null
        private set

    fun onCardAdded(card: B2PCard?) {
        addedCard = card
    }

    /**
     * The screen the card was added for is left. With keepCard the card stays with the client;
     * otherwise it is deleted. Either way it is forgotten. The request is not tied to the screen,
     * which is being closed.
     */
    fun sendDeletingCardRequest(fragment: DataDroidFragment, keepCard: Boolean) {
        // Nothing was added, or it was already handled, so there is nothing to keep or delete.
        val card = addedCard ?: return
        // The card is cleared before the keep check. Either way it is handled once, even if the
        // screen is left twice.
        addedCard = null
        if (keepCard) return
        // The application context keeps the listener off the closing fragment's activity. It is
        // null when the fragment is already detached, and getContext then falls back to the app.
        val context = fragment.context?.applicationContext
        RequestManager.from().execute(DeleteMPICardRequest(card.id).addListener(DeletingListener(context)))
    }

    /** Only the event is posted. */
    private inner class DeletingListener(private val context: Context?) : RequestListener {
        override fun onRequestFinished(request: Request, resultData: Bundle) {
            deletingCard.value = Unit
        }

        /**
         * Failures post nothing. The card was already forgotten, so no further attempt is made.
         */
        override fun onRequestConnectionError(request: Request, errorMessage: String?) {}

        override fun onRequestCustomError(request: Request, ex: CustomRequestException) {}

        override fun onProgress(progress: Double) {}

        /**
         * Falls back to the app context when none was captured.
         */
        override fun getContext(): Context? = context ?: FakturaApp.getContext()
    }
}
