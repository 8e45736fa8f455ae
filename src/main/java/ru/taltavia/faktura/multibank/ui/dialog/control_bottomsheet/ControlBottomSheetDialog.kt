/*
 * Shows a bottom sheet listing pay products passed in its arguments, and hands the user's choice
 * back to an AccountsControl view inside the target fragment. The sheet opens with the list at
 * half the screen height. The first time a slide reports offset exactly 0, the sheet is stretched
 * to full height, the list height is reset and the close button appears after a short delay.
 * Picking, adding or deleting a product goes through AccountsSpinnerAdapter callbacks, and the
 * first two dismiss the sheet. Deleting a B2PCard sends a DeleteMPICardRequest through the target
 * PaymentFragment, with a progress view shown until it finishes.
 */
package ru.taltavia.faktura.multibank.ui.dialog.control_bottomsheet

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.NotVisibleRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.DeleteMPICardRequest
import ru.taltavia.faktura.multibank.databinding.DialogControlBottomsheetBinding
import ru.taltavia.faktura.multibank.model.B2PCard
import ru.taltavia.faktura.multibank.model.PayProduct
import ru.taltavia.faktura.multibank.model.PayProductsList
import ru.taltavia.faktura.multibank.model.forms.AccountsControl
import ru.taltavia.faktura.multibank.ui.adapter.AccountsSpinnerAdapter
import ru.taltavia.faktura.multibank.ui.fragment.PaymentFragment
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.Metrics
import ru.taltavia.faktura.network.exception.CustomRequestException
import ru.taltavia.faktura.network.request.Request

/**
 * BottomSheetDialog который имеет функцию выбора счета списания/зачисления в PaymentFragment
 */
class ControlBottomSheetDialog : BottomSheetDialogFragment(), AccountsSpinnerAdapter.ClickListener {

