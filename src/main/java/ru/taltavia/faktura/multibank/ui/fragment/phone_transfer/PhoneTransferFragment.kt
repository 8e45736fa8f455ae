/*
 * Screen where the user enters a recipient phone number and is routed to a transfer flow. The
 * button validates the phone control and sends FindUserByPhoneNumberRequest with a
 * FindUserListener. On a result, the listener opens ChoosePhoneTransferDialog with this fragment
 * as its callback, and the three callback methods hand the chosen transfer fragment to innerClick.
 * Some request errors jump straight to FpsFragment instead. As PermissionUtils.Host, it keeps a
 * HostControl from actionWithPerms for the permission calls and for onActivityResult, which writes
 * a picked contact number into that control.
 */
package ru.taltavia.faktura.multibank.ui.fragment.phone_transfer

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.FindUserByPhoneNumberRequest
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.ContactsHelper
import ru.taltavia.faktura.multibank.model.UserByPhoneNumberTO
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.model.forms.MaskControl
import ru.taltavia.faktura.multibank.model.forms.TextboxControl
import ru.taltavia.faktura.multibank.model.forms.Validator
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.TransferByPhoneFragment
import ru.taltavia.faktura.multibank.ui.fragment.VadsTransferFragment
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment
import ru.taltavia.faktura.multibank.ui.text_buffer_analytic.TextBufferAnalytic
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.request.Request

/**
 * phoneNumber lives only as a constructor property, not in arguments. When it is null, the field
 * starts empty and no lookup starts on its own.
 */
