/*
 * Shows a list of product actions, each row built from one model whose hint, text and icon
 * resource ids may be null. Binding shows or hides each part by whether its id is present. It
 * hides the whole action block when neither text nor icon is shown, and otherwise routes a tap to
 * the listener with the model's idForClick.
 */
package ru.taltavia.faktura.multibank.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel

class ProductActionsAdapter(private var listItem: ArrayList<SimpleImgAndTextRecourseModel>,
                            private val listener: (Int) -> Unit
) : RecyclerView.Adapter<ProductActionsAdapter.ViewHolder>() {

    fun updateData(newData: ArrayList<SimpleImgAndTextRecourseModel>) {
        // The adapter holds the passed list itself rather than a copy, and notifyDataSetChanged
        // then rebinds every visible row.
        listItem = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_product_action, parent, false))
    }

    override fun getItemCount() = listItem.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = listItem[position]
        holder.title.setVisibility(model.hintId != null)
        if (model.hintId != null)
            holder.title.setText(model.hintId)

        if (model.nameId != null) {
            holder.actionText.setText(model.nameId)
            holder.actionText.setVisibility(true)
        } else holder.actionText.setVisibility(false)

        if (model.logoId != null) {
            holder.actionsIcon.setImageResource(model.logoId)
            holder.actionsIcon.setVisibility(true)
        } else holder.actionsIcon.setVisibility(false)

        // This reads the visibilities just set above, so when setVisibility(false) leaves both
        // views GONE, a model with neither nameId nor logoId hides the block even if it has a
        // hintId. The title is not part of this check.
        if (holder.actionsIcon.visibility == View.GONE && holder.actionText.visibility == View.GONE) {
            holder.item.setVisibility(false)
        } else {
            // The listener is set again on every bind because holders are recycled. The lambda
            // captures this row's model, so a tap reports its idForClick rather than the adapter
            // position.
            holder.item.setOnClickListener {
                listener(model.idForClick)
            }
            holder.item.setVisibility(true)
        }
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The title id comes from the itb resource class, while the other three come from this
         * module's R.
         */
        val title: TextView = itemView.findViewById(ru.taltavia.faktura.itb.R.id.text_title)
        val actionText: TextView = itemView.findViewById(R.id.amount)
        val actionsIcon: ImageView = itemView.findViewById(R.id.icon)
        val item: ConstraintLayout = itemView.findViewById(R.id.actionBlock)
    }
}
