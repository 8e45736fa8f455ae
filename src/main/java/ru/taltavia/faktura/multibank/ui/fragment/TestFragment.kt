/*
 * Provides a tester screen that changes runtime settings and writes most of them to the shared
 * preferences returned by FakturaApp.getPrefs(). The server base URL comes either from a spinner
 * of predefined schemes or from a typed custom URL; onChangeUrl applies it to Request and
 * ApiProvider and resets the stored location database markers. If a session instance id exists, it
 * then asks whether to delete the PIN and instance, and the answer arrives in
 * onPositiveButtonClicked. BIC and application code are edited in ChangeTextDialog, whose result
 * returns through the target fragment to onPositiveClick. Other controls toggle stored flags,
 * override a card icon name, shift stored update timestamps a week back and copy the push token.
 */
package ru.taltavia.faktura.multibank.ui.fragment

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager
import ru.taltavia.faktura.multibank.api.datadroid.request.ObjectsLocationUpdate
import ru.taltavia.faktura.multibank.api.fcm.FcmRegisterHelper
import ru.taltavia.faktura.multibank.databinding.FragmentTestBinding
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.datamanager.FingerprintModule
import ru.taltavia.faktura.multibank.datamanager.Session
import ru.taltavia.faktura.multibank.network.ApiProvider
import ru.taltavia.faktura.multibank.ui.dialog.ISimpleDialogListener
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.TimeUtils
import ru.taltavia.faktura.network.request.Request
import java.util.Date

class TestFragment : BaseFragment(), ISimpleDialogListener, View.OnClickListener {
    private lateinit var binding: FragmentTestBinding
    /**
     * True only while a custom URL is applied. onViewCreated keeps it only if the stored custom
     * URL still equals Request.getBaseUrl().
     */
    private var isCustomUrlSet: Boolean = false
    /**
     * The spinner reports a selection once after its adapter and selection are set. This flag
     * swallows that first callback so that opening the screen does not change the URL. It is reset
     * each time the view is created.
     */
    private var first = true
    private val sharedPreferences = FakturaApp.getPrefs()