    private var dialog: BottomSheetDialog? = null
    /**
     * One-shot flag: it starts true and is cleared on the first full-height expansion, so later
     * slides to offset 0 do not expand the sheet again.
     */
    internal var isStartExpend = true
    /**
     * The binding is kept across view recreation, because onCreateView inflates it only when it is
     * not yet set.
     */
    internal lateinit var binding: DialogControlBottomsheetBinding
    private var swipeHelper: SwipeOpenItemTouchHelper? = null
    /**
     * The pending delete request is held so that onDismiss can detach its listener.
     */
    private var deleteMPICardRequest: DeleteMPICardRequest? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        dialog = BottomSheetDialog(requireContext(), theme)
        // On show the list gets its half-screen height, then the Material sheet container is
        // looked up by design_bottom_sheet; the !! requires that view to exist.
        dialog?.setOnShowListener { dialogInterface ->
            setRecyclerViewHeight(false)
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behaviour = BottomSheetBehavior.from<FrameLayout?>(bottomSheet!!)
            // A single handler is shared by every slide callback of this dialog and uses the
            // looper of the thread that shows the dialog.
            val handler = Handler()
            behaviour.addBottomSheetCallback(
                object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(bottomSheet: View, newState: Int) {
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {
                        // Every slide event queues its own delayed check with the offset of that
                        // moment.
                        postDelayedHandler(handler, slideOffset, bottomSheet, behaviour)
                    }
                }
            )
        }
        return dialog!!
    }

    private fun postDelayedHandler(
        handler: Handler,
        slideOffset: Float,
        bottomSheet: View,
        behaviour: BottomSheetBehavior<*>
    ) {
        handler.postDelayed({
            // The offset was captured when the event was posted, so the check uses the value
            // reported 100 ms earlier; BottomSheetBehavior reports 0.0f at the collapsed position.
            if (slideOffset == TOP_SLIDE && isStartExpend) {
                // The flag is cleared first, so other queued runnables carrying offset 0 do
                // nothing.
                isStartExpend = false
                setupDialogFullHeight(bottomSheet)
                setRecyclerViewHeight(true)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                // The close button becomes visible 200 ms after the expand, which is 300 ms after
                // the triggering slide event.
                Handler().postDelayed({ binding.closeBottomSheetDialog.visibility = View.VISIBLE }, 200)
            }
        }, 100)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An existing binding is reused instead of inflating a new layout.
        if (!::binding.isInitialized) {
            binding = DialogControlBottomsheetBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With null arguments the title keeps the layout's own text.
        arguments?.let {
            binding.title.text = it.getString(TITLE_KEY)
        }
        binding.closeBottomSheetDialog.setOnClickListener { dismiss() }
        binding.recyclerContainer.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerContainer.adapter = getAdapter()
        swipeHelper = SwipeOpenItemTouchHelper.createOperationActionsHelper(
            binding.recyclerContainer,
            savedInstanceState
        )
    }

    /**
     * The list gets an AccountsSpinnerAdapter only when IS_ACCOUNT is true. Otherwise, or with
     * null arguments, it returns null and the list has no adapter; the inner return exits
     * getAdapter directly.
     */
    private fun getAdapter(): RecyclerView.Adapter<*>? {
        return arguments?.let { bundle ->
            return if (bundle.getBoolean(IS_ACCOUNT)) {
                AccountsSpinnerAdapter(
                    this,
                    bundle.getParcelable(ACCOUNTS_ITEMS_KEY),
                    bundle.getParcelable(RELATED_KEY),
                    bundle.getBoolean(IS_WRITE_OFF),
                    bundle.getBoolean(IS_BONUS_CARD),
                    bundle.getBoolean(IS_FPS)
                )
            } else {
                null
            }
        }
    }

    /**
     * The tag is forwarded with a null first argument, and the sheet closes even if no
     * AccountsControl is found.
     */
    override fun onNewProductClick(tag: Int) {
        val accountsControl = accountsControl
        accountsControl?.openPageForAddNewProduct(null, tag)
        dismiss()
    }

    /**
     * The chosen product goes to the control, if it resolves, and the sheet then closes.
     */
    override fun onProductClick(product: PayProduct) {
        val accountsControl = accountsControl
        accountsControl?.setChosenProduct(product)
        dismiss()
    }

    override fun onDeleteProductClick(product: PayProduct) {
        binding.progressDialogControl.visibility = View.VISIBLE
        // Only B2PCard products start a delete request. It is sent through the target fragment
        // cast to PaymentFragment, so the target must be a PaymentFragment.
        if (product is B2PCard) {
            deleteMPICardRequest = DeleteMPICardRequest(product.id)
            deleteMPICardRequest?.addListener(object : NotVisibleRequestListener() {
                override fun setBundle(resultData: Bundle?) {
                    // This cast holds because the adapter is an AccountsSpinnerAdapter whenever
                    // IS_ACCOUNT was set. On success the product is removed from both the list and
                    // the control.
                    val adapter = binding.recyclerContainer.adapter
                    (adapter as AccountsSpinnerAdapter).deletePayProduct(product)
                    accountsControl?.deleteProduct(product)
                    binding.progressDialogControl.visibility = View.GONE
                }

                // Both error paths let the base listener handle the error first and then hide the
                // progress view.
                override fun onRequestCustomError(request: Request?, ex: CustomRequestException?) {
                    super.onRequestCustomError(request, ex)
                    binding.progressDialogControl.visibility = View.GONE
                }

                override fun onRequestConnectionError(request: Request?, error: String?) {
                    super.onRequestConnectionError(request, error)
                    binding.progressDialogControl.visibility = View.GONE
                }
            })
            (targetFragment as PaymentFragment).sendRequest(deleteMPICardRequest, false)
        }
    }

    /**
     * This is resolved again on every access. It finds the view in the target fragment's view
     * whose id equals targetRequestCode, so the request code must be that view's id. It returns
     * null if there is no target, no view, or a view of another type.
     */
    private val accountsControl: AccountsControl?
        get() {
            if (targetFragment != null && targetFragment!!.view != null) {
                val result = targetFragment!!.view!!
                    .findViewById<View>(targetRequestCode)
                if (result is AccountsControl) {
                    return result
                }
            }
            return null
        }

    /**
     * Если флаг [isFullScreen] false, то поределяем размер списка равный ровно половине экрана
     * Если true, то высоту задаем равной 0
     * @param isFullScreen
     */
    internal fun setRecyclerViewHeight(isFullScreen: Boolean) {
        // The height set here is applied only when the params are reassigned at the end.
        val layoutParams = binding.recyclerContainerFrameLayout.layoutParams

        // requireContext throws IllegalStateException when the fragment is detached. Example: on a
        // 1920 px app screen the list gets 960 px, and in full screen it gets 0.
        try {
            layoutParams.height = if (!isFullScreen)
                (Metrics.getAppScreenHeight(requireContext())) / 2
            else
                0

        } catch (ex: IllegalStateException) {
            FakturaApp.crashlytics.log("not attached to a context" +
                    "/ Arguments: isFullScreen -> " + isFullScreen + ", " +
                    "targetFragment -> ${(targetFragment)?.javaClass?.simpleName ?: "null"}, " +
                    "context -> ${FakturaApp.getContext()} ")

            // The fallback uses the application context. If that is also missing, the height is
            // set to 0 for now and the call retries after 2 ms, repeating until a context is
            // available.
            if (FakturaApp.getContext() != null) {
                layoutParams.height = (Metrics.getAppScreenHeight(FakturaApp.getContext())) / 2
            } else {
                Handler().postDelayed({
                    setRecyclerViewHeight(isFullScreen)
                }, 2)
                layoutParams.height = 0
            }

        }

        // Reassigning the params makes the container take the new height.
        binding.recyclerContainerFrameLayout.layoutParams = layoutParams
    }

    /**
     * The sheet container is set to MATCH_PARENT, so the expanded state can fill its parent.
     */
    internal fun setupDialogFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
        bottomSheet.layoutParams = layoutParams
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The pending delete request's listener is detached before the dialog finishes dismissing.
        deleteMPICardRequest?.removeListener()
        super.onDismiss(dialog)
    }

    companion object {

        /**
         * The slide offset that triggers full-height expansion; it is compared by exact equality.
         */
        private const val TOP_SLIDE = 0.0f
        private const val IS_BONUS_CARD = "is_bonus_card"
        /**
         * The key strings only need to match between newAccountInstance and getAdapter, and they
         * do not need to match the constant names.
         */
        private const val IS_WRITE_OFF = "is_pay_account"
        private const val IS_FPS = "is_fps"
        private const val IS_ACCOUNT = "isAccount"
        private const val ACCOUNTS_ITEMS_KEY = "accounts_item_key"
        private const val RELATED_KEY = "related_item_key"
        private const val TITLE_KEY = "titleKey"

        /**
         * This factory always sets IS_ACCOUNT, so the list uses AccountsSpinnerAdapter. Callers
         * must still set a PaymentFragment as the target, with a request code equal to the
         * AccountsControl view's id.
         */
        @JvmStatic
        fun newAccountInstance(
            info: PayProductsList,
            relatedProduct: PayProduct?,
            writeOff: Boolean,
            isFps: Boolean,
            isBonusCard: Boolean,
            title: String
        ): ControlBottomSheetDialog {
            return ControlBottomSheetDialog().apply {
                arguments = Bundle().apply {
                    putBoolean(IS_ACCOUNT, true)
                    putParcelable(ACCOUNTS_ITEMS_KEY, info)
                    putParcelable(RELATED_KEY, relatedProduct)
                    putBoolean(IS_WRITE_OFF, writeOff)
                    putBoolean(IS_FPS, isFps)
                    putBoolean(IS_BONUS_CARD, isBonusCard)
                    putString(TITLE_KEY, title)
                }
            }
        }
    }
}
