/*
 * Builds and submits the form that closes a deposit and says where its money goes, one block per
 * account in the close form. requestData reads the deposit from the arguments and wires the
 * calculator button. It then either restores the close form from saved state or fetches it with
 * DepositCloseFormRequest, whose listener stores the form and calls checkForm. It also starts an
 * accounts check, whose result reaches accountsLoaded. createForm adds controls under string keys
 * made from a prefix plus the account's currency code, and the serviceForm getter reads those same
 * keys back when createRequest builds the CloseDepositRequest.
 */
package ru.taltavia.faktura.multibank.ui.fragment.deposit_close_fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.CloseDepositRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.DepositCloseFormRequest
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException
import ru.taltavia.faktura.multibank.model.Deposit
import ru.taltavia.faktura.multibank.model.DepositCloseForm
import ru.taltavia.faktura.multibank.model.DepositCloseFormAccount.Bank.BankKind
import ru.taltavia.faktura.multibank.model.DepositCloseServiceForm
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.model.forms.ValidateControl
import ru.taltavia.faktura.multibank.ui.fragment.DepositCloseCalculatorFragment
import ru.taltavia.faktura.multibank.ui.fragment.DocsFragment
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment
import ru.taltavia.faktura.multibank.ui.fragment.SearchItemFragment
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.DepositDetailFragment
import ru.taltavia.faktura.multibank.ui.fragment.profile_fragment.ProfileViewModel
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn
import ru.taltavia.faktura.multibank.util.ValidatorUtils
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.network.request.Request

class DepositCloseFragment : FormFragment(), AccountsRequestHelper.Host, SearchItemFragment.Host {

    /**
     * Stay null unless the close form has a non-empty reasons list; the serviceForm getter reads
     * reasonComment only when reason is set.
     */
    private var reason: ValidateControl? = null
    private var reasonComment: ValidateControl? = null
    /**
     * Set either from the saved bundle or by FormRequestListener; while null, createForm throws
     * NoValidFormException instead of building controls.
     */
    private var closeForm: DepositCloseForm? = null
    private lateinit var deposit: Deposit
    private lateinit var accountsRequestHelper: AccountsRequestHelper
    private lateinit var calculator: View
    private lateinit var attentionText: TextView

    override fun getAccountsRequestHelper(): AccountsRequestHelper {
        return accountsRequestHelper
    }

    /**
     * The deposit must be read first because both the calculator click and the form request use
     * deposit.id. The helper must exist before checkAccounts is called.
     */
    override fun requestData(savedInstanceState: Bundle?) {
        deposit = DepositDetailFragment.getDeposit(arguments)
        calculator = viewState?.content!!.findViewById(R.id.calculator)
        calculator.setOnClickListener {
            innerClick(DepositCloseCalculatorFragment.newInstance(deposit.id))
        }
        attentionText = viewState?.content!!.findViewById(R.id.attention_text)
        (viewState as ViewStateWithBtn).setBtnText(R.string.close_the_deposit)
        accountsRequestHelper = AccountsRequestHelper(this, savedInstanceState)
        // Same key that onSaveInstanceState writes; a restored form skips the network request.
        closeForm = savedInstanceState?.getParcelable("saved_bundle_data")
        if (closeForm == null)
            sendRequest(DepositCloseFormRequest(deposit.id)
                    .addListener(FormRequestListener(this)))
        // Runs whether or not the form was restored; its outcome arrives in accountsLoaded.
        accountsRequestHelper.checkAccounts()
    }

