/*
 * Shows the result of a payment from the answer bundle and offers actions on it. onCreate reads
 * the operation once from the nested arguments bundle. On first creation only, it asks the view
 * model to refresh the finances, and for a DONE status it sets the rate flag and updates the
 * operation tape. onViewCreated fills the binding from the operation through showOperation and
 * showActions. The binding lives only between onCreateView and onDestroyView. The cross-services
 * list is drawn by a small adapter that shares one image worker across its rows.
 */
package ru.taltavia.faktura.multibank.ui.fragment.confirmed_payment_fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.request.PfmTapeRequest
import ru.taltavia.faktura.multibank.databinding.FragmentConfirmedPaymentBinding
import ru.taltavia.faktura.multibank.model.CompletedOperation
import ru.taltavia.faktura.multibank.model.CrossService
import ru.taltavia.faktura.multibank.model.TemplateServiceSettings
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.RegularPayFragment
import ru.taltavia.faktura.multibank.ui.view.SumTextView
import ru.taltavia.faktura.multibank.util.ActionUtils
import ru.taltavia.faktura.multibank.util.image.ImageWorker

/**
 * The answer of a payment the bank accepted (or of a template saved): its status, sum,
 * commission and texts, the services bought with it, and the actions on it: make it a regular
 * payment (for a template) and send its details. The payment screen that sent it is the target.
 */
class ConfirmedPaymentFragment : DataDroidFragment() {

