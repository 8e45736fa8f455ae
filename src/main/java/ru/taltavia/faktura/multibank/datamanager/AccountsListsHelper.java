/*
 * Builds PayProductsList collections of accounts and cards from an AccountsInfo.
 * validateAccountsInfo is the main path: it asks validateAccounts for the accounts and cards that
 * pass the picker's letter filter, the currency and each account's settings. It then may append
 * b2p cards, depending on the picker's b2p setting and the selected bank's MPI settings. The other
 * public methods are separate walks over accounts, their limits and the cards under each limit. No
 * state is kept, and every method is static.
 */
package ru.taltavia.faktura.multibank.datamanager;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayApi;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.AccountSettings;
import ru.taltavia.faktura.multibank.model.AccountsInfo;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.Limit;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.PayProductsList;
import ru.taltavia.faktura.multibank.model.Permissions;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public class AccountsListsHelper {

    public AccountsListsHelper() {

    }

    /**
     * Never returns null: when validateAccounts gives null, an empty list with capacity 5 is used
     * instead. B2p cards are considered only when isGiveAll is false, the b2p setting is not -1 (a
     * null picker counts as -1), and currency is null or rubles.
     */
    public static PayProductsList validateAccountsInfo(AccountsInfo ai,
                                                       AccountComboboxType picker,
                                                       String exceptAccountId,
                                                       boolean isGiveAll,
                                                       String currency) {
        PayProductsList result;

        result = validateAccounts(ai, picker, exceptAccountId, isGiveAll, currency);
        if (result == null) {
            result = new PayProductsList(5);
        }
        int b2pCardSettings = picker == null ? -1 : picker.getB2pCardSettings();
        if (!isGiveAll &&
                (b2pCardSettings != -1) &&
                (currency == null || Currency.isRu(currency))) {
            // If the selected bank's MPI settings turn this b2p setting off, the list is returned
            // without b2p cards and without the add-card flag.
            if (!BanksHelper.getSelectedBankSettings().getMpiSettings().getSettings(b2pCardSettings)) {
                return result;
            }
            // A setting of 100 adds all b2p cards of ai, 101 adds none, and any other value adds
            // only the payer's b2p cards. In all three cases the flag that allows adding a b2p
            // card in the control is set. When ai is null, null is passed to addB2pCards.
            if (b2pCardSettings == 100) {
                result.addB2pCards(
                        ai != null ? ai.getB2pCards() : null);
            } else if (b2pCardSettings != 101) {
                result.addB2pCards(
                        ai != null ? ai.getPayerB2pCards() : null);
            }
            result.setCanAddB2CardInControl(true);
        }
        return result;
    }

    /**
     * Returns null, not an empty list, when there is no picker, filter, ai or pay products;
     * validateAccountsInfo relies on this to substitute its own list.
     */
    private static PayProductsList validateAccounts(AccountsInfo ai,
                                                    AccountComboboxType picker,
                                                    String exceptAccountId,
                                                    boolean isGiveAll,
                                                    String currency) {

        if ((picker == null) || (picker.getFilter() == null) ||
                (ai == null) || (ai.isEmptyPayProducts())) {
            return null;
        }

        List<Account> accounts;

        // Each letter in the filter switches on one more condition, and letters combine. For
        // example, with filter "pr" an account passes only if its permissions allow paying and its
        // currency is rubles, while an empty filter applies no permission checks.
        String filter = picker.getFilter();
        boolean hasPAY = filter.contains("p");
        boolean hasRUB = filter.contains("r");
        boolean hasFSG = filter.contains("f");
        boolean hasCLIENTS = filter.contains("c");
        boolean hasBANKS = filter.contains("b");
        boolean hasTRANSFER = filter.contains("t");
        boolean hasEXCHANGE = filter.contains("e");
        boolean hasNoCards = filter.contains("n");

        // Selects which entry of each account's settings is read below; that entry decides whether
        // the account contributes itself, its cards or nothing.
        int mode = picker.getAccountSettings();

        accounts = getAccounts(ai);

        PayProductsList result = new PayProductsList(accounts.size() * 2);

        Permissions permissions;

        for (Account payProduct : accounts) {
            // Null accounts and accounts without permissions fail the first checks.
            // exceptAccountId is compared with equals on the account id, so a null exceptAccountId
            // excludes nothing.
            permissions = payProduct == null ? null : payProduct.getPermissions();
            //Для счета
            if ((payProduct != null) &&
                    (permissions != null) &&
                    (!payProduct.isClose()) &&
                    (!payProduct.getProductId().equals(exceptAccountId)) &&
                //Фильтр по разрешениям счета
                    (!hasPAY || permissions.isCanPay()) &&
                    (!hasFSG || permissions.isCanPayFsgAndZk()) &&
                    (!hasCLIENTS || permissions.isCanTransferToOtherClients()) &&
                    (!hasBANKS || permissions.isCanTransferToOtherBanks()) &&
                    (!hasTRANSFER || (permissions.isCanTransferToOtherClients() || permissions.isCanTransferToOtherBanks())) &&
                //Фильтр по валюте
                    (currency == null || currency.equals(payProduct.getCurrencyCode())) &&
                    (!hasRUB || Currency.isRu(payProduct.getCurrencyCode())) &&
                    (!hasEXCHANGE || permissions.isCanPay() || permissions.isCanDepositExchange())) {

                // With isGiveAll, the account itself is added once it passes the filters, and its
                // settings, mode and cards are ignored.
                if (isGiveAll) {
                    result.addPayProduct(payProduct);
                    continue;
                }

                // An account without settings has no mode, so it is left out.
                if (payProduct.getSettings() == null) {
                    continue;
                }
                AccountSettings.Mode productMode = payProduct.getSettings().getSetting(
                        mode).getMode();

                // For WITHOUT_CARDS, the account is added only when the filter has no "n" and
                // isCRD is false. For WITH_CARDS, the cards come from the setting for mode and the
                // account's limits, and each card is added unless its id equals exceptAccountId.
                if (productMode == AccountSettings.Mode.DISABLED) {
                    // Никаких карт
                } else if (productMode == AccountSettings.Mode.WITHOUT_CARDS) {
                    // Просто счет
                    if (!hasNoCards && !payProduct.isCRD()) {
                        result.addPayProduct(payProduct);
                    }
                } else if (productMode == AccountSettings.Mode.WITH_CARDS) {
                    //Список карт по счету
                    List<Card> cards = payProduct.getSettings().getSetting(mode).getCards(
                            payProduct.getLimits());
                    for (Card card : cards) {
                        if (!card.getProductId().equals(exceptAccountId)) {
                            result.addPayProduct(card);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Returns an empty list for null or empty rows, a null ai, or an ai without pay products.
     * Otherwise each row id is resolved through getAccountOrCardById, ids that match nothing are
     * skipped, and results follow the order of rows.
     */
    public static PayProductsList getProductsByIds(AccountsInfo ai,
                                                   List<SelectItem> rows) {

        PayProductsList result;

        if (rows == null || rows.isEmpty() ||
                (ai == null) || (ai.isEmptyPayProducts())) {
            return new PayProductsList(0);
        }

        List<Account> accounts = getAccounts(ai);
        result = new PayProductsList(accounts.size() * 2);

        PayProduct payProduct;

        for (SelectItem item : rows) {
            payProduct = ai.getAccountOrCardById(item.getId());
            if (payProduct != null) {
                result.addPayProduct(payProduct);
            }
        }
        return result;
    }

    /**
     * Builds a new list with the ordinary accounts followed by the brokerage accounts, treating
     * either missing list as empty. ai must be non-null, which both callers check first.
     */
    private static List<Account> getAccounts(AccountsInfo ai) {
        List<Account> result = new ArrayList<>();
        ArrayList<Account> accounts = ai.getAccounts();
        if (accounts != null) {
            result.addAll(accounts);
        }
        ArrayList<Account> brokerageAccount = ai.getBrokerageAccount();
        if (brokerageAccount != null) {
            result.addAll(brokerageAccount);
        }
        return result;
    }

    /**
     * Adds each non-null account immediately followed by every card of every one of its limits.
     * For example, an account with two limits of one card each gives account, card, card. accounts
     * must be non-null because its size is read first.
     */
    public static PayProductsList getAccountsAndCards(ArrayList<Account> accounts) {
        PayProductsList result = new PayProductsList(accounts.size() * 2);
        for (Account account : accounts) {
            if (account != null) {
                result.addPayProduct(account);
                for (Limit limit : account.getLimits()) {
                    for (Card card : limit.getCards()) {
                        result.addPayProduct(card);
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null list gives an empty result. For every card under every limit, needRequestStatus is
     * computed first. The card is kept only when isCanAddToAndroidPay is true, the isAppGallery
     * flag is off, the status is non-null and canTokenize accepts it.
     */
    public static List<Card> getAndroidPayCards(List<Account> allAccounts) {
        List<Card> cards = new ArrayList<>();

        if (allAccounts == null) {
            return cards;
        }
        List<Card> cardList;
        Integer needRequestStatus;
        for (Account account : allAccounts) {
            for (Limit limit : account.getLimits()) {
                cardList = limit.getCards();
                for (Card card : cardList) {
                    needRequestStatus = AndroidPayApi.needRequestStatus(card);
                    if (card.isCanAddToAndroidPay() && !FakturaApp.isAppGallery && (needRequestStatus != null) && AndroidPayApi.canTokenize(needRequestStatus)) {
                        cards.add(card);
                    }
                }
            }
        }

        return cards;
    }

    /**
     * Returns one id-only SelectItem for each card flagged for cash withdrawal by QR code, walking
     * accounts, limits and cards in order. A null list gives an empty result.
     */
    public static List<SelectItem> getCashWithdrawalCards(List<Account> allAccounts) {
        List<SelectItem> cards = new ArrayList<>();
        if (allAccounts == null) {
            return cards;
        }

        for (Account account : allAccounts) {
            for (Limit limit : account.getLimits()) {
                for (Card card : limit.getCards()) {
                    if (card.isCashWithdrawalByQrCode()) {
                        SelectItem payProductItem = SelectItem.fromOnlyId(card.getProductId());
                        cards.add(payProductItem);
                    }
                }
            }
        }

        return cards;
    }
}
