/*
 * Shows a bottom sheet with an image, a title and a vertical list of actions rendered by
 * ActionsAdapter. The layout is inflated in onCreateView, then onViewCreated fills the header and
 * wires the list, and onCancel logs an analytics event chosen by the fragment tag.
 */
package ru.taltavia.faktura.multibank.ui.fragment.action_dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.analytics.Analytics

class ActionDialog(private val imageRes: Int = 0, private val title: String = "", private val actions: ArrayList<Action> = ArrayList()) : BottomSheetDialogFragment() {

    private lateinit var actionsAdapter: ActionsAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_action, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.actionDialogImage).setImageResource(imageRes)
        requireView().findViewById<TextView>(R.id.actionDialogTitle).text = title
        initRecyclerView()
    }

    /**
     * Runs only when the sheet is cancelled, such as by back press or an outside tap; a tag equal
     * to COPY_PHONE_NUMBER logs the phone event, and any other tag, including COPY_CARD_PAN_NUMBER
     * or null, logs the PAN event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (tag == COPY_PHONE_NUMBER) {
            Analytics.logEvent("DialogfoundPhoneInBuffer.close")
        } else {
            Analytics.logEvent("DialogfoundPanInBuffer.close")
        }
    }

    /**
     * The adapter receives this dialog, the layout manager is set only while a context is
     * attached, and the items are passed last, once the adapter is already on the RecyclerView.
     */
    private fun initRecyclerView() {
        actionsAdapter = ActionsAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.actionDialogActionsList).apply {
            adapter = actionsAdapter
            this@ActionDialog.context?.let {
                requireView().findViewById<RecyclerView>(R.id.actionDialogActionsList).layoutManager = LinearLayoutManager(it, LinearLayoutManager.VERTICAL, false)
            }
        }
        actionsAdapter.setItems(actions)
    }

    companion object {
        /**
         * Tags meant for show(); onCancel compares only against COPY_PHONE_NUMBER.
         */
        const val COPY_CARD_PAN_NUMBER = "copy_card_pan_number_key"
        const val COPY_PHONE_NUMBER = "copy_phone_number_key"

        @JvmStatic
        fun newInstance(imageRes: Int, title: String, actions: ArrayList<Action>) =
            ActionDialog(
                imageRes,
                title,
                actions
            )
    }
}
