/*
 * Shows a bottom sheet that lets the user pick one of up to three ways to send money to a phone
 * number: inside the bank, outside the bank (fps) or vads. newInstance packs the lookup result and
 * the phone number into the fragment arguments, and onViewCreated reads them back. It shows only
 * the rows whose transfer data is present, fills in the vads details, and wires each row to log an
 * analytics event, notify the callback and close the sheet. The caller must assign the callback
 * after construction.
 */
package ru.taltavia.faktura.multibank.ui.fragment.phone_transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.UserByPhoneNumberTO
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.multibank.util.image.ImageWorker

class ChoosePhoneTransferDialog : BottomSheetDialogFragment() {

	/**
	 * Set by the caller after newInstance and not stored in the arguments. When it is null, a row
	 * click still logs and dismisses but notifies no one.
	 */
	var callback: Callback? = null

	interface Callback {

		fun clickInsideBank(phoneNumber: String, name: String?)

		fun clickOutsideBank(phoneNumber: String)

		fun clickVads(phoneNumber: String)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.dialog_choose_phone_transfer, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Both values come from the bundle written by newInstance. Without it, transferRequisites
		// is null and no row gets visibility or a listener.
		val transferRequisites: UserByPhoneNumberTO? = arguments?.getParcelable(USER_BY_PHONE_KEY)
		val phoneNumber: String = arguments?.getString(PHONE_NUMBER_KEY) ?: getString(R.string.empty)

		if (transferRequisites != null) {
			// A row is visible only when its matching transfer object is non-null. For example, a
			// null fpsTransfer hides outside_bank_transfer but leaves the other rows alone.
			requireView().findViewById<View>(R.id.inside_bank_transfer).setVisibility(transferRequisites.insideBankTransfer != null)
			requireView().findViewById<View>(R.id.outside_bank_transfer).setVisibility(transferRequisites.fpsTransfer != null)
			requireView().findViewById<View>(R.id.vads_transfer).setVisibility(transferRequisites.vadsTransfer != null)

			requireView().findViewById<LinearLayout>(R.id.inside_bank_transfer)
					.setOnClickListener {
						Analytics.mapLogEvent("phoneTransfer", "InsideBank")
						// The row is visible only with a non-null insideBankTransfer, but its name
						// may still be null.
						callback?.clickInsideBank(phoneNumber, transferRequisites.insideBankTransfer?.name)
						// Dismissal follows the callback, so the handler runs before the sheet
						// closes.
						dismiss()
					}
			requireView().findViewById<LinearLayout>(R.id.outside_bank_transfer)
					.setOnClickListener {
						Analytics.mapLogEvent("phoneTransfer", "fps")
						callback?.clickOutsideBank(phoneNumber)
						dismiss()
					}
			requireView().findViewById<LinearLayout>(R.id.vads_transfer)
					.setOnClickListener {
						Analytics.mapLogEvent("phoneTransfer", "vads")
						callback?.clickVads(phoneNumber)
						dismiss()
					}

			// The icon, bank name and pam are each applied only when present. A missing value
			// leaves the layout's default in place.
			transferRequisites.vadsTransfer?.icon?.let { icon ->
				ImageWorker.loadBankLogo(null, requireView().findViewById<ImageView>(R.id.image_vads_bank), icon, R.drawable.ic_inbox_two)
			}

			transferRequisites.vadsTransfer?.payeeBank?.let { bankName ->
				requireView().findViewById<TextView>(R.id.text_vads_bank)
						.text = bankName
			}

			transferRequisites.vadsTransfer?.pam?.let { pam ->
				requireView().findViewById<TextView>(R.id.text_vads_name)
						.text = pam
			}
		}
	}

	companion object {
		/**
		 * Tag that FindUserListener uses when it shows this dialog.
		 */
		const val CHOOSE_PHONE_TRANSFER_DIALOG_SHOW_KEY = "choose_phone_transfer_dialog"
		private const val USER_BY_PHONE_KEY = "userbyPhoneKey"
		private const val PHONE_NUMBER_KEY = "phoneNumberKey"

		/**
		 * Use this factory rather than the constructor, because onViewCreated depends on both
		 * argument keys.
		 */
		@JvmStatic fun newInstance(userByPhoneNumberTO: UserByPhoneNumberTO, phoneNumber: String): ChoosePhoneTransferDialog =
				ChoosePhoneTransferDialog().apply {
					arguments = Bundle().apply {
						putParcelable(USER_BY_PHONE_KEY, userByPhoneNumberTO)
						putString(PHONE_NUMBER_KEY, phoneNumber)
					}
				}

	}

}
