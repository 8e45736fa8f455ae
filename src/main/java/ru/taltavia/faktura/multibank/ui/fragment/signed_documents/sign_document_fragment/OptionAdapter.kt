/*
 * Binds confirmation statements to check boxes. The isChecked flag of each option object is the
 * state, and the check box writes it in place. After every change the callback first gets the
 * checked options, then whether the sign button may be enabled. setItems reports only the checked
 * options, not the button state.
 */
package ru.taltavia.faktura.multibank.ui.fragment.signed_documents.sign_document_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.DocToSign

/**
 * The statements a document asks the client to confirm before signing, each with a check box.
 * The sign button is enabled while every required statement is checked; after each change the
 * checked statements go to the callback.
 */
class OptionAdapter(private val callback: Callback) : RecyclerView.Adapter<OptionAdapter.OptionHolder>() {

    interface Callback {
        fun selectItem(isButtonEnabled: Boolean)

        fun getSelectedOption(options: List<DocToSign.OptionToConfirm>)
    }

    private var items: List<DocToSign.OptionToConfirm> = emptyList()

    /** True while every required statement is checked. */
    val isButtonEnabled: Boolean
        get() = items.all { !it.isRequired || it.isChecked }

    fun setItems(options: List<DocToSign.OptionToConfirm>) {
        // Kept by reference; the check boxes change these option objects in place, so the caller's
        // objects change too.
        items = options
        notifyDataSetChanged()
        // Reports the options checked from the start. selectItem is not called here, so the caller
        // reads isButtonEnabled for the first button state.
        callback.getSelectedOption(items.filter { it.isChecked })
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_document_option, parent, false))

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = items[position]
        holder.description.text = option.text
        // The old listener is removed first; otherwise setting isChecked on a recycled row would
        // fire it and write this state into the option the row showed before.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.isChecked = option.isChecked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            option.isChecked = isChecked
            callback.getSelectedOption(items.filter { it.isChecked })
            // Runs after the checked list is reported, so the caller gets both values for the same
            // change.
            callback.selectItem(isButtonEnabled)
        }
        // A tap on the text toggles the box, which goes through the same listener.
        holder.description.setOnClickListener { holder.checkBox.toggle() }
    }

    class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.optionCheckBox)
        val description: TextView = view.findViewById(R.id.optionDescription)
    }
}
