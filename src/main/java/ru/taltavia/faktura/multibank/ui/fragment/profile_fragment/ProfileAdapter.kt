/*
 * Lists profile menu rows, each with an icon, a text resource, an optional count badge and
 * dividers. Clicks report the row's idForClick to the listener. updateDataList replaces the rows
 * in the same list object and redraws everything. The settings-fragment flag only affects whether
 * the last row's dividers show.
 */
package ru.taltavia.faktura.multibank.ui.fragment.profile_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel

class ProfileAdapter(
    val listData: ArrayList<SimpleImgAndTextRecourseModel>,
    val isSettingsProfileFragment: Boolean,
    private val listener: (id: Int) -> Unit,
) :
    RecyclerView.Adapter<ProfileAdapter.ProfileItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileItemHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_profile, parent, false)
        return ProfileItemHolder(itemView, listener)
    }

    override fun onBindViewHolder(holder: ProfileItemHolder, position: Int) {
        holder.bind(listData[position], position)
    }

    /**
     * Clears and refills the list passed to the constructor, so any caller holding that list sees
     * the new contents.
     */
    fun updateDataList(newListData: ArrayList<SimpleImgAndTextRecourseModel>) {
        listData.clear()
        listData.addAll(newListData)
        notifyDataSetChanged()
    }

    override fun getItemCount() = listData.size

    inner class ProfileItemHolder(containerView: View, private val listener: (id: Int) -> Unit) :
        RecyclerView.ViewHolder(containerView) {

        val image: ImageView = containerView.findViewById(R.id.image_logo)
        val name: TextView = containerView.findViewById(R.id.text_name)
        val divider: ImageView = containerView.findViewById(R.id.image_divider)
        private val dividerEmpty: ImageView = containerView.findViewById(R.id.image_empty_divider)
        private val itemProfileNoticeNumber: TextView = containerView.findViewById(R.id.itemProfileNoticeNumber)

        init {
            containerView.setOnClickListener {
                // Read at click time rather than bind time, so the id matches the row's current
                // position; NO_POSITION, when the holder is no longer tied to a row, is ignored.
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) listener.invoke(listData[pos].idForClick)
            }
        }

        fun bind(item: SimpleImgAndTextRecourseModel, position: Int) {
            image.setImageResource(item.logoId)
            name.setText(item.nameId)
            // Both dividers show only on the last row, and never in the settings fragment; with
            // five rows, only position 4 shows them.
            divider.setVisibility(position == listData.size - 1 && !isSettingsProfileFragment)
            dividerEmpty.setVisibility(position == listData.size - 1 && !isSettingsProfileFragment)
            itemProfileNoticeNumber.text = item.number.toString()
            // A count of 0 hides the badge; any other value, negative included, is shown as text.
            itemProfileNoticeNumber.setVisibility(item.number != 0)
        }
    }
}
