/*
 * Holds, for the activity, the card list of the showcase and the card chosen for issue. The list
 * starts as a copy of what the showcase interactor stores and every non-null list set here is
 * written back to it, so a new view model picks up cards loaded earlier.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

import androidx.lifecycle.ViewModel
import org.koin.java.standalone.KoinJavaComponent
import ru.taltavia.faktura.multibank.model.CardProduct
import ru.taltavia.faktura.multibank.storage.IProductShowcaseInteractor

/**
 * Kept by the activity for the card screens of the product showcase: the cards the bank issues
 * (kept by the showcase interactor too) and the card chosen to be issued.
 */
class ProductShowcaseViewModel : ViewModel() {

    /**
     * Resolved from Koin when the view model is constructed.
     */
    private val productShowcaseInteractor: IProductShowcaseInteractor =
        KoinJavaComponent.get(IProductShowcaseInteractor::class.java)

    /** The cards of the last answer of json/getCardIssueProducts. */
    var cardProductList: ArrayList<CardProduct>? = productShowcaseInteractor.value()?.let { ArrayList(it) }
        set(value) {
            // A null value clears only this field; the interactor keeps its previous list.
            field = value
            if (value != null) productShowcaseInteractor.update(value)
        }

    /** The cards the bank issues, null before they are loaded. */
    val cardsProductList: ArrayList<CardProduct>?
        get() = cardProductList

    private var chosenCard: CardProduct? = null

    /** The card the client picked on the showcase. */
    fun setChosenCard(card: CardProduct?) {
        chosenCard = card
    }

    fun getChosenCard(): CardProduct? = chosenCard
}
