/*
 * Shows an onboarding step in a bottom sheet. It has a top area, then a description and a main
 * button. When a bank item is given, the top area is that bank's loaded logo and name; otherwise
 * it is an image and a title from resources. The main button runs the callback and then dismisses.
 * An optional forbid listener turns the forbid_permission text into a second action that runs the
 * listener and then dismisses. The resource ids, the bank item and the forbid text go through the
 * saved state in onSaveInstanceState and onCreate. The callback, the forbid listener and the
 * cancel listener are not saved.
 */
package ru.taltavia.faktura.multibank.ui.fragment.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.util.image.ImageWorker

class OnBoardingDialog : BottomSheetDialogFragment {
    /**
     * The constructor the system recreates the dialog with: the resource ids, the bank item and
     * the forbid text come back from the saved state, while the callback is lost, so the main
     * button then only closes the dialog.
     */
    constructor()

    constructor(
        imageRes: Int,
        titleRes: Int,
        descriptionRes: Int,
        buttonTextRes: Int,
        callback: Callback,
        bankSelectItem: BankSelectItem? = null,
        forbidText: Int? = null
    ) {
        this.imageRes = imageRes
        this.titleRes = titleRes
        this.descriptionRes = descriptionRes
        this.buttonTextRes = buttonTextRes
        this.callback = callback
        this.bankSelectItem = bankSelectItem
        this.forbidText = forbidText
    }

    interface Callback {
        fun clickButton()
    }

    /**
     * Read only in onViewCreated, so it must be assigned before the view is created; a later
     * assignment does not reach the screen.
     */
    var forbidListener: (() -> Unit)? = null
    /**
     * Stays 0 on the bank path, where the bank's logo and name are shown instead of this image and
     * the title below.
     */
    private var imageRes: Int = 0
    private var titleRes: Int = 0
    private var descriptionRes: Int = 0
    private var buttonTextRes: Int = 0
    private var callback: Callback? = null

    private var bankSelectItem: BankSelectItem? = null
    /**
     * The previous worker is passed back into loadBankLogo and replaced by the one it returns.
     */
    private var imageWorker: ImageWorker? = null
    /**
     * A string resource id; null means the forbid_permission text is left as the layout sets it.
     */
    private var forbidText: Int? = null

    private var onCanceledListener: (() -> Boolean)? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.run {
            imageRes = getInt(IMAGE_RES)
            titleRes = getInt(TITLE_RES)
            descriptionRes = getInt(DESCRIPTION_RES)
            buttonTextRes = getInt(BUTTON_TEXT_RES)
            bankSelectItem = getParcelable(BANK_SELECT_ITEM)
            // Bundle.getInt returns 0 for a missing key, so containsKey keeps "no forbid text" as
            // null rather than turning it into resource id 0.
            forbidText = if (containsKey(FORBID_TEXT)) getInt(FORBID_TEXT) else null
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(IMAGE_RES, imageRes)
        outState.putInt(TITLE_RES, titleRes)
        outState.putInt(DESCRIPTION_RES, descriptionRes)
        outState.putInt(BUTTON_TEXT_RES, buttonTextRes)
        outState.putParcelable(BANK_SELECT_ITEM, bankSelectItem)
        // The key is written only for a non-null value, which is what the containsKey check in
        // onCreate depends on.
        forbidText?.let { outState.putInt(FORBID_TEXT, it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_onboarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A bank item decides the branch, and then imageRes and titleRes are not used.
        if (bankSelectItem != null) {
            imageWorker = ImageWorker.loadBankLogo(
                imageWorker,
                requireView().findViewById(R.id.onBoardingDialogImageCardLogo),
                bankSelectItem?.icon,
                R.drawable.ic_another_bank
            )

            // The plain image is hidden and the logo card is shown, so only one of the two is
            // visible.
            requireView().findViewById<View>(R.id.onBoardingDialogImage).setVisibility(false)
            requireView().findViewById<View>(R.id.onBoardingDialogImageCard)
                .setVisibility(true)
            requireView().findViewById<TextView>(R.id.onBoardingDialogTitle).text =
                bankSelectItem?.name
        } else {
            requireView().findViewById<ImageView>(R.id.onBoardingDialogImage)
                .setImageResource(imageRes)
            requireView().findViewById<TextView>(R.id.onBoardingDialogTitle)
                .setText(titleRes)
        }
        requireView().findViewById<TextView>(R.id.onBoardingDialogDescription)
            .setText(descriptionRes)
        requireView().findViewById<AppCompatButton>(R.id.onBoardingDialogButton)
            .setText(resources.getText(buttonTextRes))
        requireView().findViewById<AppCompatButton>(R.id.onBoardingDialogButton)
            .setOnClickListener {
                callback?.clickButton()
                dismiss()
            }

        // Inside run, this is the listener lambda, so this() calls it.
        forbidListener?.run {
            requireView().findViewById<TextView>(R.id.forbid_permission).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.forbid_permission).setOnClickListener {
                this()
                dismiss()
            }
        }

        // The text is applied whether or not a forbid listener made the view visible.
        if (forbidText != null) {
            requireView().findViewById<TextView>(R.id.forbid_permission).setText(forbidText!!)
        }
    }

    /**
     * Returns the dialog itself so the call can be chained after newInstance.
     */
    fun onCanceledListener(listener: () -> Boolean): OnBoardingDialog {
        this.onCanceledListener = listener
        return this
    }

    /**
     * The listener's Boolean result is ignored. onCancel runs for a cancel such as back or a touch
     * outside, not for the dismiss calls made by the buttons.
     */
    override fun onCancel(dialog: DialogInterface) {
        onCanceledListener?.invoke()
        super.onCancel(dialog)
    }

    companion object {
        const val REPLENISH_CARD_BALANCE_ONBOARDING_ALREADY_SHOW_KEY =
            "replenish_card_balance_on_boarding_already_show_key"
        const val ADD_CARD_ONBOARDING_ALREADY_SHOW_KEY = "add_card_on_boarding_already_show_key"
        const val DISABLE_ALIAS = "disable_alias"
        const val GET_PERMISSION_REQUEST = "get_permission_request"
        const val ADD_ME2ME_BANK = "add_me2me_bank"
        const val SUCCESS_SET_ALIAS = "success_set_alias"
        private const val IMAGE_RES = "image_res"
        private const val TITLE_RES = "title_res"
        private const val DESCRIPTION_RES = "description_res"
        private const val BUTTON_TEXT_RES = "button_text_res"
        private const val BANK_SELECT_ITEM = "bank_select_item"
        private const val FORBID_TEXT = "forbid_text"

        @JvmStatic
        fun newInstance(
            selectItem: BankSelectItem, @StringRes descriptionRes: Int,
            @StringRes buttonTextRes: Int, callback: Callback
        ): OnBoardingDialog {
            // Passes 0 for the image and the title, since the bank branch in onViewCreated
            // replaces both.
            return OnBoardingDialog(
                imageRes = 0, titleRes = 0,
                descriptionRes = descriptionRes, buttonTextRes = buttonTextRes,
                callback = callback, bankSelectItem = selectItem
            )
        }

        /**
         * JvmOverloads also gives Java callers an overload without forbidText, which then defaults
         * to null.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            @DrawableRes imageRes: Int, @StringRes titleRes: Int,
            @StringRes descriptionRes: Int, @StringRes buttonTextRes: Int,
            callback: Callback, forbidText: Int? = null
        ): OnBoardingDialog {
            return OnBoardingDialog(
                imageRes, titleRes, descriptionRes, buttonTextRes,
                callback, forbidText = forbidText
            )
        }
    }
}
