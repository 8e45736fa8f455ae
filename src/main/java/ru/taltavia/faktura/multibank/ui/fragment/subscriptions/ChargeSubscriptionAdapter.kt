/*
 * Shows a list of subscription charges as rows in a RecyclerView. Rows come from the adapter's own
 * list, which is refilled through setChargeSubscriptionsList. Each row shows the charge's name,
 * its type name and its amount in rubles. The row's icon comes from the type name. A discount card
 * appears only when a discount period is present. Tapping a row passes its SubscriptionNotes to
 * the listener given to the constructor.
 */
package ru.taltavia.faktura.multibank.ui.fragment.subscriptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.model.SubscriptionNotes
import ru.taltavia.faktura.multibank.ui.view.SumTextView

class ChargeSubscriptionAdapter(val noticeListener: ((notice: SubscriptionNotes) -> Unit)) :
    RecyclerView.Adapter<ChargeSubscriptionAdapter.ViewHolder>() {

    /**
     * Owned by the adapter and replaced as a whole. getItemCount and onBindViewHolder both read
     * it, so their positions always match.
     */
    private val chargeSubscriptionList: ArrayList<SubscriptionNotes> = ArrayList()

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach the rows until this is called again. An empty list leaves no rows.
     */
    fun setChargeSubscriptionsList(subscriptionsList: ArrayList<SubscriptionNotes>) {
        chargeSubscriptionList.clear()
        chargeSubscriptionList.addAll(subscriptionsList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_charge_subscription, parent, false)
        return ViewHolder(view, noticeListener)
    }

    override fun getItemCount(): Int {
        return chargeSubscriptionList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindFine(chargeSubscriptionList[position])
    }

    class ViewHolder(
        itemView: View, private val noticeListener: (notice: SubscriptionNotes) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(ru.taltavia.faktura.itb.R.id.icon_card_pay)
        val title: TextView = itemView.findViewById(R.id.text_notice)
        val textCategory: TextView = itemView.findViewById(R.id.text_category_notice)
        val amountText: SumTextView = itemView.findViewById(R.id.amount_notice)
        val textExtra: TextView = itemView.findViewById(R.id.text_extra_charge)
        val cardExtra: CardView = itemView.findViewById(R.id.cardExtraCharge)

        /**
         * Holders are reused across rows, so the click listener, icon and card visibility are set
         * again on every bind.
         */
        fun bindFine(subscriptionCharges: SubscriptionNotes) {
            title.text = subscriptionCharges.fio
            textCategory.text = subscriptionCharges.subscriptionTypeName
            amountText.setSum(subscriptionCharges.amount, Currency.RUB)
            itemView.setOnClickListener {
                noticeListener.invoke(subscriptionCharges)
            }
            image.setImageResource(getImageSubscription(subscriptionCharges))
            // A null or empty discountPeriod hides the card, so the text below is set only when it
            // will be seen.
            cardExtra.setVisibility(!subscriptionCharges.discountPeriod.isNullOrEmpty())
            if (!subscriptionCharges.discountPeriod.isNullOrEmpty()) {
                textExtra.text = textExtra.resources.getString(
                    R.string.discount_until,
                    subscriptionCharges.discountPeriod
                )
            }
        }
    }

    companion object {
        private val TAXES = "Налоги"

        /**
         * Uses exact string equality with TAXES. Any other type name, including null, gets the
         * fines icon.
         */
        @JvmStatic
        fun getImageSubscription(subscriptionCharges: SubscriptionNotes): Int =
            if (subscriptionCharges.subscriptionTypeName == TAXES) {
                R.drawable.ic_taxes_charge
            } else {
                R.drawable.ic_fines_charge
            }
    }
}
