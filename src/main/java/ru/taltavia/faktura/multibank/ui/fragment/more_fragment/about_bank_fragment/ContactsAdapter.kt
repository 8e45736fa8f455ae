/*
 * getItemViewType picks the layout from isHeader, onCreateViewHolder inflates item_spinner or
 * item_call for that type, and onBindViewHolder fills the holder according to its class. The
 * divider rule looks one row back in the same list.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.about_bank_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.BankContact

/**
 * The bank's phones on the contacts screen. A contact marked isHeader is drawn as the name
 * (label) of the bank whose phones follow; a tap on a phone row goes to the listener.
 */
class ContactsAdapter(
    private val listener: ClickPhoneListener,
    private val contacts: List<BankContact>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ClickPhoneListener {
        fun onPhoneClick(phone: String)
    }

    override fun getItemViewType(position: Int): Int =
        if (contacts[position].isHeader) TYPE_HEADER else TYPE_CONTACT

    override fun getItemCount(): Int = contacts.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            // Header rows reuse item_spinner and read its android.R.id.text1 view.
            HeaderHolder(inflater.inflate(R.layout.item_spinner, parent, false))
        } else {
            ContactHolder(inflater.inflate(R.layout.item_call, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val contact = contacts[position]
        when (holder) {
            is HeaderHolder -> holder.name.text = contact.label
            is ContactHolder -> {
                // For example, with rows [header, phone A, phone B], A at position 1 follows a
                // header and hides its divider, while B at position 2 shows it.
                holder.phone.text = contact.phone
                holder.notes.text = contact.notes
                // The first row of the list and the row after a bank header need no divider.
                holder.divider?.visibility =
                    if (position == 0 || contacts[position - 1].isHeader) View.GONE else View.VISIBLE
                // The click listener is replaced on each bind, so a recycled row always calls back
                // with its current contact; a row with a null phone does nothing on tap.
                holder.itemView.setOnClickListener {
                    contact.phone?.let { listener.onPhoneClick(it) }
                }
            }
        }
    }

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
    }

    private class ContactHolder(view: View) : RecyclerView.ViewHolder(view) {
        val phone: TextView = view.findViewById(R.id.left_bottom)
        val notes: TextView = view.findViewById(R.id.left_top)
        /**
         * Nullable, so a phone row whose layout has no divider view is still bound.
         */
        val divider: View? = view.findViewById(R.id.divider)
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_CONTACT = 1
    }
}
