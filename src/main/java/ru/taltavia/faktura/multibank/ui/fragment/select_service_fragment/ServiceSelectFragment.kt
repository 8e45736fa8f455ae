/*
 * Shows a screen where the user picks either a found service or an alternative order form type,
 * then opens the matching next fragment. newInstance packs the two lists, a payment flag and an
 * optional source-form name into the arguments Bundle, and lazy properties read them back when the
 * view is built. onViewCreated wires the back button, fills two RecyclerView adapters and, when
 * only one choice exists, selects it at once. Both adapter callbacks build the next fragment, add
 * the back-stack flags and source form to its arguments, and pass it to clickItem.
 */
package ru.taltavia.faktura.multibank.ui.fragment.select_service_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.JvmStatic
import kotlinx.android.synthetic.main.fragment_select_service.view.*
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.FoundService
import ru.taltavia.faktura.multibank.model.Order
import ru.taltavia.faktura.multibank.model.RequestFromForm
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

class ServiceSelectFragment : DataDroidFragment() {

    private lateinit var foundServiceAdapter: FoundServiceAdapter
    private lateinit var alternativeTypeAdapter: AlternativeTypeAdapter
    private var viewState: ViewState? = null

    // Read from the arguments newInstance sets, so each instance keeps its own lists and they are
    // restored with the fragment.
    private val serviceList: List<FoundService> by lazy {
        arguments?.getParcelableArrayList<FoundService>(SERVICE_LIST) ?: emptyList<FoundService>()
    }
    /**
     * A missing key gives null, which the nullable cast lets through to the empty ArrayList
     * fallback.
     */
    @Suppress("UNCHECKED_CAST")
    private val alternativeOrderFormTypesList: ArrayList<Order.Type> by lazy {
        arguments?.getSerializable(ALTERNATIVE_ORDER_FORM_TYPES) as ArrayList<Order.Type>? ?: ArrayList()
    }
    /**
     * Reads false when there are no arguments or the key is absent.
     */
    private val isFromPaymentForServices: Boolean by lazy {
        arguments?.getBoolean(IS_FROM_PAYMENT_FOR_SERVICES, false) ?: false
    }

    /**
     * Every selection on this screen ends here; the flag from newInstance decides whether
     * innerClick or replaceLastFragment receives the new fragment.
     */
    private fun clickItem(fragment: Fragment) {
        if (isFromPaymentForServices) {
            innerClick(fragment)
        } else {
            replaceLastFragment(fragment)
        }
    }

    /**
     * Read on each call rather than lazily, so a value put into the arguments later is still seen.
     */
    private fun isNeedCustomBackStack(): Boolean {
        return if (arguments != null) arguments!!.getBoolean("one_more_back_stack", false) else false
    }

