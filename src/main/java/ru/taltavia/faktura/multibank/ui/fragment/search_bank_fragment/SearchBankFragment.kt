/*
 * Searches banks by name, with typed text going to the view model and the filtered list coming
 * back as LiveData. The mode is read from the arguments: with one choice a tap selects the bank,
 * hides the keyboard and closes the screen; with several a tap toggles the bank and the list marks
 * the view model's current choice. In multiple mode the choice starts from the banks passed in the
 * arguments, set only when the fragment is first created.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.UiUtils

/**
 * The search of a bank by name. With one choice (a transfer) the bank tapped is chosen and the
 * screen closes; with several (the Me2Me default account settings) each tap adds or removes a bank
 * and the choice is kept by the view model.
 */
class SearchBankFragment : DataDroidFragment() {

    private val searchBankViewModel: ISearchBankViewModel by inject()
    private var viewState: ViewState? = null
    private lateinit var adapter: SearchBankAdapter

    /**
     * Read from the arguments each time; without arguments it is false.
     */
    private val multiplySelect: Boolean
        get() = arguments?.getBoolean(MULTIPLY_KEY, false) ?: false

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so a restored fragment keeps the choice held by the view model
        // instead of going back to the arguments.
        if (savedInstanceState == null && multiplySelect) {
            arguments?.getParcelableArrayList<SelectItem>(SELECTED_KEY)?.let {
                searchBankViewModel.updateSelectedBanks(it)
            }
        }
        // Resets the filter, so the full list shows when the screen opens.
        searchBankViewModel.searchTextChange("")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search_bank, container, false)
        // Its empty state uses the nothing-found picture.
        viewState = ViewState(view, savedInstanceState, true, R.drawable.ic_nothing_found)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created for each new view; the callback decides single or multiple behaviour from the
        // arguments.
        adapter = SearchBankAdapter(callback, multiplySelect)
        val list = view.findViewById<RecyclerView>(R.id.content)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter

        view.findViewById<EditText>(R.id.search_bank_text).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The whole text is sent after each edit, so the filter always matches the field.
                searchBankViewModel.searchTextChange(s?.toString() ?: "")
            }
        })

        searchBankViewModel.bankListData().observe(viewLifecycleOwner) { banks ->
            adapter.items = ArrayList(banks)
            // No match shows the no-banks message in place of the list.
            if (banks.isEmpty()) viewState?.setEmptyShow(R.string.no_banks) else viewState?.setContentShow()
        }
        if (multiplySelect) {
            // Observed only in multiple mode; with one choice no rows are marked.
            searchBankViewModel.selectedBanksData().observe(viewLifecycleOwner) { selected ->
                adapter.selectedItems = ArrayList(selected)
            }
        }
    }

    override fun setTitle() {
        setTitle(R.string.bank_title)
    }

    /**
     * Created with the fragment, before any view exists, so the adapter can take it in
     * onViewCreated.
     */
    private val callback = object : SearchBankAdapter.Callback {
        override fun selectItem(selectItem: SelectItem) {
            if (multiplySelect) {
                searchBankViewModel.toggleSelectedBank(selectItem)
            } else {
                searchBankViewModel.selectBank(selectItem)
                // The keyboard is hidden before the screen closes.
                UiUtils.hideKeyboard(activity)
                onBackPressed()
            }
        }
    }

    companion object {
        private const val MULTIPLY_KEY = "search_bank_multiply"
        private const val SELECTED_KEY = "search_bank_selected"

        /** One bank is chosen. */
        @JvmStatic
        fun newInstance(): SearchBankFragment = newInstance(false, null)

        /** With multiply several banks are chosen, starting from the selected ones. */
        @JvmStatic
        fun newInstance(multiply: Boolean, selected: List<SelectItem>?): SearchBankFragment =
            SearchBankFragment().apply {
                // With null selected the key is left out, and onCreate seeds no choice.
                arguments = Bundle().apply {
                    putBoolean(MULTIPLY_KEY, multiply)
                    if (selected != null) putParcelableArrayList(SELECTED_KEY, ArrayList(selected))
                }
            }
    }
}
