/*
 * Contract between the alias screen and its view model. One call loads the alias, selectCard and
 * changeCheckboxValue feed user input in, and the LiveData getters return what the screen draws
 * from the alias and that input. onDestroy ends running loads, and getInstance builds the instance
 * through AliasFragmentViewModelFactory for Java callers.
 */
package ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment

import androidx.lifecycle.LiveData
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.AliasFragmentViewModelFactory
import ru.taltavia.faktura.multibank.model.Alias
import ru.taltavia.faktura.multibank.model.InfoBlock
import ru.taltavia.faktura.multibank.model.PayProductsList
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * State of the screen that binds the client's phone (alias) to a card for transfers by phone.
 */
interface IAliasFragmentViewModel {

    /** Loads the alias of the client. */
    fun getAlias()

    fun aliasData(): LiveData<Alias>

    fun aliasPhoneData(): LiveData<String>

    fun infoBlockData(): LiveData<InfoBlock>

    /** The cards that can be bound to the alias. */
    fun aliasProductListData(): LiveData<PayProductsList>

    /** True while no card is bound yet, so the card is chosen from scratch. */
    fun isEditableScenarioData(): LiveData<Boolean>

    /**
     * An empty id means no card is picked.
     */
    fun selectCard(cardId: String)

    fun changeCheckboxValue(isChecked: Boolean)

    fun accountCanClickable(): LiveData<Boolean>

    /**
     * Enabled only when the checkbox is ticked and the picked card is not the bound one.
     */
    fun aliasButtonEnable(): LiveData<Boolean>

    fun aliasButtonVisibility(): LiveData<Boolean>

    fun aliasCancelButtonVisibility(): LiveData<Boolean>

    fun aliasDisableButtonVisibility(): LiveData<Boolean>

    fun agreementBlockVisibility(): LiveData<Boolean>

    fun progressData(): LiveData<Boolean>

    fun customErrorData(): LiveData<CustomRequestException>

    /** A first binding is a connection, a change of the card an edit. */
    fun getAnalyticsActionCardActivate(activeCardId: String?): Analytics.ACTION

    /**
     * Stops loads in progress; getAlias can still be called afterwards.
     */
    fun onDestroy()

    companion object {
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IAliasFragmentViewModel =
            AliasFragmentViewModelFactory(module).invoke(ParameterList())
    }
}
