/*
 * Builds one form for transfers between the client's own products and sends it as a
 * TransferToOtherAccountRequest whose section is the mode's order type name. Each factory packs a
 * Mode and optional preselected ids and only-lists into the arguments through create. getMode
 * reads the mode back and falls back to the order in ORDER_KEY. createForm merges the arguments
 * with products chosen on a product screen and with orderForm, then builds the from, to and sum
 * fields. In CARD_BONUS mode it observes ITransferInnerViewModel for the available bonus, validate
 * caps the sum at it, and the verify listener writes the remaining balance back to the view model.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import org.koin.java.standalone.KoinJavaComponent;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.TransferToOtherAccountRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.Order;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.PaymentToolbarParams;
import ru.taltavia.faktura.multibank.model.forms.AccountComboboxType;
import ru.taltavia.faktura.multibank.model.forms.AccountsRequestHelper;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetaliViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.transfer_inner_fragment.ITransferInnerViewModel;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * A transfer between the client's own products: the account (or card) to write off, the one to
 * credit and the sum, sent as json/transferToOtherAccount with the kind of the order as its
 * section. The factories fix a mode: replenishing or taking off a deposit, an exchange of
 * currencies, replenishing an account or a card, a transfer of a card's bonuses (its balance comes
 * from ITransferInnerViewModel). Products given by the factory are chosen (and where the mode says
 * so, the only ones offered).
 */
public class TransferInnerFragment extends PaymentFragment {

    /** What the transfer is for. */
    enum Mode {
        /**
         * Each mode fixes the order type sent as the section, the account kinds of the from and to
         * lists, and the analytics screen. INNER, ACCOUNT_REPLENISH and CARD_REPLENISH carry the
         * same values and differ only in title, preset products and the excluded account.
         */
        INNER(Order.Type.TRANSFER_OWN_INSIDE_BANK, AccountComboboxType.OWN_ACC_WRITE_OFF,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_INNER),
        EXCHANGE(Order.Type.TRANSFER_OWN_INSIDE_BANK, AccountComboboxType.OWN_ACC_WRITE_OFF_DEPOSIT_EXCHANGE,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_CURRENCY_EXCHANGE),
        ACCOUNT_REPLENISH(Order.Type.TRANSFER_OWN_INSIDE_BANK, AccountComboboxType.OWN_ACC_WRITE_OFF,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_INNER),
        ACCOUNT_REPLENISH_EXCHANGE(Order.Type.TRANSFER_OWN_INSIDE_BANK,
                AccountComboboxType.OWN_ACC_WRITE_OFF_DEPOSIT_EXCHANGE, AccountComboboxType.OWN_ACC_WRITE_ON,
                Analytics.SCREEN_TRANSFER_CURRENCY_EXCHANGE),
        CARD_REPLENISH(Order.Type.TRANSFER_OWN_INSIDE_BANK, AccountComboboxType.OWN_ACC_WRITE_OFF,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_INNER),
        DEPOSIT_REPLENISH(Order.Type.DEPOSIT_REINFORCEMENT, AccountComboboxType.OWN_ACC_WRITE_OFF_DEPOSIT_REPLENISH,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_DEPOSIT_REPLENISH),
        DEPOSIT_TAKE_OFF(Order.Type.DEPOSIT_WITHDRAWAL, AccountComboboxType.OWN_ACC_WRITE_OFF,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_DEPOSIT_TAKE_OFF),
        DEPOSIT_EXCHANGE(Order.Type.DEPOSIT_CONVERSION, AccountComboboxType.OWN_ACC_WRITE_OFF_DEPOSIT_EXCHANGE,
                AccountComboboxType.OWN_ACC_WRITE_ON, Analytics.SCREEN_TRANSFER_DEPOSIT_EXCHANGE),
        CARD_BONUS(Order.Type.TRANSFER_OWN_INSIDE_BANK, AccountComboboxType.CARD_BONUS_TRANSFER_OFF,
                AccountComboboxType.CARD_BONUS_TRANSFER_ON, Analytics.SCREEN_TRANSFER_CARD_BONUS);

        final Order.Type orderType;
        final AccountComboboxType fromType;
        final AccountComboboxType toType;
        final String screenName;

        Mode(Order.Type orderType, AccountComboboxType fromType, AccountComboboxType toType, String screenName) {
            this.orderType = orderType;
            this.fromType = fromType;
            this.toType = toType;
            this.screenName = screenName;
        }
    }

