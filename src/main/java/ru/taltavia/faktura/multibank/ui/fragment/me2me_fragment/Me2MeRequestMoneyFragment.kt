/*
 * Screen for requesting money from the user's account at another bank: the user picks a payer
 * bank, enters an amount and an optional message, and the screen sends a Me2MeRequest.
 * onCreateView builds the binding and a ViewState, then onViewCreated attaches message checks and
 * calls initUi. initUi hides the content, subscribes to the view model's LiveData for bank
 * selection, progress, errors, button state, the info block and form data, and finally asks the
 * view model for the form. The content becomes visible only when form data arrives. An error with
 * code -505 opens a retry dialog whose buttons come back through the request-code callbacks.
 */
package ru.taltavia.faktura.multibank.ui.fragment.me2me_fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.request.Me2MeRequest
import ru.taltavia.faktura.multibank.databinding.Me2meRequestFragmentBinding
import ru.taltavia.faktura.multibank.ext.addTextWatcher
import ru.taltavia.faktura.multibank.model.BankSelectItem
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.model.forms.Validator
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.multibank.ui.fragment.search_bank_fragment.SearchBankFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.analytics.Analytics
import ru.taltavia.faktura.multibank.util.image.ImageWorker
import ru.taltavia.faktura.network.listener.RequestListener

class Me2MeRequestMoneyFragment : DataDroidFragment() {

