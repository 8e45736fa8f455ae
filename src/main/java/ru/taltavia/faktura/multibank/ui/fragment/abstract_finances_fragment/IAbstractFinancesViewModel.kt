/*
 * Declares the finances view model contract, with a factory that builds an instance from a Koin
 * module definition.
 */
package ru.taltavia.faktura.multibank.ui.fragment.abstract_finances_fragment

import androidx.lifecycle.LiveData
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.ProductsInfo
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.AbstractFinancesViewModelDefinition

interface IAbstractFinancesViewModel {

    fun bonusBalanceData(): LiveData<Double>

    fun updateAccountsList(accounts: ArrayList<Account>)

    fun updateFinances()

    fun getTokenForInvest()

    fun updateProductInfo(productsInfo: ProductsInfo)

    companion object {
        // Resolves the implementation through AbstractFinancesViewModelDefinition for the given
        // module, invoking it with an empty ParameterList.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IAbstractFinancesViewModel =
            AbstractFinancesViewModelDefinition(module).invoke(ParameterList())
    }
}
