/*
 * Reads the clipboard's first item and acts on it when it is a phone number or a card PAN. On the
 * main page it offers an ActionDialog with routes such as payment or transfer. From a form it
 * pastes the value into a MaskControl or into the 'pan' input of a WebView. The view model records
 * each value it has acted on, so the same value is never offered or pasted twice. It also holds a
 * pending PAN: executeFromStartCardWebView or the dialog path stores it, and insertCardPan
 * consumes it when the card WebView needs it. Every entry point except the card WebView ones
 * checks the bank's isScanBufferEnabled flag first.
 */
package ru.taltavia.faktura.multibank.ui.text_buffer_analytic

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import org.koin.java.standalone.KoinJavaComponent
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.db.ServicesDbHelper
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.model.BankSettings
import ru.taltavia.faktura.multibank.model.CategoryType
import ru.taltavia.faktura.multibank.model.forms.MaskControl
import ru.taltavia.faktura.multibank.ui.FragmentHelper
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment
import ru.taltavia.faktura.multibank.ui.fragment.MainPageFragment
import ru.taltavia.faktura.multibank.ui.fragment.ServicePaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.TransferByPhoneFragment
import ru.taltavia.faktura.multibank.ui.fragment.action_dialog.Action
import ru.taltavia.faktura.multibank.ui.fragment.action_dialog.ActionDialog
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment
import ru.taltavia.faktura.multibank.ui.fragment.phone_transfer.PhoneTransferFragment
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.multibank.util.formatCardPan
import ru.taltavia.faktura.multibank.util.formatPhoneForSave
import ru.taltavia.faktura.multibank.util.getStringFromRemote
import ru.taltavia.faktura.multibank.util.isCardPan
import ru.taltavia.faktura.multibank.util.isPhoneNumber

/**
 * baseFragment supplies the FragmentManager used to show dialogs, and its innerClick is the
 * navigation target for every dialog action.
 */
class TextBufferAnalytic(private val baseFragment: BaseFragment) {
    /**
     * Fetched from Koin. It stores the set of already-handled phone numbers and PANs, plus the
     * pending PAN for the card WebView.
     */
    private val bufferAnalyticViewModel: ITextBufferAnalyticViewModel =
        KoinJavaComponent.get(ITextBufferAnalyticViewModel::class.java)

    /**
     * Does nothing unless the top of the back stack is MainPageFragment. The buffer is then read
     * DELAY (100) milliseconds later on the looper of the calling thread.
     */
    fun executeFromMain() {
        val fragmentManager = baseFragment.fragmentManager
        if (fragmentManager != null) {
            if (FragmentHelper.getLastInBackStack(fragmentManager) is MainPageFragment) {
                Handler().postDelayed({ checkTextBuffer(fragmentManager) }, DELAY.toLong())
            }
        }
    }

