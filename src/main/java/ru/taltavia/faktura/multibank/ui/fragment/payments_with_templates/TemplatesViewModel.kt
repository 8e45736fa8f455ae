/*
 * Holds the template list and a flag saying whether templates still need fetching. It starts with
 * an empty list and the flag true, and setTemplatesLists turns the flag off before publishing the
 * new list.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.model.Template

class TemplatesViewModel : ViewModel() {

    val templatesList: MutableLiveData<ArrayList<Template>> = MutableLiveData()
    val needStartRequest: MutableLiveData<Boolean> = MutableLiveData()

    init {
        templatesList.value = ArrayList()
        needStartRequest.value = true
    }

    fun setTemplatesLists(templatesList: ArrayList<Template>) {
        this.needStartRequest.value = false
        this.templatesList.value = templatesList
    }
}
