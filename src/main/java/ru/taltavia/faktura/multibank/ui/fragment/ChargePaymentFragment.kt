/*
 * Pays a charge on a subscription by filling in the hooks of PaymentFragment. The selected
 * subscription is read from an IChargeSubscriptionViewModel taken from Koin and feeds the toolbar,
 * the form-params request and the pay request, so it must be set before this screen is built.
 * createForm builds the form from formParams.charge, and createRequest builds the payment. An
 * error with code 1 opens a ConfirmDialog, whose reconfirm callback puts the entered code on the
 * same request and sends it again. ChargeListener pushes ConfirmedPaymentFragment on success and
 * sends custom errors back to showCustomErrorDialog.
 */
package ru.taltavia.faktura.multibank.ui.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.koin.java.standalone.KoinJavaComponent
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.FormParamsRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.SubscriptionPayService
import ru.taltavia.faktura.multibank.api.fcm.message.OtpMessage
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.model.Order
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.ChargeSubscriptionAdapter
import ru.taltavia.faktura.multibank.ui.fragment.subscriptions.IChargeSubscriptionViewModel
import ru.taltavia.faktura.multibank.util.NumberUtils
import ru.taltavia.faktura.multibank.util.TimeUtils
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.listener.RequestListener
import ru.taltavia.faktura.network.request.Request
import java.util.Date

class ChargePaymentFragment : PaymentFragment() {

    /**
     * Passed as the second argument of NumberUtils.formatAnySum when the pay button text is built.
     */
    private val ROUND = 2
    /**
     * Resolved from Koin when the fragment is constructed, so the subscription picked on another
     * screen is visible here.
     */
    private val viewModel: IChargeSubscriptionViewModel = KoinJavaComponent.get(IChargeSubscriptionViewModel::class.java)

    /**
     * Name and type name come from the selected subscription; the image call needs it to be
     * non-null. Content is white on the charge app bar colour.
     */
    override fun getToolbarParams() =
        PaymentToolbarParams(
            viewModel.selectedSubscriptionNotes?.name,
            viewModel.selectedSubscriptionNotes?.subscriptionTypeName,
            ChargeSubscriptionAdapter.getImageSubscription(viewModel.selectedSubscriptionNotes!!),
            android.R.color.white,
            R.color.charge_payment_fragment_appbar_background_color,
            false,
            null
        )

