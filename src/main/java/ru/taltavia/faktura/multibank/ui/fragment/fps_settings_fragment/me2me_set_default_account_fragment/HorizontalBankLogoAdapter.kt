/*
 * Shows the chosen banks' logos in one horizontal row of round cards, with the views built in code
 * rather than inflated. Each logo's side is twice padding_medium. BankSelectItem entries load
 * their icon through one shared ImageWorker, and other items show the default bank drawable.
 * OverlapDecoration pulls every logo after the first one left so it overlaps its neighbour. A tap
 * on any logo reports that item to the callback.
 */
package ru.taltavia.faktura.multibank.ui.fragment.fps_settings_fragment.me2me_set_default_account_fragment

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.model.forms.SelectItem
import ru.taltavia.faktura.multibank.util.image.ImageWorker

/**
 * The logos of the chosen banks in one row, each round logo laid partly over the one before it
 * (see [OverlapDecoration]). A tap on any logo goes to the callback.
 */
class HorizontalBankLogoAdapter(private val callback: Callback) :
    RecyclerView.Adapter<HorizontalBankLogoAdapter.LogoHolder>() {

    /**
     * Replaced wholesale by setItems; the adapter never edits it.
     */
    private var items: ArrayList<SelectItem> = ArrayList()
    /**
     * Starts null. Each bind passes the current worker to loadBankLogo and keeps the one it
     * returns.
     */
    private var imageWorker: ImageWorker? = null

    fun setItems(newItems: ArrayList<SelectItem>) {
        // The caller's list is kept by reference, not copied.
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogoHolder {
        val context = parent.context
        // For example, a 16px padding_medium gives a 32px square card.
        val size = context.resources.getDimensionPixelSize(R.dimen.padding_medium) * LOGO_SIZE_IN_PADDINGS
        val card = CardView(context).apply {
            layoutParams = RecyclerView.LayoutParams(size, size)
            // A radius of half the side turns the square card into a circle.
            radius = size / 2f
            // No elevation and no compat padding, so the card takes exactly size by size with no
            // shadow inset.
            cardElevation = 0f
            useCompatPadding = false
        }
        val image = ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // CENTER_CROP fills the whole circle, cropping the logo's edges if needed.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
        card.addView(image)
        return LogoHolder(card, image)
    }

    override fun onBindViewHolder(holder: LogoHolder, position: Int) {
        val item = items[position]
        holder.itemView.contentDescription = item.name
        // Only BankSelectItem carries an icon; ic_another_bank serves as the fallback and as the
        // image for every other item.
        if (item is BankSelectItem) {
            imageWorker = ImageWorker.loadBankLogo(imageWorker, holder.logo, item.icon, R.drawable.ic_another_bank)
        } else {
            holder.logo.setImageResource(R.drawable.ic_another_bank)
        }
        // Set again on each bind, so a recycled view reports the item it currently shows.
        holder.itemView.setOnClickListener { callback.selectItem(item) }
    }

    class LogoHolder(view: View, val logo: ImageView) : RecyclerView.ViewHolder(view)

    interface Callback {
        fun selectItem(selectItem: SelectItem)
    }

    /** Moves every logo but the first one back by the given dimension, over its neighbour. */
    class OverlapDecoration(context: Context, @DimenRes overlap: Int) : RecyclerView.ItemDecoration() {

        private val overlapPx = context.resources.getDimensionPixelSize(overlap)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // With an 8px overlap, the second and later logos get a left offset of -8px and sit
            // over the logo before them. Position 0, and NO_POSITION (-1) for a view being
            // removed, get no offset.
            outRect.set(if (position > 0) -overlapPx else 0, 0, 0, 0)
        }
    }

    companion object {
        /**
         * Logo side measured in padding_medium units.
         */
        private const val LOGO_SIZE_IN_PADDINGS = 2
    }
}