    /**
     * Shared through Koin; it stores nothing of its own and forwards to interactors.
     */
    private val viewModel: IConfirmedPaymentFragmentViewModel by inject()
    private var binding: FragmentConfirmedPaymentBinding? = null
    /**
     * Null when the arguments have no result or no operation inside. Every view step then falls
     * back to hidden or empty views.
     */
    private var operation: CompletedOperation? = null
    /**
     * The worker returned by the last icon load, passed back on the next load.
     */
    private var pfmImageWorker: ImageWorker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // There are two levels: the result bundle under RESULT_KEY, then the operation parcel
        // inside it under OPERATION_KEY.
        operation = arguments?.getBundle(RESULT_KEY)?.getParcelable(OPERATION_KEY)
        // On recreation, for example after rotation, the refresh and the rate flag are not
        // repeated for the same payment.
        if (savedInstanceState == null) {
            // the balances changed with the payment
            viewModel.updateFinances()
            // This is an exact string match. A null operation or any other status, such as ERROR,
            // neither sets the rate flag nor updates the tape.
            if (operation?.status == STATUS_DONE) {
                viewModel.updateRightScenarioRate(true)
                // the history screens and the main page reload with the new operation
                PfmTapeRequest.sendUpdate()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentConfirmedPaymentBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view was destroyed before this ran, so nothing is drawn.
        val b = binding ?: return
        val op = operation
        showOperation(b, op)
        showActions(b, op)
        b.confirmedPaymentFragmentSuccessButton.setText(R.string.close)
        // Close goes back through the fragment's own back handling.
        b.confirmedPaymentFragmentSuccessButton.setOnClickListener { onBackPressed() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view tree is not held while the fragment lives on the back
        // stack.
        binding = null
    }

    override fun setTitle() {
        // The status icon and texts stand in for a title.
        setTitle(R.string.empty)
    }

    private fun showOperation(b: FragmentConfirmedPaymentBinding, op: CompletedOperation?) {
        // DONE shows the good mark and ERROR the error mark. Anything else, including a null
        // operation, shows the schedule mark.
        b.confirmedPaymentFragmentStatusIcon.setImageResource(
            when (op?.status) {
                STATUS_DONE -> R.drawable.ic_good_status
                STATUS_ERROR -> R.drawable.ic_error_info_bank
                else -> R.drawable.ic_schedule
            }
        )
        b.confirmedPaymentFragmentCompletedOperationText.text = op?.text
        b.confirmedPaymentFragmentCompletedOperationDetail.text = op?.detail
        // The amount and the commission are each hidden when absent, so a payment without a
        // commission shows no zero.
        showSum(b.confirmedPaymentFragmentCompletedOperationAmount, op?.amount, op)
        showSum(b.confirmedPaymentFragmentCompletedOperationCommission, op?.commission, op)
        b.confirmedPaymentFragmentTemplateName.text = op?.templateName
        b.confirmedPaymentFragmentFpsIcon.visibility = if (op?.isFps == true) View.VISIBLE else View.GONE

        val pfmIcon = op?.pfmIcon
        // The background is set from the same icon object even when it is null.
        b.confirmedPaymentFragmentPfmImage.updateBg(pfmIcon)
        // The previous worker is handed in and the new one is kept for the next call.
        pfmImageWorker = ImageWorker.loadPfmIcon(pfmImageWorker, pfmIcon?.icon, b.confirmedPaymentFragmentPfmImage)

        // Always hidden and cleared here, whatever the layout shows by default.
        b.confirmedPaymentFragmentCheckAgreement.visibility = View.GONE
        b.period.text = null

        // A missing list is treated as empty. The list and its divider are then hidden, but the
        // adapter is still set.
        val services = op?.crossServices ?: arrayListOf()
        b.crossServicesList.visibility = if (services.isEmpty()) View.GONE else View.VISIBLE
        // The divider follows the list, so neither shows without services.
        b.confirmedPaymentFragmentCrossLine.visibility = b.crossServicesList.visibility
        // A new layout manager is set each time the view is created, since the RecyclerView is new
        // too.
        b.crossServicesList.layoutManager = LinearLayoutManager(context)
        b.crossServicesList.adapter = CrossServicesAdapter(services)
    }

    /**
     * The currency comes from the operation, so the amount and the commission are shown in the
     * same currency.
     */
    private fun showSum(view: SumTextView, sum: Double?, op: CompletedOperation?) {
        if (sum == null) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.setSum(sum, op?.currency)
        }
    }

    private fun showActions(b: FragmentConfirmedPaymentBinding, op: CompletedOperation?) {
        // Defaults to true both when the key is missing and when there are no arguments.
        val withActions = arguments?.getBoolean(WITH_ACTIONS_KEY, true) ?: true
        // The whole actions block also needs an operation; the single buttons below hide
        // themselves on their own fields.
        b.confirmedPaymentFragmentActions.visibility = if (withActions && op != null) View.VISIBLE else View.GONE

        // The template the operation was saved as, shown as the favourite mark.
        val hasTemplate = !TextUtils.isEmpty(op?.templateName)
        b.confirmedPaymentFragmentFavoriteButton.visibility = if (hasTemplate) View.VISIBLE else View.GONE
        b.confirmedPaymentFragmentFavoriteText.text = op?.templateName

        // A template can be paid regularly: the autopayment screen saves it.
        val templateId = op?.templateId?.toLongOrNull()
        b.confirmedPaymentFragmentMakeRegularButton.visibility = if (templateId != null) View.VISIBLE else View.GONE
        b.confirmedPaymentFragmentMakeRegularButton.setOnClickListener {
            // The settings are parsed from a JSON object with only the template id, for example
            // {"templateId":42}.
            val settings = TemplateServiceSettings.parse(JSONObject().put("templateId", templateId))
            val fragment = RegularPayFragment.newInstance(settings)
            @Suppress("DEPRECATION")
            fragment.setTargetFragment(this, REGULAR_REQUEST_CODE)
            innerClick(fragment)
        }

        // The button needs an operation id, even though the sent text does not include it.
        b.confirmedPaymentFragmentSendButton.visibility = if (op?.id != null) View.VISIBLE else View.GONE
        b.confirmedPaymentFragmentSendButton.setOnClickListener { sendDetails(op) }

        // Shown while the app may ask to be rated; a tap takes the moment back.
        b.confirmedPaymentFragmentClearRateFlagButton.visibility =
            if (viewModel.isRightScenarioRate()) View.VISIBLE else View.GONE
        b.confirmedPaymentFragmentClearRateFlagButton.setOnClickListener {
            // Clears the flag set in onCreate for a DONE payment.
            viewModel.updateRightScenarioRate(false)
            it.visibility = View.GONE
        }
    }

    /** The operation's texts and sums, sent to another app. */
    private fun sendDetails(op: CompletedOperation?) {
        // Without an operation there is nothing to send.
        if (op == null) return
        // Absent parts and empty strings are dropped. For example, text "Paid", a null detail,
        // amount 100.0 and an empty template name give two lines: "Paid" and the formatted 100.0.
        val text = listOfNotNull(
            op.text,
            op.detail,
            op.amount?.let { SumTextView.format(it, op.currency) },
            op.templateName
        ).filter { it.isNotEmpty() }.joinToString("\n")
        // Hands the text to another app through the shared send action, with an empty chooser
        // title.
        ActionUtils.sendText(activity, text, R.string.empty)
    }

    /**
     * Rows are bound from a fixed list; the list is never changed after construction.
     */
    private class CrossServicesAdapter(private val services: List<CrossService>) :
        RecyclerView.Adapter<CrossServicesAdapter.Holder>() {

        /**
         * One worker is shared by all rows. Each bind passes in the worker from the previous bind,
         * whichever row that was.
         */
        private var imageWorker: ImageWorker? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cross_service_on_completed_screen, parent, false)
        )

