/*
 * Shows the charges of the subscription held in the shared IChargeSubscriptionViewModel. The
 * header is filled from that subscription, a ChargesRequest is sent, and its listener hands the
 * returned list to showCharges. showCharges keeps only the charges of that subscription, turns
 * them into notes through the view model, and feeds them to the adapter or shows the empty state.
 * A tap on a note stores it in the same view model before ChargePaymentFragment opens, so the
 * choice travels between screens through that object. selectedSubscription is read here, not set.
 */
package ru.taltavia.faktura.multibank.ui.fragment.subscriptions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.ChargesRequest
import ru.taltavia.faktura.multibank.databinding.FragmentChargeSubscriptionBinding
import ru.taltavia.faktura.multibank.model.SubscriptionCharges
import ru.taltavia.faktura.multibank.ui.fragment.ChargePaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface

/**
 * The charges (fines, taxes) found by one subscription, chosen on the subscriptions screen; a tap
 * on a charge opens its payment.
 */
class ChargeSubscriptionFragment : DataDroidFragment() {

    private val viewModel: IChargeSubscriptionViewModel by inject()
    /**
     * Lives from onCreateView to onDestroyView; onViewCreated returns early when it is null.
     */
    private var binding: FragmentChargeSubscriptionBinding? = null
    private var viewState: ViewState? = null
    /**
     * A field of the fragment rather than of the view, so the same adapter is reattached to each
     * new recycler in onViewCreated.
     */
    private val adapter = ChargeSubscriptionAdapter { openCharge(it) }

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentChargeSubscriptionBinding.inflate(inflater, container, false)
        binding = b
        viewState = ViewState(b.content, savedInstanceState, true, R.drawable.ic_fines_charge)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val subscription = viewModel.selectedSubscription
        b.titlePay.text = subscription?.name
        b.subTitlePay.text = subscription?.documentNumber
        b.iconCardPay.setImageResource(R.drawable.ic_subscriptions_accent_color)
        b.payBackButton.setOnClickListener { onBackPressed() }
        // the header folds as the list scrolls
        b.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBar, offset ->
            if (appBar.totalScrollRange > 0) b.motionLayout.progress = -offset.toFloat() / appBar.totalScrollRange
        })
        b.chargeRecycler.layoutManager = LinearLayoutManager(context)
        b.chargeRecycler.adapter = adapter

        // The listener keeps the fragment and calls showCharges once the request returns its
        // bundle.
        sendRequest(ChargesRequest().addListener(ChargesListener(this)))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy while the fragment itself may
        // live on.
        binding = null
    }

    override fun setTitle() {
        setTitle(R.string.fines)
    }

    private fun showCharges(charges: ArrayList<SubscriptionCharges>?) {
        // A null id keeps every charge; otherwise a charge stays only if its id matches, e.g. id 7
        // keeps charges of 7 and drops those of 8. A null list stays null and goes to
        // createSubscriptionNotes as null.
        val subscriptionId = viewModel.selectedSubscription?.subscriptionId
        // only the charges found by the chosen subscription
        val own = charges?.filterTo(ArrayList()) { subscriptionId == null || it.subscriptionId == subscriptionId }
        val notes = viewModel.createSubscriptionNotes(own)
        adapter.setChargeSubscriptionsList(notes)
        // An empty notes list shows the no_objects message in place of the list.
        if (notes.isEmpty()) viewState?.setEmptyShow(R.string.no_objects) else viewState?.setContentShow()
    }

    private fun openCharge(note: ru.taltavia.faktura.multibank.model.SubscriptionNotes) {
        // Stored before the payment screen opens, so that screen finds the chosen charge in the
        // shared view model.
        viewModel.selectedSubscriptionNotes = note
        innerClick(ChargePaymentFragment())
    }

    /**
     * A nested class that reaches the fragment only through the listener's fragment reference;
     * setBundle reads the list stored under ChargesRequest.CHARGES_LIST.
     */
    private class ChargesListener(fragment: ChargeSubscriptionFragment) :
        InsteadOfContentRequestListener<ChargeSubscriptionFragment>(fragment, null) {

        override fun setBundle(resultData: Bundle) {
            fragment.showCharges(resultData.getParcelableArrayList(ChargesRequest.CHARGES_LIST))
        }
    }
}
