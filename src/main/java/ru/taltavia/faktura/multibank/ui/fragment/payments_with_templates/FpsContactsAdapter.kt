/*
 * Binds FpsContact items to two layouts: markers use the first-item layout, and saved recipients
 * use the contact layout with the payment system logo. setItems replaces the whole list. Each row
 * reports its number and name to the listener on a tap.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R

/**
 * The phone transfer block of the payments screen: first the markers (enter a number, to oneself
 * in another bank), then the saved recipients. A tap hands the item's number and name on.
 */
class FpsContactsAdapter(private val listener: FpsListener) :
    RecyclerView.Adapter<FpsContactsAdapter.FpsHolder>() {

    interface FpsListener {
        /** number is a phone or one of the markers of [FpsPaymentsViewModel]. */
        fun clickFpsItem(number: String, name: String?)
    }

    private var items: List<FpsPaymentsViewModel.FpsContact> = emptyList()

    fun setItems(newItems: List<FpsPaymentsViewModel.FpsContact>?) {
        // A null list shows an empty block.
        items = newItems ?: emptyList()
        notifyDataSetChanged()
    }

    /**
     * The view type comes from isMarker, so the two markers and the recipients never share a
     * holder.
     */
    override fun getItemViewType(position: Int): Int = if (items[position].isMarker) TYPE_MARKER else TYPE_CONTACT

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FpsHolder {
        val layout = if (viewType == TYPE_MARKER) R.layout.item_fps_first else R.layout.item_fps
        return FpsHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: FpsHolder, position: Int) {
        val item = items[position]
        // A recipient saved without a name shows its number instead.
        holder.name.text = item.name ?: item.number
        // Markers are matched first, so they keep their fixed icons. A recipient without an avatar
        // gets the plain phone icon.
        when {
            item.number == FpsPaymentsViewModel.ENTER_NUMBER -> holder.image.setImageResource(R.drawable.ic_phone_number)
            item.number == FpsPaymentsViewModel.ANOTHER_BANK -> holder.image.setImageResource(R.drawable.ic_another_bank)
            item.avatar != null -> holder.image.setImageBitmap(item.avatar)
            else -> holder.image.setImageResource(R.drawable.ic_phone)
        }
        // the saved recipients were paid through the Faster Payments System
        holder.logo.visibility = if (item.isMarker) View.GONE else View.VISIBLE
        // Markers get no logo image; their logo view is only hidden.
        if (!item.isMarker) holder.logo.setImageResource(R.drawable.ic_sbp)
        // A marker reports its marker string as the number, for example ENTER_NUMBER, together
        // with its display name.
        holder.itemView.setOnClickListener { listener.clickFpsItem(item.number, item.name) }
    }

    class FpsHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val logo: ImageView = view.findViewById(R.id.logo)
        val name: TextView = view.findViewById(R.id.name)
    }

    companion object {
        private const val TYPE_MARKER = 0
        private const val TYPE_CONTACT = 1
    }
}
