/*
 * Lists Order.Type values as rows that share one icon and show each type's name. setItems copies
 * the given list and redraws all rows, and a tap passes the row's type to the Callback.
 */
package ru.taltavia.faktura.multibank.ui.fragment.select_service_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Order

/**
 * The kinds of payment form that can be filled instead of a found service (to an organisation,
 * to the budget, ...), each with its name; a tap chooses one.
 */
class AlternativeTypeAdapter(private val callback: Callback) :
    RecyclerView.Adapter<AlternativeTypeAdapter.TypeHolder>() {

    interface Callback {
        fun selectItem(item: Order.Type)
    }

    private var items: List<Order.Type> = emptyList()

    fun setItems(newItems: List<Order.Type>) {
        // Copied, so later changes to the caller's list do not alter the rows until setItems is
        // called again.
        items = ArrayList(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeHolder =
        TypeHolder(LayoutInflater.from(parent.context).inflate(R.layout.alternative_type_item, parent, false))

    override fun onBindViewHolder(holder: TypeHolder, position: Int) {
        val type = items[position]
        holder.describe.text = type.getTypeName(type, type.name)
        // Every row shows the same icon; only the text differs between types.
        holder.icon.setImageResource(R.drawable.ic_transfer_or_pay)
        // Rebound on each bind so a recycled row reports the type now shown.
        holder.itemView.setOnClickListener { callback.selectItem(type) }
    }

    class TypeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val describe: TextView = view.findViewById(R.id.alternative_type_describe)
        val icon: ImageView = view.findViewById(R.id.alternative_type_icon)
    }
}
