/*
 * Builds the form of a Faster Payments transfer by phone. It loads the bank list once into the
 * shared view model and follows both the chosen and the default payee bank. It checks that a bank
 * is chosen before sending. A code 6 answer is held as pendingRequest and shown in a confirm
 * dialog; a positive answer sends the same request again with the sure flag set and the verify
 * listener attached. FpsTransferListener saves the payee's phone and name before the usual
 * confirmation handling.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_fragment

import android.os.Bundle
import android.view.View
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.FpsTransferRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFpsBanksRequest
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.model.FormParams
import ru.taltavia.faktura.multibank.model.FpsTransfer
import ru.taltavia.faktura.multibank.model.Order
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.model.forms.MaskControl
import ru.taltavia.faktura.multibank.model.forms.TextboxControl
import ru.taltavia.faktura.multibank.model.forms.Validator
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.FpsPaymentsViewModel
import ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment.SearchBankFragment
import ru.taltavia.faktura.multibank.ui.view.SumTextView
import ru.taltavia.faktura.multibank.util.image.ImageWorker
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.listener.RequestListener
import ru.taltavia.faktura.network.request.Request

/**
 * A transfer by phone to another bank through the Faster Payments System: the payee's phone and
 * bank, the sum, a message and the account to pay from. The server first answers with the payee
 * (code 6) for the client to confirm; the confirmed transfer is sent again as sure. With myself
 * the money goes to the client's own account in another bank.
 */
class FpsFragment : PaymentFragment() {

    /**
     * Holds the bank list and the chosen and default banks beyond this fragment's own life.
     */
    private val fpsViewModel: IFpsViewModel by inject()
    private var phoneControl: MaskControl? = null
    private var bankControl: TextboxControl? = null
    private var bankIconWorker: ImageWorker? = null
    /**
     * Null until a bank with a non-empty id is shown. While it is null, validate fails.
     */
    private var payeeBank: SelectItem? = null
    /**
     * Set only while the confirm dialog is open. Both dialog answers clear it.
     */
    private var pendingRequest: Request? = null
    /**
     * The payee name from the confirmation answer. It is saved with the phone once the transfer
     * goes through.
     */
    private var payeeName: String? = null

    /**
     * Defaults to false when the flag or the arguments are missing.
     */
    private val myself: Boolean
        get() = arguments?.getBoolean(MYSELF_KEY, false) ?: false

    override fun getToolbarParams(): PaymentToolbarParams = PaymentToolbarParams(
        resources.getString(R.string.fps_menu_title),
        resources.getString(if (myself) R.string.category_fps_me2me else R.string.category_fps),
        R.drawable.ic_sbp,
        android.R.color.white,
        R.color.fps_main_color,
        false,
        null
    )

    override fun getTitleName(): String = getString(R.string.category_fps)

    override fun getOrderType(): Order.Type =
        if (myself) Order.Type.TRANSFER_OWN_OTHER_BANK_PHONE else Order.Type.TRANSFER_OTHER_OTHER_BANK_PHONE

    override fun requestData(savedInstanceState: Bundle?) {
        // the form a deep link brought fills the sum and the account
        if (savedInstanceState == null) {
            // Only on first creation, and before the superclass step runs, so a recreated screen
            // keeps its own state instead.
            arguments?.getParcelable<FormParams>(FORM_PARAMS_KEY)?.let { takeFormParams(it) }
        }
        super.requestData(savedInstanceState)
        // the banks the payee's bank is chosen from
        if (fpsViewModel.bankListValue().isEmpty()) {
            sendRequest(GetFpsBanksRequest().addListener(BanksListener(this)))
        }
    }

    private fun banksLoaded(banks: List<SelectItem>) {
        // The form is checked again now that a bank can be chosen.
        fpsViewModel.updateBankList(banks)
        checkForm()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setVisibilityToolbar(true)
        // the bank chosen on the bank search screen, else the payee's default bank
        fpsViewModel.selectedBankData().observe(viewLifecycleOwner) { showBank(it) }
        // The default bank only fills an empty choice and never overrides the client's pick.
        fpsViewModel.defaultPayeeBankData().observe(viewLifecycleOwner) { if (payeeBank == null) showBank(it) }
    }

