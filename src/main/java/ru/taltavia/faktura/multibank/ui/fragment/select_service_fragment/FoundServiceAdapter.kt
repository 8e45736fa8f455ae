/*
 * Fills rows for found services. setItems swaps in the caller's list and redraws it. Each bind
 * sets the texts, shows or hides the debt and the sum to pay through showSum, always hides the
 * select and template marks, and loads the category icon. All rows pass one ImageWorker along:
 * each load receives the worker the previous load returned. The divider is left out under the last
 * row only.
 */
package ru.taltavia.faktura.multibank.ui.fragment.select_service_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.model.FoundService
import ru.taltavia.faktura.multibank.ui.view.PfmImageView
import ru.taltavia.faktura.multibank.ui.view.SumTextView
import ru.taltavia.faktura.multibank.util.image.ImageWorker

/**
 * The services found for the client's data: name, provider, account, the debt and the sum to pay
 * (roubles), with the icon of the service's category. A tap chooses the service.
 */
class FoundServiceAdapter(private val callback: Callback) :
    RecyclerView.Adapter<FoundServiceAdapter.ServiceHolder>() {

    interface Callback {
        fun selectItem(item: FoundService)
    }

    private var items: List<FoundService> = emptyList()
    /**
     * Shared by all rows: each loadPfmIcon call is given the current value and its result replaces
     * it. Starts as null.
     */
    private var pfmImageWorker: ImageWorker? = null

    /**
     * Keeps the caller's list by reference, not as a copy.
     */
    fun setItems(newItems: ArrayList<FoundService>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServiceHolder =
        ServiceHolder(LayoutInflater.from(parent.context).inflate(R.layout.service_found_by_address, parent, false))

    override fun onBindViewHolder(holder: ServiceHolder, position: Int) {
        val service = items[position]
        holder.name.text = service.name
        holder.provider.text = service.providerName
        holder.account.text = service.account
        // A null sum hides both the amount and its label, so a service without a debt shows no
        // debt line.
        showSum(holder.debt, holder.debtDescription, service.debtSum)
        showSum(holder.toPayment, holder.toPaymentDescription, service.orderSum)
        // The select and template marks are never shown in this list.
        holder.select.visibility = View.GONE
        holder.templateImage.visibility = View.GONE
        val icon = service.icon
        holder.pfmImage.updateBg(icon)
        // The returned worker is kept for the next row. A null icon passes a null image to load.
        pfmImageWorker = ImageWorker.loadPfmIcon(pfmImageWorker, icon?.icon, holder.pfmImage)
        // Example: with 3 services, the row at position 2 has no divider. setItems redraws every
        // row, so a row that was last before more items arrived gets its divider back.
        holder.divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { callback.selectItem(service) }
    }

    /**
     * The amount and its label always share one visibility, and the amount is always shown in
     * roubles.
     */
    private fun showSum(sum: SumTextView, description: TextView, value: Double?) {
        val visibility = if (value == null) View.GONE else View.VISIBLE
        sum.visibility = visibility
        description.visibility = visibility
        // Skipped for null, so a hidden amount in a recycled row keeps its old text but stays
        // invisible.
        if (value != null) sum.setSum(value, Currency.RUB)
    }

    class ServiceHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val provider: TextView = view.findViewById(R.id.provider)
        val account: TextView = view.findViewById(R.id.account)
        val debt: SumTextView = view.findViewById(R.id.debt)
        val debtDescription: TextView = view.findViewById(R.id.debt_description)
        val toPayment: SumTextView = view.findViewById(R.id.to_payment)
        val toPaymentDescription: TextView = view.findViewById(R.id.to_payment_description)
        val pfmImage: PfmImageView = view.findViewById(R.id.pfm_image)
        val select: View = view.findViewById(R.id.select)
        val templateImage: View = view.findViewById(R.id.template_image)
        val divider: View = view.findViewById(R.id.divider)
    }
}