    @Throws(NoPayAccountsException::class, NoValidFormException::class)
    override fun createForm() {
        if (closeForm == null)
            throw NoValidFormException(getString(R.string.to_close_deposit_contact_your_bank))
        val bankSettings = BanksHelper.getSelectedBankSettings()
        // False when no bank is selected; passed to every recipient-account textbox.
        val account20only = bankSettings != null && bankSettings.account20only()
        calculator.visibility = if (closeForm!!.isCalcAvailable) View.VISIBLE else View.GONE
        attentionText.setText(if (closeForm!!.isExpired) R.string.amount_at_closing_may_be_different_from_deposit else R.string.date_of_closure_has_not_come_yet)

        formLayout.addColorTitle(R.string.transfer_money)
        formLayout.addDividerThin()
        closeForm!!.accounts.forEach { account ->
            val code = account.currencyCode
            // Source account control is preset to this account and has its error display
            // suppressed.
            formLayout.addAccountsControl(
                    Field.newCombobox(R.string.transfer_from_account, true), this)
                    .setChosenProduct(account)
                    .hideErrorHard()
                    .setBigTitle()
            // The destination-kind combobox is keyed by the bare currency code, which is the key
            // the serviceForm getter looks up for each service-form account.
            val toAccCombobox = formLayout.addCombobox(Field.newCombobox(code, R.string.transfer_to_account, null, true, null))
            toAccCombobox.setBigTitle()
            // One observer is registered per account; a userNameLiveData emission adds the payee
            // textbox keyed "user" plus the currency code only while no control has that key.
            ViewModelProviders.of(activity!!).get(ProfileViewModel::class.java)
                    .userNameLiveData.observe(this, Observer { name ->
                if (formLayout.getValidateControl("$USER$code") == null)
                    formLayout.addTextbox(
                            Field.newTextbox("$USER$code", R.string.detail_payee, name, true))
            })
            // One item per bank kind offered for this account; the item value is the enum name,
            // which the callback and the serviceForm getter turn back into a BankKind.
            val comboBoxItems: MutableList<SelectItem> = ArrayList(3)
            account.banks.forEach {
                val kind = it.kind
                comboBoxItems.add(SelectItem(kind.name, it.getName(context)))
                // Each kind adds its own destination controls. OWN adds an account picker under
                // innerTo plus the code. OTHER adds a textbox under otherTo plus the code,
                // prefilled with the bank's account and read-only unless isCanChangeAccount.
                // USER_INPUT adds a bank autocomplete under userBank plus the code and an account
                // textbox under userTo plus the code.
                when (kind) {
                    BankKind.OWN -> formLayout.addAccountsControl(
                            Field.newCombobox(INNER_TO + code, R.string.choose_account, it.toAccounts, true, null), this)
                    BankKind.OTHER -> formLayout.addTextbox(Field.newAccountTextboxField(
                            context, OTHER_TO + code, R.string.account_recipient, it.toAccount, account20only, true, !it.isCanChangeAccount))
                    BankKind.USER_INPUT -> {
                        formLayout.addAutoComplete(Field.newTextbox(USER_BANK + code, R.string.account_props_bank, R.string.bank_hint, null, false, false, true), this)
                        formLayout.addAccountTextbox(Field.newAccountTextboxField(
                                context, USER_TO + code, R.string.account_recipient, null, account20only, true, false), account20only)
                    }
                    else -> {
                    }
                }
            }
            with(toAccCombobox) {
                // Items are loaded before the callback is attached.
                validateLoadedData(comboBoxItems)
                setCallable {
                    // show only the controls that belong to the selected destination bank kind
                    val toBank = BankKind.getKind(toAccCombobox.value)
                    val oAcc: Int
                    val iAcc: Int
                    val owner: Int
                    val bankHint: Int
                    val userAcc: Int
                    when (toBank) {
                        BankKind.OWN -> {
                            oAcc = View.GONE
                            iAcc = View.VISIBLE
                            owner = View.GONE
                            bankHint = View.GONE
                            userAcc = View.GONE
                        }
                        BankKind.OTHER -> {
                            oAcc = View.VISIBLE
                            iAcc = View.GONE
                            owner = View.VISIBLE
                            bankHint = View.GONE
                            userAcc = View.GONE
                        }
                        BankKind.USER_INPUT -> {
                            oAcc = View.GONE
                            iAcc = View.GONE
                            owner = View.VISIBLE
                            bankHint = View.VISIBLE
                            userAcc = View.VISIBLE
                        }
                        else -> {
                            oAcc = View.GONE
                            iAcc = View.GONE
                            owner = View.GONE
                            bankHint = View.GONE
                            userAcc = View.GONE
                        }
                    }
                    // Controls that were never added, such as the payee box before a name arrives
                    // or fields for kinds this account lacks, come back null and are skipped.
                    setControlVisibility(formLayout.getValidateControl("$USER$code"), owner)
                    setControlVisibility(formLayout.getValidateControl("$INNER_TO$code"), iAcc)
                    setControlVisibility(formLayout.getValidateControl("$OTHER_TO$code"), oAcc)
                    setControlVisibility(formLayout.getValidateControl("$USER_BANK$code"), bankHint)
                    setControlVisibility(formLayout.getValidateControl("$USER_TO$code"), userAcc)
                }
            }
            formLayout.addDivider()
        }
        // Reason controls are added only for a non-empty reasons list, so reason stays null
        // otherwise.
        if (closeForm!!.reasons != null && !closeForm!!.reasons.isEmpty()) {
            val items: MutableList<SelectItem> = ArrayList(closeForm!!.reasons.size)
            closeForm!!.reasons.forEach { items.add(SelectItem(it.id, it.name)) }
            reason = formLayout.addCombobox(Field.newCombobox(null, R.string.the_reason_for_closing, items, true, null))
            // Optional comment checked against the name pattern; the callback below shows it only
            // when the chosen reason has isNeedClarify set.
            val commentField = Field.newTextbox(null, R.string.reason_comment, R.string.empty, null, false, false, true)
            commentField.addValidator(ValidatorUtils.getNamePatternValidator(context))
            reasonComment = formLayout.addTextbox(commentField)
            (reason as ComboboxControl?)?.setCallable {
                val closeReason = closeForm!!.getReason((reason as ComboboxControl?)?.value)
                setControlVisibility(reasonComment, if (closeReason != null && closeReason.isNeedClarify) View.VISIBLE else View.GONE)
            }
        }
        // Agreement text is added last, below all account blocks and the reason controls.
        formLayout.addHtmlText(closeForm!!.agreement)
    }

