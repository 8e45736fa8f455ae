/*
 * Declares what a search screen can call and observe. Two calls take user input (a query change or
 * a clear tap), and each getter returns a read-only LiveData stream of state, from the query text
 * and progress flag to results, errors and a response signal.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_fragment

import androidx.lifecycle.LiveData
import ru.taltavia.faktura.multibank.model.PaymentItem
import ru.taltavia.faktura.multibank.model.SearchPaymentsResult
import ru.taltavia.faktura.network.exception.CustomRequestException
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.SearchFragmentViewModelFactory

interface ISearchFragmentViewModel {

    fun clickClearSearchButton()
    fun searchChange(searchData: String)

    fun searchData(): LiveData<String>
    fun searchResultVisibility(): LiveData<Boolean>
    fun progressData(): LiveData<Boolean>
    fun searchPaymentsResultData(): LiveData<SearchPaymentsResult>
    fun networkData(): LiveData<Boolean>
    fun selectItemsData(): LiveData<List<PaymentItem>>
    fun customErrorData(): LiveData<CustomRequestException>
    fun response(): LiveData<Unit>

    companion object {
        // Builds an instance by invoking the factory on the given Koin module definition with an
        // empty parameter list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): ISearchFragmentViewModel =
            SearchFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
