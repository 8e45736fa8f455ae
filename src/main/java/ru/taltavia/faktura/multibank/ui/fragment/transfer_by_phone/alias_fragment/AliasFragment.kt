package ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.alias_fragment

import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import kotlinx.android.synthetic.main.alias_fragment.*

import org.koin.android.ext.android.inject

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.DeleteAliasRequest
import ru.taltavia.faktura.multibank.api.datadroid.request.SetAliasRequest
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType
import ru.taltavia.faktura.multibank.model.forms.Field
import ru.taltavia.faktura.multibank.model.forms.ValidateControl
import ru.taltavia.faktura.multibank.ui.UrlClickableSpan
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingDialog
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.util.analytics.Analytics

class AliasFragment : DataDroidFragment() {

    companion object {
        /**
         * Must stay below DELAY_SEND_ANALYTICS_EDIT. If the first selection happens at t=0, the
         * edit event is posted for t=500 and the clear runs at t=400. The event is dropped, so
         * that first selection is never logged.
         */
        const val START_DELAY_SEND_ANALYTICS_EDIT = 400L
        const val DELAY_SEND_ANALYTICS_EDIT = 500L
        /**
         * Request code set on the retry dialog's target. onPositiveButtonClicked and
         * onCancelButtonClicked act only on this code and return false for any other, so other
         * dialogs fall through.
         */
        const val ALIAS_REQUEST_CODE = 2223
    }

    private val aliasFragmentViewModel: IAliasFragmentViewModel by inject()

