/*
 * Builds the card-to-card transfer form on top of PaymentFragment. The factories store a Mode,
 * plus a card for a replenishment, in the arguments. getMode reads the Mode back, or infers it
 * from a repeated order. The Mode then picks the order type, the write-off account list and the
 * title. createForm adds the write-off account, then either a fixed target card or a typed card
 * number, then the sum. getAccountsHelper keeps the replenished card's own account out of the
 * write-off list. createRequest sends the filled layout with the order type's name as the section.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.network.request.Request;

/**
 * A transfer from card to card: to a card of the own bank ({@link #newInstance(boolean)} with
 * true), to a card of another bank (false), between cards only ({@link #onlyCardToCard()}) or the
 * replenishment of the user's card from any card ({@link #payLoanCard(Card)}). The recipient's
 * card number is typed in; the replenished card is fixed. The transfer goes as
 * json/transferToOtherAccount, its section being the kind of the order.
 */
public class C2cFragment extends PaymentFragment {

    /**
     * The Mode is stored by its enum name and matched by name in getMode.
     */
    private static final String MODE_KEY = "c2c_mode";
    private static final String CARD_KEY = "c2c_card";
    private static final String FROM_KEY = "fromAccount";
    private static final String TO_KEY = "toCard";
    private static final String SUM_KEY = "amount";
    /** A card number has 16 to 19 digits. */
    private static final String CARD_NUMBER_PATTERN = "\\d{16,19}";

    /** What the transfer is. */
    public enum Mode {
        INNER(Order.Type.TRANSFER_OTHER_CARD_INSIDE_BANK, AccountComboboxType.C2C_INNER_WRITE_OFF),
        OTHER(Order.Type.CARD2CARD_EXTERNAL, AccountComboboxType.C2C_OTHER_WRITE_OFF),
        ONLY_CARD(Order.Type.CARD2CARD_EXTERNAL, AccountComboboxType.C2C_OTHER_WRITE_OFF_ONLY_CARD),
        REPLENISH_CARD(Order.Type.CARD2CARD_EXTERNAL, AccountComboboxType.C2C_OTHER_WRITE_OFF_ONLY_CARD);

        /**
         * The order type decides the request's section. Every mode but INNER sends
         * CARD2CARD_EXTERNAL.
         */
        final Order.Type orderType;
        /**
         * This is the kind of account list offered for the write-off. ONLY_CARD and REPLENISH_CARD
         * both restrict it to cards.
         */
        final AccountComboboxType fromType;

        Mode(Order.Type orderType, AccountComboboxType fromType) {
            this.orderType = orderType;
            this.fromType = fromType;
        }
    }

    /**
     * @param isInner true: to a card of the own bank, false: of another bank
     */
    @NonNull
    public static C2cFragment newInstance(boolean isInner) {
        return create(isInner ? Mode.INNER : Mode.OTHER, null);
    }

    /** A transfer between cards only (no accounts on either side). */
    @NonNull
    public static C2cFragment onlyCardToCard() {
        return create(Mode.ONLY_CARD, null);
    }

    /** The replenishment of the given card from a card. */
    @NonNull
    public static C2cFragment payLoanCard(@Nullable Card card) {
        return create(Mode.REPLENISH_CARD, card);
    }

    private static C2cFragment create(Mode mode, @Nullable Card card) {
        C2cFragment fragment = new C2cFragment();
        Bundle args = new Bundle();
        args.putString(MODE_KEY, mode.name());
        // For the other modes the card is null, so getReplenishedCard returns null.
        args.putParcelable(CARD_KEY, card);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    public Mode getMode() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(MODE_KEY);
        // An unknown or missing name falls through to the repeated-order rule below.
        if (name != null) {
            for (Mode mode : Mode.values()) {
                if (mode.name().equals(name)) {
                    return mode;
                }
            }
        }
        // opened for a repeated order
        return order != null && order.getOrderFormType() == Order.Type.TRANSFER_OTHER_CARD_INSIDE_BANK
                ? Mode.INNER : Mode.ONLY_CARD;
    }