class PhoneTransferFragment(
		private val phoneNumber: String? = null
) : DataDroidFragment(), PermissionUtils.Host, ChoosePhoneTransferDialog.Callback {

	/**
	 * Created in onViewCreated, so getViewState returns null before the view exists.
	 */
	private var viewState: ViewState? = null
	/**
	 * Set by actionWithPerms and read by getPermission, getDeniedText, action and
	 * onActivityResult.
	 */
	private var hostControl: PermissionUtils.HostControl? = null

	override fun onCreateView(inflater: LayoutInflater,
							  container: ViewGroup?,
							  savedInstanceState: Bundle?): View? =
			inflater.inflate(R.layout.fragment_phone_transfer, container, false)

	override fun onResume() {
		super.onResume()
		val analytic = TextBufferAnalytic(this)
		// The control is looked up through view?, so pastePhone receives null if the view is gone
		// when the delayed post runs.
		Handler().postDelayed({
			analytic.pastePhone(view?.findViewById<MaskControl>(R.id.phone_control))
		}, 100)
	}

	override fun getViewState(): ViewStateInterface? = viewState

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		viewState = ViewState(view, savedInstanceState, false)
		requireView().findViewById<Button>(R.id.btn)
				.setOnClickListener {

					// The REQUIRED validator added below makes an empty field fail here, so no
					// request is sent.
					if (requireView().findViewById<MaskControl>(R.id.phone_control).validate()) {
						// The request gets the raw control value, while the listener gets the same
						// value with a fallback to the empty string resource.
						val request = FindUserByPhoneNumberRequest(requireView().findViewById<MaskControl>(R.id.phone_control).value)
						val phoneNumber = requireView().findViewById<MaskControl>(R.id.phone_control).value ?: getString(R.string.empty)

						// This fragment serves twice: as the listener's host and as the dialog
						// callback.
						sendRequest(request.addListener(FindUserListener(this, phoneNumber, this)))
					}
				}

		requireView().findViewById<ImageButton>(R.id.back_phone_transfer)
				.setOnClickListener { onBackPressed() }


		val field: Field = Field.newPhone("phoneNumber", R.string.payee_phone, false)
		if (phoneNumber != null) field.defValue = phoneNumber

		// The field and validator are attached before the automatic click below, so that click
		// validates against the required rule.
		field.addValidator(Validator(Validator.ValidatorType.REQUIRED, null, getString(R.string.enter_recipient_phone)))
		requireView().findViewById<MaskControl>(R.id.phone_control).apply {
			setField(field)
			setFragment(this@PhoneTransferFragment)
			setNeedPastePhoneNumber(true)
		}

		if (phoneNumber != null) {
			requireView().findViewById<MaskControl>(R.id.phone_control).setValue(phoneNumber)
			// callOnClick runs the same listener as a tap, starting the lookup at once if the
			// prefilled number validates.
			requireView().findViewById<Button>(R.id.btn).callOnClick()
		}
	}

	override fun showCustomErrorDialog(ex: CustomRequestException,
									   request: Request,
									   typeListener: Int): Boolean =
			when {
				// If the selected bank has FPS disabled, every error gets the default dialog. If
				// the settings are null, null == false is false, so the error-code checks still
				// run.
				BanksHelper.getSelectedBankSettings()?.isTransferFpsEnabled == false ->
					super.showCustomErrorDialog(ex, request, typeListener)
				// These error codes fall back to the FPS transfer
				ex.errorCode == 10 -> showFpsFragment()
				ex.errorCode == ErrorHandler.UNKNOWN_ERROR -> showFpsFragment()
				else -> super.showCustomErrorDialog(ex, request, typeListener)
			}

	/**
	 * getView()!! throws if the view is already gone. The number is normalized before it reaches
	 * FpsFragment, and the method returns true for the handled codes.
	 */
	private fun showFpsFragment(): Boolean {
		UiUtils.hideKeyboard(fragment.activity)
		replaceLastFragment(FpsFragment.newInstance(ContactsHelper.normalizeNumber(getView()!!.findViewById<MaskControl>(R.id.phone_control).value), false))
		return true
	}

	/**
	 * A nested class, not inner, so it holds the fragment only through the base listener and the
	 * callback it is given.
	 */
	class FindUserListener(dataDroidFragment: DataDroidFragment,
						   val phoneNumber: String,
						   val callBack: ChoosePhoneTransferDialog.Callback) :
			OverContentRequestListener<DataDroidFragment>(dataDroidFragment) {

		override fun setBundle(resultData: Bundle?) {
			UiUtils.hideKeyboard(fragment.activity)
			// If the result bundle or the parcelable under this key is missing, the keyboard is
			// hidden but no dialog appears.
			val userByPhoneNumberTO: UserByPhoneNumberTO? = resultData?.getParcelable("json/findUserByPhoneNumber")
			if (userByPhoneNumberTO != null) {
				val dialog = ChoosePhoneTransferDialog.newInstance(userByPhoneNumberTO, phoneNumber).apply {
					callback = callBack
				}
				// The dialog is shown only when the fragment still has a fragmentManager.
				fragment?.fragmentManager?.let { manager ->
					dialog.show(manager, ChoosePhoneTransferDialog.CHOOSE_PHONE_TRANSFER_DIALOG_SHOW_KEY)
				}
			}
		}
	}

	/**
	 * getPermission dereferences hostControl with !!, so this method stores it before handing the
	 * host to PermissionUtils.
	 */
	fun actionWithPerms(hostControl: PermissionUtils.HostControl) {
		FakturaApp.crashlytics.log("actionWithPerms in PhoneTransferFragment")
		this.hostControl = hostControl
		PermissionUtils.safeCalledAction(this)
	}

	override fun getPermission(): String {
		return hostControl!!.permission
	}

	override fun getDeniedText(): Int {
		// Falls back to the empty string resource id when no control is stored.
		return hostControl?.deniedText ?: R.string.empty
	}

	override fun action() {
		hostControl?.action()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		FakturaApp.crashlytics.log("PhoneTransferFragment onActivityResult() called with: requestCode = $requestCode, resultCode = $resultCode, data = $data")
		// Only request code 1 with RESULT_OK and a data URI is handled. Everything else goes
		// straight to super.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && data != null && data.data != null) {
			var c: Cursor? = null
			try {
				// In the projection, column 0 is NUMBER and column 1 is DISPLAY_NAME. Only the
				// first row is read.
				c = activity!!.contentResolver.query(
						data.data!!,
						arrayOf(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME),
						null, null, null)

				// The number is written only when the stored control is a TextboxControl. Any
				// other HostControl is left unchanged.
				if (c != null && c.moveToFirst() && hostControl is TextboxControl) {
					val number = c.getString(0)
					FakturaApp.crashlytics.log("PhoneTransferFragment onActivityResult() all right? number received")
					(hostControl as TextboxControl).value = number
				}
			} catch (ex: Exception) {
				// Errors from the query or read are logged and recorded, not rethrown. The finally
				// block closes the cursor on both paths.
				FakturaApp.crashlytics.log("PhoneTransferFragment onActivityResult() exeption!! - ${ex.message}")
				FakturaApp.crashlytics.recordException(RuntimeException("DROID-11948"))
			} finally {
				if (c != null) {
					c.close()
				}
			}
		}
		// super runs after local handling in every case.
		super.onActivityResult(requestCode, resultCode, data)
	}

	override fun clickInsideBank(phoneNumber: String, name: String?) {
		innerClick(TransferByPhoneFragment.newInstance(phoneNumber, name, true))
	}

	override fun clickOutsideBank(phoneNumber: String) {
		innerClick(FpsFragment.newInstance(phoneNumber, false, true))
	}

	override fun clickVads(phoneNumber: String) {
		// The name comes from the person name currently shown on the phone control, not from the
		// dialog's data.
		innerClick(VadsTransferFragment.newInstance(phoneNumber, requireView().findViewById<MaskControl>(R.id.phone_control).personName.text.toString()))
	}

	override fun getFragment(): PhoneTransferFragment = this

	companion object {

		@JvmStatic
		fun newInstance(): PhoneTransferFragment =
				PhoneTransferFragment()


		/**
		 * Builds the variant that prefills the field and starts the lookup as soon as the view is
		 * created.
		 */
		@JvmStatic
		fun newInstance(phoneNumber: String): PhoneTransferFragment =
				PhoneTransferFragment(phoneNumber)
	}

}
