/*
 * Holds state shared by the product detail screens: the previous and last PayProduct, a transition
 * counter and a LiveData of chosen products tagged FROM or TO.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.model.PayProduct

class ProductDetaliViewModel : ViewModel() {
    /**
     * Read from the counter on each access, so after two incrementTransitionCount calls this
     * yields "2".
     */
    val transitionNamePostfix: String
        get() = countOfTransition.toString()
    var previousPayProduct: PayProduct? = null
    var lastPayProduct: PayProduct? = null
    private var countOfTransition = 0
    private val _choosenPayProduct: MutableLiveData<ChosenPayProduct> = MutableLiveData()
    val choosenPayProduct: MutableLiveData<ChosenPayProduct>
        get() {
            return _choosenPayProduct
        }

    fun incrementTransitionCount() {
        this.countOfTransition++
    }

    init {
        // Starts empty, so observers first get null until a ChosenPayProduct is posted.
        _choosenPayProduct.value = null
    }


    class ChosenPayProduct(val chosenProduct: ArrayList<PayProduct>?, val chosenAccountControl: ChosenAccountControl?) {
        enum class ChosenAccountControl {
            FROM,
            TO
        }
    }
}
