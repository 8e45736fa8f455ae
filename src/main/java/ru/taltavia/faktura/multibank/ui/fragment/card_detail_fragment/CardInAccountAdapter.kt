/*
 * Lists an optional account row followed by the cards of that account, and reports taps to a
 * CardInAccountClickListener. When account is non-null it takes position 0 and every card index
 * shifts by one, a rule that getItemViewType, getItemCount and onBindViewHolder must keep in step.
 * Card rows get shared-element transition names built from each view's id plus the listener's
 * postfix, set on click and, for the card matching previousPayProduct, already at bind time.
 */
package ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Account
import ru.taltavia.faktura.multibank.model.Card
import ru.taltavia.faktura.multibank.model.PayProduct
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView
import ru.taltavia.faktura.multibank.util.UiUtils

class CardInAccountAdapter(val account: Account?, val listCard: ArrayList<Card>, val listener: CardInAccountClickListener, val previousPayProduct: PayProduct?) : RecyclerView.Adapter<CardInAccountAdapter.ViewHolder>() {

    /**
     * ACCOUNT_TYPE and ACCOUNT_NUMBER are both 1 but differ in role: the first is a view type, the
     * second the number of header rows placed before the cards.
     */
    private val ACCOUNT_TYPE = 1
    private val ACCOUNT_NUMBER = 1
    private val CARD_TYPE = 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Any view type other than CARD_TYPE gets the account layout.
        if (viewType == CARD_TYPE) {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cards, parent, false))
        } else {
            return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_account_detali, parent, false))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (account != null && position == 0) ACCOUNT_TYPE else CARD_TYPE
    }

    override fun getItemCount(): Int {
        // With an account and 3 cards this gives 4 rows; without an account, 3.
        return if (account == null) listCard.size else listCard.size + ACCOUNT_NUMBER
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With an account, position 2 binds listCard[1]; without one, it binds listCard[2].
        if (account != null && position == 0) holder.setAccount()
        else if (account != null) holder.setCard(listCard[position - ACCOUNT_NUMBER])
        else holder.setCard(listCard[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setAccount() {
            itemView.setOnClickListener {
                // The non-null assertion holds because setAccount is only called when account is
                // non-null.
                listener.accountClick(account!!)
            }
        }

        fun setCard(card: Card) {
            setStartTransationName(card)
            itemView.findViewById<HideEmptyImageView>(R.id.logo).setImageResource(getCardImage(card.iconName))
            itemView.findViewById<ImageView>(R.id.logo_card_type).setImageResource(card.type.icon)
            itemView.findViewById<ImageView>(R.id.logo_card_type).visibility = View.VISIBLE

            // Transition names are assigned just before cardClick, and the same view and name
            // pairs are handed to the listener for the shared-element transition.
            itemView.setOnClickListener {
                ViewCompat.setTransitionName(itemView.findViewById(R.id.logo), itemView.findViewById<HideEmptyImageView>(R.id.logo).id.toString() + listener.transitionNamepostfix)
                ViewCompat.setTransitionName(itemView.findViewById(R.id.logo_card_type), itemView.findViewById<ImageView>(R.id.logo_card_type).id.toString() + listener.transitionNamepostfix)
                listener.cardClick(card, arrayListOf(Pair(itemView.findViewById(R.id.logo), itemView.findViewById<HideEmptyImageView>(R.id.logo).id.toString() + listener.transitionNamepostfix),
                        Pair(itemView.findViewById(R.id.logo_card_type), itemView.findViewById<ImageView>(R.id.logo_card_type).id.toString() + listener.transitionNamepostfix)))
            }
        }

        private fun getCardImage(cardIcon: String) : Int {
            // A result of 0 from UiUtils.getImage falls back to the stub card drawable.
            var image = UiUtils.getImage(cardIcon)
            if (image != 0)
                return image
            return R.drawable.ic_stub_card
        }

        private fun setStartTransationName(card: Card) {
            // Only when the previous product is a Card with equal ids are names set at bind time,
            // so the matching row carries them without being clicked.
            if (previousPayProduct is Card) {

                if (previousPayProduct.equalIds(card)) {
                    ViewCompat.setTransitionName(itemView.findViewById(R.id.logo), itemView.findViewById<HideEmptyImageView>(R.id.logo).id.toString() + listener.transitionNamepostfix)
                    ViewCompat.setTransitionName(itemView.findViewById(R.id.logo_card_type), itemView.findViewById<ImageView>(R.id.logo_card_type).id.toString() + listener.transitionNamepostfix)
                }
            }
        }
    }

    interface CardInAccountClickListener {
        fun cardClick(card: Card, sharedViewsParams: ArrayList<Pair<View, String>>)
        fun accountClick(account: Account)
        /**
         * Appended to view ids to form the transition names used by the card rows.
         */
        val transitionNamepostfix: String
    }

}
