package ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment;

import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;

/**
 * A screen that knows the bonus programme totals of the client's cards.
 */
public interface CardBonusTotal {

    /** The bonus totals of the card's programme, or null when they are not known (yet). */
    BonusTotal getBonusTotalByCard(Card card);
}
