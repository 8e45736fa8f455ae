/*
 * Shows payment search results in a RecyclerView. setItems replaces the whole list and redraws it.
 * Each row takes its title from the item's kind and puts the item's describe text below it. A tap
 * passes the bound item to the Callback.
 */
package ru.taltavia.faktura.multibank.ui.fragment.search_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Overlap
import ru.taltavia.faktura.multibank.model.PaymentItem
import ru.taltavia.faktura.multibank.model.Service
import ru.taltavia.faktura.multibank.model.Template

/**
 * The results of the payment search: templates, services and sections of the app, each with its
 * name and the text it was found by. A tap chooses the item.
 */
class SearchAdapter(private val callback: Callback) : RecyclerView.Adapter<SearchAdapter.ResultHolder>() {

    interface Callback {
        fun selectItem(item: PaymentItem)
    }

    private var items: List<PaymentItem> = emptyList()

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list reach the adapter
     * without a notify.
     */
    fun setItems(newItems: ArrayList<PaymentItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultHolder =
        ResultHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false))

    override fun onBindViewHolder(holder: ResultHolder, position: Int) {
        val item = items[position]
        // A Template prefers its templateName and falls back to name; an item of any other kind
        // uses describe as its title.
        val title = when (item) {
            is Template -> item.templateName ?: item.name
            is Service -> item.name
            is Overlap -> item.name
            else -> item.describe
        }
        holder.title.text = title
        val subtitle = item.describe
        holder.subtitle.text = subtitle
        // The subtitle is hidden when it is empty or repeats the title. Example: an item of an
        // unlisted kind has describe as both title and subtitle, so its subtitle is always hidden.
        holder.subtitle.visibility = if (subtitle.isNullOrEmpty() || subtitle == title) View.GONE else View.VISIBLE
        // Set on every bind so a recycled row reports the item now bound to it, not the one it
        // showed before.
        holder.itemView.setOnClickListener { callback.selectItem(item) }
    }

    class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
    }
}
