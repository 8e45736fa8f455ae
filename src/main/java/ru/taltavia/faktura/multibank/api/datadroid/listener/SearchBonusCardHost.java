package ru.taltavia.faktura.multibank.api.datadroid.listener;

import ru.taltavia.faktura.multibank.model.Card;

/**
 * A screen opened by a deep link that first has to find its card among the user's accounts.
 */
public interface SearchBonusCardHost {

    /**
     * @param card the card found, or null if there is none (or the search failed)
     */
    void endSearchCard(Card card);
}