    /**
     * Argument keys written by create and the factories and read in getMode, createForm,
     * getAccountsHelper and getBonusCard.
     */
    private static final String MODE_KEY = "transfer_inner_mode";
    private static final String FROM_KEY = "transfer_inner_from";
    private static final String TO_KEY = "transfer_inner_to";
    private static final String FROM_ONLY_KEY = "transfer_inner_from_only";
    private static final String TO_ONLY_KEY = "transfer_inner_to_only";
    private static final String SUM_KEY = "transfer_inner_sum";
    private static final String CARD_KEY = "transfer_inner_card";

    /**
     * Set in createForm and null before it; sumField is read by validate and by the bonus verify
     * listener.
     */
    @Nullable
    private AccountsControl toAccountField;
    @Nullable
    private TextboxControl sumField;
    /**
     * Created only in CARD_BONUS mode; while it is null, setAvailableBonus stores the value
     * without showing it.
     */
    @Nullable
    private TextView bonusView;
    /**
     * Last known transferable bonus; null means unknown, and then validate puts no cap on the sum.
     */
    @Nullable
    private Double availableBonus;
    /**
     * Keeps observeBonuses from registering its observers a second time when createForm runs
     * again.
     */
    private boolean bonusObserved;

    // region factories

    /** The form of an order of this kind (a repeated order or a template comes in "order"). */
    public static TransferInnerFragment newInstance(@Nullable Order.Type type) {
        // Any type other than the three deposit ones, null included, gives INNER, the same mapping
        // getMode falls back to.
        Mode mode = Mode.INNER;
        if (type == Order.Type.DEPOSIT_REINFORCEMENT) {
            mode = Mode.DEPOSIT_REPLENISH;
        } else if (type == Order.Type.DEPOSIT_WITHDRAWAL) {
            mode = Mode.DEPOSIT_TAKE_OFF;
        } else if (type == Order.Type.DEPOSIT_CONVERSION) {
            mode = Mode.DEPOSIT_EXCHANGE;
        }
        return create(mode, null, null, null, null);
    }

    public static TransferInnerFragment newCurrencyExchangeFragment() {
        return create(Mode.EXCHANGE, null, null, null, null);
    }

    /** The card's bonuses to an account. */
    public static TransferInnerFragment newCardTransferBonusFragment(@Nullable Card card) {
        // A given card becomes the only write-off item and is also stored under CARD_KEY; with
        // null, createForm takes the card from getBonusCard.
        TransferInnerFragment fragment = create(Mode.CARD_BONUS, null, null,
                card == null ? null : ids(card), null);
        // create has already set the arguments, so requireArguments does not throw here.
        fragment.requireArguments().putParcelable(CARD_KEY, card);
        return fragment;
    }

    /** The account chosen on its screen (ProductDetaliViewModel, the TO side) is replenished. */
    public static TransferInnerFragment newAccountReplenishFragment() {
        return create(Mode.ACCOUNT_REPLENISH, null, null, null, null);
    }

    /** As newAccountReplenishFragment, from an account in another currency. */
    public static TransferInnerFragment newAccountReplenishCurrencyExchangeFragment() {
        return create(Mode.ACCOUNT_REPLENISH_EXCHANGE, null, null, null, null);
    }

    public static TransferInnerFragment newDepositReplenishFragment(@Nullable DepositContractAccount contractAccount,
                                                                    @Nullable Account account) {
        // The given account becomes the only product to credit; nothing is preselected on either
        // side.
        return create(Mode.DEPOSIT_REPLENISH, null, null, null, account == null ? null : ids(account));
    }

    public static TransferInnerFragment newDepositTakeOffFragment(@Nullable Account account) {
        // The given account becomes the only product offered to write off.
        return create(Mode.DEPOSIT_TAKE_OFF, null, null, account == null ? null : ids(account), null);
    }

    /** An exchange between the accounts of a deposit, from the given one. */
    public static TransferInnerFragment newDepositExchangeFragment(@Nullable List<Account> accounts,
                                                                   @Nullable Account account) {
        // Each account becomes an item, and the same list limits both sides; an empty or null list
        // lifts the limit. The given account's product id is preselected to write off.
        ArrayList<SelectItem> items = new ArrayList<>();
        if (accounts != null) {
            for (Account a : accounts) {
                items.add(new SelectItem(a.getProductId(), a.getName()));
            }
        }
        return create(Mode.DEPOSIT_EXCHANGE, account == null ? null : account.getProductId(), null,
                items.isEmpty() ? null : items, items.isEmpty() ? null : items);
    }

