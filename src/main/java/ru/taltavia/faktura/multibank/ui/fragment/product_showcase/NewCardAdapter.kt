/*
 * Shows up to six new-card products in a RecyclerView, with shimmer placeholders until data
 * arrives. Setting data leaves the stub state and rebinds everything. Each bind either starts the
 * shimmer or fills a card with its logo, name and click handler. Visibility is then switched
 * between shimmer and card. The last real card gets its end constrained to the parent with a
 * margin.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_new_product_card.view.*
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.CardProduct
import ru.taltavia.faktura.multibank.util.image.ImageWorker

class NewCardAdapter(private val clickListener: (CardProduct) -> Unit) : RecyclerView.Adapter<NewCardAdapter.ViewHolder>() {
    /**
     * Stays true until data is first assigned, even if the assigned list is empty.
     */
    private var isStub: Boolean = true

    var data: ArrayList<CardProduct> = ArrayList()
        set(value) {
            isStub = false
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_new_product_card, parent, false)
        return ViewHolder(itemView, clickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isStub) {
            holder.bindStub()
        } else {
            holder.bindViewData(data[position])
            if (position == itemCount - 1) holder.setLastPadding()
        }
        holder.setVisibilityView(isStub)
    }

    /**
     * While stubbed, six placeholders show; with data the count is capped at six, so 9 cards show
     * 6 and 4 cards show 4.
     */
    override fun getItemCount(): Int = if (isStub || data.size >= MAX_NUMBER_CARD) MAX_NUMBER_CARD else data.size

    inner class ViewHolder(itemView: View, private val clickListener: (CardProduct) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private var imageWorker: ImageWorker? = null
        /**
         * Captured once per holder so a recycled view that was last item can be put back to its
         * original constraint and margin.
         */
        private val defaultEndToEnd = (itemView.card_new_product.layoutParams as ConstraintLayout.LayoutParams).endToEnd
        private val defaultMarginEnd = (itemView.card_new_product.layoutParams as ConstraintLayout.LayoutParams).marginEnd

        fun bindViewData(cardProduct: CardProduct) {
            itemView.shimmer_card.stopShimmerAnimation()

            val layoutParam = itemView.card_new_product.layoutParams as ConstraintLayout.LayoutParams
            // Undoes setLastPadding from a previous binding; without this, a recycled holder would
            // keep the last-item layout.
            layoutParam.endToEnd = defaultEndToEnd
            layoutParam.setMarginEnd(defaultMarginEnd)

            // Passes the worker from the previous bind to the call for the main image, then feeds
            // that call's result into a second call for the blur view; the final result is kept
            // for the next bind.
            imageWorker = ImageWorker.loadCardDesign(
                    ImageWorker.loadCardDesign(imageWorker, cardProduct.logo, itemView.image),
                    cardProduct.logo, itemView.blur)

            itemView.product_name.text = cardProduct.name

            itemView.card_new_product.setOnClickListener { clickListener.invoke(cardProduct) }
        }

        fun setLastPadding() {
            val layoutParam = itemView.card_new_product.layoutParams as ConstraintLayout.LayoutParams
            layoutParam.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            layoutParam.setMarginEnd(itemView.context.resources.getDimension(R.dimen.padding_medium).toInt())
        }

        fun bindStub() {
            itemView.shimmer_card.startShimmerAnimation()
        }

        /**
         * The shimmer is visible only for stubs; the name and card only for real data.
         */
        fun setVisibilityView(isStub: Boolean) {
            itemView.shimmer_card.setVisibility(isStub)
            itemView.product_name.setVisibility(!isStub, false)
            itemView.card_new_product.setVisibility(!isStub)
        }
    }

    companion object {
        private const val MAX_NUMBER_CARD = 6
    }
}