    @Throws(NoPayAccountsException::class)
    override fun createForm() {
        val phone = formLayout.addMaskedTextbox(Field.newPhone(PHONE_KEY, R.string.alias_phone_description, true), this)
        // A phone passed in the arguments becomes the field's default.
        arguments?.getString(PHONE_KEY)?.let { phone.setDefValue(it) }
        phoneControl = phone

        // The field has no key, so the bank is not sent as a form value. Its id goes to the
        // request separately.
        val bank = formLayout.addTextbox(
            Field.newTextbox(null, R.string.cur_payee_bank, R.string.empty, payeeBank?.name, false, false, true), this
        )
        // The field cannot take focus on touch, so a tap opens the search screen instead of the
        // keyboard.
        bank.editText.isFocusableInTouchMode = false
        bank.editText.setOnClickListener {
            val search = SearchBankFragment.newInstance()
            @Suppress("DEPRECATION")
            search.setTargetFragment(this, BANK_REQUEST_CODE)
            innerClick(search)
        }
        bank.showFakeSpinnerArrow()
        bankControl = bank
        // A form built again shows the bank already chosen, icon included.
        payeeBank?.let { showBank(it) }

        val sum = formLayout.addTextbox(
            Field.newTextbox(AMOUNT_KEY, R.string.payment_sum, R.string.empty, orderForm?.sumS, true, true, true), this
        )
        sum.addValidator(Validator.SUM_VALIDATOR)
        // Editable when there is no order form.
        sum.isReadOnly = orderForm?.isReadOnlySum ?: false

        formLayout.addTextbox(
            Field.newTextbox(MESSAGE_KEY, R.string.detail_additional_comment, R.string.empty, null, false, false, false), this
        ).addValidator(Validator.maxLength(MESSAGE_MAX_LENGTH))

        // Only the account type depends on myself, so own-account transfers list a different set
        // of accounts.
        fromAccountField = formLayout.addAccountsControl(
            Field.newCombobox(
                FROM_KEY,
                R.string.write_off_with,
                if (myself) AccountComboboxType.FPS_ME2ME else AccountComboboxType.FPS,
                orderForm?.from,
                order != null
            ),
            this
        )
        fromAccountField?.setBigTitle()
        viewsState.setBtnText(R.string.btn_pay)
    }

    private fun showBank(bank: SelectItem?) {
        // A bank without an id is ignored and the previous choice stays.
        if (bank == null || bank.id.isNullOrEmpty()) return
        payeeBank = bank
        bankControl?.let { control ->
            control.value = bank.name
            control.setError(null)
            // Only a BankSelectItem carries an icon; a plain item shows its name only.
            if (bank is BankSelectItem) bankIconWorker = control.setBankIcon(bankIconWorker, bank.icon)
        }
    }

    override fun validate(): Boolean {
        // The other fields are checked first, so their errors show even when the bank is missing.
        val valid = super.validate()
        if (payeeBank == null) {
            bankControl?.setError(getString(R.string.pay_me2me_bank_hint))
            return false
        }
        return valid
    }

    /**
     * The payee bank's id is passed apart from the form values.
     */
    override fun createRequest(): Request = FpsTransferRequest(
        BanksHelper.getSelectedBankId(),
        formLayout,
        templateId,
        pfmCategoryCode,
        payeeBank?.id
    )

    /**
     * Code 6: the server found the payee and wants the transfer confirmed; it is sent again as
     * sure after the client agrees.
     */
    override fun showCustomErrorDialog(ex: CustomRequestException, request: Request?, typeListener: Int): Boolean {
        // Only code 6 on a live, attached screen is taken here; every other error goes to the
        // superclass.
        if (ex.errorCode == CONFIRM_PAYEE_CODE && request != null && isAdded) {
            // The details bundle holds the transfer under the request's URL key.
            val transfer = ex.details?.getParcelable<FpsTransfer>(FpsTransferRequest.URL)
            payeeName = transfer?.pam
            pendingRequest = request
            SimpleDialogFragment.createBuilder(this)
                .setTitle(R.string.fps_confirm_title)
                .setMessage(confirmText(transfer))
                .setPositiveButtonText(R.string.btn_pay)
                .setNegativeButtonText(R.string.text_cancel)
                .setTargetFragment(this, CONFIRM_REQUEST_CODE)
                .show()
            // Handled, so the superclass shows no error dialog of its own.
            return true
        }
        return super.showCustomErrorDialog(ex, request, typeListener)
    }