    /**
     * Accepts null so callers can pass lookups of controls that may not exist.
     */
    private fun setControlVisibility(control: ValidateControl?, visibility: Int) {
        control?.setVisibility(visibility)
    }

    /**
     * Builds the request from the form's current values at submit time.
     */
    override fun createRequest(): Request {
        return CloseDepositRequest(deposit.id, serviceForm)
    }

    /**
     * Fills the object returned by closeForm.serviceForm from the current controls. closeForm must
     * be non-null here, which holds once createForm has run without throwing.
     */
    private val serviceForm: DepositCloseServiceForm
        get() {
            val serviceForm = closeForm!!.serviceForm
            if (reason != null) {
                val reasonId = reason!!.value
                // The comment is sent only while its control is visible, that is, only for reasons
                // needing clarification; otherwise the description is null.
                val description = if (reasonComment!!.isVisible) reasonComment!!.value else null
                serviceForm.setReasonId(reasonId, description)
            }
            val accounts = serviceForm.accounts
            // Iterates the service form's accounts, not closeForm.accounts; each currency code
            // must match the one used to key the controls in createForm.
            if (accounts != null && !accounts.isEmpty())
                for (account in accounts) {
                    val code = account.currencyCode
                    val control = formLayout.getValidateControl(code)
                    // Fails if no destination-kind combobox was created for this currency code.
                    val bankKind = BankKind.getKind(control!!.value)
                    account.setBankKind(bankKind)
                    // Only the control for the selected kind is read. For example, with OWN
                    // selected, the account comes from the innerTo picker even if an otherTo field
                    // also holds a value.
                    when (bankKind) {
                        BankKind.OWN -> {
                            val toAccount = formLayout.getValidateControl(INNER_TO + code)
                            if (toAccount != null)
                                account.setAccount(toAccount.value)
                        }
                        BankKind.OTHER -> {
                            val otherAccount = formLayout.getValidateControl(OTHER_TO + code)
                            if (otherAccount != null)
                                account.setAccount(otherAccount.value)
                        }
                        BankKind.USER_INPUT -> {
                            val bank = formLayout.getValidateControl(USER_BANK + code)
                            val userAccount = formLayout.getValidateControl(USER_TO + code)
                            // A user-entered destination is set only when both the bank field and
                            // the account field exist.
                            if (bank != null && userAccount != null)
                                account.setUserAccount(bank.value, userAccount.value)
                        }
                        else -> {
                        }
                    }
                }
            return serviceForm
        }

    /**
     * Zero means the check succeeded and the form proceeds through checkForm. Any other result is
     * passed to the empty state, an empty image is shown and the action button is hidden.
     */
    override fun accountsLoaded(resultAccountsLoaded: Int) {
        if (resultAccountsLoaded == 0)
            checkForm()
        else {
            viewsState.setEmptyShow(resultAccountsLoaded)
            viewsState.setEmptyImage(R.drawable.empty_payments)
            viewsState.setBtnHide()
        }
    }

    /**
     * The confirmation and the clickable span use the same string. Both are returned only when the
     * selected bank enables the docs section, and null otherwise.
     */
    override fun getConfirmMessage(): String? {
        return if (needShowClickableSpan()) getString(R.string.application_complete_go_to) else null
    }

    override fun getClickableSpanText(): String? {
        return if (needShowClickableSpan()) getString(R.string.application_complete_go_to) else null
    }

    /**
     * Tapping the span opens the documents screen through the drawer menu.
     */
    override fun onSpanClick() {
        drawerMenu?.onDrawerItemClick(DocsFragment(), false)
    }

    /**
     * Saving closeForm lets requestData rebuild after recreation without fetching the form again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("saved_bundle_data", closeForm)
    }

    override fun onScreenView() =
            Analytics.onScreenView("screen_close_deposit", null)

    private fun needShowClickableSpan(): Boolean {
        val bankSettings = BanksHelper.getSelectedBankSettings()

        return bankSettings != null && bankSettings.isShowDocsSection
    }

    override fun getLayout(): Int {
        return R.layout.fragment_deposit_close_form
    }

    /**
     * Receives the close-form result from DepositCloseFormRequest; the null second argument is
     * passed to the base listener unchanged.
     */
    private class FormRequestListener(fragment: DepositCloseFragment) : InsteadOfContentRequestListener<DepositCloseFragment>(fragment, null) {
        override fun setBundle(resultData: Bundle) {
            // Reads the form under the response key, then asks the fragment to check the form
            // again.
            fragment!!.closeForm = resultData.getParcelable("json/depositCloseForm")
            fragment.checkForm()
        }
    }

    /**
     * Key prefixes joined with a currency code to name each account block's controls; createForm,
     * the visibility callback and the serviceForm getter must all use the same prefix and code.
     */
    companion object {
        private const val USER = "user"
        private const val USER_BANK = "userBank"
        private const val USER_TO = "userTo"
        private const val INNER_TO = "innerTo"
        private const val OTHER_TO = "otherTo"

        fun newInstance(): Fragment {
            return DepositCloseFragment()
        }
    }
}