    /**
     * The card (its account) is replenished; with a loan its payment is the suggested sum.
     *
     * @param onlyThisCard the card is the only product to credit
     */
    public static TransferInnerFragment newCardReplenishFragment(@Nullable Card card, @Nullable Account account,
                                                                 @Nullable Loan loan, boolean onlyThisCard) {
        // The account is preferred over the card as the product to credit, and its id is
        // preselected on the TO side; only with onlyThisCard does it also become the sole item.
        PayProduct to = account != null ? account : card;
        TransferInnerFragment fragment = create(Mode.CARD_REPLENISH, null,
                to == null ? null : to.getProductId(), null, onlyThisCard && to != null ? ids(to) : null);
        // The loan's payment is stored as text under SUM_KEY; createForm uses it only when there
        // is no orderForm.
        if (loan != null && loan.getPaymentAmount() != null) {
            fragment.requireArguments().putString(SUM_KEY, String.valueOf(loan.getPaymentAmount()));
        }
        return fragment;
    }

    /**
     * Null values go into the bundle as nulls and read back as no preset and no limit.
     */
    private static TransferInnerFragment create(Mode mode, @Nullable String from, @Nullable String to,
                                                @Nullable ArrayList<SelectItem> fromOnly,
                                                @Nullable ArrayList<SelectItem> toOnly) {
        TransferInnerFragment fragment = new TransferInnerFragment();
        Bundle args = new Bundle();
        args.putString(MODE_KEY, mode.name());
        args.putString(FROM_KEY, from);
        args.putString(TO_KEY, to);
        args.putParcelableArrayList(FROM_ONLY_KEY, fromOnly);
        args.putParcelableArrayList(TO_ONLY_KEY, toOnly);
        fragment.setArguments(args);
        return fragment;
    }

    private static ArrayList<SelectItem> ids(PayProduct product) {
        ArrayList<SelectItem> list = new ArrayList<>(1);
        list.add(new SelectItem(product.getProductId(), product.getName()));
        return list;
    }

    // endregion

    @NonNull
    private Mode getMode() {
        Bundle args = getArguments();
        String name = args == null ? null : args.getString(MODE_KEY);
        // The name is matched in a loop, so a missing or unknown name falls through to the order
        // instead of throwing as valueOf would.
        if (name != null) {
            for (Mode mode : Mode.values()) {
                if (mode.name().equals(name)) {
                    return mode;
                }
            }
        }
        // Example: with no mode but an order of type DEPOSIT_WITHDRAWAL, the result is
        // DEPOSIT_TAKE_OFF; with no order at all it is INNER.
        Order order = args == null ? null : args.getParcelable(ORDER_KEY);
        Order.Type type = order == null ? null : order.getOrderFormType();
        return type == Order.Type.DEPOSIT_REINFORCEMENT ? Mode.DEPOSIT_REPLENISH
                : type == Order.Type.DEPOSIT_WITHDRAWAL ? Mode.DEPOSIT_TAKE_OFF
                : type == Order.Type.DEPOSIT_CONVERSION ? Mode.DEPOSIT_EXCHANGE : Mode.INNER;
    }

    @NonNull
    @Override
    protected Order.Type getOrderType() {
        return getMode().orderType;
    }

