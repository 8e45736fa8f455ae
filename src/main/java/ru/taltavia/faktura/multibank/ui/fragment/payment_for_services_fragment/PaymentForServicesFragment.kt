/*
 * A chat-style screen for finding a service to pay. The user taps prop chips or types messages,
 * and the activity-scoped view model either answers in the chat, returns a fragment to open, or
 * emits search parameters. The fragment observes those parameters, sends network requests, and the
 * nested listeners route results back into the chat or on to a payment or selection screen. Two
 * horizontal prop lists share one selection, and the top copy is shown only when the main one is
 * scrolled out of sight and the keyboard is closed.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.payment_for_services_fragment.*
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.FragmentNotVisibleRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.GetServicesByAddressRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.SearchServices
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.ChatBotMessage
import ru.taltavia.faktura.multibank.model.FoundServiceList
import ru.taltavia.faktura.multibank.model.RequestFromForm
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.select_service_fragment.ServiceSelectFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.ViewResizeUtils
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.request.Request

class PaymentForServicesFragment : DataDroidFragment(),
        SelectPropListener, ViewResizeUtils.KeybordCallBack {
    companion object {
        /**
         * Milliseconds after the observers are registered during which parameter values they
         * receive are ignored.
         */
        private const val DELAY_START = 300L
    }

    private val chatAdapter = ChatBotImitationAdapter()

    /**
     * Created in onCreateView; checkVisibilityTopProps reads its keyboard state, and onPause calls
     * revertViewPartametr on it.
     */
    private var viewResize: ViewResizeUtils? = null

    override fun getViewState(): ViewStateInterface = mViewState

    private lateinit var mViewState: ViewState
    private lateinit var paymentForServicesViewModel: PaymentForServicesViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.payment_for_services_fragment, container, false)
        mViewState = ViewState(view, savedInstanceState, false)

        // Scoped to the activity, so its LiveData and event state outlive this fragment's view and
        // are shared with other fragments of the same activity.
        paymentForServicesViewModel = ViewModelProviders.of(requireActivity()).get(PaymentForServicesViewModel::class.java)
        viewResize = ViewResizeUtils(lifecycle).apply {
            addKeyboardLisner(requireActivity(), true, this@PaymentForServicesFragment)
        }

        paymentForServicesViewModel.paymentForServicesEventState.hasEntered = true

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecyclerViews()
        createRequestObservers()
        createVisibilityPropsListener()

        back_button_payment_for_services.setOnClickListener { onBackPressed() }

        // Reset to false before observing, so the newly registered observer receives false first
        // and the input starts disabled until the view model enables it.
        paymentForServicesViewModel.enterTextEnabledLiveData.value = false
        paymentForServicesViewModel.enterTextEnabledLiveData.observe(this@PaymentForServicesFragment, Observer {
            send_message.isEnabled = it
        })

        img_chat_send_message.setOnClickListener { onSendMessageClick() }
    }

    /**
     * The untrimmed text is shown in the chat, but the trimmed text goes to the view model: "  hi
     * " is displayed with its spaces and "hi" is sent. Whitespace-only input passes the non-empty
     * check.
     */
    private fun onSendMessageClick() {
        if (send_message.isEnabled) {
            if (send_message.text != null && send_message.text.toString().isNotEmpty()) {
                val message = ChatBotMessage(
                        false,
                        null,
                        send_message.text.toString())
                chatAdapter.addMessage(message)

                paymentForServicesViewModel.replyToUserMessage(send_message.text.toString().trim())
                        ?.let { chatAdapter.addMessage(it) }
                send_message.setText(R.string.empty)
                scrollBottomChat()
            }
        }
    }

    /**
     * Both prop adapters come from the selected bank's search settings. If there are none, neither
     * prop list gets an adapter.
     */
    private fun initRecyclerViews() {
        recycler_choose_props.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler_choose_props_top.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        BanksHelper.getSelectedBankSettings()?.let {
            recycler_choose_props.adapter = ChoosePropsAdapter(
                    paymentForServicesViewModel.getPropsList(it.searchServiceSettings), this)
            recycler_choose_props_top.adapter = ChoosePropsAdapter(
                    paymentForServicesViewModel.getPropsList(it.searchServiceSettings), this)
        }

        recycler_chat.layoutManager = LinearLayoutManager(context)
        recycler_chat.adapter = chatAdapter
    }

    /**
     * ifStart is a local captured by both observers and the delayed lambda. LiveData hands a new
     * observer its latest value, and this flag keeps that replayed value from starting a search.
     */
    private fun createRequestObservers() {
        // Values delivered right after subscribing are ignored until DELAY_START has passed
        var ifStart = true

        paymentForServicesViewModel.searchServicesParamsLiveData.observe(viewLifecycleOwner, Observer { triple ->
            if ((triple.first != null || triple.second != null || triple.third != null) && !ifStart) {
                paymentForServicesViewModel.paymentForServicesEventState.wasSearchServices = true
                sendRequest(SearchServices(triple.first, triple.second, triple.third)
                        .addListener(SearchServicesListener(this)))
            }
        })

        paymentForServicesViewModel.servicesByAddressParamsLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null && !ifStart) {
                paymentForServicesViewModel.paymentForServicesEventState.wasSearchServices = true
                sendRequest(GetServicesByAddressRequest(it.city, it.street,
                        it.house, it.flat).addListener(ServicesByAddressListener(this)))
            }
        })

        Handler().postDelayed({ ifStart = false }, DELAY_START)
    }

    /**
     * Exactly one service opens its payment screen directly. An empty list clears hasFoundServices
     * and posts a bot error. Any other result, for example three services, opens the selection
     * screen with hasFoundServices set.
     */
    private fun foundServices(foundServiceList: FoundServiceList, from: RequestFromForm?) {
        val services = foundServiceList.services
        UiUtils.hideKeyboard(activity)
        if (services?.size == 1) {
            val fragment = ServicePaymentFragment.newInstanceFromService(
                    null, services[0].serviceId.toString(), null, from, services[0].elsFormId, true)
            setArgumentsForPayFragment(fragment)
            innerClick(fragment)
        } else if (services != null && services.size == 0) {
            paymentForServicesViewModel.paymentForServicesEventState.hasFoundServices = false
            chatAdapter.addMessage(ChatBotMessage(true, R.string.bot_error, null))
        } else {
            paymentForServicesViewModel.paymentForServicesEventState.hasFoundServices = true
            val fragment = ServiceSelectFragment.newInstance(services!!, null, true, from?.name)
            setArgumentsForPayFragment(fragment)
            innerClick(fragment)
        }
    }

    /**
     * Clears the chat's search-animation entries before navigating, so they are not left on screen
     * when the user returns.
     */
    override fun innerClick(addFragment: Fragment) {
        chatAdapter.removeAllAnimSearch()
        super.innerClick(addFragment)
    }

    /**
     * Reuses the fragment's arguments, or creates a bundle and attaches it only when none exist,
     * so the flag is always written into the bundle the fragment holds.
     */
    private fun setArgumentsForPayFragment(payFragment: Fragment) {
        val bundle = payFragment.arguments ?: Bundle()
                .apply { payFragment.arguments = this }
        bundle.putBoolean("one_more_back_stack_confirm", true)
    }

    private fun createVisibilityPropsListener() {
        scroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> checkVisibilityTopProps() })
    }

    /**
     * getLocalVisibleRect returns false when the main prop list has no visible part. Only then,
     * and only with the keyboard closed, is the top copy shown.
     */
    private fun checkVisibilityTopProps() {
        val rect = Rect()
        scroll.getHitRect(rect)
        val ifScrollProps = !recycler_choose_props.getLocalVisibleRect(rect) &&
                !(viewResize?.isOpenKeybord ?: false)

        text_contact_props_top.setVisibility(ifScrollProps)
        recycler_choose_props_top.setVisibility(ifScrollProps)
    }

    /**
     * Adds a chat entry before every request. Requests come from both parameter observers, so each
     * search shows this entry until innerClick clears the animations or a result arrives.
     */
    override fun sendRequest(request: Request?) {
        chatAdapter.addMessage(ChatBotMessage(true, R.string.empty, null, true))
        super.sendRequest(request)
    }

    /**
     * Both adapters receive the same selected id to keep the two lists in step. If the view model
     * has no fragment for the id, its text reply is added to the chat instead.
     */
    override fun clickProp(idForClick: Int) {
        (recycler_choose_props.adapter as ChoosePropsAdapter).selectedItemId = idForClick
        (recycler_choose_props_top.adapter as ChoosePropsAdapter).selectedItemId = idForClick

        paymentForServicesViewModel.getFragment(idForClick, analyticsFragmentName)?.let {
            innerClick(it)
        } ?: run {
            chatAdapter.addMessage(paymentForServicesViewModel.replyToProp(idForClick))
            scrollBottomChat()
        }
    }

    override fun onPause() {
        super.onPause()
        viewResize?.revertViewPartametr(requireActivity())
    }

    override fun onDestroyView() {
        // Drops any pending delayed scroll so it cannot touch the chat and scroll views after they
        // are destroyed.
        scrollHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    private val scrollHandler = Handler()
    /**
     * Debounced: each call cancels the pending scroll, so several messages added quickly produce
     * one scroll 300 ms after the last call. Int.MAX_VALUE is clamped by the scroll view to its
     * bottom edge.
     */
    private fun scrollBottomChat() {
        scrollHandler.removeCallbacksAndMessages(null)
        scrollHandler.postDelayed({
            recycler_chat.post { recycler_chat.smoothScrollToPosition(chatAdapter.itemCount) }
            scroll.post { scroll.smoothScrollTo(0, Int.MAX_VALUE) }
        }, 300)
    }

    /**
     * Opening the keyboard must hide the top props, and closing it may show them again, so
     * visibility is rechecked on every change.
     */
    override fun changeKeybordState() {
        checkVisibilityTopProps()
    }

    /**
     * Handles keyword searches. The result is read from the "json/searchServices" key, and no
     * request origin is passed on.
     */
    private class SearchServicesListener(fragment: PaymentForServicesFragment) : FragmentNotVisibleRequestListener<PaymentForServicesFragment>(fragment) {
        override fun setBundle(resultData: Bundle) {
            val list = resultData["json/searchServices"] as FoundServiceList
            fragment.foundServices(list, null)
        }

        override fun onRequestCustomError(request: Request, ex: CustomRequestException?) {
            super.onRequestCustomError(request, ex)
            // Both branches mark that nothing was found. The server's message is shown when
            // present; otherwise the generic bot error is shown.
            if (ex?.message != null) {
                fragment.chatAdapter.addMessage(ChatBotMessage(true, null, ex.message))
                fragment.paymentForServicesViewModel.paymentForServicesEventState.hasFoundServices = false
            } else {
                fragment.paymentForServicesViewModel.paymentForServicesEventState.hasFoundServices = false
                fragment.chatAdapter.addMessage(ChatBotMessage(true, R.string.bot_error, null))
            }
            fragment.scrollBottomChat()
        }
    }

    private class ServicesByAddressListener(fragment: PaymentForServicesFragment) : OverContentRequestListener<PaymentForServicesFragment>(fragment) {
        override fun setBundle(resultData: Bundle) {
            val parcelable = resultData.getParcelable<FoundServiceList>("json/getServicesByAddress")
            // A null or empty result is handled here with an address-specific message, so
            // foundServices only receives a non-empty list tagged as coming from the address form.
            if (parcelable == null || parcelable.isEmpty) {
                fragment.paymentForServicesViewModel.paymentForServicesEventState.hasFoundServices = false
                fragment.chatAdapter.addMessage(ChatBotMessage(true, R.string.no_services_by_address, null))
                fragment.scrollBottomChat()
            } else {
                fragment.foundServices(parcelable, RequestFromForm.FROM_ADDRESS)
            }
        }
    }
}
