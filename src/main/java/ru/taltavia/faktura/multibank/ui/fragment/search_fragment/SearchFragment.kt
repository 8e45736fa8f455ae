/*
 * Shows a payment search screen that sends typed or spoken queries to an injected view model and
 * displays what that view model publishes. onCreateView inflates the layout, builds the ViewState
 * that switches between content, progress and empty views, and may start voice input.
 * onViewCreated then runs initUi, which registers every observer and sets up the result list.
 * Query text goes out through searchChange and comes back through searchData, which updates the
 * field, the clear button and the background. Progress, errors and item lists each arrive on their
 * own LiveData, and tapping a result opens a deep-link target or the item's form.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_fragment

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.request.SearchPaymentsRequest
import ru.taltavia.faktura.multibank.ext.addTextWatcher
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.Overlap
import ru.taltavia.faktura.multibank.model.PaymentItem
import ru.taltavia.faktura.multibank.ui.activity.MainActivity
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils
import ru.taltavia.faktura.utils.FakturaLog

class SearchFragment : DataDroidFragment() {

    /**
     * Resolved lazily from Koin on first access, which happens in initUi or in a search callback.
     */
    private val searchFragmentViewModel: ISearchFragmentViewModel by inject()

    private lateinit var searchAdapter: SearchAdapter

    /**
     * Stays null until onCreateView runs. The base class reaches it through getViewState, so every
     * viewState call here uses safe calls.
     */
    private var viewState: ViewState? = null

    private lateinit var responseLiveData: LiveData<Unit>

    /**
     * Only logs each response. It is attached with observeForever in initUi.
     */
    private val responseObserver = Observer<Unit> {
        FakturaLog.d("OkHttp", "response was received")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUi()
    }

    override fun createToolbar(view: View) {
        super.createToolbar(view)

        val backButton = view.findViewById<ImageButton>(R.id.profileOrBackButton)
        backButton?.setImageResource(R.drawable.ic_arrow_back)
        // Hides the keyboard before going back, so it does not stay open over the previous screen.
        backButton?.setOnClickListener {
            UiUtils.hideKeyboard(activity)
            onBackPressed()
        }
    }

    override fun getViewState(): ViewStateInterface? {
        return viewState
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search, container, false)

        // Receives the ids of the content, progress, empty and empty-text views, the root view,
        // the saved state, a flag and the nothing-found drawable.
        viewState = ViewState(
            R.id.my_content,
            R.id.search_progress,
            R.id.search_empty,
            R.id.empty_text,
            view,
            savedInstanceState,
            false,
            R.drawable.ic_nothing_found
        )

        createToolbar(view)

        // Only a fresh creation (no saved state) reaches the first two branches, so recreation
        // never starts voice input again. If the caller asked for the mic and READ_CONTACTS is
        // granted, the mic is clicked at once; otherwise permission is requested first.
        if (arguments?.getBoolean(IS_NEED_PRESS_MIC) == true && savedInstanceState == null && PermissionUtils.permissionGranted(requireContext(), Manifest.permission.READ_CONTACTS)) {
            view.findViewById<View>(R.id.mic_button).performClick()
        } else if (arguments?.getBoolean(IS_NEED_PRESS_MIC) == true && savedInstanceState == null && !PermissionUtils.permissionGranted(requireContext(), Manifest.permission.READ_CONTACTS)) {
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), READ_CONTACTS_REQUEST)
        } else if (savedInstanceState == null) {
            // Without the mic request, a fresh creation only checks READ_CONTACTS softly and
            // ignores the outcome.
            PermissionUtils.softCheckPermissionWithIgnoringResult(this, Manifest.permission.READ_CONTACTS)
        }

        return view
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Once the READ_CONTACTS request returns, the mic is clicked, completing the deferred
        // voice start from onCreateView.
        if (requestCode == READ_CONTACTS_REQUEST) {
            view?.findViewById<View>(R.id.mic_button)?.performClick()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun createSearchCallback(search: EditText) {
        // Every edit sends the whole current text, not only the changed range, to the view model.
        search.addTextWatcher { charSequence, _, _, _ -> searchFragmentViewModel.searchChange(charSequence.toString()) }
    }

    override fun onResultVoiceRecognize(data: Intent) {
        // Uses only the first recognizer result. A missing or empty result list leaves the query
        // unchanged.
        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.takeIf { it.isNotEmpty() }?.let {
            searchFragmentViewModel.searchChange(it[0])
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        responseLiveData.removeObserver(responseObserver)
    }

    /**
     * Overlap items open the fragment their deep link resolves to. Any other item replaces the
     * last fragment with its formFragment, but only when both that fragment and a MainActivity
     * host exist.
     */
    private val callback = object : SearchAdapter.Callback {

        override fun selectItem(item: PaymentItem) {
            UiUtils.hideKeyboard(activity)
            if (item is Overlap) {
                replaceLastFragment(DeepLinkUtils.getFragmentByLink(item.link, context))
            } else {
                val formFragment = item.formFragment
                val activity = activity as MainActivity?
                if (formFragment != null && activity != null) {
                    activity.replaceLastFragment(formFragment)
                }
            }
        }
    }

    /**
     * Init UI
     */
    private fun initUi() {
        // Focuses the search field and opens the keyboard as soon as the screen appears.
        requireView().findViewById<EditText>(R.id.search).requestFocus()
        UiUtils.showKeyboard(activity, requireView().findViewById(R.id.search))
        requireView().findViewById<ImageButton>(R.id.clear_button).setOnClickListener {
            searchFragmentViewModel.clickClearSearchButton()
        }

        searchFragmentViewModel.searchData().observe(viewLifecycleOwner) {
            if (it != null) {
                // Skipping equal values keeps the cursor where the user typed. It also stops the
                // echoed text from passing back through the text watcher into searchChange.
                if (it != requireView().findViewById<EditText>(R.id.search).text.toString()) {
                    requireView().findViewById<EditText>(R.id.search).setText(it)
                    // After setting text from the view model, the cursor moves to the end of it.
                    requireView().findViewById<EditText>(R.id.search).setSelection(requireView().findViewById<EditText>(R.id.search).text.length)
                }

                // The clear button is shown only for a non-empty query.
                if (it.isNotEmpty()) {
                    requireView().findViewById<ImageButton>(R.id.clear_button).setVisibility(View.VISIBLE)
                } else {
                    requireView().findViewById<ImageButton>(R.id.clear_button).setVisibility(View.GONE)
                }

                // Query too short to search: hide results and show the search background
                if (it.length <= 3 && !(it.length == 3 && !Character.isSpaceChar(it.last()))) {
                    // Lengths 0 to 2 always take this branch. At length 3, only a trailing space
                    // character does, so "ab " stays short while "abc" searches; any length from 4
                    // up also searches.
                    viewState?.emptyHide()
                    viewState?.contentShow()
                    // Fades the list out only when it is visible, so an already hidden list is not
                    // animated. With fade disabled, only the visibility changes.
                    if (requireView().findViewById<RecyclerView>(R.id.search_result_list).visibility == View.VISIBLE) {
                        if (!FakturaApp.NEED_DISABLE_FADE_ANIMATION) {
                            requireView().findViewById<RecyclerView?>(R.id.search_result_list).startAnimation(ViewState.fadeOut)
                        }
                        requireView().findViewById<RecyclerView?>(R.id.search_result_list).visibility = View.GONE
                    }
                    if (requireView().findViewById<ConstraintLayout>(R.id.search_background).visibility != View.VISIBLE) {
                        if (!FakturaApp.NEED_DISABLE_FADE_ANIMATION) {
                            requireView().findViewById<ConstraintLayout?>(R.id.search_background).startAnimation(ViewState.fadeIn)
                        }
                        requireView().findViewById<ConstraintLayout?>(R.id.search_background).visibility = View.VISIBLE
                    }
                } else {
                    // For a searchable query only the background is hidden; showData makes the
                    // list visible when items arrive.
                    view?.findViewById<View?>(R.id.search_background).setVisibility(false)
                }
            }
        }

        // Sends the query passed through newInstance, or an empty string, each time the view is
        // created; the searchData observer above then copies it into the field.
        searchFragmentViewModel.searchChange(arguments?.getString(SEARCH) ?: "")

        searchFragmentViewModel.searchResultVisibility().observe(viewLifecycleOwner) {

        }

        // Observed with the view owner, so these observers are removed when the view is destroyed.
        searchFragmentViewModel.progressData().observe(viewLifecycleOwner) { isProgress ->
            if (isProgress) {
                // While loading, content is hidden and progress is shown; when loading ends, the
                // two swap back.
                viewState?.contentHide()
                viewState?.setProgressAdd()
            } else {
                viewState?.progressHide()
                viewState?.contentShow()
            }
        }

        searchFragmentViewModel.networkData().observe(viewLifecycleOwner) {
            if (it)
                showRequestErrorDialog(getString(R.string.error_no_network), 1)
        }

        searchFragmentViewModel.selectItemsData().observe(viewLifecycleOwner) {
            if (it != null)
                showData(it)
        }

        searchFragmentViewModel.customErrorData().observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // The request passed with the error dialog is rebuilt from whatever the field holds at
            // that moment.
            val request = SearchPaymentsRequest(requireView().findViewById<EditText>(R.id.search).text.toString())
            showCustomErrorDialog(it, request, 0)
        }

        // A view created again first removes the observer from the previous LiveData.
        if (::responseLiveData.isInitialized) {
            responseLiveData.removeObserver(responseObserver)
        }
        responseLiveData = searchFragmentViewModel.response()
        // observeForever ignores the lifecycle, so this observer stays attached until the next
        // view or onDestroy removes it; responseLiveData must be set here before onDestroy runs.
        responseLiveData.observeForever(responseObserver)

        initRecyclerView()
    }

    /**
     * Init RecyclerView
     */
    private fun initRecyclerView() {
        // A new adapter is created for each view, sharing the single item callback.
        searchAdapter = SearchAdapter(callback)
        requireView().findViewById<RecyclerView>(R.id.search_result_list).adapter = searchAdapter
        // The vertical layout manager is set only when a context is available.
        context?.let {
            requireView().findViewById<RecyclerView>(R.id.search_result_list).layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
        }
    }

    /**
     * Show successful data content
     */
    private fun showData(selectedItemsData: List<PaymentItem>) {
            // Any arriving list hides the search background. The items are copied into a new
            // ArrayList before the adapter receives them.
            view?.findViewById<View?>(R.id.search_background).setVisibility(false)
            searchAdapter.setItems(ArrayList(selectedItemsData))
            // An empty list switches to the empty state with the nothing-found drawable. Otherwise
            // the empty view is hidden and the list is made visible.
            if (selectedItemsData.isEmpty()) {
                viewState?.contentHide()
                viewState?.emptyShow()
            } else {
                viewState?.emptyHide()
                viewState?.contentShow()
                view?.findViewById<View?>(R.id.search_result_list).setVisibility(true)
            }
    }

    companion object {
        private const val IS_NEED_PRESS_MIC = "isNeedPressMic"
        private const val SEARCH = "search"
        /**
         * Stores the initial query and the mic flag as arguments. onCreateView reads the flag and
         * initUi reads the query.
         */
        fun newInstance(search: String, isNeedPressMic: Boolean): SearchFragment {
            val fragment = SearchFragment()
            val arguments = Bundle()
            arguments.putBoolean(IS_NEED_PRESS_MIC, isNeedPressMic)
            arguments.putString(SEARCH, search)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Request code that onRequestPermissionsResult matches to click the mic button.
         */
        const val READ_CONTACTS_REQUEST = 218
    }
}
