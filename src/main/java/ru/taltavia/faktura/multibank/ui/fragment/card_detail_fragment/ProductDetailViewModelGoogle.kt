/*
 * Holds three lists for a product screen as LiveData: the setters replace a value and the getters
 * expose it read-only. The info list is set together with its currency, which is a plain property
 * rather than LiveData, so readers take it when the list emits.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.model.AccountCode
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel

/**
 * The lists a product screen shows on its tabs (actions, settings) and hands to its info screen
 * (the product's codes). Kept per product screen, whose pages and info screen read it.
 */
class ProductDetailViewModelGoogle : ViewModel() {

    private val productActionsList = MutableLiveData<List<SimpleImgAndTextRecourseModel>>()
    private val productSettingsList = MutableLiveData<List<SimpleImgAndTextRecourseModel>>()
    /**
     * Kept as an ArrayList because setInfoList takes and stores that type.
     */
    private val infoList = MutableLiveData<ArrayList<AccountCode>>()

    /** The currency the sums among the info codes are in. */
    var infoCurrency: Currency? = null
        private set

    fun getProductActionsList(): LiveData<List<SimpleImgAndTextRecourseModel>> = productActionsList

    fun getProductSettingsList(): LiveData<List<SimpleImgAndTextRecourseModel>> = productSettingsList

    fun getInfoList(): LiveData<ArrayList<AccountCode>> = infoList

    fun setActionsList(actions: List<SimpleImgAndTextRecourseModel>) {
        // setValue needs the main thread, and current observers get the new list at once.
        productActionsList.value = actions
    }

    fun setSettingsList(settings: List<SimpleImgAndTextRecourseModel>) {
        productSettingsList.value = settings
    }

    fun setInfoList(codes: ArrayList<AccountCode>?, currency: Currency?) {
        // The currency is set before the list, so an observer woken by the list reads the matching
        // currency; a null list becomes an empty one, so observers never get null.
        infoCurrency = currency
        infoList.value = codes ?: ArrayList()
    }
}
