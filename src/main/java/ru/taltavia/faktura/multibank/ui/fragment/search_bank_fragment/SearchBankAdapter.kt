/*
 * Lists selectable items, each with a name and logo, in a RecyclerView and passes every tap to the
 * owner through Callback.selectItem. In multi-select mode, a tap flips the row's check icon at
 * once. On binding, the icon is shown only if the item is in selectedItems. The adapter never
 * changes selectedItems itself, so the owner must keep that list in step for rows to stay correct
 * after they are rebound. One ImageWorker is shared by all rows for loading bank logos.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.util.image.ImageWorker

class SearchBankAdapter(
    private val callback: Callback,
    private val multiplySelect: Boolean
) : RecyclerView.Adapter<SearchBankAdapter.SearchHolder>() {

    /**
     * Assigning a new list redraws everything; changing the current list in place does not notify,
     * so such changes must call notifyDataSetChanged.
     */
    var items: ArrayList<SelectItem> = ArrayList()
        set(newItems) {
            field = newItems
            notifyDataSetChanged()
        }

    var selectedItems: ArrayList<SelectItem> = ArrayList()
    private var imageWorker: ImageWorker? = null

    /**
     * Empties the current list in place and redraws, because the items setter is not called here.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, p1: Int): SearchHolder {
        return SearchHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_with_logo, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: SearchHolder, position: Int) {
        val item = items[position]
        holder.itemView.setOnClickListener {
            callback.selectItem(item)
            // Only the icon of this row is changed here; selectedItems is not updated.
            if (multiplySelect) {
                if (holder.selectIcon.visibility == View.VISIBLE) {
                    holder.selectIcon.visibility = View.GONE
                } else {
                    holder.selectIcon.visibility = View.VISIBLE
                }
            }
        }
        // In single-select mode, the divider colour and icon visibility keep whatever the layout
        // sets.
        if (multiplySelect) {
            holder.divider.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.item_bg))
            // Uses the equality of SelectItem to find the item.
            if (selectedItems.contains(item)) {
                holder.selectIcon.visibility = View.VISIBLE
            } else {
                holder.selectIcon.visibility = View.GONE
            }
        }
        holder.logoCardView.visibility = View.VISIBLE
        holder.name.text = item.name
        if (item is BankSelectItem) {
            // Passes in the shared worker and keeps the one returned. Items that are not
            // BankSelectItem always get the generic bank icon.
            imageWorker = ImageWorker.loadBankLogo(imageWorker, holder.image, item.icon, R.drawable.ic_another_bank)
        } else {
            holder.image.setImageResource(R.drawable.ic_another_bank)
        }
    }

    class SearchHolder(view: View) : RecyclerView.ViewHolder(view) {
        val logoCardView = itemView.findViewById<CardView>(R.id.logo_cardView)
        val image: ImageView = view.findViewById(R.id.logo)
        val name: TextView = view.findViewById(android.R.id.text1)
        val selectIcon: ImageView = view.findViewById(R.id.selectIcon)
        val divider: View = view.findViewById(R.id.divider)
    }

    interface Callback {
        fun selectItem(selectItem: SelectItem)
    }
}