    /** The card being replenished (null for a transfer to a card typed in). */
    @Nullable
    public Card getReplenishedCard() {
        Bundle args = getArguments();
        return args == null ? null : args.getParcelable(CARD_KEY);
    }

    @Override
    protected Order.Type getOrderType() {
        return getMode().orderType;
    }

    @Override
    public String getTitleName() {
        // REPLENISH_CARD gets its own title. The other three modes share the card-to-card one.
        return getString(getMode() == Mode.REPLENISH_CARD ? R.string.action_replenish : R.string.category_c2c);
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        Mode mode = getMode();
        fromAccountField = formLayout.addAccountsControl(Field.newCombobox(FROM_KEY,
                R.string.write_off_with, mode.fromType,
                orderForm == null ? null : orderForm.getFrom(), true), this);
        fromAccountField.setBigTitle();

        Card card = getReplenishedCard();
        // A replenishment without a card falls back to a typed card number, like the other modes.
        if (mode == Mode.REPLENISH_CARD && card != null) {
            // the card being replenished is chosen and can't be changed
            formLayout.addAccountsControl(Field.newCombobox(TO_KEY, R.string.fra_c2c_to_card,
                    AccountComboboxType.OWN_ACC_WRITE_ON, card.getProductId(), true, true), this)
                    .setBigTitle();
        } else {
            // The card number is required, has no preset value and must match CARD_NUMBER_PATTERN.
            Field field = Field.newTextbox(TO_KEY, R.string.fra_c2c_to_card_number,
                    R.string.fra_c2c_card_number_hint, null, false, true, true);
            field.addValidator(new Validator(Validator.ValidatorType.REGEXP, CARD_NUMBER_PATTERN,
                    getString(R.string.fra_c2c_card_number_error)));
            TextboxControl toCard = formLayout.addTextbox(field, this);
            // The length limit of 19 matches the pattern's upper bound, so the user cannot type a
            // longer number.
            toCard.setMaxLength(19);
        }

        TextboxControl sum = formLayout.addTextbox(Field.newTextbox(SUM_KEY, R.string.payment_sum, R.string.empty,
                orderForm == null ? null : orderForm.getSumS(), true, true, true), this);
        sum.addValidator(Validator.SUM_VALIDATOR);
        viewsState.setBtnText(R.string.fra_transfer_btn);
    }

    /** A card is replenished from another card: its own account (and so the card) is not offered to write off. */
    @Override
    protected AccountsRequestHelper getAccountsHelper(Bundle savedInstanceState) {
        // The card is read once, when the helper is created, and is used for every exclusion.
        Card card = getReplenishedCard();
        return new AccountsRequestHelper(this, savedInstanceState) {
            @Override
            protected String getExcludeId(int position) {
                // Only position 0 gets an exclusion, and createForm adds the write-off combobox
                // first. With no card or no loaded accounts, nothing is excluded.
                if (position != 0 || card == null || getAccountsInfo().getAccounts() == null) {
                    return null;
                }
                // If an account's id matches the card's account id, that account's product id is
                // excluded, which removes the whole account. If none matches, only the card's own
                // product id is excluded.
                for (Account account : getAccountsInfo().getAccounts()) {
                    if (account != null && account.getId() == card.getAccountId()) {
                        return account.getProductId();
                    }
                }
                return card.getProductId();
            }
        };
    }

    @Override
    protected Request createRequest() {
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_stub_card,
                R.color.payment_icon_background_color, R.color.toolbar_bg, false, null);
    }

    @Override
    protected String getAnalyticsCategory() {
        return "transfers";
    }

    @Override
    public String getAnalyticsScreenName() {
        // The mode name is lowercased, so REPLENISH_CARD gives "screen_c2c_replenish_card".
        return "screen_c2c_" + getMode().name().toLowerCase();
    }
}
