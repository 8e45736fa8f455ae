/*
 * Lists the cards the bank issues and opens the issue screen for the one tapped. The card list
 * comes from the activity-scoped ProductShowcaseViewModel; only when that holds no list yet is
 * json/getCardIssueProducts requested, and its answer is stored back in the view model before it
 * is shown. A tap stores the chosen card in the same view model and then opens
 * CardIssueProductsFragment. The add-card entry shows only when the selected bank's settings
 * enable MPI and opens a CardWebViewFragment built from those settings. The binding lives from
 * onCreateView to onDestroyView.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_showcase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCardIssueProductsRequest
import ru.taltavia.faktura.multibank.datamanager.BanksHelper
import ru.taltavia.faktura.multibank.databinding.FragmentOrderCardBinding
import ru.taltavia.faktura.multibank.model.CardProduct
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface
import ru.taltavia.faktura.multibank.util.image.ImageWorker

/**
 * All the cards the bank issues (the showcase shows only the first ones); a tap opens the issue
 * of the card. A card of another bank can be added here too when the bank allows it.
 */
class OrderCardFragment : DataDroidFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the view is not held after it is
     * destroyed.
     */
    private var binding: FragmentOrderCardBinding? = null
    private var viewState: ViewState? = null
    private lateinit var viewModel: ProductShowcaseViewModel
    /**
     * Created once per fragment instance and kept across view recreation; its list is refilled
     * through showCards.
     */
    private val adapter = OrderCardAdapter { clickCard(it) }

    override fun getViewState(): ViewStateInterface? = viewState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentOrderCardBinding.inflate(inflater, container, false)
        binding = b
        // The recycler is the content that ViewState switches against its progress, empty and
        // error states.
        viewState = ViewState(b.recyclerOrderCard, savedInstanceState, true, R.drawable.ic_error_info_bank)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        // Scoped to the activity, so the card list and the chosen card are shared with other
        // fragments of that activity.
        viewModel = ViewModelProviders.of(requireActivity()).get(ProductShowcaseViewModel::class.java)
        b.orderCardBackButton.setOnClickListener { onBackPressed() }
        b.recyclerOrderCard.layoutManager = LinearLayoutManager(context)
        b.recyclerOrderCard.adapter = adapter

        val bankSettings = BanksHelper.getSelectedBankSettings()
        // Hidden when there are no selected bank settings as well as when MPI is off.
        val canAddCard = bankSettings?.isEnableMpiSettings == true
        b.imageAddCard.visibility = if (canAddCard) View.VISIBLE else View.GONE
        b.textAddCard.visibility = if (canAddCard) View.VISIBLE else View.GONE
        if (canAddCard) {
            // bankSettings is non-null here, because canAddCard is true only when settings were
            // found.
            val addCard = View.OnClickListener { innerClick(CardWebViewFragment.newInstance(bankSettings!!.mpiSettings)) }
            b.imageAddCard.setOnClickListener(addCard)
            b.textAddCard.setOnClickListener(addCard)
        }

        // A cached list, even an empty one, is shown without a new request; only null starts the
        // download.
        val cards = viewModel.cardsProductList
        if (cards == null) {
            sendRequest(GetCardIssueProductsRequest().addListener(ProductsRequestListener(this)))
        } else {
            showCards(cards)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun showCards(cards: List<CardProduct>) {
        adapter.setItems(cards)
        // An empty list shows the no-cards message instead of an empty recycler.
        if (cards.isEmpty()) viewState?.setEmptyShow(R.string.no_cards_for_issue) else viewState?.setContentShow()
    }

    private fun clickCard(card: CardProduct) {
        // The card is stored before the next screen opens, so that screen can take it from the
        // shared view model.
        viewModel.setChosenCard(card)
        innerClick(CardIssueProductsFragment())
    }

    /**
     * Receives the answer of the card request on behalf of the fragment it was created with.
     */
    private class ProductsRequestListener(fragment: OrderCardFragment) :
        InsteadOfContentRequestListener<OrderCardFragment>(fragment, null) {

        override fun setBundle(resultData: Bundle) {
            // A missing list is treated as empty, which caches it and shows the empty state.
            val cards = resultData.getParcelableArrayList<CardProduct>("json/getCardIssueProducts") ?: arrayListOf()
            // Goes through the view model setter, which also saves the list in the showcase
            // interactor.
            fragment.viewModel.cardProductList = cards
            fragment.showCards(cards)
        }
    }

    private class OrderCardAdapter(private val click: (CardProduct) -> Unit) :
        RecyclerView.Adapter<OrderCardAdapter.CardHolder>() {

        private var items: List<CardProduct> = emptyList()
        /**
         * Passed into each card design load and replaced by what that load returns.
         */
        private var imageWorker: ImageWorker? = null

        fun setItems(cards: List<CardProduct>) {
            items = cards
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder =
            CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_card, parent, false))

        override fun onBindViewHolder(holder: CardHolder, position: Int) {
            val card = items[position]
            // Loads the logo twice, into the card image and then into the blur view, each call
            // given the worker returned by the previous one.
            imageWorker = ImageWorker.loadCardDesign(
                ImageWorker.loadCardDesign(imageWorker, card.logo, holder.image), card.logo, holder.blur
            )
            holder.name.text = card.name
            holder.detail.text = card.description
            // Only the card view reacts to taps, not the whole row.
            holder.card.setOnClickListener { click(card) }
        }

        class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
            val blur: ImageView = view.findViewById(R.id.blur)
            val card: CardView = view.findViewById(R.id.card_new_product)
            val image: ImageView = view.findViewById(R.id.image)
            val name: TextView = view.findViewById(R.id.text_product_name)
            val detail: TextView = view.findViewById(R.id.text_product_detali)
        }
    }
}