    private fun confirmText(transfer: FpsTransfer?): String {
        // Without a transfer the dialog message is empty. Otherwise only the fields present give
        // lines; a payee "A" and an amount of 100 give two lines.
        if (transfer == null) return ""
        val lines = ArrayList<String>()
        transfer.pam?.let { lines.add(getString(R.string.fps_confirm_payee, it)) }
        transfer.payeePhone?.let { lines.add(getString(R.string.fps_confirm_phone, it)) }
        transfer.payeeBank?.let { lines.add(getString(R.string.fps_confirm_bank, it)) }
        transfer.amount?.let { lines.add(getString(R.string.fps_confirm_amount, SumTextView.format(it, transfer.currency))) }
        transfer.commission?.let { lines.add(getString(R.string.fps_confirm_commission, SumTextView.format(it, transfer.currency))) }
        transfer.message?.let { lines.add(it) }
        return lines.joinToString("\n")
    }

    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        if (requestCode == CONFIRM_REQUEST_CODE) {
            // Without a pending request the answer is still consumed, and nothing is sent.
            val request = pendingRequest ?: return true
            // Cleared before resending, so a second positive answer cannot send the transfer
            // twice.
            pendingRequest = null
            // The same request goes out again, now marked as confirmed, with the verify listener
            // from getVerifyListener.
            request.setSure(true)
            sendRequest(request.addListener(verifyListener))
            return true
        }
        return super.onPositiveButtonClicked(requestCode, data)
    }

    override fun onCancelButtonClicked(requestCode: Int): Boolean {
        if (requestCode == CONFIRM_REQUEST_CODE) {
            pendingRequest = null
            // Declining ends the wait that started when the transfer was first sent.
            viewsState?.progressHide()
            return true
        }
        return super.onCancelButtonClicked(requestCode)
    }

    /**
     * A successful transfer goes through FpsTransferListener.
     */
    override fun getVerifyListener(): RequestListener = FpsTransferListener(this)

    override fun getAnalyticsCategory(): String = "transfers"

    override fun getAnalyticsScreenName(): String = "screen_fps_transfer"

    /** The banks of the Faster Payments System came: the bank can be chosen, the form is built. */
    private class BanksListener(fragment: FpsFragment) : InsteadOfContentRequestListener<FpsFragment>(fragment, null) {
        override fun setBundle(resultData: Bundle) {
            // A missing list counts as empty.
            val banks = resultData.getParcelableArrayList<BankSelectItem>(GetFpsBanksRequest.URL)
            fragment.banksLoaded(banks ?: emptyList())
        }
    }

    /** A transfer that went through: its payee is kept for the payments screen's phone block. */
    private class FpsTransferListener(fragment: FpsFragment) : PaymentFragment.ConfirmPaymentListener<FpsFragment>(fragment) {
        override fun setBundle(resultData: Bundle) {
            // The payee is saved before the superclass handles the answer, using the phone field's
            // current value.
            FpsPaymentsViewModel.saveContact(fragment.phoneControl?.value, fragment.payeeName)
            super.setBundle(resultData)
        }
    }

    companion object {
        /**
         * The form keys, except PHONE_KEY: it is both a form key and the argument key of the phone
         * passed in.
         */
        private const val PHONE_KEY = "payeePhone"
        private const val AMOUNT_KEY = "amount"
        private const val MESSAGE_KEY = "message"
        private const val FROM_KEY = "from"
        private const val MYSELF_KEY = "fps_myself"
        private const val FORM_PARAMS_KEY = "fps_form_params"
        /**
         * The server's error code for asking to confirm the payee.
         */
        private const val CONFIRM_PAYEE_CODE = 6
        /**
         * Request codes that tell apart the confirm dialog and the bank search screen.
         */
        private const val CONFIRM_REQUEST_CODE = 6601
        private const val BANK_REQUEST_CODE = 6602
        private const val MESSAGE_MAX_LENGTH = 140

        /** A transfer to another client, or with myself to the client's own account. */
        @JvmStatic
        fun newInstance(myself: Boolean): FpsFragment = newInstance(null, myself, false)

        @JvmStatic
        fun newInstance(phone: String?, myself: Boolean): FpsFragment = newInstance(phone, myself, false)

        /**
         * @param oneMoreBackStack the screen this one is opened from (the phone entry) is left
         * too after the transfer
         */
        @JvmStatic
        fun newInstance(phone: String?, myself: Boolean, oneMoreBackStack: Boolean): FpsFragment =
            FpsFragment().apply {
                arguments = Bundle().apply {
                    putString(PHONE_KEY, phone)
                    putBoolean(MYSELF_KEY, myself)
                    putBoolean(PaymentFragment.ONE_MORE_BACK_STACK, oneMoreBackStack)
                }
            }

        /** The form of a deep link (the parameters of the server's last error answer). */
        @JvmStatic
        fun newInstance(myself: Boolean, formParams: FormParams?): PaymentFragment =
            newInstance(null, myself, false).apply {
                // newInstance always sets the arguments, so the form parameters are stored.
                arguments?.putParcelable(FORM_PARAMS_KEY, formParams)
            }
    }
}
