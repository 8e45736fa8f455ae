/*
 * Builds a main-page RecyclerView of at most five rows: an optional new-product tile, product rows
 * for cards, B2P cards, loans, deposits and accounts, an investing row at position 3 and a
 * more-products tile at position 4. Each row's kind depends only on its position and three pieces
 * of state: isStub (shimmer rows until the first items assignment and again after reloadData),
 * isNoFinance (an empty assignment) and myInvesting. onBindViewHolder first hides every optional
 * view of a finance row, then the set*Data helpers add type-specific data, and
 * showInvestorDataItem can overwrite the result. Balance hiding is stored per product id in the
 * app's shared preferences and toggled from the row. All taps go out through Callback.
 */
package ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.supercharge.shimmerlayout.ShimmerLayout

import java.util.ArrayList

import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.util.setVisibility
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.B2PCard
import ru.taltavia.faktura.multibank.model.Card
import ru.taltavia.faktura.multibank.model.Currency
import ru.taltavia.faktura.multibank.model.Deposit
import ru.taltavia.faktura.multibank.model.Loan
import ru.taltavia.faktura.multibank.model.LoyaltySettings
import ru.taltavia.faktura.multibank.model.MyInvesting
import ru.taltavia.faktura.multibank.model.Product
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView
import ru.taltavia.faktura.multibank.ui.view.SumTextView
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.NumberUtils
import ru.taltavia.faktura.multibank.util.TimeUtils
import ru.taltavia.faktura.multibank.util.UiUtils
import ru.taltavia.faktura.multibank.util.image.ImageWorker

/**
 * allowShowProductShowcaseFragment does two things: it makes position 0 the new-product tile, and
 * it makes the items setter insert a placeholder at index 0. That placeholder lets product rows
 * index items directly by adapter position.
 */
