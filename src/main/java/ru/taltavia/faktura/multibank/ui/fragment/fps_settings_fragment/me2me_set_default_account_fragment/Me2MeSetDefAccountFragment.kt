/*
 * Lets the user pick a set of banks and one write-off account, then sends both to the server as a
 * single request. initUi wires an AccountsControl, a horizontal list of bank logos and several
 * view-model LiveData streams, and calls getForm last, after every observer is registered. Two
 * fields are shared state: accountId and selectedBanksList. The observers, the onboarding dialog
 * and the account picker write them, and sendRequestOrShowError reads them to build a
 * Me2MeSetDefAccRequest. The server reply reaches showMessage through the nested response
 * listener; a -505 error opens a retry dialog whose buttons come back through the request-code
 * handlers.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.koin.android.ext.android.inject

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.Me2MeSetDefAccRequest
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.AccountsInfo
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.AccountsControl
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingDialog
import ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment.SearchBankFragment
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

class Me2MeSetDefAccountFragment : DataDroidFragment() {

    /**
     * Created in onCreateView and null before that, so every use goes through ?.; getViewState
     * hands it to the base class.
     */
    private var viewState: ViewState? = null

    /**
     * Koin injects the view model lazily on first access; onDestroy forwards the fragment's
     * destruction to it.
     */
    private val me2MeSetDefAccountFragmentViewModel by inject<IMe2MeSetDefAccountFragmentViewModel>()

    /**
     * Product id of the chosen account, or null when none is chosen. The account picker callback
     * and the form's selectedAccount set it, and an empty bank selection clears it.
     */
    private var accountId: String? = null

    /**
     * Assigned in initRecyclerView; showData reads it and is only reached from an observer
     * registered after that call.
     */
    private lateinit var horizontalBankLogoAdapter: HorizontalBankLogoAdapter

    /**
     * Replaced by a copy on each selectedBanksData emission and appended to when an onboarding
     * dialog is confirmed. It is passed to SearchBankFragment, and its ids go into the request.
     */
    var selectedBanksList = ArrayList<SelectItem>()

    override fun onDestroy() {
        super.onDestroy()
        me2MeSetDefAccountFragmentViewModel.onDestroy()
    }

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.me2me_set_default_account_fragment, container, false)
        viewState = ViewState(view, savedInstanceState, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    /**
     * Positive button of the -505 retry dialog: shows progress and fetches the form again. Any
     * other request code returns false.
     */
    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        if (requestCode == ME2ME_SET_DEF_ACCOUNT_REQUEST_CODE) {
            viewState?.progressShow()
            me2MeSetDefAccountFragmentViewModel.getForm()
            return true
        }
        return false
    }

    /**
     * Cancelling the same retry dialog leaves the screen.
     */
    override fun onCancelButtonClicked(requestCode: Int): Boolean {
        return if (requestCode == ME2ME_SET_DEF_ACCOUNT_REQUEST_CODE) {
            onBackPressed()
            true
        } else {
            false
        }
    }

    private fun initUi() {
        // Cleared so that a recreated view does not keep a choice from an earlier view.
        accountId = null
        initRecyclerView()
        // Looked up by tag; null when the tag is absent or there is no activity. A fragment of
        // another type would make the cast throw ClassCastException.
        val fragment =
            activity?.supportFragmentManager?.findFragmentByTag("FpsSettingsFragment") as DataDroidFragment?
        requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
            .setFps(true)
        requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
            .setFragment(fragment)
            .setField(
                Field.newCombobox(
                    "",
                    R.string.detail_write_off,
                    AccountComboboxType.FPS_ME2ME,
                    "",
                    true,
                    false,
                )
            )
        // Account selection stays disabled until the selectedBanksData observer reports at least
        // one bank.
        requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
            .setCanClick(false)
        // The list is copied into an ArrayList before it is wrapped in AccountsInfo and filtered
        // for the FPS_ME2ME combobox type.
        me2MeSetDefAccountFragmentViewModel.accountsData().observe(viewLifecycleOwner) { list ->
            val listMutable = ArrayList(list)
            val clearList = AccountsListsHelper.validateAccountsInfo(
                AccountsInfo(listMutable),
                AccountComboboxType.FPS_ME2ME,
                null,
                false,
                null
            )
            requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
                .setAccountsInfo(clearList)
        }
        // Runs when the user picks an account; if getPayProduct returns null, accountId keeps its
        // previous value.
        requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
            .setCallable {
                requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
                    .getPayProduct()
                    ?.also { accountId = it.productId }
            }
        // A form with selectedAccount preselects that account in the control and in accountId.
        // Content is shown only for a non-null form, so a null form leaves the current state
        // visible.
        me2MeSetDefAccountFragmentViewModel.formData().observe(viewLifecycleOwner) { form ->
            form?.also {
                it.selectedAccount?.also { account ->
                    requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
                        .setDefValue(account)
                    accountId = account
                }
                viewState?.contentShow()
            }
        }
        me2MeSetDefAccountFragmentViewModel.showDialogData().observe(viewLifecycleOwner) {
            // The onboarding dialog opens only for a BankSelectItem with a non-empty id; any other
            // emission is ignored.
            if (it is BankSelectItem) {
                if (it.id != "") {
                    OnBoardingDialog.newInstance(
                        it,
                        R.string.me2me_set_def_account_onboarding_description,
                        R.string.me2me_set_def_account_onboarding_button_text,
                        object : OnBoardingDialog.Callback {
                            // On confirm, the steps run in order: the view model records the bank,
                            // the member id is cleared, the bank is added locally without
                            // duplicates, and the request is sent at once.
                            override fun clickButton() {
                                me2MeSetDefAccountFragmentViewModel.updateSelectedBanks(it)
                                me2MeSetDefAccountFragmentViewModel.clearMemberId()
                                if (!selectedBanksList.contains(it)) {
                                    selectedBanksList.add(it)
                                }
                                sendRequestOrShowError()
                            }
                        }
                    )
                        .onCanceledListener {
                            // Cancelling also clears the member id, so a dismissed dialog does not
                            // leave it pending.
                            me2MeSetDefAccountFragmentViewModel.clearMemberId()
                            true
                        }.also {
                            fragmentManager?.let { fragmentManager ->
                                val lastFragmentDialog = fragmentManager.fragments.last()
                                // Skipped when the topmost fragment is already an
                                // OnBoardingDialog, so repeated emissions do not stack dialogs.
                                if (lastFragmentDialog !is OnBoardingDialog) {
                                    it.show(fragmentManager, "add_me2me_bank")
                                }
                            }
                        }
                }
            }
        }

        me2MeSetDefAccountFragmentViewModel.infoBlockData().observe(viewLifecycleOwner) { infoBlock ->
            infoBlock?.also {
                // Each info block is set only when non-empty; an empty or null value leaves the
                // view as it was.
                if (!it.topInfoBlock.isNullOrEmpty()) {
                    requireView().findViewById<HideEmptyTextView>(R.id.me2MeSetDefAccountFragmentTopInfoBlock)
                        .setHtmlText(it.topInfoBlock, null, false)
                }
                if (!it.bottomInfoBlock.isNullOrEmpty()) {
                    requireView().findViewById<HideEmptyTextView>(R.id.me2MeSetDefAccountFragmentBottomInfoBlock)
                        .setHtmlText(it.bottomInfoBlock, null, false)
                }
            }
        }

        // Observed with the fragment as owner rather than the view, so the observer lives as long
        // as the fragment.
        me2MeSetDefAccountFragmentViewModel.progressData().observe(this) {
            if (it) {
                viewState?.progressShow()
            } else {
                viewState?.progressHide()
            }
        }

        me2MeSetDefAccountFragmentViewModel.selectedBanksData().observe(viewLifecycleOwner) {
            it?.also { items ->
                showData(items)
                // Non-empty: enable account selection and scroll to the last logo. Empty: disable
                // it, hide the error, blank the shown account and clear accountId, so that sending
                // no longer requires an account.
                if (items.isNotEmpty()) {
                    requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
                        .setCanClick(true)
                    requireView().findViewById<RecyclerView>(R.id.me2MeSetDefAccountFragmentBanksList)
                        .scrollToPosition(items.lastIndex)
                } else {
                    requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
                        .setCanClick(false)
                    requireView().findViewById<TextView>(R.id.me2MeSetDefAccountFragmentAccountError)
                        .setVisibility(View.GONE)
                    requireView().findViewById<AccountsControl>(R.id.me2MeSetDefAccountFragmentFragmentAccount)
                        .setDefValue(getString(R.string.empty_string))
                    accountId = null
                }
                // Copied after the branches above, so the local list always mirrors the latest
                // emission.
                selectedBanksList = ArrayList(items)
            }
        }

        me2MeSetDefAccountFragmentViewModel.listVisibility().observe(this) {
            // The logo list and the edit icon follow the same flag.
            requireView().findViewById<View>(R.id.me2MeSetDefAccountFragmentBanksList)
                .setVisibility(it, false)
            requireView().findViewById<View>(R.id.me2MeSetDefAccountFragmentEdit)
                .setVisibility(it)
        }

        // Bound to the view's lifecycle; hides progress first so the error is never left
        // behind a spinner.
        me2MeSetDefAccountFragmentViewModel.customErrorData().observe(viewLifecycleOwner) {
            viewState?.progressHide()
            // -505 opens a retry dialog that targets this fragment with
            // ME2ME_SET_DEF_ACCOUNT_REQUEST_CODE. Every other error shows the error state with its
            // message, or a fallback text, and no repeat button.
            if (it.errorCode == -505) {
                SimpleDialogFragment.createBuilder(this)
                    .setPositiveButtonText(R.string.action_replay)
                    .setTargetFragment(this, ME2ME_SET_DEF_ACCOUNT_REQUEST_CODE)
                    .setMessage(R.string.server_error_code_1)
                    .show()
            } else {
                viewState?.setEmptyImage(R.drawable.ic_disable_alias)
                viewState?.setErrorShow(it.message ?: getString(R.string.server_error_no_code))
                viewState?.hideRepeatButton()
            }
        }

        requireView().findViewById<ImageView>(R.id.me2MeSetDefAccountFragmentEdit)
            .setOnClickListener { showSelectedBankFragment() }

        requireView().findViewById<ImageView>(R.id.me2MeSetDefAccountFragmentFragmentPlus)
            .setOnClickListener { showSelectedBankFragment() }

        requireView().findViewById<AppCompatButton>(R.id.me2MeSetDefAccountFragmentButton)
            .setOnClickListener { sendRequestOrShowError() }

        me2MeSetDefAccountFragmentViewModel.getForm()
    }

    /**
     * Validates the selection, then sends it. Example: banks [A] with accountId null shows the
     * error and sends nothing. Banks [] with accountId null sends a request with a null account
     * and an empty id list.
     */
    internal fun sendRequestOrShowError() {
        // An account is required only when at least one bank is selected
        val errorText = selectedBanksList.isNotEmpty() && accountId.isNullOrEmpty()
        if (errorText) {
            requireView().findViewById<TextView>(R.id.me2MeSetDefAccountFragmentAccountError)
                .setVisibility(View.VISIBLE)
            return
        }
        requireView().findViewById<TextView>(R.id.me2MeSetDefAccountFragmentAccountError)
            .setVisibility(View.GONE)
        // Bank ids are sent in the order of selectedBanksList.
        val request = Me2MeSetDefAccRequest(
            accountId,
            ArrayList(selectedBanksList.map { it.id })
        )
        // The listener keeps the fragment and passes the server's note to showMessage.
        request.addListener(Me2MeSetDefAccResponseListener(this))
        sendRequest(request)
    }

    /**
     * Must run before any selectedBanksData emission, because showData uses the adapter created
     * here.
     */
    private fun initRecyclerView() {
        horizontalBankLogoAdapter = HorizontalBankLogoAdapter(callback)
        requireView().findViewById<RecyclerView>(R.id.me2MeSetDefAccountFragmentBanksList)
            .also {
                it.adapter = horizontalBankLogoAdapter
            }
        // The layout manager and decoration are attached only when a context exists. stackFromEnd
        // keeps the logos against the end of the row.
        context?.also { context ->
            requireView().findViewById<RecyclerView>(R.id.me2MeSetDefAccountFragmentBanksList)
                .also {
                    it.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {}.apply {
                        stackFromEnd = true
                    }
                    it.addItemDecoration(
                        HorizontalBankLogoAdapter.OverlapDecoration(
                            requireContext(),
                            R.dimen.padding_medium
                        )
                    )
                }
        }
    }

    private fun showData(selectedItemsData: List<SelectItem>) {
        // The adapter gets its own copy, so later changes to the caller's list do not touch it.
        horizontalBankLogoAdapter.setItems(ArrayList<SelectItem>(selectedItemsData))
    }

    /**
     * Tapping any logo opens bank search, the same as the edit and plus icons.
     */
    private val callback = object : HorizontalBankLogoAdapter.Callback {
        override fun selectItem(selectItem: SelectItem) {
            showSelectedBankFragment()
        }
    }

    private fun showSelectedBankFragment() {
        // Bank search opens with the current selection, so already-chosen banks are passed in.
        innerClick(SearchBankFragment.newInstance(true, selectedBanksList))
    }

    /**
     * A null or empty note counts as success and shows a toast; any other text is shown in a
     * dialog.
     */
    private fun showMessage(message: String?) {
        if (message.isNullOrEmpty()) {
            Toast.makeText(context, getString(R.string.me2me_success_set_default_account), Toast.LENGTH_LONG).show()
        } else {
            SimpleDialogFragment.createBuilder(this)
                .setTitle(R.string.ab_title)
                .setMessage(message)
                .show()
        }
    }

    companion object {
        /**
         * Shared by the -505 dialog builder and both button handlers, which react only to this
         * code.
         */
        const val ME2ME_SET_DEF_ACCOUNT_REQUEST_CODE = 1133
    }

    private class Me2MeSetDefAccResponseListener(fragment: Me2MeSetDefAccountFragment) :
        OverContentRequestListener<Me2MeSetDefAccountFragment>(fragment) {

        override fun setBundle(resultData: Bundle) {
            // The reply bundle carries the server's note under this key; a missing key yields
            // null, which showMessage treats as success.
            val notes = resultData.getString("json/fpsSetDefAcc")
            fragment.showMessage(notes)
        }
    }
}