    private fun isNeedOneMoreBackStackConfirm(): Boolean =
        arguments?.getBoolean("one_more_back_stack_confirm", false) ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_select_service, container, false)

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi()
    }

    private fun initUi() {
        (view?.findViewById<View>(R.id.selectServiceBackButton) as ImageButton).setOnClickListener {
            onBackPressed()
        }

        initRecyclerViews()
        selectIfNeed()
    }

    private fun initRecyclerViews() {
        foundServiceAdapter = FoundServiceAdapter(foundServiceCallback)
        view?.select_service_list!!.adapter = foundServiceAdapter
        // The layout manager is set only while the fragment has a context.
        if (context != null) {
            view?.select_service_list!!.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        view?.select_service_list!!.isNestedScrollingEnabled = false
        // The adapter gets an ArrayList copy, so any list given to newInstance, including the
        // emptyList() default, is accepted here.
        foundServiceAdapter.setItems(ArrayList(serviceList))

        alternativeTypeAdapter = AlternativeTypeAdapter(alternativeTypeCallback)
        view?.alternative_list!!.adapter = alternativeTypeAdapter
        if (context != null) view?.alternative_list!!.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view?.alternative_list!!.isNestedScrollingEnabled = false
        // An empty type list leaves the alternative adapter without any setItems call, unlike the
        // service adapter, which is always given a list.
        if (alternativeOrderFormTypesList.isNotEmpty()) alternativeTypeAdapter.setItems(
            alternativeOrderFormTypesList
        )
    }

    // When only one option is available, open it right away
    private fun selectIfNeed() {
        // The two checks cannot both pass, since each needs the other list empty. For example 0
        // services and 1 type opens that type's form, while 2 services and 0 types opens nothing.
        if (serviceList.isEmpty() && alternativeOrderFormTypesList.size == 1) {
            alternativeTypeCallback.selectItem(alternativeOrderFormTypesList[0])
        }
        if (alternativeOrderFormTypesList.isEmpty() && serviceList.size == 1) {
            foundServiceCallback.selectItem(serviceList[0])
        }
    }

    private val foundServiceCallback: FoundServiceAdapter.Callback =
        object : FoundServiceAdapter.Callback {
            override fun selectItem(item: FoundService) {
                // The service id goes in as text, the request form and elsFormId come along, and
                // the same payment flag this screen received is passed on.
                ServicePaymentFragment.newInstanceFromService(
                    null,
                    item.serviceId.toString(),
                    null,
                    getRequestFromForm(),
                    item.elsFormId,
                    isFromPaymentForServices
                ).apply {
                    // Inside apply the receiver is the new fragment, so this is its own Bundle,
                    // created here if newInstanceFromService left it null.
                    arguments = arguments ?: Bundle()
                    arguments!!.putBoolean("one_more_back_stack", isNeedCustomBackStack())
                    arguments!!.putBoolean(
                        "one_more_back_stack_confirm",
                        this@ServiceSelectFragment.isNeedOneMoreBackStackConfirm()
                    )
                }.also { clickItem(it) }
            }
        }

    private val alternativeTypeCallback: AlternativeTypeAdapter.Callback =
        object : AlternativeTypeAdapter.Callback {
            override fun selectItem(item: Order.Type) {
                val form = getRequestFromForm()
                // A type whose formFragment is null does nothing when selected, because the ?.
                // chain skips clickItem.
                item.formFragment?.apply {
                    if (arguments == null) arguments = Bundle()
                    // The form is stored by its name, the same text that getRequestFromForm later
                    // turns back into a value through valueOf.
                    form?.let { arguments?.putString("service_payment_fragment_form_from_key", it.name) }
                    arguments?.putBoolean(
                        "one_more_back_stack",
                        isNeedCustomBackStack()
                    )
                    arguments?.putBoolean(
                        "one_more_back_stack_confirm",
                        this@ServiceSelectFragment.isNeedOneMoreBackStackConfirm()
                    )
                }?.also { clickItem(it) }
            }
        }

    /**
     * Returns null when there are no arguments, the RequestFromForm key is absent or its value is
     * null; otherwise converts the stored text with RequestFromForm.valueOf.
     */
    private fun getRequestFromForm(): RequestFromForm? {
        return if (arguments != null) if (arguments != null && arguments!!.containsKey(Companion.REQUEST_FROM_FORM)) {
            val value: String
            if (arguments == null) return null else {
                value = arguments!!.getString(Companion.REQUEST_FROM_FORM) ?: return null
                RequestFromForm.valueOf(value)
            }
        } else null else null
    }

    companion object {

        private const val REQUEST_FROM_FORM: String = "RequestFromForm"
        private const val SERVICE_LIST: String = "service_list"
        private const val ALTERNATIVE_ORDER_FORM_TYPES: String = "alternative_order_form_types"
        private const val IS_FROM_PAYMENT_FOR_SERVICES: String = "is_from_payment_for_services"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            services: List<FoundService>,
            alternativeOrderFormTypes: List<Order.Type>?,
            isFromPaymentForServices: Boolean = false,
            from: String?
        ): ServiceSelectFragment {
            val args = Bundle()
            // The services are wrapped in an ArrayList because putParcelableArrayList accepts only
            // that type.
            args.putParcelableArrayList(SERVICE_LIST, ArrayList(services))
            args.putBoolean(IS_FROM_PAYMENT_FOR_SERVICES, isFromPaymentForServices)
            if (alternativeOrderFormTypes != null) {
                // Copied, so a later change to the caller's list does not reach this screen.
                args.putSerializable(ALTERNATIVE_ORDER_FORM_TYPES, ArrayList(alternativeOrderFormTypes))
            }
            val fragment = ServiceSelectFragment()
            // The source form is set only when given, and isNeedCustomBackStack reads false for
            // fragments built here.
            if (from != null) {
                args.putString(REQUEST_FROM_FORM, from)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