        override fun getItemCount(): Int = services.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val service = services[position]
            holder.text.text = service.name
            // a service not bought says why
            val error = service.error
            holder.errorText.text = error
            // The error text and the done mark are exclusive: null or empty error shows the mark,
            // anything else shows the text.
            holder.errorText.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.done.visibility = if (error.isNullOrEmpty()) View.VISIBLE else View.GONE
            imageWorker = ImageWorker.loadPfmIcon(imageWorker, service.image, holder.image)
        }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val text: TextView = view.findViewById(R.id.crossServicesText)
            val errorText: TextView = view.findViewById(R.id.crossServicesError)
            val image: ImageView = view.findViewById(R.id.crossServicesImage)
            val done: ImageView = view.findViewById(R.id.crossServicesImageDone)
        }
    }

    companion object {
        /**
         * Keys of the arguments bundle. OPERATION_KEY is the key inside the nested result bundle.
         */
        private const val RESULT_KEY = "confirmed_result"
        private const val WITH_ACTIONS_KEY = "confirmed_with_actions"
        private const val OPERATION_KEY = "op_inf"
        /**
         * Status values compared exactly against the operation's status.
         */
        private const val STATUS_DONE = "DONE"
        private const val STATUS_ERROR = "ERROR"
        /**
         * Identifies the autopayment screen's answer to this fragment.
         */
        private const val REGULAR_REQUEST_CODE = 5107

        /**
         * @param resultData the answer of the payment request (the operation under "op_inf")
         * @param paymentFragment the screen that sent the payment
         * @param withActions whether the actions on the operation are offered
         */
        @JvmStatic
        fun newInstance(resultData: Bundle, paymentFragment: DataDroidFragment?, withActions: Boolean): Fragment =
            ConfirmedPaymentFragment().apply {
                // The result bundle is stored whole; the operation is read out of it in onCreate.
                arguments = Bundle().apply {
                    putBundle(RESULT_KEY, resultData)
                    putBoolean(WITH_ACTIONS_KEY, withActions)
                    // the flag BaseActivity reads to leave the payment form too
                    putBoolean(PaymentFragment.ONE_MORE_BACK_STACK,
                        resultData.getBoolean(PaymentFragment.ONE_MORE_BACK_STACK))
                }
                // With no payment screen, no target is set.
                @Suppress("DEPRECATION")
                if (paymentFragment != null) setTargetFragment(paymentFragment, 0)
            }
    }
}