class FinanceAdapter(
    private val callback: Callback,
    private val allowShowProductShowcaseFragment: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The setter keeps the caller's list object itself and then inserts placeholder Card() entries
     * into it: one when the list is empty (for the no-finance row), and one more at index 0 when
     * the showcase tile is enabled. Example with the showcase on and an empty list: items becomes
     * [Card, Card], position 0 is NEW_PRODUCT and position 1 is NO_FINANCE. With five products it
     * holds six entries, and items[0] is never bound as a product.
     */
    var items = ArrayList<Product>()
        set(data) {
            // Any assignment ends the loading state, so the shimmer rows give way to the data.
            isStub = false
            isNoFinance = false
            field = data

            if (data.isEmpty()) {
                isNoFinance = true
                // items here is the field just assigned, so the placeholder goes into the caller's
                // list.
                items.add(0, Card())
            }
            if (allowShowProductShowcaseFragment) {
                items.add(0, Card())
            }
            // A full refresh is used because the row count and every row's view type may both have
            // changed.
            notifyDataSetChanged()
        }

    /**
     * This worker is shared across rows. Each B2P-card bind passes the previous worker to
     * ImageWorker.loadBankLogo and keeps the one it returns.
     */
    private var imageWorker: ImageWorker? = null
    /**
     * Set by an empty assignment, and cleared again by a non-empty assignment or by reloadData.
     */
    private var isNoFinance = false
    /**
     * Starts true, so until the first items assignment getItemCount reports STUB_ITEMS_NUMBER
     * shimmer rows.
     */
    private var isStub = true

    /**
     * Decides what position 3 shows: INVEST_PRODUCT_START for a non-investor, INVEST_PRODUCT for
     * an investor, and an ordinary product row while it is null. The setter refreshes everything
     * so that row is rebuilt with its new type.
     */
    var myInvesting: MyInvesting? = null
        set(value) {
            field = value
            this.notifyDataSetChanged()
        }

    /**
     * NEW_PRODUCT through INVEST_PRODUCT are the view-type ids returned by getItemViewType; the
     * remaining constants are limits.
     */
    companion object {
        const val NEW_PRODUCT = 0
        const val FINANCE = 1
        const val NO_FINANCE = 2
        const val MORE_PRODUCT = 3
        const val INVEST_PRODUCT_START = 4
        const val INVEST_PRODUCT = 5
        /**
         * Caps the row count. Because position 4 is always MORE_PRODUCT, at most four rows sit
         * above it.
         */
        const val MAX_ITEMS_NUMBER = 5
        /**
         * Row count while isStub is true. With three rows, positions 3 and 4 never occur, so no
         * investing or more-products row appears while loading.
         */
        const val STUB_ITEMS_NUMBER = 3
        /**
         * A balance whose string form has this many characters or more switches to a smaller text
         * style; for example, 1234567890.5 has 12.
         */
        private const val SUM_MAX_LENGTH = 12
        /**
         * For a multi-currency deposit, the third hidden-sum placeholder appears only when there
         * are more than this many contract accounts.
         */
        private const val MULTI_DEPOSIT_NUMBER = 2
    }

    /**
     * The holders carry no fields, so MORE_PRODUCT can reuse NoFinanceHolder with its own layout.
     * Each row's views are found by id at bind time.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val vh: RecyclerView.ViewHolder
        when (viewType) {
            FINANCE -> {
                vh = FinanceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_finance, parent, false))
            }
            NO_FINANCE -> {
                vh = NoFinanceHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_no_finance,
                        parent,
                        false
                    )
                )
            }
            MORE_PRODUCT -> {
                vh = NoFinanceHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_more_product,
                        parent,
                        false
                    )
                )
            }

            NEW_PRODUCT -> {
                vh = NewProductHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.item_new_product,
                        parent,
                        false
                    )
                )
            }
            INVEST_PRODUCT_START -> {
                vh = InvestProductHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_invest_product, parent, false)
                )
            }
            else -> {
                // INVEST_PRODUCT lands here. The investor row is an item_finance row whose
                // contents showInvestorDataItem overwrites later.
                vh = FinanceHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_finance, parent, false))
            }
        }
        return vh
    }

    /**
     * The order of checks matters: the tile at 0 and the more-products row at 4 win first, then
     * the no-finance state, then the investing slot at 3. Example with the showcase on and eight
     * items: NEW_PRODUCT, FINANCE, FINANCE, INVEST_PRODUCT_START or INVEST_PRODUCT (FINANCE if
     * myInvesting is null), MORE_PRODUCT.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            (position == 0 && allowShowProductShowcaseFragment) -> NEW_PRODUCT
            (position == 4) -> MORE_PRODUCT
            // In the no-finance state items holds at most two entries, so every row other than the
            // tile becomes the empty-state row.
            isNoFinance -> NO_FINANCE
            (myInvesting?.isInvestor == false && position == 3) -> INVEST_PRODUCT_START
            (myInvesting?.isInvestor == true && position == 3) -> INVEST_PRODUCT
            else -> FINANCE
        }
    }

    /**
     * Example: seven items give 5 rows and two items give 2. With fewer than five entries there is
     * no more-products row.
     */
    override fun getItemCount(): Int {
        return if (isStub) STUB_ITEMS_NUMBER
        else if (items.size < MAX_ITEMS_NUMBER) items.size else MAX_ITEMS_NUMBER
    }

    /**
     * Every optional child of a finance row is hidden first and then re-shown by the type helpers,
     * because a recycled view keeps whatever the previous bind left visible.
     */
    override fun onBindViewHolder(holderFinance: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            // The investor item is bound as a regular finance item and then overridden
            FINANCE, INVEST_PRODUCT -> {
                holderFinance.itemView.findViewById<CardView>(R.id.icon_product_card).setVisibility(!isStub)
                // Loading placeholder: no item is read. Only the grey background and the shimmer
                // animation are shown.
                if (isStub) {
                    holderFinance.itemView.findViewById<SumTextView>(R.id.productBalance).setVisibility(false)
                    holderFinance.itemView.findViewById<TextView>(R.id.cardTail).setVisibility(false)
                    holderFinance.itemView.findViewById<SumTextView>(R.id.additional_amount).setVisibility(false)
                    holderFinance.itemView.findViewById<TextView>(R.id.additional_hint).setVisibility(false)
                    holderFinance.itemView.findViewById<TextView>(R.id.additional_extra).setVisibility(false)
                    holderFinance.itemView.findViewById<ImageView>(R.id.status_icon).setVisibility(false)
                    holderFinance.itemView.findViewById<CardView>(R.id.card_status).setVisibility(false)
                    holderFinance.itemView.findViewById<ConstraintLayout>(R.id.itemFinanceBackground)
                        .setBackgroundColor(holderFinance.itemView.context.resources.getColor(R.color.new_app_F8F8F8))

                    holderFinance.itemView.findViewById<ShimmerLayout>(R.id.shimmer_text).startShimmerAnimation()
                } else {
                    // Direct indexing works because, with the showcase on, items[0] is the
                    // placeholder taken by the NEW_PRODUCT row.
                    val item = items[position]
                    holderFinance.itemView.findViewById<SumTextView>(R.id.productBalance).setVisibility(false)
                    holderFinance.itemView.findViewById<TextView>(R.id.cardTail).setVisibility(false)
                    holderFinance.itemView.findViewById<SumTextView>(R.id.additional_amount).setVisibility(false)
                    holderFinance.itemView.findViewById<TextView>(R.id.additional_hint).setVisibility(false)
                    holderFinance.itemView.findViewById<TextView>(R.id.additional_extra).setVisibility(false)
                    holderFinance.itemView.findViewById<ImageView>(R.id.status_icon).setVisibility(false)
                    holderFinance.itemView.findViewById<CardView>(R.id.card_status).setVisibility(false)
                    holderFinance.itemView.findViewById<CardView>(R.id.card_bonus).setVisibility(false)
                    // The shimmer started by a stub bind is stopped here, since the same view can
                    // be reused for real data.
                    holderFinance.itemView.findViewById<ShimmerLayout>(R.id.shimmer_text).stopShimmerAnimation()
                    setImageProduct(item, holderFinance.itemView)

                    setBackgroundColorItem(item, holderFinance.itemView)
                    // The listener is set on every bind so a recycled row points at its current
                    // product; showInvestorDataItem replaces it on the investor row.
                    holderFinance.itemView.setOnClickListener { callback.selectItem(item) }
                    holderFinance.itemView.findViewById<TextView>(R.id.productName).text = item.productName
                    holderFinance.itemView.findViewById<SumTextView>(R.id.productBalance)
                        .setSum(item.getListSum(0), item.getCurrency(0))
                    // Changing the text appearance also applies the style's text colour, so the
                    // colour is set again right after.
                    if (item.getListSum(0) != null && item.getListSum(0).toString().length >= SUM_MAX_LENGTH) {
                        holderFinance.itemView.findViewById<SumTextView>(R.id.productBalance)
                            .setTextAppearance(holderFinance.itemView.context, R.style.balance_android_title_3_medium)
                        holderFinance.itemView.findViewById<SumTextView>(R.id.productBalance)
                            .setTextColor(holderFinance.itemView.resources.getColor(R.color.item_finance_text_primary_color))
                    }

                    // Emptiness is read from the text setSum actually rendered, not from the sum
                    // value.
                    val isSum = holderFinance.itemView.findViewById<SumTextView>(R.id.productBalance).text.isEmpty()
                    val isB2PCard = item is B2PCard
                    // Shows the sum placeholder image for an empty balance (never for B2P cards)
                    // and shows the hide/show toggle only when there is a balance.
                    isSumZero(holderFinance.itemView, isSum, isB2PCard)

                    val idProduct = item.productId
                    // Applies the stored hide/show choice before the type helpers run;
                    // setDepositData afterwards redraws the extra currency slots.
                    getHideSum(holderFinance.itemView, idProduct, item)
                    // A tap flips the stored flag and redraws this row's hidden state in place,
                    // without notifying the adapter.
                    holderFinance.itemView.findViewById<ImageView>(R.id.image_hide_product).setOnClickListener {
                        setHideSum(item.productId)
                        getHideSum(holderFinance.itemView, item.productId, item)
                    }

                    // cardTail gets the masked PAN for a Card and the raw number for a B2PCard; if
                    // both checks match, the later assignment wins.
                    if (item is Card) {
                        holderFinance.itemView.findViewById<TextView>(R.id.cardTail).setVisibility(true)
                        setCardData(item, holderFinance.itemView)
                    }

                    if (isB2PCard) {
                        holderFinance.itemView.findViewById<TextView>(R.id.cardTail).setVisibility(true)
                        holderFinance.itemView.findViewById<TextView>(R.id.cardTail).text = (item as B2PCard).number
                    }

                    val isLoan = item is Loan

                    if (isLoan) {
                        setLoanData(item as Loan, holderFinance.itemView)
                    }

                    val isDeposit: Boolean = item is Deposit

                    if (isDeposit) {
                        setDepositData(item as Deposit, holderFinance.itemView)
                    }

                    if (item is Account) {
                        setAccountData(item, holderFinance.itemView)
                    }

                    // The square icon card is kept for every product except loans and deposits,
                    // and the loan comment line appears only for loans.
                    holderFinance.itemView.findViewById<CardView>(R.id.icon_product_card).setVisibility(!isLoan && !isDeposit)
                    holderFinance.itemView.findViewById<TextView>(R.id.comment_loan).setVisibility(isLoan)

                    // Does nothing unless this position is the INVEST_PRODUCT slot; in that case
                    // it overwrites the product data just drawn.
                    showInvestorDataItem(position, holderFinance)

                }
                // Runs for both stub and real rows: while loading, the stub image takes the place
                // of the product name.
                holderFinance.itemView.findViewById<ImageView>(R.id.image_card_stub).setVisibility(isStub)
                holderFinance.itemView.findViewById<TextView>(R.id.productName).setVisibility(!isStub)
            }

            // myInvesting!! cannot fail here because this view type requires
            // myInvesting?.isInvestor == false, which holds only for a non-null value.
            INVEST_PRODUCT_START -> {
                // The click reads promoEnabled when tapped, while the title, description, button
                // text and image below read it at bind time.
                holderFinance.itemView.setOnClickListener { callback.clickInvestProduct(false, myInvesting?.promoEnabled ?: false) }

                holderFinance.itemView.findViewById<TextView>(R.id.investProductTitle).setText(getTitleStartInvestProduct(myInvesting!!.promoEnabled))
                holderFinance.itemView.findViewById<TextView>(R.id.investProductDescription).setText(getDescriptionStartInvestProduct(myInvesting!!.promoEnabled))
                holderFinance.itemView.findViewById<TextView>(R.id.investProductStart).setText(getButtonTextStartInvestProduct(myInvesting!!.promoEnabled))
                holderFinance.itemView.findViewById<ImageView>(R.id.investProductImage).setImageDrawable(getDrawableStartInvestProduct(myInvesting!!.promoEnabled))
            }

            // While loading, the tile is flat and grey with a greyed cross and gets no click
            // listener. Once data arrives it is white, raised and opens the product showcase.
            NEW_PRODUCT -> {
                if (isStub) {
                    holderFinance.itemView.findViewById<CardView>(R.id.card_new_product)
                        .setCardBackgroundColor(holderFinance.itemView.resources.getColor(R.color.new_app_E7EAED))
                    holderFinance.itemView.findViewById<CardView>(R.id.card_new_product).setCardElevation(0f)
                    holderFinance.itemView.findViewById<ImageView>(R.id.newProductCrossIcon)
                        .setColorFilter(holderFinance.itemView.resources.getColor(R.color.new_product_cross_disable_color))
                } else {
                    holderFinance.itemView.findViewById<CardView>(R.id.card_new_product)
                        .setCardBackgroundColor(holderFinance.itemView.resources.getColor(R.color.white))
                    holderFinance.itemView.findViewById<CardView>(R.id.card_new_product).setCardElevation(24f)
                    holderFinance.itemView.findViewById<ImageView>(R.id.newProductCrossIcon)
                        .setColorFilter(holderFinance.itemView.resources.getColor(R.color.transparent_color))
                    holderFinance.itemView.setOnClickListener { callback.clickNewProduct() }
                }
            }
            // The empty-state row opens the product showcase only when that screen is allowed;
            // otherwise no listener is set here.
            NO_FINANCE -> {
                if (allowShowProductShowcaseFragment)
                    holderFinance.itemView.setOnClickListener { callback.clickNewProduct() }
            }
            MORE_PRODUCT -> {
                holderFinance.itemView.setOnClickListener { callback.clickMoreProduct() }
            }
        }
    }

    /**
     * Clears the list last given to items, which is the caller's own list object. isStub and
     * isNoFinance keep their current values.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * Returns to the loading state: three shimmer rows and no empty-state row, until the next
     * items assignment.
     */
    fun reloadData() {
        isStub = true
        isNoFinance = false
        clear()
    }

    /**
     * Receives all taps from the rows. clickInvestProduct gets isInvestor true from the investor
     * row and false from the start-investing tile; the tile alone passes the promo flag.
     */
    interface Callback {
        fun clickNewProduct()
        fun clickMoreProduct()
        fun selectItem(product: Product)
        fun clickInvestProduct(isInvestor: Boolean, isPromo: Boolean)
    }

    /**
     * Holders keep no view references; each bind looks views up with findViewById.
     */
    class FinanceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class NoFinanceHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class NewProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class InvestProductHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * A card whose icon name carries a colour and maps to a known image gets that colour. Every
     * other product uses the color resource named background_color_for_product, looked up by name
     * at run time. When that lookup returns 0 (no such resource), accent_color is used instead.
     */
    private fun setBackgroundColorItem(item: Product, itemView: View) {
        if (item is Card && item.isIconNameHaveColor() && getCardImage(item) != 0) {
            setItemFinanceBackgroundForCard(item, itemView)
        } else {
            val backgroundColorForProduct = FakturaApp.getContext().resources.getIdentifier(
                "background_color_for_product",
                "color", FakturaApp.getContext().packageName
            )

            if (backgroundColorForProduct == 0) {
                itemView.findViewById<ConstraintLayout>(R.id.itemFinanceBackground)
                    .setBackgroundColor(itemView.resources.getColor(R.color.accent_color))
            } else {
                itemView.findViewById<ConstraintLayout>(R.id.itemFinanceBackground)
                    .setBackgroundColor(itemView.resources.getColor(backgroundColorForProduct))
            }
        }
    }

    /**
     * A null icon hides status_icon and leaves its image untouched. color and text are resource
     * ids.
     */
    private fun setStatusBlock(icon: Int?, color: Int, text: Int, itemView: View) {
        icon?.let { itemView.findViewById<ImageView>(R.id.status_icon).setImageResource(it) }
        itemView.findViewById<TextView>(R.id.text_card_status)
            .setTextColor(ContextCompat.getColor(itemView.context, color))
        itemView.findViewById<TextView>(R.id.text_card_status).setText(text)
        itemView.findViewById<ImageView>(R.id.status_icon).setVisibility(icon != null)
    }

    /**
     * Puts the next payment into the shared additional_amount, additional_hint and
     * additional_extra views: the amount, a fixed hint and the formatted date. Without a next
     * payment these views stay hidden from the reset in onBindViewHolder.
     */
    private fun setLoanData(loan: Loan, itemView: View) {
        if (!TextUtils.isEmpty(loan.comment)) {
            itemView.findViewById<TextView>(R.id.comment_loan).text = loan.comment
        }

        loan.nextPayment?.let {
            val formattedDate = TimeUtils.formatHistoryDate(it.date, itemView.context)
            itemView.findViewById<SumTextView>(R.id.additional_amount).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.additional_hint).setVisibility(View.VISIBLE)
            itemView.findViewById<TextView>(R.id.additional_extra).setVisibility(View.VISIBLE)
            itemView.findViewById<SumTextView>(R.id.additional_amount).setSum(it.amount, loan.currency)
            itemView.findViewById<TextView>(R.id.additional_hint).setText(R.string.loans_for_payment_simple)
            itemView.findViewById<TextView>(R.id.additional_extra).text = formattedDate
        }

        // card_status is shown only for closed loans, with no icon and the error colour.
        if (loan.isClose) {
            setStatusBlock(null, R.color.status_error_color, R.string.closed, itemView)
        }

        itemView.findViewById<CardView>(R.id.card_status).setVisibility(loan.isClose)
    }

    /**
     * Slots two and three show the deposit's balances in currencies other than its first currency,
     * filled in account order; further extra currencies are not shown. Example: accounts in RUB,
     * USD and EUR with RUB first put USD in slot two and EUR in slot three.
     */
    private fun setDepositData(product: Deposit, itemView: View) {
        // Both slots are hidden first because the loop below relies on their GONE state to find
        // the next free slot.
        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_two).setVisibility(false)
        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_three).setVisibility(false)
        if (product.isMultiCurrency()) {
            for (item in product.contractAccounts) {
                // Accounts in getCurrency(0), the currency of the main balance line, are skipped.
                if (item.creditAmountsCurrency != product.getCurrency(0)) {
                    if (itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_two).getVisibility() == View.GONE) {
                        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_two).setVisibility(View.VISIBLE)
                        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_two).setSum( item.currentAmount, item.creditAmountsCurrency)
                        // The currency code also fills the placeholder text shown when sums are
                        // hidden.
                        itemView.findViewById<TextView>(R.id.multi_deposit_hide_text_two).text = item.creditAmountsCurrency.code
                    } else if (itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_three).getVisibility() == View.GONE) {
                        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_three).setVisibility(View.VISIBLE)
                        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_three).setSum(item.currentAmount, item.creditAmountsCurrency)
                        itemView.findViewById<TextView>(R.id.multi_deposit_hide_text_three).text = item.creditAmountsCurrency.code
                    }
                }
            }
            changeParamsAdditionalView(itemView.findViewById<SumTextView>(R.id.additional_amount))
            changeParamsAdditionalView(itemView.findViewById<TextView>(R.id.additional_hint))
        }

        // Payout details come from the first contract account, so a non-null main sum requires at
        // least one account. The three payout views are shown only when getNextDateShot returns a
        // date for that account's next interest amount.
        product.getListSum(0)?.let {
            val contractAccountDeposit = product.contractAccounts[0]
            itemView.findViewById<SumTextView>(R.id.additional_amount)
                .setSum(contractAccountDeposit.nextInterestAmount, contractAccountDeposit.currency)
            val dateShot = product.getNextDateShot(contractAccountDeposit.nextInterestAmount)
            itemView.findViewById<SumTextView>(R.id.additional_amount).setVisibility(dateShot != null)
            itemView.findViewById<TextView>(R.id.additional_hint).setVisibility(dateShot != null)
            itemView.findViewById<TextView>(R.id.additional_extra).setVisibility(dateShot != null)

            itemView.findViewById<TextView>(R.id.additional_hint).setText(R.string.deposit_payout_shorter)
            itemView.findViewById<TextView>(R.id.additional_extra)
                .setText(TimeUtils.formatHistoryDate(dateShot, itemView.context))
        }

        // Closed deposits show the status block with no icon and the error colour; card_status is
        // hidden otherwise.
        if (product.isClose) {
            setStatusBlock(null, R.color.status_error_color, R.string.closed_deposit, itemView)
        }
        itemView.findViewById<CardView>(R.id.card_status).setVisibility(product.isClose)
    }

    /**
     * Accounts add only the closed status; their name, logo and balance come from the common bind
     * code.
     */
    private fun setAccountData(account: Account, view: View) {

        if (account.isClose) {
            setStatusBlock(null, R.color.status_error_color, R.string.accound_closed, view)
        }
        view.findViewById<CardView>(R.id.card_status).setVisibility(account.isClose)
    }

    /**
     * Pins the view's end to the parent (0 is ConstraintLayout.LayoutParams.PARENT_ID), clears its
     * start constraint (-1 is UNSET) and adds a padding_medium end margin. Reassigning
     * layoutParams makes the view lay out again.
     */
    private fun changeParamsAdditionalView(view: View) {
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        params.endToEnd = 0
        params.startToStart = -1
        params.marginEnd =
            view.context.resources.getDimension(R.dimen.padding_medium)
                .toInt()
        view.layoutParams = params
    }

    /**
     * The masked PAN comes from the pan_mask format string applied to last4Pan. The bonus block
     * needs both loyalty settings for the selected bank and a bonus balance.
     */
    private fun setCardData(card: Card, itemView: View) {
        val mask = itemView.resources.getString(R.string.pan_mask, card.last4Pan)
        itemView.findViewById<TextView>(R.id.cardTail).text = mask

        val loyaltySettings: LoyaltySettings? = card.getLoyaltySettings(BanksHelper.getSelectedBankId())
        val bonus = card.actualBonusBalance
        if (loyaltySettings != null && bonus != null) {
            itemView.findViewById<CardView>(R.id.card_bonus).setVisibility(View.VISIBLE)
            itemView.findViewById<SumTextView>(R.id.bonus_amount).setSum(bonus, null)

            // The bonus icon is tinted white before loading. The bonus card is hidden before each
            // product bind, so a recycled row does not keep it.
            itemView.findViewById<ImageView>(R.id.bonus_image).setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            ImageWorker.loadLoyaltyIcon(null, loyaltySettings.listIcon, itemView.findViewById<ImageView>(R.id.bonus_image))
        }

        // Cards in WORK status show no status block; any other status supplies its own icon,
        // colour and hint.
        val status = card.status
        if (status != Card.Status.WORK) {
            setStatusBlock(status.icon, status.color, status.hint, itemView)
        }
        itemView.findViewById<CardView>(R.id.card_status).setVisibility(status != Card.Status.WORK)
    }

    /**
     * isSumZero is true when the balance text is empty, not when the amount is zero.
     */
    private fun isSumZero(itemView: View, isSumZero: Boolean, isb2bCard: Boolean) {
        itemView.findViewById<ImageView>(R.id.image_sum_stub).setVisibility(isSumZero && !isb2bCard)
        itemView.findViewById<ImageView>(R.id.image_hide_product).setVisibility(!isSumZero)
    }

    /**
     * Reads the show flag stored under the product id, defaulting to true, so a product never
     * toggled shows its balance. When hidden, the balance and extra currency sums give way to
     * placeholder images and texts. The Deposit casts are reached only when isMultiCurrencyDeposit
     * is true, because && short-circuits.
     */
    private fun getHideSum(itemView: View, idProduct: String, product: Product) {
        val show: Boolean = FakturaApp.getPrefs().getBoolean(idProduct, true)
        val isMultiCurrencyDeposit = product is Deposit && product.isMultiCurrency()
        itemView.findViewById<SumTextView>(R.id.productBalance).setVisibility(show, false)
        itemView.findViewById<ImageView>(R.id.image_hide_product).setImageResource(if (show) R.drawable.ic_close_product else R.drawable.ic_open_product)
        itemView.findViewById<ImageView>(R.id.image_hide_sum).setVisibility(!show)
        itemView.findViewById<TextView>(R.id.currency_hide_sum).setVisibility(!show)
        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_two).setVisibility(show && isMultiCurrencyDeposit)
        itemView.findViewById<SumTextView>(R.id.multi_deposit_sum_three).setVisibility(show && isMultiCurrencyDeposit)
        itemView.findViewById<ImageView>(R.id.multi_deposit_hide_image_two).setVisibility(!show && isMultiCurrencyDeposit)
        itemView.findViewById<TextView>(R.id.multi_deposit_hide_text_two).setVisibility(!show && isMultiCurrencyDeposit)
        itemView.findViewById<ImageView>(R.id.multi_deposit_hide_image_three)
            .setVisibility(
                !show && isMultiCurrencyDeposit && (product as Deposit).contractAccounts.size > MULTI_DEPOSIT_NUMBER
            )
        itemView.findViewById<TextView>(R.id.multi_deposit_hide_text_three)
            .setVisibility(
                !show && isMultiCurrencyDeposit && (product as Deposit).contractAccounts.size > MULTI_DEPOSIT_NUMBER
            )

        // The symbol for the hidden-sum placeholder is written only when the product has a
        // currency.
        if (product.getCurrency(0) != null) {
            val currencyValue = product.getCurrency(0)?.currencySymbol ?: ""
            itemView.findViewById<TextView>(R.id.currency_hide_sum).text = currencyValue
        }
    }

    /**
     * Flips the stored flag, so the first tap on an untoggled product stores false. apply()
     * updates the in-memory preferences at once, so the getHideSum call right after already sees
     * the new value.
     */
    private fun setHideSum(idProduct: String) {
        val showHideSum: Boolean = !FakturaApp.getPrefs().getBoolean(idProduct, true)
        FakturaApp.getPrefs().edit().putBoolean(idProduct, showHideSum).apply()
    }

    /**
     * item!! cannot fail: INVEST_PRODUCT requires myInvesting?.isInvestor == true, so myInvesting
     * is non-null. The extra line reads "<profit> <RUB symbol> (<percent> %)". Card, status and
     * payout views that the product bind may have shown are hidden again.
     */
    private fun showInvestorDataItem(position: Int, holder: RecyclerView.ViewHolder) {
        val itemView = holder.itemView

        if (getItemViewType(position) == INVEST_PRODUCT) {
            val item = myInvesting
            itemView.findViewById<TextView>(R.id.productName).text = item?.productName

            itemView.findViewById<SumTextView>(R.id.productBalance).setSum(item?.balance, Currency.RUB)

            val profitSum = String.format("%s %s",
                NumberUtils.formatSum(item!!.profit),
                Currency.RUB.currencySymbol
            )
            val profitPercent = " (${NumberUtils.formatSum(item!!.profitPercent)} %)"

            val additionalText = "$profitSum$profitPercent"

            itemView.findViewById<SumTextView>(R.id.additional_amount).setVisibility(true)
            itemView.findViewById<SumTextView>(R.id.additional_amount).setText(additionalText)
            itemView.findViewById<TextView>(R.id.cardTail).setVisibility(false)
            itemView.findViewById<ImageView>(R.id.status_icon).setVisibility(false)
            itemView.findViewById<CardView>(R.id.card_status).setVisibility(false)
            itemView.findViewById<ImageView>(R.id.logo_card_type).setVisibility(false)
            itemView.findViewById<TextView>(R.id.additional_hint).setVisibility(false)
            itemView.findViewById<TextView>(R.id.additional_extra).setVisibility(false)

            // Replaces the selectItem listener set by the product bind, so a tap opens investing
            // instead.
            itemView.setOnClickListener { callback.clickInvestProduct(true, false) }
        }
    }

    /**
     * B2P cards load a bank logo through the shared ImageWorker, cards go through setCardLogo, and
     * accounts, loans and deposits get fixed drawables. Anything else uses its own icon resource.
     */
    private fun setImageProduct(item: Product, itemView: View) {
        if (item is B2PCard) {
            this.imageWorker = ImageWorker.loadBankLogo(
                imageWorker, itemView.findViewById(R.id.logo),
                item.bankIcon, item.payLogo
            )
        } else if (item is Card) setCardLogo(item, itemView)
        else if (item is Account)
            itemView.findViewById<HideEmptyImageView>(R.id.logo)
                .setImageDrawable(
                    itemView.findViewById<HideEmptyImageView>(R.id.logo).context.resources
                        .getDrawable(R.drawable.ic_account_for_main_page)
                )
        else if (item is Loan)
            itemView.findViewById<HideEmptyImageView>(R.id.logo)
                .setImageDrawable(
                    itemView.findViewById<HideEmptyImageView>(R.id.logo).context.resources
                        .getDrawable(R.drawable.ic_loan_for_main_page)
                )
        else if (item is Deposit)
            itemView.findViewById<HideEmptyImageView>(R.id.logo)
                .setImageDrawable(
                    itemView.findViewById<HideEmptyImageView>(R.id.logo).context.resources
                        .getDrawable(R.drawable.ic_deposit_for_main_page)
                )
        else itemView.findViewById<ImageView>(R.id.logo).setImageResource(item.icon)

        // The payment-system badge shows only for Card items without their own card logo, and only
        // while FakturaApp.isWildBerries() returns false.
        itemView.findViewById<ImageView>(R.id.logo_card_type)
            .setVisibility(item is Card && !item.isHaveCardLogo() && !FakturaApp.isWildBerries())
    }

    /**
     * Picks the card face in order: the image resolved from the icon name, else the virtual stub
     * for digital or virtual cards, else the generic card stub. The payment logo is always set
     * here, but setImageProduct decides whether it is visible.
     */
    private fun setCardLogo(card: Card, itemView: View) {
        itemView.findViewById<ImageView>(R.id.logo_card_type).setImageResource(card.payLogo)

        if (getCardImage((card)) != 0) {
            itemView.findViewById<HideEmptyImageView>(R.id.logo).setImageResource(getCardImage(card))
        } else if (card.isDigitalCard || card.isVirtual) {
            itemView.findViewById<HideEmptyImageView>(R.id.logo).setImageResource(R.drawable.ic_virtual_stub_detali)
        } else {
            itemView.findViewById<HideEmptyImageView>(R.id.logo).setImageResource(R.drawable.ic_stub_logo_card)
        }
    }

    /**
     * Takes the text between "(" and the following ")" in iconName; for example, "gold(#FFAA00)"
     * gives "#FFAA00". Color.parseColor throws IllegalArgumentException for text it cannot parse,
     * so the caller checks isIconNameHaveColor first.
     */
    private fun setItemFinanceBackgroundForCard(card: Card, itemView: View) {
        val color: String? = card.iconName?.substringAfter("(")?.substringBefore(")")
        val colorFinance = Color.parseColor(color)
        itemView.findViewById<ConstraintLayout>(R.id.itemFinanceBackground).setBackgroundColor(colorFinance)
    }

    /**
     * Strips the colour suffix before the lookup when there is one, so "gold(#FFAA00)" looks up
     * "gold". Callers treat a result of 0 as no image.
     */
    private fun getCardImage(card: Card): Int {
        return if (card.isIconNameHaveColor())
            UiUtils.getImage(card.iconName?.substringBefore("("))
        else UiUtils.getImage(card.iconName)
    }

    /**
     * These four helpers choose between the promo and regular start-investing image, button text,
     * description and title. The image is loaded through the application context, not the row's
     * context.
     */
    private fun getDrawableStartInvestProduct(promoEnabled: Boolean): Drawable {
        return if(promoEnabled) {
            FakturaApp.getContext().resources.getDrawable(R.drawable.ic_invest_promo)
        } else {
            FakturaApp.getContext().resources.getDrawable(R.drawable.ic_invest)
        }
    }
    private fun getButtonTextStartInvestProduct(promoEnabled: Boolean): Int {
        return if(promoEnabled) { R.string.invest_product_button_text_promo
        } else {
            R.string.invest_product_button_text
        }
    }
    private fun getDescriptionStartInvestProduct(promoEnabled: Boolean): Int {
        return if(promoEnabled) {
            R.string.invest_product_description_promo
        } else {
            R.string.invest_product_description
        }
    }

    private fun getTitleStartInvestProduct(promoEnabled: Boolean): Int {
        return if(promoEnabled) {
            R.string.invest_product_title_promo
        } else {
            R.string.invest_product_title
        }
    }
}
