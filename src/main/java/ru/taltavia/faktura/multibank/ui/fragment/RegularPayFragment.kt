/*
 * Edits a template's autopayment schedule and shows a preview of the next payment dates from the
 * server. The schedule is an on/off switch, a period type with month or week days, and a begin/end
 * period. Settings come in through the arguments, and each form control reports edits through
 * onChangeEvent with its request key. That call writes the value into serviceSettings and, when
 * asked, requests a new preview, which NextPaymentsListener stores and setData draws. On the
 * button, the form is validated and the settings go to an AutoPaySettings target, or, when the
 * target is ConfirmedPaymentFragment, are saved by UpdateTemplateRequest before the templates list
 * is told to reload.
 */
package ru.taltavia.faktura.multibank.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import kotlin.jvm.JvmStatic
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.NextAutoPaymentsRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.UpdateTemplateRequest
import ru.taltavia.faktura.multibank.databinding.FragmentRegularPayBinding
import ru.taltavia.faktura.multibank.model.AutoPay
import ru.taltavia.faktura.multibank.model.NextAutoPayments
import ru.taltavia.faktura.multibank.model.TemplateServiceSettings
import ru.taltavia.faktura.multibank.model.forms.ValidateControl
import ru.taltavia.faktura.multibank.ui.animation.AnimUtils
import ru.taltavia.faktura.multibank.ui.dialog.MonthDialog
import ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment.ConfirmedPaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.TemplatesViewModel
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.util.UiUtils

