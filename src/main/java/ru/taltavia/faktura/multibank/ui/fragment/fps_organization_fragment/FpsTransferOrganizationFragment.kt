/*
 * Drives the form for a transfer to an organization marked as FPS. createForm builds the form from
 * orderForm: recipient name texts, the amount, commission and total rows, the debit account
 * selector and an optional comment. It also keeps the two recipient names in fields that
 * createRequest later reads, so createForm has to run before createRequest. Server error codes 1
 * and 6 are handled here, and every other code goes to PaymentFragment. Verification results go
 * through a private listener, which either passes errors back to showCustomErrorDialog or pushes
 * the confirmed-payment screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_organization_fragment

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.FpsTransferOrgRequest
import ru.taltavia.faktura.multibank.api.fcm.message.OtpMessage
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException
import ru.taltavia.faktura.multibank.model.FormParams
import ru.taltavia.faktura.multibank.model.Order
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.model.forms.Validator
import ru.taltavia.faktura.multibank.ui.dialog.ConfirmDialog
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.PaymentsWithTemplatesFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.Metrics
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.listener.RequestListener
import ru.taltavia.faktura.network.request.Request

class FpsTransferOrganizationFragment : PaymentFragment() {

    /**
     * Recipient names copied from orderForm in createForm and sent unchanged by createRequest;
     * they stay null until a non-null orderForm is seen.
     */
    private var toNameValue: String? = null
    private var toTSCNameValue: String? = null

    override fun getToolbarParams(): PaymentToolbarParams {
        return PaymentToolbarParams(
            resources.getString(R.string.fps_menu_title),
            resources.getString(R.string.transfer_to_organization),
            R.drawable.ic_sbp,
            android.R.color.white,
            R.color.fps_main_color,
            false,
            null
        )
    }

    override fun getTitleName(): String {
        return getString(R.string.transfer_to_organization)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        changeArrowColor()
        setVisibilityToolbar(true)
    }

    @Throws(NoPayAccountsException::class)
    override fun createForm() {
        // When orderForm is null these blocks do not run, so any names kept from an earlier build
        // stay in place, for example after error 6 returns no form parameters.
        orderForm?.let { toNameValue = it.toName }
        orderForm?.let { toTSCNameValue = it.toTSCName }
        // The TSC name is drawn first in the primary style with a medium typeface. The plain name
        // below it gets Metrics.EDGE_MARGIN added to its bottom padding and its top padding set to
        // 0.
        formLayout.addText(toTSCNameValue, R.style.PrimaryText).typeface =
            Typeface.create(FakturaApp.getInstance().getString(R.string.roboto_medium), Typeface.NORMAL)
        val addTextView = formLayout
            .addText(toNameValue, R.style.balance_android_body_2_fpr_org)
        addTextView.setPadding(
            addTextView.paddingLeft,
            0,
            addTextView.paddingRight,
            addTextView.paddingBottom + Metrics.EDGE_MARGIN
        )
        // The amount is prefilled from orderForm.sumS and checked by SUM_VALIDATOR. It is
        // read-only only when orderForm says so; with no orderForm it stays editable.
        val sum = Field
            .newTextbox("amount", R.string.payment_sum, R.string.empty, orderForm?.sumS, true, true, true)

        val control = formLayout.addTextbox(sum, this)
        control.addValidator(Validator.SUM_VALIDATOR)
        control?.isReadOnly = orderForm?.isReadOnlySum ?: false
        val commission = orderForm?.commission
        // Commission rows appear only for a filled commission. A zero amount gives an unkeyed row
        // with the "not charged" text. Any other amount, for example 15.0, gives a row keyed
        // "commissionAmount" showing "15.0" with the commission currency.
        if (commission?.isFilled == true) {
            if (commission.commissionAmount == 0.0) {
                val commCtrl = formLayout
                    .addTextbox(
                        Field.newTextbox(null, R.string.commission_sum, R.string.empty, null, false, false, false),
                        this
                    )
                commCtrl.setNewDefValue(getString(R.string.pay_commission_is_not_charged))
                commCtrl?.isReadOnly = true
            } else {
                val commCtrl = formLayout
                    .addTextbox(
                        Field.newTextbox("commissionAmount", R.string.commission_sum, R.string.empty, null, true, true, false),
                        this
                    )
                commCtrl.setNewDefValue(commission.commissionAmount.toString())
                commCtrl.currency = commission.commissionCurrency
                commCtrl?.isReadOnly = true
            }

            // Total is shown only when the server sent a non-zero amount
            val totalCtrl =
                formLayout.addTextbox(
                    Field.newTextbox(null, R.string.total_sum, R.string.empty, null, true, true, false).setReadOnly(true)
                )
            // The total row is always added but starts hidden, and the check below makes it
            // visible.
            totalCtrl?.visibility = View.GONE
            totalCtrl?.isReadOnly = true
            if (commission.totalAmount != 0.0) {
                totalCtrl?.setNewDefValue(commission.totalAmount.toString())
                totalCtrl?.currency = commission.totalCurrency
                totalCtrl?.visibility = View.VISIBLE
            }
        }

        formLayout.addText("")

        val fromAccount = orderForm?.from
        // The debit account combobox uses the FPS_ORGANIZATION account type and is preselected
        // with orderForm.from. Its last argument is true only when an order is present. The
        // control is kept in the inherited fromAccountField.
        fromAccountField =
            formLayout.addAccountsControl(
                Field.newCombobox(
                        "from",
                        R.string.write_off_with,
                        AccountComboboxType.FPS_ORGANIZATION,
                        fromAccount,
                        order != null),
                this)
        fromAccountField?.setBigTitle()

        val addComment = orderForm?.additionalComment
        // The comment row is added only for a non-empty comment, so null and "" both skip it.
        if (!addComment.isNullOrEmpty()) {
            formLayout.addTextbox(
                Field.newTextbox("additionalComment", R.string.detail_additional_comment, addComment, true)
            )
        }
        viewsState.setBtnText(R.string.btn_pay)
    }

    /**
     * The request gets the whole formLayout rather than copied values, together with the stored
     * recipient names and the inherited templateId and pfmCategoryCode.
     */
    override fun createRequest(): Request {
        return FpsTransferOrgRequest(
            toTSCNameValue,
            toNameValue,
            formLayout,
            templateId,
            pfmCategoryCode
        )
    }

    override fun getOrderType(): Order.Type {
        return Order.Type.FPS_TRANSFER_ORG
    }

    /**
     * Returns true when this class handled the error itself; for any code other than 1 or 6 it
     * returns whatever PaymentFragment decides.
     */
    override fun showCustomErrorDialog(ex: CustomRequestException, request: Request, typeListener: Int): Boolean {
        val errorHandled: Boolean
        when(ex.errorCode) {
            1 -> {
                val msg = ex.message
                // Code 1 opens a confirm dialog whose result comes back to this fragment with
                // request code 1. The failed request is attached to the dialog through
                // setVerifiedRequest.
                val builder = ConfirmDialog.createBuilder(this)
                    .setTargetFragment(this, 1) as ConfirmDialog.Builder
                // The server text is shown when it is non-empty; otherwise the request's own
                // confirmation message is used, and with neither the builder keeps its default.
                if (!TextUtils.isEmpty(msg)) {
                    builder.setMessage(msg)
                } else if (request.confirmDialogMessage != null) {
                    builder.setMessage(request.confirmDialogMessage)
                }
                var otpMessage: OtpMessage? = null
                if (request.bundle != null) {
                    // The OTP message is read from the request bundle under "otp_key". It stays
                    // null when the request has no bundle or the key is missing.
                    otpMessage = request.bundle.getParcelable<Parcelable>("otp_key") as OtpMessage?
                }
                builder.setOtpMessage(otpMessage)
                builder.show().setVerifiedRequest(request)
                errorHandled = true
            }
            6 -> {
                // Form data changed on the server: rebuild the form from the returned parameters
                val formParams = ex.details.getParcelable<FormParams>("json/fpsTransferOrg")
                orderForm = formParams?.orderForm
                // The old fields are cleared and the keyboard hidden, then the user is told the
                // data changed, and only then is checkForm called with the new orderForm in place.
                formLayout.clearForm()
                UiUtils.hideKeyboard(activity)
                UiUtils.showCenterToast(context, R.string.data_from_changed)
                checkForm()
                errorHandled = true
            }
            else -> {
                errorHandled = super.showCustomErrorDialog(ex, request, typeListener)
            }
        }
        return errorHandled
    }

    override fun onCancelButtonClicked(requestCode: Int): Boolean {
        // Request codes -300 and 17 swap the current screen for the templates list and report the
        // click as handled. Other codes keep the base behaviour.
        return when (requestCode) {
            -300, 17 -> {
                replaceLastFragment(PaymentsWithTemplatesFragment())
                true
            }
            else -> {
                super.onCancelButtonClicked(requestCode)
            }
        }
    }

    override fun getVerifyListener(): RequestListener {
        return FpsTransferOrgRequestListener(this)
    }

    private fun changeArrowColor() {
        val upArrow = resources.getDrawable(R.drawable.ic_arrow_back)
        upArrow.setColorFilter(resources.getColor(R.color.chatui_white), PorterDuff.Mode.SRC_ATOP)
        // The tinted arrow is set only while the fragment has an activity and that activity has a
        // support action bar.
        val sAppCompatActivity = activity as AppCompatActivity?
        if (sAppCompatActivity != null) {
            val sActionBar = sAppCompatActivity.supportActionBar
            sActionBar?.setHomeAsUpIndicator(upArrow)
        }
    }

    override fun getAnalyticsCategory(): String {
        return "transfers"
    }

    override fun getAnalyticsScreenName(): String {
        return "screen_fps_transfer_organization"
    }

    /**
     * Wraps OverContentRequestListener so that custom errors reach this fragment's
     * showCustomErrorDialog and success opens ConfirmedPaymentFragment.
     */
    private class FpsTransferOrgRequestListener constructor(fragment: FpsTransferOrganizationFragment):
        OverContentRequestListener<FpsTransferOrganizationFragment>(fragment) {
        override fun onRequestCustomError(request: Request, ex: CustomRequestException) {
            // Only a request still in requestList is handled, and it is removed first, so a second
            // callback for the same request does nothing.
            if (requestList.contains(request)) {
                requestList.remove(request)
                val currentViewState = viewState
                // The progress indicator is kept for error code 17, the same code that the cancel
                // handler sends to the templates list.
                if (currentViewState != null && ex.errorCode != 17) {
                    currentViewState.progressHide()
                }
                fragment.showCustomErrorDialog(ex, request, type)
            }
        }

        override fun setBundle(resultData: Bundle) {
            // The result bundle is given the fragment's isNeedOneMoreBackStack flag under
            // "one_more_back_stack" before it is passed to the confirmed-payment screen.
            resultData.putBoolean("one_more_back_stack", fragment.isNeedOneMoreBackStack)
            fragment.addToBackStack(ConfirmedPaymentFragment.newInstance(resultData, fragment, true), null)
        }
    }
}
