/*
 * Shows a dialog's actions in a RecyclerView. setItems replaces the whole list, and each bound row
 * shows its action's title and, when tapped, runs that action's callback and then dismisses the
 * dialog passed in.
 */
package ru.taltavia.faktura.multibank.ui.fragment.action_dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.ItemActionBinding

/**
 * The actions of an [ActionDialog]; a tap runs the action and closes the dialog.
 */
class ActionsAdapter(private val dialog: DialogFragment) : RecyclerView.Adapter<ActionsAdapter.ActionHolder>() {

    /**
     * Private copy, so later changes to the caller's list don't change the rows.
     */
    private val items = ArrayList<Action>()

    fun setItems(actions: List<Action>) {
        items.clear()
        items.addAll(actions)
        // The whole list is redrawn, since any row may have changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionHolder =
        ActionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_action, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ActionHolder, position: Int) {
        val action = items[position]
        holder.title.text = action.title
        holder.itemView.setOnClickListener {
            action.callback.clickButton()
            // The callback runs before the dismissal; dismissAllowingStateLoss still dismisses
            // after the state was saved, where a plain dismiss would throw.
            dialog.dismissAllowingStateLoss()
        }
    }

    class ActionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = ItemActionBinding.bind(itemView).actionItemTitle
    }
}