    @Override
    protected void createForm() throws NoPayAccountsException {
        Mode mode = getMode();
        // A missing bundle is read as empty, so every preset below is null.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String from = args.getString(FROM_KEY);
        String to = args.getString(TO_KEY);
        ArrayList<SelectItem> fromOnly = args.getParcelableArrayList(FROM_ONLY_KEY);
        ArrayList<SelectItem> toOnly = args.getParcelableArrayList(TO_ONLY_KEY);
        // For account replenishment the to list comes from the product screen's choice and
        // replaces any argument list, becoming null when nothing was chosen for the TO side.
        if (mode == Mode.ACCOUNT_REPLENISH || mode == Mode.ACCOUNT_REPLENISH_EXCHANGE) {
            toOnly = getChosenProducts(ProductDetaliViewModel.ChosenPayProduct.ChosenAccountControl.TO);
        } else if (mode == Mode.CARD_BONUS && fromOnly == null) {
            Card card = getBonusCard();
            fromOnly = card == null ? null : ids(card);
        }
        // An order being repeated overrides the factory's preselected ids, each side separately.
        if (orderForm != null && orderForm.getFrom() != null) {
            from = orderForm.getFrom();
        }
        if (orderForm != null && orderForm.getTo() != null) {
            to = orderForm.getTo();
        }

        Field fromField = Field.newCombobox("fromAccount", R.string.transfer_from_account, mode.fromType, from, true);
        // A non-null only-list is set as the combobox values, so the user can pick only those
        // products.
        if (fromOnly != null) {
            fromField.setValues(fromOnly);
        }
        fromAccountField = formLayout.addAccountsControl(fromField, this);
        fromAccountField.setBigTitle();

        Field toField = Field.newCombobox("toAccount", R.string.transfer_to_account, mode.toType, to, true);
        if (toOnly != null) {
            toField.setValues(toOnly);
        }
        toAccountField = formLayout.addAccountsControl(toField, this);
        toAccountField.setBigTitle();

        // Any orderForm wins, even one whose sum is null, and the value under SUM_KEY is used only
        // for a new form. Example: newCardReplenishFragment with a loan and no orderForm starts
        // with the loan's payment as the sum.
        String sum = orderForm != null ? orderForm.getSumS() : args.getString(SUM_KEY);
        sumField = formLayout.addTextbox(Field.newTextbox("amount", R.string.payment_sum, R.string.empty,
                sum, true, true, true), this);
        sumField.addValidator(Validator.SUM_VALIDATOR);
        if (mode == Mode.CARD_BONUS) {
            // The bonus text is added after the sum; setAvailableBonus fills it and makes it
            // visible once a value is known.
            bonusView = formLayout.addText(null);
            observeBonuses();
        }
        viewsState.setBtnText(R.string.transfer_btn);
    }

    /** A card is replenished from the client's other products: its own account is not offered to write off. */
    @Override
    protected AccountsRequestHelper getAccountsHelper(Bundle savedInstanceState) {
        // Only CARD_REPLENISH excludes anything: the TO_KEY id is returned for position 0 and null
        // for every other position. In other modes card is null, and nothing is excluded.
        String card = getMode() == Mode.CARD_REPLENISH ? requireArguments().getString(TO_KEY) : null;
        return new AccountsRequestHelper(this, savedInstanceState) {
            @Override
            protected String getExcludeId(int position) {
                return position == 0 ? card : null;
            }
        };
    }

