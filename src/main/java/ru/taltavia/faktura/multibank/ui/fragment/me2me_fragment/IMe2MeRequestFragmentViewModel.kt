/*
 * Declares the Me2Me request screen's contract: the loaded form and its info block, the payer
 * bank, the typed amount and message that drive the button, and the progress and error events.
 */
package ru.taltavia.faktura.multibank.ui.fragment.me2me_fragment

import androidx.lifecycle.LiveData
import org.koin.dsl.context.ModuleDefinition
import ru.taltavia.faktura.multibank.model.InfoBlock
import ru.taltavia.faktura.multibank.model.Me2MeRequestForm
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.network.exception.CustomRequestException

/**
 * Screen state for requesting money from one's own account in another bank (Me2Me pull).
 * Call getMe2MeRequestForm to load the form, onDestroy to cancel the requests.
 */
interface IMe2MeRequestFragmentViewModel {

    fun getMe2MeRequestForm()

    fun fpsFormData(): LiveData<Me2MeRequestForm>

    fun infoBlockData(): LiveData<InfoBlock?>

    /** The payer bank chosen on the bank search screen. */
    fun selectedBankData(): LiveData<SelectItem>

    fun amountChange(amount: String)

    fun messageChange(message: String)

    /**
     * In Me2MeRequestFragmentViewModel this is true only with a chosen payer bank, a non-blank
     * amount and a message of at most 140 characters.
     */
    fun me2MeRequestFragmentButtonEnable(): LiveData<Boolean>

    fun progressData(): LiveData<Boolean>

    fun customErrorData(): LiveData<CustomRequestException>

    fun onDestroy()

    companion object {
        // Passes four Koin-resolved stores in constructor order: the form, the selected bank, the
        // bank list and the Me2Me bank list.
        @JvmStatic
        fun getInstance(module: ModuleDefinition): IMe2MeRequestFragmentViewModel =
            Me2MeRequestFragmentViewModel(module.get(), module.get(), module.get(), module.get())
    }
}
