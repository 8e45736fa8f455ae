/*
 * Shows a bottom sheet of bank contact phone numbers, where tapping a row closes the sheet and
 * dials that number. newInstance stores a variant string in the fragment arguments. onCreateView
 * reads it back, flattens the first head bank's phone-bearing bank infos into one contact list and
 * inflates a row per contact into a LinearLayout. Only the absolut variant also appends a WhatsApp
 * row that opens a URL. A missing or unknown variant leaves the list empty.
 */
package ru.taltavia.faktura.multibank.ui.dialog.contacts_bottomsheet

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.BankContact
import ru.taltavia.faktura.multibank.model.BankInfo
import ru.taltavia.faktura.multibank.util.ActionUtils

class ContactsBottomSheetDialog: BottomSheetDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_contacts_bottomsheet, container, false)

        val containerContactsLayout =
            rootView.findViewById<LinearLayout>(R.id.containerContactsBottomSheetDialog)
        val args = arguments
        if (args != null) {
            // Only the first head bank is used, so at least one head bank is expected before index
            // 0 is read.
            val banksInfo = BanksHelper.getBankInfosWithPhones(BanksHelper.getHeadBankInfos()[0])
            val filteredContactsList = createContactsList(banksInfo)
            // Both known variants add the same contacts. For absolut, WhatsApp is added after
            // them, so it is always the last row.
            when (args.getString(CURRENT_CUSTOM)) {
                IS_NSKBL -> {
                    addContactsToContainerLayout(filteredContactsList, containerContactsLayout)
                }
                IS_ABSOLUT -> {
                    addContactsToContainerLayout(filteredContactsList, containerContactsLayout)
                    addWhatsAppToContainerLayout(containerContactsLayout)
                }
                else -> { }
            }
        }
        return rootView
    }

    private fun addWhatsAppToContainerLayout(containerContactsLayout: LinearLayout) {
        val whatsApp = View.inflate(
            context,
            R.layout.item_call_help_registration,
            containerContactsLayout
        )
        // View.inflate with a parent attaches the new row and returns the parent, so this is the
        // container, not the row.
        val itemLayout = whatsApp as ViewGroup
        // The item just inflated is the last child of the container
        val lastContactInContactsLayout =
            itemLayout.getChildAt(containerContactsLayout.childCount - 1)
        lastContactInContactsLayout.findViewById<TextView>(R.id.nameNumberHelpRegistrationItem).apply {
            text = "WhatsApp"
        }.also {
            lastContactInContactsLayout.findViewById<ImageView>(R.id.logoHelpRegistrationItem).apply {
                setImageDrawable(
                    ResourcesCompat.getDrawable(
                        resources,
                        R.drawable.ic_whatsup,
                        null
                    )
                )
                // The gray tint matches the one applied to the phone rows' icons.
                setColorFilter(Color.GRAY)
            }
        }.also {
            // The sheet is dismissed before the link from the string resource is opened.
            lastContactInContactsLayout.setOnClickListener {
                dismiss()
                ActionUtils.actionView(context, resources.getString(R.string.whatsapp_url))
            }
        }
    }

    private fun addContactsToContainerLayout(
        filteredContactsList: ArrayList<BankContact>,
        containerContactsLayout: LinearLayout
    ) {
        for (contact in filteredContactsList) {
            val item = View.inflate(
                context,
                R.layout.item_call_help_registration,
                containerContactsLayout
            )
            val itemLayout = item as ViewGroup
            // The row is found by position. For example, after the third contact is inflated,
            // childCount is 3 and index 2 is that new row.
            val lastContactInContactsLayout =
                itemLayout.getChildAt(containerContactsLayout.childCount - 1)
            lastContactInContactsLayout.findViewById<TextView>(R.id.nameNumberHelpRegistrationItem)
                .apply {
                    text = contact.phone
                }.also {
                    lastContactInContactsLayout.findViewById<ImageView>(R.id.logoHelpRegistrationItem).apply {
                        setColorFilter(Color.GRAY)
                    }
                }.also {
                    lastContactInContactsLayout.setOnClickListener {
                        dismiss()
                        // Each listener captures its own loop contact, so every row dials its own
                        // phone.
                        ActionUtils.actionDial(context, contact.phone)
                    }
                }
        }
    }

    /**
     * Builds the list bank by bank. With banks A (contacts a1, a2) and B (b1), the result is a1,
     * a2, then a b1 copy marked isSpbl with bankName B, then b1. A single bank yields its contacts
     * unchanged.
     */
    private fun createContactsList(banksInfo: List<BankInfo>): ArrayList<BankContact> {
        val contactsList = ArrayList<BankContact>()
        for (bankInfo in banksInfo) {
            // Banks other than the first one get a marked copy of their first contact carrying the bank name
            if (banksInfo.size > 1 && bankInfo.name != banksInfo[0].name) {
                with(bankInfo.contacts[0]) {
                    // Any bank that gets marked must have at least one contact, since contacts[0]
                    // is read.
                    contactsList.add(copy(isSpbl = true, bankName = bankInfo.name))
                }
            }
            contactsList.addAll(bankInfo.contacts)
        }
        return contactsList
    }

    companion object {
        /**
         * The key stays private. Callers pass one of the public values below through newInstance.
         */
        private const val CURRENT_CUSTOM = "current_custom"

        const val IS_ABSOLUT = "isAbsolut"
        const val IS_NSKBL = "isNskbl"

        /**
         * The variant goes into the arguments bundle rather than a field, so the fragment can read
         * it again when it is recreated.
         */
        fun newInstance(currentCustom: String): ContactsBottomSheetDialog {
            val contactsBottomSheetDialog = ContactsBottomSheetDialog()
            contactsBottomSheetDialog.arguments = Bundle().apply {
                putString(CURRENT_CUSTOM, currentCustom)
            }
            return  contactsBottomSheetDialog
        }

    }

}
