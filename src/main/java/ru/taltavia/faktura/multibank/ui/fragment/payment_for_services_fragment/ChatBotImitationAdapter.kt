/*
 * Holds chat messages in arrival order and draws each with the incoming or the outgoing layout,
 * chosen by its sender. addMessage appends a message and animates one insertion.
 * removeAllAnimSearch drops every searching placeholder and redraws all rows.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.ChatBotMessage

/**
 * The chat of the payment search: the bot's messages on the left, the user's on the right. A
 * "searching" placeholder of the bot (anim search) shows three dots until removed.
 */
class ChatBotImitationAdapter : RecyclerView.Adapter<ChatBotImitationAdapter.MessageHolder>() {

    private val messages = ArrayList<ChatBotMessage>()

    fun addMessage(message: ChatBotMessage) {
        messages.add(message)
        // The new message is always last, so only that position is announced.
        notifyItemInserted(messages.size - 1)
    }

    /** Takes away the "searching" placeholders. */
    fun removeAllAnimSearch() {
        // removeAll reports whether anything was removed, so with no placeholder nothing is
        // redrawn. The removed rows may sit anywhere, hence the full refresh.
        if (messages.removeAll { it.isAnimSearch }) notifyDataSetChanged()
    }

    /**
     * The view type follows only the sender, so a placeholder also uses its sender's layout.
     */
    override fun getItemViewType(position: Int): Int = if (messages[position].isFromBot) TYPE_BOT else TYPE_USER

    override fun getItemCount(): Int = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        val layout = if (viewType == TYPE_BOT) R.layout.chatui_item_incoming_text_message
        else R.layout.chatui_item_outcoming_text_message
        return MessageHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val message = messages[position]
        holder.text.text = if (message.isAnimSearch) SEARCHING else message.getText(holder.itemView.context)
        // Times are never shown; the holder allows for a layout without the time view.
        holder.time?.visibility = View.GONE
    }

    class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.messageText)
        val time: TextView? = view.findViewById(R.id.messageTime)
    }

    companion object {
        private const val TYPE_BOT = 0
        private const val TYPE_USER = 1
        private const val SEARCHING = "…"
    }
}