    /**
     * Created in onCreateView and returned by getViewState. It is null before the view exists,
     * which is why every call on it uses a safe call.
     */
    private var viewState: ViewState? = null
    /**
     * Card sent by the activate button. The account callback sets it, initUi clears it, and the
     * cancel button resets it to activeCardId.
     */
    private var cardId: String = ""
    /**
     * Card currently bound to the alias, as given by aliasData. Cancel reverts to it, and the
     * success dialog passes it to the viewmodel to pick the analytics action.
     */
    private var activeCardId: String = ""
    /**
     * Assigned only when aliasPhoneData emits a non-empty value. Both the delete and the activate
     * requests read it, so reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var phoneNumber: String

    override fun getViewState(): ViewStateInterface? {
        return viewState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.alias_fragment, container, false)
        // Wraps the inflated view and saved state. It drives progress, content and error display
        // for the whole screen.
        viewState = ViewState(view, savedInstanceState, true)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed once per view, not in initUi: each call gives a new LiveData on the same
        // source, so a reload through getAlias would add another retry dialog or error view.
        aliasFragmentViewModel.progressData().observe(viewLifecycleOwner, Observer {
            if (it) {
                viewState?.progressShow()
            } else {
                viewState?.progressHide()
            }
        })

        aliasFragmentViewModel.customErrorData().observe(viewLifecycleOwner, Observer {
            viewState?.progressHide()
            // Code -505 opens a retry dialog targeted at this fragment: positive reloads, negative
            // leaves. Any other error shows the disabled-alias image and the message with no
            // repeat button.
            if (it.errorCode == -505) {
                SimpleDialogFragment.createBuilder(this)
                    .setPositiveButtonText(R.string.action_replay)
                    .setTargetFragment(this, ALIAS_REQUEST_CODE)
                    .setMessage(R.string.server_error_code_1)
                    .show()
            } else {
                viewState?.setEmptyImage(R.drawable.ic_disable_alias)
                viewState?.setErrorShow(it.message)
                viewState?.hideRepeatButton()
            }
        })

        // Runs after both observers above are attached, so errors and progress from the first load
        // inside initUi reach them.
        initUi()
    }

    /**
     * Resets selection, checkbox and card ids in both the viewmodel and the widgets, wires every
     * control, then starts loading. The private getAlias calls it again to reload the screen from
     * scratch.
     */
    private fun initUi() {
        // Content stays hidden until aliasData delivers a non-null value, which shows it again.
        viewState?.contentHide()

        aliasFragmentViewModel.changeCheckboxValue(false)
        aliasFragmentViewModel.selectCard("")
        aliasFragmentCheckBox.isChecked = false

        cardId = ""
        activeCardId = ""
        val editableScenarioData = aliasFragmentViewModel.isEditableScenarioData()
        // Debounce shared by the account callback: each selection drops any pending edit event
        // before posting a new one. Selections at t=0 and t=300 therefore log a single event at
        // t=800.
        val handler = Handler()
        // Captured and changed by the callback below, so only the first qualifying selection after
        // this initUi run schedules the cancelling clear.
        var isStart = true

        aliasFragmentPhoneField
            .setField(Field.newPhone("phone", R.string.alias_phone_description, false))
        aliasFragmentPhoneField.setSimpleMode()
        aliasFragmentPhoneField
            .setMarginContainer(ValidateControl.WITHOUT_CHANE_MARGIN, 0, 0, ValidateControl.WITHOUT_CHANE_MARGIN)

        // Looks the settings fragment up by tag. If none is found, null is passed on; a fragment
        // of another type would fail the cast.
        val frag = activity?.supportFragmentManager?.findFragmentByTag("TransferByPhoneSettingsFragment")
                as DataDroidFragment?
        aliasFragmentAccount.setFragment(frag)
                .setField(Field.newCombobox("", R.string.payment_to,
                        AccountComboboxType.OWN_ACC_WRITE_ON, "", true, false))

        aliasFragmentViewModel.aliasProductListData().observe(this, Observer {
            // Selecting is only allowed when the product list is non-empty.
            aliasFragmentAccount.setCanClick(it.products.isNotEmpty())
            aliasFragmentAccount.setAccountsInfo(it)
        })

        aliasFragmentAccount.setAlias(true)

        aliasFragmentAccount.setCallable {
            val payProduct = aliasFragmentAccount.payProduct
            // A non-null product selects its id. A null product selects the empty string resource
            // instead, further down.
            if (payProduct != null) {
                cardId = payProduct.productId
                if (payProduct.productId != null) {
                    aliasFragmentViewModel.selectCard(payProduct.productId)

                    // Edits are logged only outside the editable scenario and while resumed.
                    // Selections arriving in any other lifecycle state change the card without
                    // analytics.
                    if (editableScenarioData.value == false && lifecycle.currentState == Lifecycle.State.RESUMED) {
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed({
                            Analytics.mapLogEvent("vads", "card.edit",
                                    Analytics.ACTION.BUTTON_CLICK)
                        }, DELAY_SEND_ANALYTICS_EDIT)

                        // The first selection after start is not reported as an edit
                        if (isStart) {
                            Handler().postDelayed({handler.removeCallbacksAndMessages(null)},
                                    START_DELAY_SEND_ANALYTICS_EDIT)
                            isStart = false
                        }
                    }
                }
            }
            if (payProduct == null) {
                aliasFragmentViewModel.selectCard(getString(R.string.empty))
            }

            // The top margin is medium_indent when a product is chosen and 0 otherwise; the other
            // sides keep their current margins.
            aliasFragmentAccount
                    .setMarginContainer(ValidateControl.WITHOUT_CHANE_MARGIN,
                            if (payProduct != null) resources.getDimension(R.dimen.medium_indent).toInt() else 0,
                            ValidateControl.WITHOUT_CHANE_MARGIN, ValidateControl.WITHOUT_CHANE_MARGIN)
        }

        aliasFragmentViewModel.accountCanClickable().observe(viewLifecycleOwner, Observer {
            aliasFragmentAccount.setCanClick(it)
            // Read-only is always the inverse of clickable. Click listeners are rebuilt each time
            // the field becomes clickable again.
            aliasFragmentAccount.setReadOnly(!it)
            if (it) {
                aliasFragmentAccount.refreshClickListeners()
            }
        })

        aliasFragmentViewModel.aliasButtonEnable().observe(viewLifecycleOwner, Observer {
            aliasFragmentButton.isEnabled = it
        })

        aliasFragmentViewModel.aliasButtonVisibility().observe(viewLifecycleOwner, Observer {
            aliasFragmentButton.setVisibility(it)
        })

        aliasFragmentViewModel.aliasCancelButtonVisibility().observe(viewLifecycleOwner, Observer {
            aliasFragmentCancelButton.setVisibility(it)
        })

        aliasFragmentViewModel.aliasDisableButtonVisibility().observe(viewLifecycleOwner, Observer {
            aliasFragmentDisableButton.setVisibility(it)
        })

        aliasFragmentViewModel.infoBlockData().observe(viewLifecycleOwner, Observer { infoBlockData ->
            if (infoBlockData != null) {
                // Each block is set only when its text is non-empty. A null or empty block leaves
                // whatever text the view already shows.
                infoBlockData.topInfoBlock.let {
                    if (!it.isNullOrEmpty()) {
                        aliasFragmentTopInfoBlock.setHtmlText(infoBlockData.topInfoBlock, null, false)
                    }
                }
                infoBlockData.bottomInfoBlock.let {
                    if (!it.isNullOrEmpty()) {
                        aliasFragmentBottomInfoBlock.setHtmlText(infoBlockData.bottomInfoBlock, null, false)
                    }
                }
            }
        })

        aliasFragmentViewModel.aliasPhoneData().observe(viewLifecycleOwner, Observer {
            // Null or empty phones are ignored, so phoneNumber keeps its previous value or stays
            // unset.
            if (it != null && it.isNotEmpty()) {
                phoneNumber = it
                aliasFragmentPhoneField.setValue(it)
            }
        })

        aliasFragmentViewModel.agreementBlockVisibility().observe(viewLifecycleOwner, Observer {
            aliasFragmentAgreementBlock.setVisibility(it)
        })

        editableScenarioData.observe(viewLifecycleOwner, Observer {
            if (it) {
                aliasFragmentAccount.changeDrawableForSpinner(R.drawable.abc_spinner_mtrl_am_alpha)
            } else {
                aliasFragmentAccount.changeDrawableForSpinner(R.drawable.ic_edit_account)
            }
        })

        aliasFragmentViewModel.aliasData().observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // activeCardId changes only for a non-null activeCard, but setDefValue still
                // receives the raw value, null included.
                it.activeCard?.let { activeCard -> activeCardId = activeCard}
                aliasFragmentAccount.setDefValue(it.activeCard)
                if (it.agreement != null && it.agreement!!.isNotEmpty()) {
                    createAgreementText(it.agreement!!)
                }
                // Pairs with contentHide at the start of initUi, ending the loading phase.
                viewState?.contentShow()
            }
        })

        // Called only after every observer in this method is attached, so the first emissions of
        // the load are not missed.
        aliasFragmentViewModel.getAlias()

        // Attached after the checkbox was reset to false, so that reset does not pass through this
        // listener.
        aliasFragmentCheckBox.setOnCheckedChangeListener { _, isChecked ->
            aliasFragmentViewModel.changeCheckboxValue(isChecked)
        }

        // Built once per initUi run and shown by the disable button. Its confirm sends
        // DeleteAliasRequest for phoneNumber, and on success the listener reloads the screen.
        val dialog = OnBoardingDialog.newInstance(R.drawable.ic_disable_alias,
            R.string.disable_alias_onboarding_title, R.string.disable_alias_onboarding_description,
            R.string.disable_alias_onboarding_button_text, object : OnBoardingDialog.Callback {
                override fun clickButton() {
                    Analytics.mapLogEvent("vads", "card.delete",
                                    Analytics.ACTION.CONFIRM)
                    val request = DeleteAliasRequest(phoneNumber)
                    request.addListener(DeleteAliasRequestListener(this@AliasFragment))
                    sendRequest(request)
                }
            })

        aliasFragmentDisableButton.setOnClickListener {
            Analytics.mapLogEvent("vads", "card.delete", Analytics.ACTION.BUTTON_CLICK)
            fragmentManager?.let { manager ->
                dialog.show(manager, "disable_alias")
            }
            // The activate button is disabled as soon as the disable confirmation opens.
            aliasFragmentButton.isEnabled = false
        }

        aliasFragmentCancelButton.setOnClickListener {
            // Reverts the widget, the viewmodel selection and cardId to the bound card, and clears
            // the checkbox value only in the viewmodel.
            aliasFragmentAccount.setDefValue(activeCardId)
            aliasFragmentViewModel.selectCard(activeCardId)
            aliasFragmentViewModel.changeCheckboxValue(false)
            cardId = activeCardId
        }

        aliasFragmentButton.setOnClickListener {
            Analytics.mapLogEvent("vads", "card.activate", Analytics.ACTION.BUTTON_CLICK)
            // Uses the current phoneNumber and cardId. On success SetAliasRequestListener opens
            // the success dialog.
            val request = SetAliasRequest(phoneNumber, cardId)
            request.addListener(SetAliasRequestListener(this))
            sendRequest(request)
        }
    }

    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        if (requestCode == ALIAS_REQUEST_CODE) {
            // Reloads through the viewmodel only, without re-running initUi, so fields and
            // listeners stay as they are. Returns true to mark the click handled.
            viewState?.progressShow()
            aliasFragmentViewModel.getAlias()
            return true
        }
        return false
    }

    override fun onCancelButtonClicked(requestCode: Int): Boolean {
        if (requestCode == ALIAS_REQUEST_CODE) {
            // Declining the retry leaves the screen.
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * Renders the HTML agreement and swaps each URL span for a UrlClickableSpan with the same
     * range and flags. Removing the old span keeps one click handler per link. LinkMovementMethod
     * is needed for the spans to receive clicks.
     */
    private fun createAgreementText(text: String) {
        aliasAgreementText.text = UiUtils.getHtmlFromString(text)
        aliasAgreementText.movementMethod = LinkMovementMethod.getInstance()
        if (aliasAgreementText.text is Spannable) {
            val spans = aliasAgreementText.text as Spannable
            val urls = aliasAgreementText.urls
            for (span in urls) {
                spans.setSpan(UrlClickableSpan(span.url),
                        spans.getSpanStart(span), spans.getSpanEnd(span),
                        spans.getSpanFlags(span))
                spans.removeSpan(span)
            }
        }
    }

    /**
     * Unlike the viewmodel's getAlias, this shows progress and re-runs initUi, resetting the
     * selection and wiring before loading again.
     */
    private fun getAlias() {
        viewState?.progressShow()
        initUi()
    }

    /**
     * Both the button and cancelling the dialog reload the screen; the cancel listener returns
     * true. Analytics is logged only when a fragment manager exists, using activeCardId before the
     * reload updates it.
     */
    private fun showSuccessOnBoardingDialog() {
        val dialog = OnBoardingDialog.newInstance(R.drawable.ic_good_status,
                R.string.success_set_alias_onboarding_title,
                R.string.success_set_alias_onboarding_description,
                R.string.success_set_alias_onboarding_button_text, object : OnBoardingDialog.Callback {
            override fun clickButton() {
                getAlias()
            }
        })
        // The lambda returns true after starting the reload.
        dialog.onCanceledListener { getAlias(); true }
        fragmentManager?.let { manager ->
            Analytics.mapLogEvent("vads", "card.activate",
                    aliasFragmentViewModel.getAnalyticsActionCardActivate(activeCardId))
            dialog.show(manager, "success_set_alias")
        }
    }

    private fun showSimpleDialog(@StringRes message: Int) {
        SimpleDialogFragment.createBuilder(this)
            .setMessage(message)
            .setNegativeButtonText(0)
            .show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called on fragment destruction rather than view destruction, after the base class has
        // finished its own teardown.
        aliasFragmentViewModel.onDestroy()
    }

    private class DeleteAliasRequestListener(fragment: AliasFragment) : OverContentRequestListener<AliasFragment>(fragment) {
        override fun setBundle(resultData: Bundle) {
            // A successful delete result reloads the whole screen through initUi.
            fragment.getAlias()
        }
    }

    private class SetAliasRequestListener(aliasFragment: AliasFragment) : OverContentRequestListener<AliasFragment>(aliasFragment) {

        override fun setBundle(resultData: Bundle) {
            // A successful set result only shows the dialog; the reload happens when that dialog
            // is clicked or cancelled.
            fragment.showSuccessOnBoardingDialog()
        }
    }
}