    /** The products chosen on a product's screen for this side of the transfer (null: none). */
    @Nullable
    private ArrayList<SelectItem> getChosenProducts(ProductDetaliViewModel.ChosenPayProduct.ChosenAccountControl side) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // The view model is scoped to the activity, so it holds what the product screen chose
        // before this fragment opened.
        ProductDetaliViewModel.ChosenPayProduct chosen = ViewModelProviders.of(activity)
                .get(ProductDetaliViewModel.class).getChoosenPayProduct().getValue();
        // A choice made for the other side is ignored, as is a missing one.
        if (chosen == null || chosen.getChosenProduct() == null || chosen.getChosenAccountControl() != side) {
            return null;
        }
        ArrayList<SelectItem> items = new ArrayList<>();
        for (PayProduct product : chosen.getChosenProduct()) {
            items.add(new SelectItem(product.getProductId(), product.getName()));
        }
        // An empty choice gives null so the combobox keeps its full list.
        return items.isEmpty() ? null : items;
    }

    /** The card's bonuses that can be transferred, from the view model shared with the card screen. */
    private void observeBonuses() {
        // On a later createForm the observers already exist; the stored value is put on the new
        // bonusView instead.
        if (bonusObserved) {
            setAvailableBonus(availableBonus);
            return;
        }
        bonusObserved = true;
        ITransferInnerViewModel viewModel = KoinJavaComponent.get(ITransferInnerViewModel.class);
        // Both observers follow this fragment's lifecycle. A total always replaces the value,
        // while the plain balance is used only while nothing is known, so it never overwrites a
        // total already shown.
        viewModel.bonusTotalData().observe(this, this::showBonus);
        viewModel.bonusBalanceData().observe(this, balance -> {
            if (availableBonus == null) {
                setAvailableBonus(balance);
            }
        });
    }

    private void showBonus(@Nullable BonusTotal total) {
        if (total != null) {
            // The available amount is preferred; the total amount is used when it is null.
            setAvailableBonus(total.getAvailableAmount() != null ? total.getAvailableAmount() : total.getAmount());
        }
    }

    private void setAvailableBonus(@Nullable Double bonus) {
        // A null is stored too, which lifts the cap in validate, but any text already shown is
        // left as it is.
        availableBonus = bonus;
        if (bonusView != null && bonus != null) {
            bonusView.setText(getString(R.string.transfer_inner_bonus_available, NumberUtils.formatSum(bonus)));
            bonusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean validate() {
        boolean valid = super.validate();
        // Checked only after the parent's validation passes and only when a bonus is known.
        // Example: with 300 available, a sum of 350 puts the available amount on the field as its
        // error and fails; 300 passes.
        if (valid && getMode() == Mode.CARD_BONUS && availableBonus != null && sumField != null) {
            Double sum = sumField.getDoubleValue();
            if (sum != null && sum > availableBonus) {
                sumField.setError(getString(R.string.transfer_inner_bonus_available,
                        NumberUtils.formatSum(availableBonus)));
                return false;
            }
        }
        return valid;
    }

    @Override
    protected RequestListener getVerifyListener() {
        if (getMode() != Mode.CARD_BONUS) {
            return super.getVerifyListener();
        }
        // For bonus transfers the success result first lowers the balance kept in the view model,
        // then the parent listener carries on.
        return new ConfirmPaymentListener<TransferInnerFragment>(this) {
            @Override
            public void setBundle(Bundle resultData) {
                // the card's screen shows what is left of the bonuses
                Double sum = fragment.sumField == null ? null : fragment.sumField.getDoubleValue();
                if (fragment.availableBonus != null && sum != null) {
                    // Example: 300 available and 120 sent leaves 180; the result is clamped, so
                    // 350 sent leaves 0.
                    KoinJavaComponent.get(ITransferInnerViewModel.class)
                            .updateBonusBalance(Math.max(0, fragment.availableBonus - sum));
                }
                super.setBundle(resultData);
            }
        };
    }

    @Override
    protected Request createRequest() {
        // Deposit modes send DEPOSIT_REINFORCEMENT, DEPOSIT_WITHDRAWAL or DEPOSIT_CONVERSION as
        // the section; every other mode sends TRANSFER_OWN_INSIDE_BANK.
        return new TransferToOtherAccountRequest(getOrderType().name(), formLayout, getTemplateId(),
                getPfmCategoryCode(), null);
    }

    @Override
    public String getTitleName() {
        // The exchange modes share one title and the replenishing modes another; INNER falls to
        // the default.
        switch (getMode()) {
            case EXCHANGE:
            case ACCOUNT_REPLENISH_EXCHANGE:
            case DEPOSIT_EXCHANGE:
                return getString(R.string.transfer_inner_exchange);
            case DEPOSIT_REPLENISH:
            case ACCOUNT_REPLENISH:
            case CARD_REPLENISH:
                return getString(R.string.transfer_inner_replenish);
            case DEPOSIT_TAKE_OFF:
                return getString(R.string.transfer_inner_take_off);
            case CARD_BONUS:
                return getString(R.string.transfer_inner_bonus);
            default:
                return getString(R.string.transfer_inner_title);
        }
    }

    @Override
    protected PaymentToolbarParams getToolbarParams() {
        return new PaymentToolbarParams(getTitleName(), null, R.drawable.ic_convert,
                R.color.payment_icon_background_color, R.color.pay_loan_fragment_appbar_background_color,
                false, null);
    }

    @Override
    protected String getAnalyticsCategory() {
        return "transfers";
    }

    @Override
    public String getAnalyticsScreenName() {
        return getMode().screenName;
    }

    /** The card of a bonus transfer: the one given, else the card of the card screen. */
    @Nullable
    private Card getBonusCard() {
        Bundle args = getArguments();
        Card card = args == null ? null : args.getParcelable(CARD_KEY);
        // The view model's card is used only when newCardTransferBonusFragment stored no card.
        return card != null ? card : KoinJavaComponent.get(ITransferInnerViewModel.class).cardValue();
    }
}