    /**
     * Injected through Koin; every piece of screen state below is driven by this view model's
     * LiveData.
     */
    private val me2MeRequestFragmentViewModel: IMe2MeRequestFragmentViewModel by inject()
    /**
     * Kept between selections so setBankIcon can reuse the previous worker when drawing a new bank
     * icon.
     */
    private var imageWorker: ImageWorker? = null
    /**
     * Stays null until the view model emits a selected bank; it is passed unchanged into
     * Me2MeRequest.
     */
    private var payerBankId: String? = null
    private lateinit var binding: Me2meRequestFragmentBinding
    private var viewState: ViewState? = null
    /**
     * Lets the view model release its own resources when the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        me2MeRequestFragmentViewModel.onDestroy()
    }

    override fun getViewState(): ViewStateInterface? {
        return viewState
    }

    companion object {
        /**
         * Links the retry dialog to onPositiveButtonClicked and onCancelButtonClicked, which
         * ignore any other code.
         */
        const val ME2ME_REQUEST_CODE = 7623
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When the view is recreated, for example on return from the back stack, the existing
        // binding is reused so the entered values stay, but ViewState is still rebuilt around its
        // root.
        if (!::binding.isInitialized) {
            binding = Me2meRequestFragmentBinding.inflate(inflater, container, false)
        }
        viewState = ViewState(
            binding.root,
            savedInstanceState,
            true
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The message is limited to 140 characters.
        binding.me2MeRequestFragmentFragmentMessage.addValidator(
            Validator.maxLength(
                140
            )
        )

        binding.me2MeRequestFragmentFragmentMessage.addTextChangedListener(object : TextWatcher {
            // Every edit sends the text to the view model and then revalidates, so a length error
            // appears while the user types.
            override fun afterTextChanged(p0: Editable?) {
                me2MeRequestFragmentViewModel.messageChange(p0.toString())
                binding.me2MeRequestFragmentFragmentMessage.validate()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
        })

        initUi()
    }

    /**
     * Retry from the dialog shows progress and requests the form again; returning true marks the
     * click as handled.
     */
    override fun onPositiveButtonClicked(requestCode: Int, data: Bundle?): Boolean {
        if (requestCode == ME2ME_REQUEST_CODE) {
            viewState?.progressShow()
            me2MeRequestFragmentViewModel.getMe2MeRequestForm()
            return true
        }
        return false
    }

    /**
     * Cancelling the retry dialog leaves the screen.
     */
    override fun onCancelButtonClicked(requestCode: Int): Boolean {
        if (requestCode == ME2ME_REQUEST_CODE) {
            onBackPressed()
            return true
        }
        return false
    }

    private fun setToolbarParam() {
        // Drive the header motion layout by how far the app bar is collapsed
        binding.me2MeRequestFragmentAppBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val progress = -verticalOffset.toFloat() / appBarLayout.totalScrollRange
            // Example: with totalScrollRange 200, an offset of -50 gives progress 0.25 and an
            // offset of -200 gives 1.0.
            binding.me2MeRequestFragmentMotionLayout.progress = progress
        })
    }


    private fun initUi() {
        // Content stays hidden until fpsFormData emits a non-null value.
        viewState?.contentHide()
        setToolbarParam()
        // A null emission is ignored; the cast requires every selected item to be a
        // BankSelectItem.
        me2MeRequestFragmentViewModel.selectedBankData().observe(viewLifecycleOwner) { selectItem ->
            selectItem?.also {
                payerBankId = selectItem.id
                binding.me2MeRequestFragmentBanksSelect.value = selectItem.name
                imageWorker = binding.me2MeRequestFragmentBanksSelect.setBankIcon(
                    imageWorker,
                    (selectItem as BankSelectItem).icon
                )
            }
        }

        me2MeRequestFragmentViewModel.progressData().observe(viewLifecycleOwner) { isVisible ->
            if (isVisible) {
                viewState?.progressShow()
            } else {
                viewState?.progressHide()
            }
        }

        me2MeRequestFragmentViewModel.customErrorData().observe(viewLifecycleOwner) { ex ->
            viewState?.progressHide()
            // Only error code -505 offers a retry dialog targeted back at this fragment; any other
            // error replaces the content with an error image and message and hides the repeat
            // button.
            if (ex.errorCode == -505) {
                SimpleDialogFragment.createBuilder(this)
                    .setPositiveButtonText(R.string.action_replay)
                    .setTargetFragment(this, ME2ME_REQUEST_CODE)
                    .setMessage(R.string.server_error_code_1).show()
            } else {
                viewState?.setEmptyImage(R.drawable.ic_disable_alias)
                viewState?.setErrorShow(ex.message)
                viewState?.hideRepeatButton()
            }
        }

        // Whether the send button is enabled is decided entirely by the view model.
        me2MeRequestFragmentViewModel.me2MeRequestFragmentButtonEnable().observe(viewLifecycleOwner) {
            binding.me2MeRequestFragmentFragmentButton.isEnabled = it
        }

        me2MeRequestFragmentViewModel.infoBlockData().observe(viewLifecycleOwner) {
            // The bottom block is updated only for non-empty text, so an empty value leaves
            // earlier text in place.
            if (!it?.bottomInfoBlock.isNullOrEmpty()) {
                binding.me2MeRequestFragmentFragmentBottomInfoBlock.setHtmlText(
                    it?.bottomInfoBlock,
                    null,
                    false
                )
            }
        }

        me2MeRequestFragmentViewModel.fpsFormData().observe(viewLifecycleOwner) {
            if (it != null) {
                viewState?.contentShow()
            }
        }

        binding.me2MeRequestFragmentBanksSelect.editText.setOnClickListener {
            innerClick(SearchBankFragment.newInstance().apply {
                // Opens bank search with this fragment as target, using this fragment's id as the
                // request code.
                setTargetFragment(this@Me2MeRequestMoneyFragment, this@Me2MeRequestMoneyFragment.id)
            })
        }
        // Without focus on touch, the first tap reaches the click listener instead of placing a
        // cursor.
        binding.me2MeRequestFragmentBanksSelect.editText.isFocusableInTouchMode = false
        binding.me2MeRequestFragmentBanksSelect.showFakeSpinnerArrow()

        // The amount is checked by SUM_VALIDATOR and shown in RUB; each change is forwarded to the
        // view model.
        binding.me2MeRequestFragmentFragmentAmount.addValidator(Validator.SUM_VALIDATOR)
        binding.me2MeRequestFragmentFragmentAmount.currency = Currency.RUB
        binding.me2MeRequestFragmentFragmentAmount.editText.addTextWatcher { s, _, _, _ ->
            me2MeRequestFragmentViewModel.amountChange(s.toString())
        }

        binding.me2MeRequestFragmentFragmentButton.setOnClickListener {
            // On click only the amount is validated; the message is checked as it is typed.
            if (binding.me2MeRequestFragmentFragmentAmount.validate()) {
                // Only the message length is logged, sent as a string.
                Analytics.logMessageLength(
                    "sending_message_with_payment",
                    this::class.java.simpleName,
                    binding.me2MeRequestFragmentFragmentMessage.text.length.toString()
                )
                val me2meRequest = Me2MeRequest(
                    this.payerBankId,
                    binding.me2MeRequestFragmentFragmentAmount.value,
                    binding.me2MeRequestFragmentFragmentMessage.value
                )
                // The verify listener is attached before sending, so the response is handled by
                // the listener from getVerifyListener.
                me2meRequest.addListener(verifyListener)
                sendRequest(me2meRequest)
            }
        }

        binding.me2MeRequestFragmentBackButton.setOnClickListener {
            onBackPressed()
        }

        // The form is requested last, after every observer is registered, so the results reach the
        // observers above.
        me2MeRequestFragmentViewModel.getMe2MeRequestForm()
    }

    /**
     * Handles the response to the sent request with PaymentFragment.ConfirmPaymentListener bound
     * to this fragment.
     */
    override fun getVerifyListener(): RequestListener {
        return PaymentFragment.ConfirmPaymentListener(this)
    }
}
