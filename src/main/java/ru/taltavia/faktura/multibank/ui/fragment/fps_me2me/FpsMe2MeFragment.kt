/*
 * Shows an incoming Me2Me request and pays it. newInstance stores the request id in the arguments.
 * getFormParamsRequest sends that id in a Me2MeFormRequest, whose parse stores the FormParams
 * under the key the payment screens read. createForm then lays out the request's bank, its
 * read-only amount and its optional message from formParams.me2meAcceptForm, plus a pickable
 * source account. createRequest finally builds the transfer for the selected bank and attaches the
 * request id again.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_me2me

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import org.json.JSONException
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.api.datadroid.request.FormParamsRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.FpsTransferRequest
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException
import ru.taltavia.faktura.multibank.model.FormParams
import ru.taltavia.faktura.multibank.model.Order
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.impl.NetworkConnection
import ru.taltavia.faktura.network.request.Request

/**
 * The client's own request from another bank (Me2Me) to move money there through the Faster
 * Payments System, opened from its link (sbpRequestId): the bank, the sum and the message of the
 * request, and the account to pay from. Paying sends the transfer with the request's id.
 */
class FpsMe2MeFragment : PaymentFragment() {

    /**
     * Null when the fragment was created without newInstance, since nothing else puts this key.
     */
    private val requestId: String?
        get() = arguments?.getString(REQUEST_ID_KEY)

    override fun getToolbarParams(): PaymentToolbarParams = PaymentToolbarParams(
        resources.getString(R.string.fps_menu_title),
        resources.getString(R.string.fps_settings_tab_me2me),
        R.drawable.ic_sbp,
        android.R.color.white,
        R.color.fps_main_color,
        false,
        null
    )

    override fun getTitleName(): String = getString(R.string.fps_settings_tab_me2me)

    override fun getOrderType(): Order.Type = Order.Type.TRANSFER_OWN_OTHER_BANK_PHONE

    /**
     * The id sent here is the one from the arguments, because no form has been loaded yet.
     */
    override fun getFormParamsRequest(): Request = Me2MeFormRequest(requestId)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setVisibilityToolbar(true)
    }

    @Throws(NoPayAccountsException::class)
    override fun createForm() {
        val form = formParams?.me2meAcceptForm
        formLayout.addTextbox(
            Field.newTextbox(null, R.string.cur_payee_bank, form?.payeeBankName, true)
        )
        // The sum is fixed by the request: the textbox is made read-only right after it is added.
        formLayout.addTextbox(
            Field.newTextbox(AMOUNT_KEY, R.string.payment_sum, R.string.empty, form?.amount?.toString(), true, true, true)
        ).isReadOnly = true
        // The comment field appears only when the request carries a non-empty message.
        if (!form?.message.isNullOrEmpty()) {
            formLayout.addTextbox(Field.newTextbox(MESSAGE_KEY, R.string.detail_additional_comment, form?.message, true))
        }
        // Kept in the inherited fromAccountField, with this fragment as the control's listener. It
        // preselects orderForm.from when an order form is present.
        fromAccountField = formLayout.addAccountsControl(
            Field.newCombobox(FROM_KEY, R.string.write_off_with, AccountComboboxType.FPS_ME2ME, orderForm?.from, false),
            this
        )
        fromAccountField?.setBigTitle()
        viewsState.setBtnText(R.string.btn_pay)
    }

    /**
     * The request id prefers the one returned in the loaded form. It falls back to the argument
     * only when the form has none or is not loaded.
     */
    override fun createRequest(): Request = FpsTransferRequest(
        BanksHelper.getSelectedBankId(),
        formLayout,
        templateId,
        pfmCategoryCode,
        null
    ).apply { appendParameter(REQUEST_ID_KEY, form()?.requestId ?: requestId) }

    private fun form() = formParams?.me2meAcceptForm

    override fun getAnalyticsCategory(): String = "transfers"

    override fun getAnalyticsScreenName(): String = "screen_fps_me2me"

    /**
     * The payment form of the request (json/formParams with its sbpRequestId); the answer goes
     * under the key the payment screens read.
     */
    class Me2MeFormRequest : ru.taltavia.faktura.multibank.api.datadroid.request.Request {

        /**
         * Posts to the same URL as FormParamsRequest, adding the selected bank id and the Me2Me
         * request id.
         */
        constructor(requestId: String?) : super(FormParamsRequest.URL, NetworkConnection.Method.POST) {
            appendParameter("bankId", BanksHelper.getSelectedBankId())
            appendParameter(REQUEST_ID_KEY, requestId)
        }

        /**
         * Used only by CREATOR to rebuild the request from a Parcel.
         */
        private constructor(parcel: Parcel) : super(parcel)

        @Throws(JSONException::class, CustomRequestException::class)
        override fun parse(output: String): Bundle {
            val json = ErrorHandler.processErrors(output)
            // Keyed by FormParamsRequest.URL, so the result is found exactly where a plain
            // form-params answer would be.
            return Bundle().apply { putParcelable(FormParamsRequest.URL, FormParams.parse(json)) }
        }

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
             * machinery looks for it.
             */
            @JvmField
            val CREATOR = object : Parcelable.Creator<Me2MeFormRequest> {
                override fun createFromParcel(parcel: Parcel): Me2MeFormRequest = Me2MeFormRequest(parcel)
                override fun newArray(size: Int): Array<Me2MeFormRequest?> = arrayOfNulls(size)
            }
        }
    }

    companion object {
        /**
         * The same key names the fragment argument and the request parameter in both requests.
         */
        private const val REQUEST_ID_KEY = "sbpRequestId"
        private const val AMOUNT_KEY = "amount"
        private const val MESSAGE_KEY = "message"
        private const val FROM_KEY = "from"

        /** The Me2Me request with this id. */
        @JvmStatic
        fun newInstance(requestId: String): FpsMe2MeFragment = FpsMe2MeFragment().apply {
            // The id goes into the arguments so it survives fragment recreation.
            arguments = Bundle().apply { putString(REQUEST_ID_KEY, requestId) }
        }
    }
}
