/*
 * Shows NotificationsCategory items as title rows whose colours follow each item's isSelected
 * flag. Assigning items replaces the list and redraws everything, while clear empties the current
 * list in place. A tap reports the item to the Callback, then flips its flag and recolours the
 * row.
 */
package ru.taltavia.faktura.multibank.ui.fragment.notifications_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.taltavia.faktura.multibank.R

class NotificationsCategoryAdapter(
    private val callback: Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items = arrayListOf<NotificationsCategory>()
        set(value) {
            // The list reference is stored as given, so later changes by the caller also change
            // what the adapter shows.
            field = value
            notifyDataSetChanged()
        }

    fun clear() {
        // This empties the list object last assigned to items, including any list the caller still
        // holds.
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationsCategoryHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_notifications_category,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        (view.findViewById(R.id.itemNotificationsCategoryTitle) as TextView).text = item.categoryName
        applySelectionColors(view, item.isSelected)

        // Toggles the same model object, so the selection survives rebinding, and the colours
        // follow it on bind and on click.
        view.setOnClickListener {
            // The callback runs before the toggle, so it still sees the item's old isSelected
            // value.
            callback.selectItem(item)
            item.isSelected = !item.isSelected
            applySelectionColors(view, item.isSelected)
        }
    }

    /**
     * Selected rows get white text on the top_fragment colour, and other rows get text_9397A1 on
     * new_app_E7EAED.
     */
    private fun applySelectionColors(view: View, selected: Boolean) {
        (view.findViewById(R.id.itemNotificationsCategoryTitle) as TextView).setTextColor(
            view.resources.getColor(if (selected) R.color.white else R.color.text_9397A1)
        )
        (view.findViewById(R.id.itemNotificationsCategoryBackground) as ConstraintLayout).setBackgroundColor(
            view.resources.getColor(if (selected) R.color.top_fragment else R.color.new_app_E7EAED)
        )
    }

    interface Callback {

        fun selectItem(item: NotificationsCategory)

    }

    /**
     * The holder keeps no view references, so each bind looks its views up again with
     * findViewById.
     */
    class NotificationsCategoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
