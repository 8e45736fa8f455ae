/*
 * Shows each Link as an item_link row with an icon and a description, and reports a tapped row's
 * link string through Callback. Assigning a new items list redraws every row.
 */
package ru.taltavia.faktura.multibank.ui.fragment.greetings_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Link

class LinkAdapter(private val callback: Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigning a new list notifies the adapter; changes made in place to the current list do not,
     * except through clear().
     */
    var items = ArrayList<Link>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_link, parent, false)
        return LinkHolder(rootView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        holder.itemView.run {
            // The listener is set again on each bind with the current item, so reused rows report
            // their new link.
            setOnClickListener {
                callback.selectItem(item.link)
            }
            // Icons are picked by row position from new_products_icon; positions past the array's
            // end fall back to ic_link_credit. For example, with 3 icons, position 4 gets
            // ic_link_credit.
            val img = findViewById<ImageView>(R.id.link_icon).context.resources.obtainTypedArray(
                R.array.new_products_icon
            )
            findViewById<ImageView>(R.id.link_icon).setImageResource(img.getResourceId(position, R.drawable.ic_link_credit))
            findViewById<TextView>(R.id.link_describe).text = item.describe
        }
    }

    class LinkHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface Callback {
        fun selectItem(link: String)
    }
}
