/*
 * Parses an account with one limit holding one card and builds the product pager adapter from that
 * card alone, with the other inputs null. It checks that the history page's filter carries the
 * account's product id, not the card's own id.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.ui.adapter.ViewPagerProductDetailAdapter;

/** The history tab of a card's screen given only the card: the operations of the card's account. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailPagerTest {

    @Test
    public void aCardsHistoryIsItsAccounts() throws Exception {
        Account account = Account.parse(new JSONObject("{\"productId\": \"acc-101\", \"limits\": [{\"cards\": [{\"productId\": \"card-201\"}]}]}"));
        // The card is reached through the parsed account, so its account is "acc-101" while its
        // own id is "card-201".
        Card card = account.getLimits().get(0).getCards().get(0);
        ViewPagerProductDetailAdapter adapter = new ViewPagerProductDetailAdapter(new String[]{"Действия", "История"},
                null, null, null, null, card);
        // Position 1 is the history tab, whose filter sits in its arguments under "fft_key"; the
        // null check turns a missing filter into an assertion failure rather than a
        // NullPointerException.
        PfmFilter filter = adapter.getItem(1).requireArguments().getParcelable("fft_key");
        assertEquals("acc-101", filter == null ? null : filter.getProductId());
    }
}
