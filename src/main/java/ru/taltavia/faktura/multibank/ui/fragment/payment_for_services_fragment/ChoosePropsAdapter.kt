/*
 * Lists ChatOptions as rows with an icon and a label and reports a tap through SelectPropListener
 * with that row's idForClick. Tapping does not change the highlight. The caller decides the
 * selection by assigning selectedItemId, whose setter rebinds every row. At bind time each row
 * compares its idForClick with selectedItemId and picks inverted colours when they match.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

import android.content.res.Resources
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import kotlinx.android.synthetic.main.choose_props_item.view.*

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel

class ChoosePropsAdapter(
    val listItems: ArrayList<ChatOptions>,
    val listener: SelectPropListener
) :
    RecyclerView.Adapter<ChoosePropsAdapter.ViewHolder>() {

    /**
     * Null means no row is highlighted. Every assignment, even of the same value, calls
     * notifyDataSetChanged so all rows are recoloured.
     */
    var selectedItemId: Int? = null
        set(value) {
            field = value
            this.notifyDataSetChanged()

        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.choose_props_item, parent, false)
        )

    override fun getItemCount(): Int = listItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listItems[position].data)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(simpleImgAndTextRecourseModel: SimpleImgAndTextRecourseModel) {
            itemView.prop_image.setImageResource(simpleImgAndTextRecourseModel.logoId)
            itemView.prop_text.setText(simpleImgAndTextRecourseModel.nameId)
            // Copied into a local so the click reports the item bound in this pass; the listener
            // is set again on every bind because holders are reused.
            val idForClick = simpleImgAndTextRecourseModel.idForClick
            itemView.prop_item.setOnClickListener {
                listener.clickProp(idForClick)
            }

            // SRC_IN paints the icon's visible pixels in the chosen colour.
            itemView.prop_image.setColorFilter(
                getColorImage(itemView.prop_image.resources, idForClick),
                PorterDuff.Mode.SRC_IN
            )
            itemView.prop_text.setTextColor(getColorText(itemView.prop_text.resources, idForClick))
            itemView.prop_item.setBackgroundColor(
                getColorBAckground(
                    itemView.prop_item.resources,
                    idForClick
                )
            )


        }

        /**
         * Every colour is set on every bind, so a recycled holder never keeps another row's
         * highlight. For example, with selectedItemId = 3, the row with id 3 gets a white icon,
         * white text and an accent background. The row with id 5 gets an accent icon, text_3D4047
         * text and a white background.
         */
        private fun getColorImage(res: Resources, idForClick: Int) =
            when {
                selectedItemId != null && selectedItemId!! == idForClick -> res.getColor(R.color.white)
                else -> res.getColor(R.color.accent_color)
            }

        private fun getColorText(res: Resources, idForClick: Int) =
            when {
                selectedItemId != null && selectedItemId!! == idForClick -> res.getColor(R.color.white)
                else -> res.getColor(R.color.text_3D4047)
            }

        private fun getColorBAckground(res: Resources, idForClick: Int) =
            when {
                selectedItemId != null && selectedItemId!! == idForClick -> res.getColor(R.color.accent_color)
                else -> res.getColor(R.color.white)
            }

    }


}