    /**
     * The title is left empty because the toolbar already carries the subscription name.
     */
    override fun getTitleName(): String = getString(R.string.empty)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the tint applies to the action bar that is already set up.
        changeArrowColor()
    }

    @Throws(NoPayAccountsException::class)
    override fun createForm() {
        // The elvis branch runs when formParams or its charge is null, and then the empty state is
        // shown instead of a form.
        formParams?.charge?.let {
            // The source-account combobox is kept in fromAccountField for the base class; the rows
            // below show recipient name, charge date, amount and commission.
            fromAccountField = formLayout.addAccountsControl(
                Field.newCombobox(
                    "from", R.string.payment_write_off_with,
                    AccountComboboxType.P_B_ORG, null, false
                ), this
            )
            fromAccountField?.setBigTitle()
            formLayout.addTextbox(
                Field.newTextbox(
                    null, R.string.payment_recipient,
                    it.name, true
                ), this
            )
            // it.date is passed to Date(long), that is, it is read as epoch milliseconds.
            formLayout.addTextbox(
                Field.newTextbox(
                    null, R.string.charge_data,
                    TimeUtils.formatServerDate(Date(it.date)), true
                ), this
            )
            // Amount and commission are both marked as roubles.
            formLayout.addTextbox(
                Field.newTextbox(
                    null, R.string.payment_sum,
                    NumberUtils.formatSum(it.amount), true
                ), this
            ).setCurrency(Currency.RUB)
            formLayout.addTextbox(
                Field.newTextbox(
                    null, R.string.commission_sum,
                    NumberUtils.formatSum(it.commission), true
                ), this
            ).setCurrency(Currency.RUB)


            // The button reads the pay label, the formatted amount and the rouble symbol, joined
            // by single spaces; the commission is not added to that sum.
            val amount = it.amount
            val textBtn =
                getString(
                    R.string.btn_pay
                ) + " " + NumberUtils.formatAnySum(
                    amount,
                    ROUND
                ) + " " + Currency.RUB.currencySymbol
            viewsState.setBtnText(textBtn)
        } ?: viewState?.emptyShow()
    }

    /**
     * subscriptionId must be non-null here; uin may be null.
     */
    override fun getFormParamsRequest(): Request =
        FormParamsRequest.fromSubscription(
            viewModel.selectedSubscriptionNotes?.uin,
            viewModel.selectedSubscriptionNotes?.subscriptionId!!,
            null
        )

    /**
     * Returns null while requestList still holds a request, so a repeated tap does not build a
     * second payment.
     */
    override fun createRequest(): Request? {
        return if (requestList.isEmpty()) SubscriptionPayService.pay(
            formLayout.accountsControl.value,
            viewModel.selectedSubscriptionNotes?.subscriptionId!!,
            viewModel.selectedSubscriptionNotes?.uin,
            false
        )
        else null
    }

    override fun getOrderType(): Order.Type =
        Order.Type.SUBSCRIPTION_PAYMENT

    /**
     * Only error code 1 is handled here; every other code goes to the base implementation.
     */
    override fun showCustomErrorDialog(ex: CustomRequestException, request: Request, typeListener: Int): Boolean {
        if (ex.errorCode == 1) {
            val message = ex.message

            // The dialog targets this fragment with request code 1, takes the OTP message stored
            // under "otp_key" in the request bundle, and keeps the request so onReconfirmClicked
            // receives it back.
            ConfirmDialog.createBuilder(this)
                .setTargetFragment(this, 1)
                .also {
                    // The server message is preferred; without one the request's own
                    // confirmation text, if any, is used.
                    if (!TextUtils.isEmpty(message)) {
                        it.setMessage(message)
                    } else if (request.confirmDialogMessage != null) {
                        it.setMessage(request.confirmDialogMessage)
                    }
                }
                .setOtpMessage(request.bundle?.let { it.getParcelable<Parcelable>("otp_key") as OtpMessage? })
                .show().setVerifiedRequest(request)
            // True marks the error as handled, so the caller shows no other dialog.
            return true
        }
        return super.showCustomErrorDialog(ex, request, typeListener)
    }

    override fun getVerifyListener(): RequestListener =
        ChargeListener(this)

    override fun getAnalyticsCategory(): String = "payments"

    override fun getAnalyticsScreenName(): String = "screen_charge_payment"

    override fun getLayout(): Int = R.layout.fragment_pay_subscription

    /**
     * Result listener for the verify step; it works on the fragment's shared requestList and
     * viewState.
     */
    private class ChargeListener(fragment: ChargePaymentFragment) :
        OverContentRequestListener<ChargePaymentFragment>(fragment) {
        override fun setBundle(resultData: Bundle) {
            // The back-stack flag travels in the result bundle, so ConfirmedPaymentFragment
            // receives it together with the payment result.
            resultData.putBoolean("one_more_back_stack", fragment.isNeedOneMoreBackStack())
            fragment.addToBackStack(
                ConfirmedPaymentFragment.newInstance(resultData, fragment, true), null
            )
        }

        override fun onRequestCustomError(request: Request, ex: CustomRequestException) {
            // Only a request still in requestList is handled, and removing it first means the same
            // error is not handled twice.
            if (requestList.contains(request)) {
                requestList.remove(request)
                // For error code 17 the progress indicator is left on screen; for other codes it
                // is hidden before the dialog.
                if (viewState != null && ex.errorCode != 17) viewState!!.progressHide()
                fragment.showCustomErrorDialog(ex, request, type)
            }
        }

    }

    /**
     * Tints the back arrow white with SRC_ATOP; if the activity is not an AppCompatActivity or has
     * no action bar, nothing changes.
     */
    private fun changeArrowColor() {
        val upArrow = resources.getDrawable(R.drawable.ic_arrow_back)
        upArrow.setColorFilter(resources.getColor(R.color.chatui_white), PorterDuff.Mode.SRC_ATOP)
        (activity as AppCompatActivity?)?.supportActionBar?.setHomeAsUpIndicator(upArrow)
    }

    /**
     * The same request object is resent, now carrying the code entered in the dialog.
     */
    override fun onReconfirmClicked(code: String?, verifiedRequest: Request) {
        verifiedRequest.setVerificationCode(code)
        sendRequest(verifiedRequest)
    }

}
