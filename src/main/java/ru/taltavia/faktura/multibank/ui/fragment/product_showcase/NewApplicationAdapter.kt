/*
 * Shows a fixed list of ProductToOpen values as rows of icon and title, each taken from the enum's
 * resource ids. The list is given once in the constructor and never changes. A tap on a row hands
 * that row's enum value to the ApplicationListener, which decides what to open.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R

/**
 * The products the client can apply for, one row each with its icon and name; a tap goes to the
 * listener.
 */
class NewApplicationAdapter(
    private val items: List<ProductToOpen>,
    private val listener: ApplicationListener
) : RecyclerView.Adapter<NewApplicationAdapter.ApplicationHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * attachToRoot is false because RecyclerView adds the row view to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplicationHolder = ApplicationHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_new_product_application, parent, false)
    )

    override fun onBindViewHolder(holder: ApplicationHolder, position: Int) {
        val product = items[position]
        holder.icon.setImageResource(product.icon)
        holder.text.setText(product.title)
        // The listener is set again on every bind, so a recycled row reports the product it
        // currently shows, not the one it was first created for.
        holder.itemView.setOnClickListener { listener.clickItem(product) }
    }

    class ApplicationHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon_application)
        val text: TextView = view.findViewById(R.id.text_application)
    }
}
