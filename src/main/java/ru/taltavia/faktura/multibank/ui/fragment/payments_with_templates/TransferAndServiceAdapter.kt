/*
 * Feeds a RecyclerView one list made of three parts in fixed order: transfer categories, then
 * services, then extra categories, with each position mapped into the part it falls in. While
 * isSixItems is true the list is cut to six tiles, and the sixth tile becomes a "more" tile when
 * the total is above six. Tapping the sixth tile while collapsed clears the flag and redraws
 * everything, and any other tap goes to the listener with the bound position. Service icons load
 * through one ImageWorker that is passed into each bind and stored back from it.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.CategoryType
import ru.taltavia.faktura.multibank.model.Service
import ru.taltavia.faktura.multibank.util.image.ImageWorker

class TransferAndServiceAdapter(private val listener: ((View, Int) -> Unit)) : RecyclerView.Adapter<TransferAndServiceAdapter.ViewHolder>() {
    companion object {
        /**
         * Serves both as the cap while collapsed and as the 1-based position of the "more" tile.
         */
        private const val ITEM_MORE_ITEM = 6
    }

    /**
     * Null until the first service is bound, then reused by every later service bind.
     */
    private var pfmImageWorker: ImageWorker? = null
    private val transferList = ArrayList<CategoryType>()
    private val paymentList = ArrayList<Service>()
    private val extraCategories = ArrayList<CategoryType>()
    /**
     * Once cleared by a tap, nothing in this adapter sets it back to true.
     */
    private var isSixItems = true

    /**
     * Replaces the transfers outright, even with an empty list.
     */
    fun setTransferList(transactionsForAnalytics: ArrayList<CategoryType>) {
        transferList.clear()
        transferList.addAll(transactionsForAnalytics)
        notifyDataSetChanged()
    }

    /**
     * A null or empty argument leaves that list unchanged, so these lists cannot be emptied
     * through here, but a redraw still happens.
     */
    fun setCategoriesAndService(categoriesPayments: ArrayList<CategoryType>?, services: ArrayList<Service>?) {
        categoriesPayments?.apply {
            if (categoriesPayments.size != 0) {
                extraCategories.clear()
                extraCategories.addAll(categoriesPayments)
            }
        }
        services?.apply {
            if (services.size != 0) {
                paymentList.clear()
                paymentList.addAll(services)
            }
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false))

    override fun getItemCount(): Int {
        // For example, 3 transfers, 4 services and 2 extras make 9, which shows as 6 while
        // collapsed and as 9 after expanding.
        var itemCount = transferList.size + paymentList.size + extraCategories.size
        if (isSixItems && itemCount > ITEM_MORE_ITEM) {
            itemCount = ITEM_MORE_ITEM
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The position is captured at bind time. Every data change calls notifyDataSetChanged, so
        // the captured positions are rebound.
        holder.itemView.setOnClickListener {
            // The last tile of the collapsed list expands it instead of opening an item
            if (isSixItems && (position + 1) == ITEM_MORE_ITEM) {
                isSixItems = false
                notifyDataSetChanged()
            } else {
                listener(holder.itemView, position)
            }
        }
        when {
            // With 3 transfers and 4 services, positions 0–2 are transfers, positions 3–6 are
            // services at index position−3, and positions 7 and up are extras at index position−7.
            position < transferList.size -> {
                holder.setImageColor(getColor(position))
                // Runs after the colour is set, so the transparent background for FPS types
                // overrides it.
                holder.setCategoryType(transferList[position])
            }
            position < (transferList.size + paymentList.size) -> {
                holder.backgroundImage.setBackgroundColor(ContextCompat.getColor(holder.backgroundImage.context, R.color.payment_icon_background_color))
                // The worker that comes back is kept for the next service bind.
                pfmImageWorker = holder.setCategoryType(paymentList[position - transferList.size], pfmImageWorker)
            }
            else -> {
                // Extras use the fixed CategoryType.getColor(3), whatever their own subcategory
                // is.
                holder.setCategoryType(extraCategories[position - transferList.size - paymentList.size])
                holder.backgroundImage.setBackgroundColor(CategoryType.getColor(3))
                holder.setImageColor(CategoryType.getColor(3))
            }
        }

        val count = transferList.size + paymentList.size + extraCategories.size

        // With 9 items collapsed, position 5 shows this icon. With exactly 6 items it stays
        // hidden.
        setVisibility(holder.iconMoreItems, isSixItems && (position + 1) == ITEM_MORE_ITEM && count != ITEM_MORE_ITEM)

        if (holder.iconMoreItems.visibility == View.VISIBLE) {
            // Tinted with the colour of the last transfer, or the default colour when there are no transfers.
            val moreColor = if (transferList.isEmpty()) CategoryType.getColor(1) else getColor(transferList.lastIndex)
            holder.iconMoreItems.setColorFilter(ContextCompat.getColor(holder.backgroundImage.context, moreColor), android.graphics.PorterDuff.Mode.SRC_IN)
        }
        // Same condition as the icon, inverted, so the "more" tile shows only the icon with no
        // name or card.
        val visible = !(isSixItems && (position + 1) == ITEM_MORE_ITEM && count != ITEM_MORE_ITEM)
        setVisibility(holder.name, visible)
        setVisibility(holder.cardImage, visible)
    }

    /**
     * The position must be below transferList.size. The colour resource comes from that transfer's
     * subCategory.
     */
    private fun getColor(position: Int): Int {
        return when (transferList[position]) {
            is CategoryType -> {
                CategoryType.getColor(transferList[position].subCategory)
            }
            else -> {
                CategoryType.getColor(1)
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val name: TextView = itemView.findViewById(R.id.name)
        val backgroundImage: ConstraintLayout = itemView.findViewById(R.id.image_background)
        val iconMoreItems: ImageView = itemView.findViewById(R.id.more_item_icon)
        val cardImage: CardView = itemView.findViewById(R.id.card_image_background)

        fun setImageColor(color: Int) {
            // The argument is a colour resource id. It is resolved and applied to both the
            // background and the "more" icon tint.
            backgroundImage.setBackgroundColor(backgroundImage.context.resources.getColor(color))
            iconMoreItems.setColorFilter(backgroundImage.context.resources.getColor(color), android.graphics.PorterDuff.Mode.SRC_IN)
        }

        fun setCategoryType(type: CategoryType) {
            // FPS types replace whatever background colour was set before this call with a
            // transparent one.
            if (type == CategoryType.FPS || type == CategoryType.FPS_ME2ME) {
                backgroundImage.setBackgroundColor(backgroundImage.context.resources.getColor(R.color.transparent_color))
            }

            image.setImageResource(type.icon)
            name.setText(type.getName())
        }

        fun setCategoryType(service: Service, imageWorker: ImageWorker?): ImageWorker? {
            // Hands over the previous worker and returns the one to reuse. The service may have no
            // pfmIcon, in which case null is passed on.
            val worker = ImageWorker.loadCategoryIcon(imageWorker, service.pfmIcon?.icon, image)
            name.text = service.name
            return worker
        }
    }

}
