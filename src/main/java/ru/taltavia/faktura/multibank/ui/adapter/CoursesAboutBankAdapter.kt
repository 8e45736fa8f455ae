/*
 * Adapts the courses list for a bank screen by reusing the base adapter's binding and layouts,
 * keeping every rate group expanded, and restyling rows around each bind. Rate rows get their
 * secondary text color before the base binding runs, and their expend_all view is hidden
 * afterwards. Header rows have their padding reset.
 */
package ru.taltavia.faktura.multibank.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.CurrencyRate
import ru.taltavia.faktura.multibank.model.CurrencyRateMod
import ru.taltavia.faktura.multibank.ui.view.SumTextView
import ru.taltavia.faktura.multibank.util.FakturaApp

class CoursesAboutBankAdapter(
    context: Context?,
    rates: List<CurrencyRate>?,
    flagsMap: Map<String, Int>
) : CoursesAdapter(context, rates, flagsMap) {

    init {
        // all rate groups stay expanded on this screen
        ratesMod = CurrencyRateMod.expendAllForever(ratesMod)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        val isHolderRate = holder is RateListItem
        if (isHolderRate) {
            val itemView = holder.itemView
            // The color is set before super binds, so the base binding of this row runs with the
            // secondary color already in place.
            setCoinColorItems(itemView)
        }

        super.onBindViewHolder(holder, position, payloads)
        // The dimension is read as a float and truncated to whole pixels, and it is fetched again
        // on every bind.
        val padding = FakturaApp.getContext().resources.getDimension(R.dimen.padding_medium).toInt()

        if (isHolderRate) {
            holder.itemView.findViewById<ImageView>(R.id.expend_all).visibility = View.GONE
        } else if (holder is HeaderItem) {
            val item = holder.itemView.findViewById<LinearLayout>(R.id.item)
            // The header block gets left, top and bottom padding; its right edge is left to the
            // sale header below, and the buy header is cleared to zero.
            item.setPadding(padding, padding, 0, padding)

            val viewPurchaseRateHeader = holder.itemView.findViewById<TextView>(R.id.sale)
            viewPurchaseRateHeader.setPadding(0, 0, padding, 0)

            val viewSaleRateHeader = holder.itemView.findViewById<TextView>(R.id.buy)
            viewSaleRateHeader.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Uses the ids from the ru.taltavia.faktura.itb resource class, not from this module's R.
     */
    private fun setCoinColorItems(itemView: View) {
        val purchaseRate = itemView.findViewById<SumTextView>(ru.taltavia.faktura.itb.R.id.sale)
        val sellingRate = itemView.findViewById<SumTextView>(ru.taltavia.faktura.itb.R.id.buy)
        purchaseRate.secondColor = R.color.text_9397A1
        sellingRate.secondColor = R.color.text_9397A1
    }
}
