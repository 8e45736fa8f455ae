/*
 * Shows templates as tiles, or four blank placeholder tiles while loading. startLoadedData
 * switches to placeholders only when no templates are shown yet, and setTemplates replaces the
 * list and ends loading. A tap reports the tile view and its current adapter position to the
 * listener.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Template

/**
 * The client's payment templates as tiles: the icon of the template's kind on its colour and the
 * template's name. In a row (isRow, the payments screen) the tiles keep their own width; in the
 * grid of all templates they fill their cell. While the templates load, empty tiles stand in.
 */
class TemplatesAdapterRecycler(
    private val isRow: Boolean,
    private val listener: (View, Int) -> Unit
) : RecyclerView.Adapter<TemplatesAdapterRecycler.TemplateHolder>() {

    private var templates: List<Template> = emptyList()
    private var loading = false

    fun setTemplates(newTemplates: List<Template>?) {
        templates = newTemplates ?: emptyList()
        loading = false
        notifyDataSetChanged()
    }

    /** The templates are being loaded: empty tiles show until [setTemplates]. */
    fun startLoadedData() {
        // Templates that are already shown stay visible during a reload rather than turning into
        // placeholders.
        if (templates.isEmpty()) {
            loading = true
            notifyDataSetChanged()
        }
    }

    /**
     * While loading, the count is always STUB_COUNT, whatever the list holds.
     */
    override fun getItemCount(): Int = if (loading) STUB_COUNT else templates.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)
        // Grid tiles are stretched to their cell; row tiles keep the width from the layout.
        if (!isRow) view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        return TemplateHolder(view)
    }

    override fun onBindViewHolder(holder: TemplateHolder, position: Int) {
        // The more icon is hidden on every tile.
        holder.moreIcon.visibility = View.GONE
        if (loading) {
            // Placeholders clear the recycled tile's text, icon and listener, so no old template
            // shows or opens.
            holder.name.text = null
            holder.image.setImageDrawable(null)
            holder.imageBackground.setBackgroundResource(R.color.new_app_E7EAED)
            holder.itemView.setOnClickListener(null)
            return
        }
        val template = templates[position]
        holder.name.text = template.templateName
        val icon = template.iconId
        // An iconId of 0 clears the icon rather than loading resource 0.
        if (icon != 0) holder.image.setImageResource(icon) else holder.image.setImageDrawable(null)
        holder.imageBackground.setBackgroundColor(template.color)
        // The position is read at tap time, so it matches the list after moves. It can be
        // NO_POSITION when the holder is no longer bound.
        holder.itemView.setOnClickListener { listener(holder.itemView, holder.adapterPosition) }
    }

    class TemplateHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.image)
        val name: TextView = view.findViewById(R.id.name)
        val imageBackground: View = view.findViewById(R.id.image_background)
        val moreIcon: ImageView = view.findViewById(R.id.more_item_icon)
    }

    companion object {
        private const val STUB_COUNT = 4
    }
}