    override fun onCreateView(inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        // The binding is inflated once and reused, so a recreated view returns the same root
        // views.
        if (!this::binding.isInitialized) {
            binding = FragmentTestBinding.inflate(inflater, container, false)
        }
        first = true
        // The spinner is filled and positioned before onViewCreated attaches its selection
        // listener.
        setUpTestEnvironment(binding.secretChooseOfScheme)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            with(bic) {
                // The BIC row is shown and editable only for a custom bank; otherwise it and its
                // title are hidden.
                if (BanksHelper.isCustomBank()) {
                    text = BanksHelper.getSkinBic()
                    setOnClickListener(this@TestFragment)
                } else {
                    visibility = View.GONE
                    bicTitle.visibility = View.GONE
                }
            }
            with(appCode) {
                text = FakturaApp.getApplicationCode()
                setOnClickListener(this@TestFragment)
            }
            goInPast.setOnClickListener(this@TestFragment)
            updatePanelTime()
            pushEnabled.apply {
                // The switch is disabled without Play services. Toggling it only stores the
                // "test_pek" flag.
                isEnabled = FcmRegisterHelper.checkPlayServicesAvailable(this@TestFragment.context)
                isChecked = FcmRegisterHelper.pushEnabled(this@TestFragment.context)
                setOnCheckedChangeListener { _, isChecked ->
                    sharedPreferences
                        .edit().putBoolean("test_pek", isChecked).apply()
                }
            }
            secretChooseOfScheme.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?, position: Int, id: Long
                ) {
                    if (first) {
                        first = false
                    } else {
                        onChangeUrl(parent.getItemAtPosition(position) as String)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
            // Prefills the stored custom URL, or the prefix string resource when none is stored.
            customUrl.setText(sharedPreferences
                .getString(PREF_CUSTOM_URL, resources
                    .getString(R.string.test_custom_url_prefix)))
            isCustomUrlSet = sharedPreferences.getBoolean(PREF_IS_CUSTOM_URL, false)
            if (isCustomUrlSet) {
                // A stored custom-URL flag counts only if its URL is still the active base URL. In
                // that case the custom controls are enabled and the box is checked; otherwise the
                // flag is cleared.
                if (sharedPreferences.getString(PREF_CUSTOM_URL, "")
                        .equals(Request.getBaseUrl())) {
                    changeUrlViewsAvailability(
                        secretChooseOfScheme, customUrl, buttonSet,
                        true
                    )
                    customCheckBox.isChecked = true
                } else {
                    isCustomUrlSet = false
                    sharedPreferences.edit().putBoolean(PREF_IS_CUSTOM_URL, false)
                        .apply()
                }
            }
            buttonSet.setOnClickListener {
                val url = customUrl.text.toString()
                // Text that fails Patterns.WEB_URL only shows an error; nothing is applied or
                // stored. A valid URL is applied first and then stored together with the flag.
                if (Patterns.WEB_URL.matcher(url).matches()) {
                    customUrl.error = null
                    onChangeUrl(url)
                    sharedPreferences.edit().putBoolean(PREF_IS_CUSTOM_URL, true)
                        .putString(PREF_CUSTOM_URL, url).apply()
                    isCustomUrlSet = true
                } else {
                    customUrl.error = getString(R.string.test_wrong_url)
                }
            }
            getPushToken.setOnClickListener {
                // Reads the token from "push_token_key" (empty by default), shows it in a toast
                // and copies it with the token as both clip label and text.
                val text: CharSequence? = sharedPreferences.getString(
                    "push_token_key",
                    ""
                )
                context?.apply {
                    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).apply {
                        setPrimaryClip(ClipData.newPlainText(text, text))
                    }
                }
            }
            // Flips which controls are usable. While a custom URL is active, any click drops it
            // and reapplies the scheme currently selected in the spinner.
            customCheckBox.setOnClickListener {
                changeUrlViewsAvailability(
                    secretChooseOfScheme, customUrl, buttonSet,
                    customCheckBox.isChecked
                )
                if (isCustomUrlSet) {
                    isCustomUrlSet = false
                    sharedPreferences.edit().remove(PREF_IS_CUSTOM_URL).apply()
                    onChangeUrl(secretChooseOfScheme
                            .getItemAtPosition(secretChooseOfScheme
                                    .selectedItemPosition).toString())
                }
            }

            // Queued so that the spinner is measured again after the current layout pass.
            secretChooseOfScheme.post { secretChooseOfScheme.requestLayout() }
            // Проверка на наличие кастомно установленного значения cardName для заглушки карты
            if (sharedPreferences.contains(SET_CARD_ICON_NAME)) {
                binding.switchIconCard.isChecked = true
                binding.cardNameLayout.setVisibility(View.VISIBLE)
                binding.cardNameEditText.setText(sharedPreferences.getString(SET_CARD_ICON_NAME, ""))
            }
            // Turning the switch on only shows the input; the name is stored by cardNameButtonOk.
            // Turning it off removes the stored name at once.
            binding.switchIconCard.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                if (isChecked) {
                    binding.cardNameLayout.setVisibility(View.VISIBLE)
                } else {
                    binding.cardNameLayout.setVisibility(View.GONE)
                    sharedPreferences.edit().remove(SET_CARD_ICON_NAME).apply()
                    Toast.makeText(requireContext(),
                        "Занчение iconName удалено",
                        Toast.LENGTH_SHORT)
                        .show()
                }
            }
            // Only the stored flag changes here; the toasts tell the tester that a restart is
            // needed for it to take effect.
            binding.switchAutonomousMode.isChecked = sharedPreferences.getBoolean(AUTONOMOUS_MODE, false)
            binding.switchAutonomousMode.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    sharedPreferences.edit().putBoolean(AUTONOMOUS_MODE, true).apply()
                    Toast.makeText(requireContext(),
                        "Включен автономный режим. Для того чтобы изменения вступили в силу требуется перезапуск",
                        Toast.LENGTH_SHORT)
                        .show()
                } else {
                    sharedPreferences.edit().putBoolean(AUTONOMOUS_MODE, false).apply()
                    Toast.makeText(requireContext(),
                        "Выключен автономный режим. Для того чтобы изменения вступили в силу требуется перезапуск",
                        Toast.LENGTH_SHORT)
                        .show()
                }
            }
            binding.cardNameButtonOk.setOnClickListener(this@TestFragment)
        }
    }

    override fun onClick(v: View) {
        // Only app_code and bic open a dialog. The view id is passed as request code so
        // onPositiveClick knows which field to update.
        var dialog: DialogFragment? = null
        when (v.id) {
            R.id.app_code -> dialog = ChangeTextDialog.create(
                R.string.test_skin_app_code, binding.appCode.text.toString(),
                this, binding.appCode.id
            )

            R.id.bic -> dialog = ChangeTextDialog.create(
                R.string.test_skin_bic, binding.bic.text.toString(),
                this, binding.bic.id
            )

            R.id.go_in_past -> {
                sharedPreferences.run {
                    // Each of the three timestamps moves back one week if present, then the panel
                    // is redrawn to show the new values.
                    moveTimeToPast(sharedPreferences, "LAST_UPDATE_DATE_OF_DISCOUNTS_DB")
                    moveTimeToPast(sharedPreferences, "LAST_UPDATE_DATE_OF_LOCATION_DB")
                    moveTimeToPast(sharedPreferences, "LAST_UPDATE_DATE_OF_PFM")
                }
                updatePanelTime()
            }

            R.id.cardNameButtonOk -> {
                // An empty name is rejected with a toast and nothing is stored.
                if (binding.cardNameEditText.getText() != null && !binding.cardNameEditText.getText().isEmpty()) {
                    Toast.makeText(requireContext(),
                        "Установили cardName = " + binding.cardNameEditText.getText(),
                        Toast.LENGTH_SHORT)
                        .show()
                    sharedPreferences.edit()
                        .putString(SET_CARD_ICON_NAME, binding.cardNameEditText.getText().toString()).apply()
                } else {
                    Toast.makeText(requireContext(),
                        "Нельзя установить пустое значение",
                        Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
        if (dialog != null) {
            // The dialog is shown through the activity's fragment manager without a tag.
            dialog.show(activity!!.supportFragmentManager, null)
        }
    }

    /**
     * Edits one text value in an AlertDialog whose EditText is prefilled from the VALUE argument
     * and titled by the TITLE resource id. OK passes the request code and the typed text to the
     * target TestFragment; Cancel only dismisses. Arguments must be set via create, otherwise
     * arguments!! throws.
     */
    class ChangeTextDialog : DialogFragment() {
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val arguments = arguments!!
            val dialog: AlertDialog
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(arguments.getInt(TITLE))
            val editText = EditText(activity)
            editText.setText(arguments.getString(VALUE))
            editText.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
            builder.setView(editText)
            builder.setPositiveButton(R.string.positive) { _, _ ->
                if (targetFragment != null) {
                    (targetFragment as TestFragment)
                        .onPositiveClick(targetRequestCode, editText.text.toString())
                }
            }
            builder.setNegativeButton(R.string.negative, null)
            dialog = builder.create()
            return dialog
        }

        companion object {
            /**
             * Packs the title resource id and current value into arguments and sets the caller as
             * target fragment with the given code.
             */
            fun create(title: Int,
                value: String,
                target: Fragment,
                code: Int): ChangeTextDialog {
                val fragment = ChangeTextDialog()
                val args = Bundle()
                args.putInt(TITLE, title)
                args.putString(VALUE, value)
                fragment.arguments = args
                fragment.setTargetFragment(target, code)
                return fragment
            }
        }
    }

    /**
     * id is the view id used as request code. The text is set on the matching TextView, and then
     * the BIC is stored under "skinBicForTest" or the app code is passed to
     * FakturaApp.setApplicationCode; any other id only updates the text.
     */
    private fun onPositiveClick(id: Int, text: String?) {
        getView()?.let { it.findViewById<View>(id) as TextView }?.text = text
        with(sharedPreferences.edit()) {
            if (id == binding.bic.id) {
                putString("skinBicForTest", binding.bic.text.toString()).apply()
            } else if (id == binding.appCode.id) {
                FakturaApp.setApplicationCode(binding.appCode.text.toString())
            }
        }
    }

    /**
     * The custom field with its button and the spinner are mutually exclusive. A disabled spinner
     * is dimmed to alpha 0.4.
     */
    private fun changeUrlViewsAvailability(spinner: Spinner, customUrl: EditText,
        setUrlButton: Button, isCustomEnabled: Boolean) {
        customUrl.isEnabled = isCustomEnabled
        spinner.isEnabled = !isCustomEnabled
        setUrlButton.isEnabled = isCustomEnabled
        spinner.alpha = if (isCustomEnabled) 0.4f else 1f
    }

    /**
     * The new URL goes to both Request and ApiProvider. The location update date is removed and
     * its max DB version set to 0 before ObjectsLocationUpdate.checkNeedRequest runs with a fresh
     * RequestManager.
     */
    private fun onChangeUrl(newUrl: String) {
        Toast.makeText(context, resources.getString(R.string.test_url_changed), Toast.LENGTH_SHORT).show()
        Request.setBaseUrl(newUrl)
        ApiProvider.changeBaseUrl(newUrl)
        val request = RequestManager.from()
        sharedPreferences.edit()
            .remove("LAST_UPDATE_DATE_OF_LOCATION_DB")
            .putLong("MAX_DB_VERSION_OF_LOCATION_DB", 0)
            .apply()
        ObjectsLocationUpdate.checkNeedRequest(sharedPreferences, request)
        //если сессия активирована
        if (!TextUtils.isEmpty(Session.getInstanceId())) {
            // Shown only when a session instance id exists. The user's answer arrives in
            // onPositiveButtonClicked with DELETE_PIN_AND_INSTANCE.
            SimpleDialogFragment.createBuilder(this)
                .setPositiveButtonText(R.string.remove)
                .setTargetFragment(this, DELETE_PIN_AND_INSTANCE)
                .setMessage(R.string.test_message_delete_pin)
                .show()
        }
    }

    /**
     * Fills the spinner from R.array.schemes and selects the active base URL. When that URL is not
     * in the list, indexOf yields -1.
     */
    private fun setUpTestEnvironment(spinner: Spinner) {
        val schemes =
            resources.getStringArray(R.array.schemes).toList()
        spinner.adapter = ArrayAdapter(
            activity!!, R.layout.item_spinner, android.R.id.text1,
            schemes
        )
        spinner.setSelection(schemes.indexOf(Request.getBaseUrl()))
    }

    /**
     * Confirming the delete dialog clears the instance id, marks "has_user_pin_code?" false,
     * clears the saved fingerprint PIN and asks the drawer menu, if any, to change the entry
     * fragment. Returning true marks the click as handled; other codes return false.
     */
    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        if (requestCode == DELETE_PIN_AND_INSTANCE) {
            Session.clearInstanceId()
            sharedPreferences.edit()
                .putBoolean("has_user_pin_code?", false)
                .apply()
            FingerprintModule.clearSavedPin()
            drawerMenu?.changeEntryFragment()
            return true
        }
        return false
    }

    /**
     * No cancel is handled here, so false is always returned.
     */
    override fun onCancelButtonClicked(requestCode: Int): Boolean {
        return false
    }

    override fun setTitle() {
        setTitle(R.string.tester)
    }

    private fun updatePanelTime() {
        // Skipped when there is no view. Otherwise three lines are built, for discounts, map and
        // PFM categories.
        if (view != null) {
            binding.timePanel.text =
                StringBuilder().run {
                    addRowToTimeBuilder(this, sharedPreferences,
                        "LAST_UPDATE_DATE_OF_DISCOUNTS_DB", R.string.discounts)
                    addRowToTimeBuilder(this, sharedPreferences,
                        "LAST_UPDATE_DATE_OF_LOCATION_DB", R.string.map)
                    addRowToTimeBuilder(this, sharedPreferences,
                        "LAST_UPDATE_DATE_OF_PFM", R.string.test_pfm_categories)
                    toString()
                }
        }
    }

    /**
     * Appends "title: time" for one key. A missing key reads as 0 and is formatted as Date(0).
     * Needs an attached context because of context!!.
     */
    private fun addRowToTimeBuilder(result: StringBuilder, prefs: SharedPreferences,
        key: String, titleId: Int) {
        result.appendLine(
            "${context!!.getString(titleId)}: ${TimeUtils.formatTestTime(Date(prefs.getLong(key, 0)))}"
        )
    }

    // Shifts a stored timestamp one week back, if it is present
    private fun moveTimeToPast(prefs: SharedPreferences, key: String) {
        if (prefs.contains(key)) {
            // With the one-week constant, a stored value of 1,000,000,000,000 becomes
            // 999,395,200,000.
            prefs.edit().putLong(key, prefs.getLong(key, 0) - ONE_WEEK).apply()
        }
    }

    companion object {
        /**
         * Request code that ties the delete-PIN dialog to onPositiveButtonClicked.
         */
        private const val DELETE_PIN_AND_INSTANCE = 1111
        private const val TITLE = "title"
        private const val VALUE = "value"
        /**
         * Preference keys for the card icon name override and the autonomous mode flag. They are
         * public, unlike the other keys.
         */
        const val SET_CARD_ICON_NAME = "set_card_icon_name"
        const val AUTONOMOUS_MODE = "autonomous_mode"
        /**
         * Stored custom URL and the flag saying it is applied. They are written together by
         * buttonSet.
         */
        private const val PREF_CUSTOM_URL = "customUrl"
        private const val PREF_IS_CUSTOM_URL = "isCustomUrl"
        /**
         * 1000L · 60 · 60 · 24 · 7 = 604,800,000 ms. The leading 1000L keeps the arithmetic in
         * Long.
         */
        private const val ONE_WEEK: Long = 1000L * 60 * 60 * 24 * 7
    }
}
