/*
 * Filters a bank list by search text and tracks the chosen bank, the default payee bank and a
 * multi-bank selection, exposing each as LiveData. Typed text goes into a subject that always
 * holds its latest value, and bankListData combines that subject with the bank list stream, so the
 * filtered list is recomputed when either side emits. The other methods either forward a write to
 * their interactor or turn the interactor's Observable into LiveData through live.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.storage.IBankInteractor
import ru.taltavia.faktura.multibank.storage.IBankListInteractor
import ru.taltavia.faktura.multibank.storage.IDefaultPayeeBank
import ru.taltavia.faktura.multibank.storage.ISelectedBankListInteractor

class SearchBankViewModel(
    private val bankListInteractor: IBankListInteractor,
    private val bankInteractor: IBankInteractor,
    private val defaultPayeeBank: IDefaultPayeeBank,
    private val selectedBankListInteractor: ISelectedBankListInteractor
) : ISearchBankViewModel {

    /**
     * Starts as "" so combineLatest can emit the unfiltered list before anything has been typed.
     */
    private val searchText = BehaviorSubject.createDefault("")

    /**
     * Each call replaces the current query, and bankListData recomputes from it at once.
     */
    override fun searchTextChange(text: String) = searchText.onNext(text)

    override fun bankListData(): LiveData<List<SelectItem>> = live(
        Observable.combineLatest(bankListInteractor.get(), searchText, { banks: List<SelectItem>, text: String ->
            val query = text.trim().lowercase(Locale.getDefault())
            // Case-insensitive substring match on the trimmed query; a blank query keeps every
            // bank and a null name counts as "". Example: " test " becomes "test" and matches the
            // name "My Test Bank".
            val found = banks.filter { query.isEmpty() || (it.name ?: "").lowercase(Locale.getDefault()).contains(query) }
            // Read synchronously inside the combiner, so a change to the default payee bank alone
            // does not refilter the list; it takes effect on the next bank list or text emission.
            val default = defaultPayeeBank.value()
            // The default payee bank leads the list when it is among the found ones.
            if (default != null && found.contains(default)) listOf(default) + found.filter { it != default } else found
        })
    )

    override fun selectBank(bank: SelectItem) = bankInteractor.update(bank)

    override fun selectedBankData(): LiveData<SelectItem> = live(bankInteractor.get())

    override fun defaultPayeeBankData(): LiveData<SelectItem> = live(defaultPayeeBank.get())

    override fun selectedBanksData(): LiveData<List<SelectItem>> = live(selectedBankListInteractor.get())

    override fun updateSelectedBanks(banks: List<SelectItem>) = selectedBankListInteractor.update(banks)

    override fun toggleSelectedBank(bank: SelectItem) {
        // A null current selection is treated as empty.
        val selected = selectedBankListInteractor.value() ?: emptyList()
        // Toggles by equality: a bank already selected is removed (minus drops its first
        // occurrence), otherwise it is appended at the end. The read and the write are separate
        // calls, not one atomic step.
        selectedBankListInteractor.update(if (selected.contains(bank)) selected - bank else selected + bank)
    }

    /**
     * LATEST keeps only the newest item while the LiveData observer lags; LiveDataReactiveStreams
     * subscribes only while the LiveData is active.
     */
    private fun <T> live(source: Observable<T>): LiveData<T> =
        LiveDataReactiveStreams.fromPublisher(source.toFlowable(BackpressureStrategy.LATEST))
}