    /**
     * Any BottomSheetDialogFragment already in the manager stops the check, so a second sheet is
     * not opened over one that is showing.
     */
    private fun checkTextBuffer(fragmentManager: FragmentManager) {
        val bankSettings = BanksHelper.getSelectedBankSettings()
        val context = FakturaApp.getContext()
        var isDialogAlreadyItemShow = false
        val fragments = fragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is BottomSheetDialogFragment) {
                isDialogAlreadyItemShow = true
                break
            }
        }
        if (context != null && bankSettings != null && bankSettings.isScanBufferEnabled && !isDialogAlreadyItemShow) {
            getDialog(context, bankSettings, fragmentManager)
        }
    }

    /**
     * Pastes only when the control holds a non-null value that is not already a phone number. A
     * null control or a null value leaves it untouched.
     */
    fun pastePhone(control: MaskControl?) {
        if (control != null) {
            val phoneValue = control.value
            if (phoneValue != null && !isPhoneNumber(phoneValue)) {
                pasteToControl(control)
            }
        }
    }

    /**
     * evaluateJavascript hands back a JSON-encoded result, so a string value arrives wrapped in
     * double quotes. Those quotes are removed before the PAN test. A field that already holds a
     * PAN is left alone.
     */
    fun pasteCardNumber(webView: WebView) {
        webView.evaluateJavascript("(function() { return (document.getElementById('pan').value); })();")
        { html ->
            val panFixed = html.replace("\"", "")
            if (!isCardPan(panFixed.trim())) {
                pasteToWebViewInput(webView)
            }
        }
    }

    private fun pasteToControl(phone: MaskControl) {
        val bankSettings = BanksHelper.getSelectedBankSettings()
        val context = FakturaApp.getContext()
        if (context != null && bankSettings != null && bankSettings.isScanBufferEnabled) {
            pastePhone(context, phone)
        }
    }



    private fun pasteToWebViewInput(webView: WebView) {
        val bankSettings = BanksHelper.getSelectedBankSettings()
        val context = FakturaApp.getContext()
        if (context != null && bankSettings != null && bankSettings.isScanBufferEnabled) {
            pasteCardPan(context, webView)
        }
    }

    /**
     * The formatted number is used only as the key for deduplication. The control and the
     * analytics event both receive the raw clipboard text.
     */
    private fun pastePhone(context: Context, phone: MaskControl) {
        val bufferText: CharSequence = getTextFromBufferIfExistOrEmpty(context)
        val phoneNumber = bufferText.toString()
        if (isPhoneNumber(phoneNumber)) {
            val formattedPhoneNumber = formatPhoneForSave(bufferText)
            if (!bufferAnalyticViewModel.isAlreadySavedPhoneNumberOrCardPan(formattedPhoneNumber)) {
                val b = Bundle()
                b.putString("phoneNumber", phoneNumber)
                Analytics.logEvent("InsertedPhoneFromBuffer", b)
                bufferAnalyticViewModel.savePhoneNumberOrCardPan(formattedPhoneNumber)
                phone.value = phoneNumber
                Toast.makeText(
                    context,
                    getStringFromRemote(R.string.toast_phone_paste),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Whitespace is stripped so that "1234 5678 ..." and "12345678..." map to the same key and the
     * same inserted value.
     */
    private fun pasteCardPan(context: Context, webView: WebView) {
        val bufferText: CharSequence = getTextFromBufferIfExistOrEmpty(context)
        if (isCardPan(bufferText.toString())) {
            val formattedCardPan: String =
                bufferText.toString().filterNot { it.isWhitespace() }
            if (!bufferAnalyticViewModel.isAlreadySavedPhoneNumberOrCardPan(formattedCardPan)) {
                Analytics.logEvent("InsertedPanFromBuffer")
                bufferAnalyticViewModel.savePhoneNumberOrCardPan(formattedCardPan)
                // The PAN is injected quoted, so the JS sees it as a string literal rather than
                // a number.
                webView.evaluateJavascript("(function() { (document.getElementById('pan').value = '$formattedCardPan'); })();")
                { }
                Toast.makeText(
                    context,
                    getStringFromRemote(R.string.toast_pan_paste),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * The phone and PAN branches are independent, and each is guarded by its own predicate and
     * duplicate check. A value is saved as handled before its dialog shows, so dismissing the
     * dialog does not bring it back on the next check.
     */
    private fun getDialog(
        context: Context,
        bankSettings: BankSettings,
        fragmentManager: FragmentManager
    ) {
        val bufferText: CharSequence = getTextFromBufferIfExistOrEmpty(context)
        val categories = ServicesDbHelper.getCategories()
        // The billing action needs both the FSG flag and a stored category list that contains the
        // BILLING_ITEM1 name. A null category list disables it.
        val phoneCategoryEnabled =
            (bankSettings.isFsgEnabled && categories != null
                    && categories.contains(CategoryType.BILLING_ITEM1.name))
        if (canShowDialogAboutPhoneNumberCopy(bufferText, phoneCategoryEnabled, bankSettings)) {
            val phone =
                bufferText.toString()
            val formattedPhoneNumber = formatPhoneForSave(bufferText)
            if (!bufferAnalyticViewModel.isAlreadySavedPhoneNumberOrCardPan(
                    formattedPhoneNumber
                )
            ) {
                bufferAnalyticViewModel.savePhoneNumberOrCardPan(formattedPhoneNumber)
                val actions = arrayListOf<Action>()
                if (phoneCategoryEnabled) {
                    actions.add(
                        Action(
                            getStringFromRemote(R.string.action_pay_by_phone),
                            object : Action.Callback {
                                override fun clickButton() {
                                    Analytics.logEvent("DialogfoundPhoneInBuffer.tap.billingForm")
                                    // A number starting with 7 is given a leading plus before it
                                    // goes to the payment form: 7XXXXXXXXXX becomes +7XXXXXXXXXX.
                                    // Other numbers pass through unchanged.
                                    val number = if (phone.startsWith("7")) "+$phone" else phone
                                    baseFragment.innerClick(
                                        ServicePaymentFragment.newInstanceWithPhone(
                                            context,
                                            number
                                        )
                                    )
                                }
                            })
                    )
                }
                // At most one transfer action is added. Only isShowTransfersByPhone set opens
                // TransferByPhoneFragment. Only isTransferFpsEnabled set opens FpsFragment. Any
                // other combination with at least one of the three flags opens
                // PhoneTransferFragment. canShowDialogAboutPhoneNumberCopy requires the billing
                // action or one of these flags, so the list is never empty here.
                if (!bankSettings.isGetVisaAlias && !bankSettings.isTransferFpsEnabled && bankSettings.isShowTransfersByPhone) {
                    actions.add(
                        Action(
                            getStringFromRemote(R.string.action_sent_transfer),
                            object : Action.Callback {
                                override fun clickButton() {
                                    Analytics.logEvent("DialogfoundPhoneInBuffer.tap.transferByPhone")
                                    baseFragment.innerClick(
                                        TransferByPhoneFragment.newInstance(
                                            phone
                                        )
                                    )
                                }
                            })
                    )
                } else if (!bankSettings.isGetVisaAlias && bankSettings.isTransferFpsEnabled && !bankSettings.isShowTransfersByPhone) {
                    actions.add(
                        Action(
                            getStringFromRemote(R.string.action_sent_transfer),
                            object : Action.Callback {
                                override fun clickButton() {
                                    Analytics.logEvent("DialogfoundPhoneInBuffer.tap.fps")
                                    baseFragment.innerClick(
                                        FpsFragment.newInstance(
                                            phone,
                                            false,
                                            false
                                        )
                                    )
                                }
                            }
                        )
                    )
                } else if (bankSettings.isGetVisaAlias || bankSettings.isTransferFpsEnabled || bankSettings.isShowTransfersByPhone) {
                    actions.add(
                        Action(
                            getStringFromRemote(R.string.action_sent_transfer),
                            object : Action.Callback {
                                override fun clickButton() {
                                    Analytics.logEvent("DialogfoundPhoneInBuffer.tap.insideBank")
                                    baseFragment.innerClick(
                                        PhoneTransferFragment.newInstance(
                                            phone
                                        )
                                    )
                                }
                            })
                    )
                }
                // The title is built from the raw clipboard text, not from the formatted number.
                val phoneDialog = ActionDialog.newInstance(
                    R.drawable.ic_search, getStringFromRemote(
                        R.string.action_dialog_title_copy_phone_number, bufferText
                    ), actions
                )
                val b = Bundle()
                b.putString("phoneNumber", phone)
                Analytics.logEvent("DialogfoundPhoneInBuffer", b)
                phoneDialog.show(fragmentManager, "copy_phone_number_key")
            }
        }
        // canShowDialogAboutCardPanCopy requires own-bank or other-bank C2C, so at least one
        // action is added below.
        if (canShowDialogAboutCardPanCopy(bufferText, bankSettings)) {
            val formattedCardPan: String =
                bufferText.toString().filterNot { it.isWhitespace() }
            if (!bufferAnalyticViewModel.isAlreadySavedPhoneNumberOrCardPan(formattedCardPan)) {
                // The PAN is also stored as pending, so insertCardPan can fill the card WebView
                // later if the user goes on to a card form.
                bufferAnalyticViewModel.saveCardNumberToInsertInWebView(formattedCardPan)
                bufferAnalyticViewModel.savePhoneNumberOrCardPan(formattedCardPan)
                val actions = arrayListOf<Action>()
                if (bankSettings.isEnableOwnBankC2c) {
                    actions.add(
                        Action(
                            getStringFromRemote(R.string.action_transfer_own_bank),
                            object : Action.Callback {
                                override fun clickButton() {
                                    Analytics.logEvent("DialogfoundPanInBuffer.tap.InsideBank")
                                    baseFragment.innerClick(C2cFragment.newInstance(true))
                                }
                            })
                    )
                }
                if (bankSettings.isEnableOtherBankC2c) {
                    actions.add(
                        Action(
                            getStringFromRemote(R.string.action_transfer_other_bank),
                            object : Action.Callback {
                                override fun clickButton() {
                                    Analytics.logEvent("DialogfoundPanInBuffer.tap.OtherBank")
                                    baseFragment.innerClick(C2cFragment.onlyCardToCard())
                                }
                            })
                    )
                }
                // formatCardPan is used only for the dialog title. The stored and inserted value
                // is the whitespace-free one.
                val cardPan = formatCardPan(bufferText)
                val panDialog = ActionDialog.newInstance(
                    R.drawable.ic_search, getStringFromRemote(
                        R.string.action_dialog_title_copy_card_number, cardPan
                    ), actions
                )
                Analytics.logEvent("DialogfoundPanInBuffer")
                panDialog.show(fragmentManager, "copy_card_pan_number_key")
            }
        }
    }

    /**
     * Looks only at the first clip item and returns its text. When that text is null, the HTML or
     * URI content is logged and an empty string is returned. A missing clip, or one with no items,
     * returns the empty string without logging.
     */
    private fun getTextFromBufferIfExistOrEmpty(context: Context): CharSequence {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip != null && clip.itemCount > 0) {
            val clipData = clip.getItemAt(0)
            if (clipData != null) {
                if (clipData.text != null) {
                    return clipData.text
                } else {
                    val message = Bundle()
                    if (clipData.htmlText != null) {
                        message.putString("htmlText", clipData.htmlText)
                    }
                    if (clipData.uri != null) {
                        message.putString("uri", clipData.uri.toString())
                    }
                    Analytics.logEvent("textBuffer: text is null", message)
                }
            } else {
                Analytics.logEventWithInfo(
                    "unexpected_problem",
                    "textBuffer: itemCount > 0, but first item null"
                )
            }
        }
        return ""
    }

    /**
     * The pending PAN is read and cleared before use, so it is inserted at most once. With no
     * pending PAN, the page's HTML is instead passed to the HtmlAnalyzer object in the page's
     * JavaScript context. TextUtils.isEmpty treats a null value as empty.
     */
    fun insertCardPan(webView: WebView) {
        val cardPanForCardWebView = bufferAnalyticViewModel.cardPanForCardWebView
        bufferAnalyticViewModel.clearCardPanAfterInsert()
        val readyToInsert = !TextUtils.isEmpty(cardPanForCardWebView)

        webView.loadUrl(if (!readyToInsert)
            "javascript:HtmlAnalyzer.checkHtml(document.getElementsByTagName('html')[0].innerHTML);"
        else
            "javascript:void(document.getElementById('pan').value = '$cardPanForCardWebView');"
        )

        // The toast appears only when a PAN was actually written into the page.
        if (readyToInsert) Toast.makeText(
            FakturaApp.getContext(), getStringFromRemote(
                R.string.toast_pan_paste
            ), Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Stores a new clipboard PAN as pending and marks it handled, without showing a dialog. This
     * lets a following insertCardPan call fill it in. It does not consult isScanBufferEnabled.
     */
    fun executeFromStartCardWebView() {
        val context = FakturaApp.getContext()
        val bufferText = getTextFromBufferIfExistOrEmpty(context)
        if (isCardPan(bufferText)) {
            val formattedCardPan = bufferText.toString().filter { !it.isWhitespace() }
            if (!bufferAnalyticViewModel.isAlreadySavedPhoneNumberOrCardPan(formattedCardPan)) {
                bufferAnalyticViewModel.saveCardNumberToInsertInWebView(formattedCardPan)
                bufferAnalyticViewModel.savePhoneNumberOrCardPan(formattedCardPan)
            }
        }
    }

    /**
     * True when the text is a PAN and at least one C2C route is enabled.
     */
    private fun canShowDialogAboutCardPanCopy(
        bufferText: CharSequence,
        bankSettings: BankSettings
    ): Boolean {
        return isCardPan(bufferText) &&
                (bankSettings.isEnableOwnBankC2c || bankSettings.isEnableOtherBankC2c)
    }

    /**
     * True when the text is a phone number and at least one phone action would be available in the
     * dialog.
     */
    private fun canShowDialogAboutPhoneNumberCopy(
        bufferText: CharSequence,
        phoneCategoryEnabled: Boolean,
        bankSettings: BankSettings
    ): Boolean {
        return (isPhoneNumber(bufferText) && (phoneCategoryEnabled || bankSettings.isGetVisaAlias
                || bankSettings.isTransferFpsEnabled || bankSettings.isShowTransfersByPhone))
    }

    companion object {
        /**
         * Milliseconds, as used by postDelayed in executeFromMain.
         */
        const val DELAY = 100
    }
}