class RegularPayFragment : DataDroidFragment(), ValidateControl.ChangeEventHost, View.OnClickListener,
    MonthDialog.IChooseMonthDaysListener, CompoundButton.OnCheckedChangeListener {
    private var serviceSettings: TemplateServiceSettings? = null
    private var nextPaymentViewGroup: ViewGroup? = null
    private var binding: FragmentRegularPayBinding? = null
    /**
     * Becomes true only when a control asks for a request while the form is not in its updating
     * phase, and nothing sets it back to false; validate uses it to skip server-side checks for
     * untouched forms.
     */
    private var userChangedFields = false
    private var viewState: ViewState? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the object newInstance stored; requireArguments throws if the fragment was created
        // without arguments.
        serviceSettings = requireArguments().getParcelable(SETTINGS_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding outlives a destroyed view and is reused rather than re-inflated, but initUI
        // still runs on every view creation and re-wires all controls.
        if (binding == null) {
            binding = FragmentRegularPayBinding.inflate(inflater, container, false)
        }
        initUI(savedInstanceState)
        return binding!!.root
    }

    private fun initUI(savedInstanceState: Bundle?) {
        // The content group of this ViewState is where setData adds one TextView per upcoming
        // date.
        viewState = ViewState(binding!!.nextPaymentsBlock, savedInstanceState, ViewState.fadeIn, -1)
        nextPaymentViewGroup = viewState!!.getContent() as ViewGroup?

        binding!!.regularPayBackButton.setOnClickListener { v: View? -> this.onBackPressed() }
        binding!!.autopayEnabled.setOnCheckedChangeListener(this)

        val periodType = binding!!.periodType
        periodType.setReqKey(PERIOD_TYPE_KEY).setFragment(this)
        val weekControl = binding!!.weekControl
        weekControl.setReqKey(WEEK_KEY).setFragment(this)
        val monthControl = binding!!.monthControl
        monthControl.setReqKey(MONTH_KEY).setFragment(this)
        monthControl.setHint(getString(R.string.days_of_month))
        val period = binding!!.period
        period.setReqKey(PERIOD_KEY).setFragment(this)
        binding!!.btn.setOnClickListener(this)

        val autopayEnabled = binding!!.autopayEnabled
        autopayEnabled.setChecked(serviceSettings!!.isAutoPayActive)

        // The updating flag brackets the initial load, so change events fired while controls take
        // their stored values are not counted as user changes in onChangeEvent.
        binding!!.formLayout.setUpdating(true)
        val type = serviceSettings!!.autoPayPeriodType
        periodType.setNewDefValue(type)
        periodType.validateLoadedData(AutoPay.PeriodType.getPeriodTypes())

        val calendar: Calendar = GregorianCalendar()
        val isMonthType = AutoPay.PeriodType.MONTH.name == type
        val isWeekType = AutoPay.PeriodType.WEEK.name == type
        // The control for the type not in use is seeded with today and hidden, so switching to it
        // later starts from a day; on the 15th, the month control preselects 15.
        if (isMonthType) monthControl.setPeriodDays(serviceSettings!!.periodDays)
        else {
            monthControl.setCalendarDay(calendar[Calendar.DAY_OF_MONTH])
            monthControl.setVisibility(View.GONE)
        }

        if (isWeekType) weekControl.setPeriodDays(serviceSettings!!.periodDays)
        else {
            // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
            weekControl.setCalendarDay(calendar[Calendar.DAY_OF_WEEK])
            weekControl.setVisibility(View.GONE)
        }

        val begin = serviceSettings!!.autoPayPeriodBegin
        val end = serviceSettings!!.autoPayPeriodEnd
        period.setDefValues(begin, end)
        // Without a stored preview, both events are replayed with needRequest false so the
        // controls' values reach serviceSettings first, then exactly one preview request is sent.
        if (serviceSettings!!.nextAutoPayments == null) {
            onChangeEvent(PERIOD_TYPE_KEY, false)
            onChangeEvent(PERIOD_KEY, false)
            requestNextPayments()
        } else setData()
        binding!!.formLayout.setUpdating(false)
    }

    override fun setTitle() = setTitle(R.string.edit_autopayment)

    /**
     * Returns whether saving may go on. If autopay is off or the user changed nothing, the result
     * is true whatever formLayout.validate returns, though it still runs. Otherwise the result is
     * true only if validate returns true, the requests hold only errors and the preview has dates.
     * When there are only errors and no dates, the empty text turns to the error colour.
     */
    private fun validate(): Boolean {
        val enabled = binding!!.autopayEnabled.isChecked()
        var onlyLocalError = !enabled || !userChangedFields
        val localError = binding!!.formLayout.validate()
        if (!onlyLocalError && localError) {
            val hasDates = serviceSettings!!.nextAutoPayments != null && serviceSettings!!.nextAutoPayments!!.hasDates()
            val containsOnlyServerError = containsRequestsOnlyWithError()
            viewState!!.emptyTextView.setTextColor(
                if ((containsOnlyServerError && !hasDates)) UiUtils.ERROR_COLOR else UiUtils.EMPTY_TEXT_COLOR
            )
            onlyLocalError = containsOnlyServerError && hasDates
        }
        return onlyLocalError
    }

    override fun onClick(v: View) {
        if (v.id == ru.taltavia.faktura.itb.R.id.btn) {
            if (!validate()) return
            serviceSettings!!.isAutoPayActive = binding!!.autopayEnabled.isChecked()

            // targetFragment is deprecated in AndroidX, hence the suppression; the target decides
            // between handing back the settings and saving them here.
            @Suppress("DEPRECATION")
            val target = targetFragment
            if (target is AutoPaySettings) target.setAutoPaySettings(serviceSettings!!.autoPay)
            if (target is ConfirmedPaymentFragment) {
                // Both change flags are set on the settings before they are sent with the update
                // request.
                serviceSettings!!.setChangeAutoPay(true)
                serviceSettings!!.setChangeSmsCode(true)
                sendRequest(UpdateTemplateRequest(serviceSettings)
                            .addListener(SaveRequestListener(this)))
            } else onBackPressed()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // Ignores the callback's arguments and reads the checkbox directly to fade disableBlock in
        // or out.
        AnimUtils.fade(binding!!.disableBlock, binding!!.autopayEnabled.isChecked(), true, AnimUtils.SHORT_DURATION)
    }

    override fun onChangeEvent(fieldReqKey: String?, needRequest: Boolean) {
        // Once set, the flag stays true; an event counts only if it needs a request and the form
        // is not being loaded.
        userChangedFields = userChangedFields
                            || needRequest && !binding!!.formLayout.isUpdating()

        val monthControl = binding!!.monthControl
        val weekControl = binding!!.weekControl

        when (fieldReqKey) {
            PERIOD_KEY -> if (serviceSettings != null) {
                serviceSettings!!.autoPayPeriodBegin = binding!!.period.periodBegin
                serviceSettings!!.autoPayPeriodEnd = binding!!.period.periodEnd
            }

            MONTH_KEY -> {
                val value = binding!!.periodType.getValue()
                // Days are copied only when the selected type matches this control, so edits in a
                // hidden control never overwrite the active schedule.
                if (AutoPay.PeriodType.MONTH.name == value) serviceSettings?.periodDays =
                    monthControl.getPeriodDays()
            }

            WEEK_KEY -> {
                val value = binding!!.periodType.getValue()
                if (AutoPay.PeriodType.WEEK.name == value) serviceSettings?.periodDays =
                    weekControl.getPeriodDays()
            }

            // Shows only the control for the chosen type and passes its days with the type; any
            // type other than month or week gets null days.
            PERIOD_TYPE_KEY -> {
                var value = binding!!.periodType.getValue()
                var days: ArrayList<Int>? = null
                if (AutoPay.PeriodType.MONTH.name == value) {
                    monthControl.setVisibility(View.VISIBLE)
                    weekControl.setVisibility(View.GONE)
                    days = monthControl.getPeriodDays()
                } else if (AutoPay.PeriodType.WEEK.name == value) {
                    monthControl.setVisibility(View.GONE)
                    weekControl.setVisibility(View.VISIBLE)
                    days = weekControl.getPeriodDays()
                } else {
                    monthControl.setVisibility(View.GONE)
                    weekControl.setVisibility(View.GONE)
                }
                serviceSettings?.setAutoPayPeriodType(value, days)
            }
        }
        // Events replayed during setup pass false here, so they update the settings without a
        // server round trip.
        if (needRequest) requestNextPayments()
    }

    private fun requestNextPayments() {
        // Pending requests are dropped first, and the stored preview is cleared so setData cannot
        // show stale dates. The active flag is forced on for the preview request; onClick copies
        // the switch's real state back before saving.
        requestList.clear()
        if (serviceSettings != null) {
            serviceSettings!!.setNextAutoPayments(null)
            serviceSettings!!.setAutoPayActive(true)
        }
        sendRequest(NextAutoPaymentsRequest(serviceSettings).addListener(NextPaymentsListener(this)))
    }

    override fun addProgress() {
        super.addProgress()
        // Old date views are removed while the progress indicator is shown.
        nextPaymentViewGroup!!.removeAllViews()
    }

    override fun stealNextAction(hideKeyboard: Boolean): Boolean =
        binding!!.formLayout.stealNextAction(hideKeyboard, activity)

    override fun isUpdatingForm(): Boolean = binding!!.formLayout.isUpdating()

    interface AutoPaySettings {
        fun setAutoPaySettings(autoPay: AutoPay?)
    }

    //region DataDroid Listeners
    private class NextPaymentsListener(theEnclosingClass: RegularPayFragment) :
        InsteadOfContentRequestListener<RegularPayFragment>(theEnclosingClass, null) {
            override fun setBundle(resultData: Bundle) {
                // The preview is kept on serviceSettings so validate can check whether it has
                // dates.
                fragment.serviceSettings!!.setNextAutoPayments(resultData.getParcelable("bundle.next.auto"))
                fragment.setData()
            }
        }

    private class SaveRequestListener(theEnclosingClass: RegularPayFragment) :
        OverContentRequestListener<RegularPayFragment>(theEnclosingClass) {
            override fun setBundle(resultData: Bundle) {
                // Runs only after the update request succeeds.
                fragment.updateTemplateList()
            }
        }
    //endregion

    //set loaded data on form
    private fun setData() {
        // Resets the error colour validate may have set on the empty text.
        viewState!!.emptyTextView.setTextColor(UiUtils.EMPTY_TEXT_COLOR)
        val nextPayments: NextAutoPayments? = serviceSettings!!.nextAutoPayments
        val dates = if (nextPayments == null) null else nextPayments.getDates()
        // A preview object with an empty list shows its own message, and a missing preview shows
        // the generic no-objects text.
        if (!dates.isNullOrEmpty()) {
            nextPaymentViewGroup!!.removeAllViews()
            val inflater = LayoutInflater.from(context)
            for (date in dates) {
                val paymentTv = inflater.inflate(R.layout.next_auto_payment, nextPaymentViewGroup, false) as TextView
                paymentTv.text = date
                nextPaymentViewGroup!!.addView(paymentTv)
            }
            viewState!!.setContentShow()
        } else {
            if (nextPayments == null) viewState!!.setEmptyShow(R.string.no_objects)
            else viewState!!.setEmptyShow(nextPayments.getMessage())
        }
    }

    // asks the templates list to reload, then leaves this screen and the one below it
    private fun updateTemplateList() {
        // The ViewModel is scoped to the activity, so the templates screen sees the reload flag
        // once it is shown again.
        val model = ViewModelProviders.of(requireActivity()).get(TemplatesViewModel::class.java)
        model.needStartRequest.setValue(true)
        activity?.onBackPressed()
        activity?.onBackPressed()
    }

    override fun getViewState(): ViewState = viewState!!

    /**
     * The chosen days always go to the month control, whatever controlId the dialog reports.
     */
    override fun onItemClick(controlId: Int, periodDays: ArrayList<Int>) {
        binding!!.monthControl.setPeriodDays(periodDays)
    }

    companion object {
        /**
         * These keys tell onChangeEvent which control fired; each control gets one in initUI.
         */
        private const val PERIOD_KEY = "period"
        private const val PERIOD_TYPE_KEY = "periodt"
        private const val MONTH_KEY = "month"

        private const val WEEK_KEY = "week"
        private const val SETTINGS_KEY = "settings_key"

        @JvmStatic
        fun newInstance(templateServiceSettings: TemplateServiceSettings?): Fragment = RegularPayFragment().apply {
            arguments = Bundle().apply {
                // The argument must be non-null, because !! throws otherwise; what cloneForAutoPay
                // returns is what onCreate reads back under SETTINGS_KEY.
                putParcelable(SETTINGS_KEY, TemplateServiceSettings.cloneForAutoPay(templateServiceSettings!!))
            }
        }
    }
}
