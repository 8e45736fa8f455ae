/*
 * Shows a list of Story previews in RecyclerView rows inflated from item_story, each with a
 * coloured title, an optional gradient overlay, an unread marker and a preview image loaded
 * through Glide. Assigning items or calling clear redraws every row at once, and a tap on a row
 * reports its adapter position to the Callback.
 */
package ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.util.FakturaApp

class StoryAdapter(
    private val callback: Callback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Glide is bound to the application context, so image loads follow the application lifecycle
     * rather than the lifecycle of any one screen.
     */
    private val glide: RequestManager = Glide.with(FakturaApp.getContext())

    /**
     * Only assigning a new list triggers a refresh; changing the current list in place shows
     * nothing until some later notify call.
     */
    var items: ArrayList<Story> = ArrayList()
        set(data) {
            field = data
            notifyDataSetChanged()
        }

    /**
     * Empties the same ArrayList object that was last assigned, so a caller that still holds that
     * list sees it emptied too.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_story, parent, false)
        return StoryHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The position captured at bind time is the index passed to Callback.selectItem.
        holder.itemView.setOnClickListener { callback.selectItem(position) }
        holder.itemView.findViewById<TextView>(R.id.story_title).text = item.previewTitle
        holder.itemView.findViewById<TextView>(R.id.story_title).setTextColor(item.previewTitleColor)
        // The overlay is hidden only when previewGradient equals GradientSettings.EMPTY; any other
        // value shows it.
        holder.itemView.findViewById<ImageView>(R.id.story_foreground).visibility =
            if (item.previewGradient == Story.GradientSettings.EMPTY) {
                View.GONE
            } else {
                View.VISIBLE
            }

        // The marker is visible while the story is unread and hidden once isRead is true.
        holder.itemView.findViewById<ImageView>(R.id.story_marker).visibility =
            if (!item.isRead) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Placeholder and error both use the same colour resource, so a row shows that flat colour
        // while loading and keeps it if the load fails.
        glide.load(item.previewUrl)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .fitCenter()
            .centerCrop()
            .error(R.color.new_app_E7EAED)
            .placeholder(R.color.new_app_E7EAED)
            .into(holder.itemView.findViewById<ImageView>(R.id.story_image))
    }

    /**
     * Implemented by the hosting screen to learn which story was tapped.
     */
    interface Callback {
        fun selectItem(position: Int)
    }

    class StoryHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
