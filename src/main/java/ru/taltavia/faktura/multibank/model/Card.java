/*
 * Models one card for the product lists and its detail screen. The JSON constructor fills the
 * fields from the server object, and the parcel constructor reads back exactly what writeToParcel
 * wrote, in the same order, with seventeen boolean flags packed into one array. The owning account
 * and limit are stored in neither form and stay null until setOwners runs. Status turns the
 * server's status name into an icon, colours and hints. lock and unlock change the status and the
 * lock flags together on this object only. Loyalty settings are looked up through BanksHelper by
 * bank id and the card's loyaltyId.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;

/**
 * A card of an account. It belongs to one limit of the account; both owners are set by the
 * account after parsing or unparcelling (see {@link Account}).
 */
public class Card extends PayProduct {
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            return new Card[size];
        }
    };

    /**
     * State of the card with its look in the lists (colour, icon) and on the detail screen.
     */
    public enum Status {
        /**
         * Each constant lists its drawable, its list colour, its detail colour and two hint
         * strings, in the order of the constructor's parameters.
         */
        WORK(R.drawable.ic_good_status, R.color.app_positive_sum, R.color.app_positive_sum,
                R.string.card_status_work, R.string.card_status_work_extra),
        LOCK(R.drawable.ic_block_card, R.color.status_error_color, R.color.status_error_on_header,
                R.string.card_status_lock, R.string.card_status_lock_extra),
        CLOSE(R.drawable.ic_card_closed, R.color.text_9397A1, R.color.text_grey_on_header,
                R.string.card_status_close, R.string.card_status_close_extra);

        private final int icon;
        private final int color;
        private final int colorDetail;
        private final int hint;
        private final int hintExtra;

        Status(@DrawableRes int icon, @ColorRes int color, @ColorRes int colorDetail,
               @StringRes int hint, @StringRes int hintExtra) {
            this.icon = icon;
            this.color = color;
            this.colorDetail = colorDetail;
            this.hint = hint;
            this.hintExtra = hintExtra;
        }

        /**
         * Null or unknown names give WORK.
         */
        public static Status getStatus(@Nullable String name) {
            if (name != null) {
                for (Status status : values()) {
                    // Matching is exact and case-sensitive against the constant name: "LOCK" gives
                    // LOCK, while "lock" falls through to WORK.
                    if (status.name().equals(name)) {
                        return status;
                    }
                }
            }
            return WORK;
        }

        @DrawableRes
        public int getIcon() {
            return icon;
        }

        @ColorRes
        public int getColor() {
            return color;
        }

        @ColorRes
        public int getColorDetail() {
            return colorDetail;
        }

        @StringRes
        public int getHint() {
            return hint;
        }

        @StringRes
        public int getHintExtra() {
            return hintExtra;
        }
    }

    private String auxInfoCode;
    private long accountId;
    private String detailName;
    private Currency currency;
    /**
     * totalSum and the bonus balances are boxed, so a missing value stays null instead of becoming
     * 0.
     */
    private Double totalSum;
    private String first4Pan;
    private String last4Pan;
    private String expireDateForCard;
    private String cardHolderName;
    private String iconName;
    /**
     * These defaults only last for the empty placeholder card; the JSON and parcel constructors
     * always assign both fields.
     */
    private CardType type = CardType.DEFAULT;
    private Status status = Status.WORK;
    private Long loyaltyId;
    private Double actualBonusBalance;
    private Double bonusBalanceOnList;
    private boolean bonusAvailable;
    private boolean canChooseBonusCategories;
    private boolean canChooseBonusTransfer;
    private boolean availableOnlineCashback;
    private boolean availablePersonalLoyaltyCabinet;
    private boolean canAddToAndroidPay;
    private boolean canLock;
    private boolean canUnlock;
    private boolean cardReissueEnabled;
    private boolean cashWithdrawalByQrCode;
    private boolean changePinEnabled;
    private String changePinUrl;
    private boolean digitalCard;
    private boolean digitalCardAttributesEnabled;
    private boolean virtual;
    private boolean setVisaAlias;
    private boolean showLimitsAndTransScheme;
    private boolean showTransSchemes;
    private ArrayList<AccountCode> codes;
    /**
     * Never read from JSON; it stays null until setAndroidPayTokens is called, and it is written
     * to the parcel so it survives a round trip.
     */
    private ArrayList<String> androidPayTokens;

    private transient Account account;
    private transient Limit limit;

    /** An empty card: a placeholder slot in the product lists. */
    public Card() {
        // Every field keeps its default: type DEFAULT, status WORK, accountId 0, flags false and
        // the other references null.
        super();
    }

    protected Card(JSONObject json) {
        super(json);
        auxInfoCode = JsonParser.getNullableString(json, "auxInfoCode");
        // optLong gives 0 when "accountId" is missing or not a number.
        accountId = json.optLong("accountId");
        detailName = JsonParser.getNullableString(json, "detailName");
        // The currency arrives as a code string and is turned into a Currency object by
        // Currency.parse.
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        totalSum = JsonParser.getNullableDouble(json, "totalSum");
        first4Pan = JsonParser.getNullableString(json, "first4Pan");
        last4Pan = JsonParser.getNullableString(json, "last4Pan");
        // The server key is "expireDate", but the value is stored in expireDateForCard.
        expireDateForCard = JsonParser.getNullableString(json, "expireDate");
        cardHolderName = JsonParser.getNullableString(json, "cardHolderName");
        iconName = JsonParser.getNullableString(json, "iconName");
        type = CardType.getCardType(JsonParser.getNullableString(json, "type"));
        // A missing or unknown status name becomes WORK, so such a card counts as active.
        status = Status.getStatus(JsonParser.getNullableString(json, "status"));
        loyaltyId = JsonParser.getNullableLong(json, "loyaltyId");
        actualBonusBalance = JsonParser.getNullableDouble(json, "actualBonusBalance");
        bonusBalanceOnList = JsonParser.getNullableDouble(json, "bonusBalanceOnList");
        // optBoolean gives false for a missing key; it gives true only for a true value or the
        // string "true".
        bonusAvailable = json.optBoolean("bonusAvailable");
        canChooseBonusCategories = json.optBoolean("canChooseBonusCategories");
        canChooseBonusTransfer = json.optBoolean("canChooseBonusTransfer");
        availableOnlineCashback = json.optBoolean("availableOnlineCashback");
        availablePersonalLoyaltyCabinet = json.optBoolean("availablePersonalLoyaltyCabinet");
        canAddToAndroidPay = json.optBoolean("canAddToAndroidPay");
        canLock = json.optBoolean("canLock");
        canUnlock = json.optBoolean("canUnlock");
        cardReissueEnabled = json.optBoolean("cardReissueEnabled");
        cashWithdrawalByQrCode = json.optBoolean("cashWithdrawalByQrCode");
        changePinEnabled = json.optBoolean("changePinEnabled");
        changePinUrl = JsonParser.getNullableString(json, "changePinUrl");
        digitalCard = json.optBoolean("digitalCard");
        digitalCardAttributesEnabled = json.optBoolean("digitalCardAttributesEnabled");
        virtual = json.optBoolean("virtual");
        setVisaAlias = json.optBoolean("setVisaAlias");
        showLimitsAndTransScheme = json.optBoolean("showLimitsAndTransScheme");
        showTransSchemes = json.optBoolean("showTransSchemes");
        // The "codes" array goes through AccountCode.parseList, and whatever that returns for a
        // missing array is kept as it is.
        codes = AccountCode.parseList(json.optJSONArray("codes"));
    }

    /**
     * Reads in the order writeToParcel writes. The owners are not in the parcel.
     */
    protected Card(Parcel in) {
        super(in);
        auxInfoCode = in.readString();
        accountId = in.readLong();
        detailName = in.readString();
        // Currency is a nested Parcelable and is read back with its own class loader.
        currency = in.readParcelable(Currency.class.getClassLoader());
        // readValue carries null for the boxed numbers, which readDouble or readLong could not do.
        totalSum = (Double) in.readValue(Double.class.getClassLoader());
        first4Pan = in.readString();
        last4Pan = in.readString();
        expireDateForCard = in.readString();
        cardHolderName = in.readString();
        iconName = in.readString();
        // Type and status travel as enum names and go through the same lookups as in JSON parsing.
        type = CardType.getCardType(in.readString());
        status = Status.getStatus(in.readString());
        loyaltyId = (Long) in.readValue(Long.class.getClassLoader());
        actualBonusBalance = (Double) in.readValue(Double.class.getClassLoader());
        bonusBalanceOnList = (Double) in.readValue(Double.class.getClassLoader());
        // The length must equal the one written, because readBooleanArray throws on a mismatch.
        // Indexes 0 to 16 map to the flags in the order of the writer's literal, and the last two
        // slots, which are always written as false, are not read.
        boolean[] flags = new boolean[19];
        in.readBooleanArray(flags);
        bonusAvailable = flags[0];
        canChooseBonusCategories = flags[1];
        canChooseBonusTransfer = flags[2];
        availableOnlineCashback = flags[3];
        availablePersonalLoyaltyCabinet = flags[4];
        canAddToAndroidPay = flags[5];
        canLock = flags[6];
        canUnlock = flags[7];
        cardReissueEnabled = flags[8];
        cashWithdrawalByQrCode = flags[9];
        changePinEnabled = flags[10];
        digitalCard = flags[11];
        digitalCardAttributesEnabled = flags[12];
        virtual = flags[13];
        setVisaAlias = flags[14];
        showLimitsAndTransScheme = flags[15];
        showTransSchemes = flags[16];
        // changePinUrl is read here, after the flag array, to match its place in writeToParcel
        // rather than its place in the field list.
        changePinUrl = in.readString();
        // createTypedArrayList and createStringArrayList return null when a null list was written,
        // so null codes or tokens stay null.
        codes = in.createTypedArrayList(AccountCode.CREATOR);
        androidPayTokens = in.createStringArrayList();
    }

    @Nullable
    public static Card parse(@Nullable JSONObject json) {
        return json == null ? null : new Card(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the parcel constructor calls super(in) before reading
        // these.
        super.writeToParcel(dest, flags);
        dest.writeString(auxInfoCode);
        dest.writeLong(accountId);
        dest.writeString(detailName);
        dest.writeParcelable(currency, flags);
        dest.writeValue(totalSum);
        dest.writeString(first4Pan);
        dest.writeString(last4Pan);
        dest.writeString(expireDateForCard);
        dest.writeString(cardHolderName);
        dest.writeString(iconName);
        dest.writeString(type.name());
        // status is never null here, because getStatus, lock and unlock assign only constants.
        dest.writeString(status.name());
        dest.writeValue(loyaltyId);
        dest.writeValue(actualBonusBalance);
        dest.writeValue(bonusBalanceOnList);
        // The order of this literal fixes the indexes the parcel constructor reads, so inserting a
        // flag before the end shifts every later index on the reading side.
        dest.writeBooleanArray(new boolean[]{bonusAvailable, canChooseBonusCategories,
                canChooseBonusTransfer, availableOnlineCashback, availablePersonalLoyaltyCabinet,
                canAddToAndroidPay, canLock, canUnlock, cardReissueEnabled, cashWithdrawalByQrCode,
                changePinEnabled, digitalCard, digitalCardAttributesEnabled, virtual, setVisaAlias,
                showLimitsAndTransScheme, showTransSchemes, false, false});
        dest.writeString(changePinUrl);
        dest.writeTypedList(codes);
        dest.writeStringList(androidPayTokens);
    }

    /**
     * Both owners are replaced together, and passing nulls clears them.
     */
    void setOwners(Account account, Limit limit) {
        this.account = account;
        this.limit = limit;
    }

    /**
     * The account of the card; null for a card that was unparcelled on its own.
     */
    public Account getAccount() {
        return account;
    }

    public Limit getLimit() {
        return limit;
    }

    @Override
    public int getProductType() {
        // The same constant for every card, whatever its status or type.
        return 1;
    }

    @Override
    public int getIcon() {
        // A fixed drawable that is the same for every card, unlike getPayLogo, which depends on
        // type.
        return R.drawable.ic_stub_card_for_finance;
    }

    @Override
    public Double getListSum(int position) {
        // The position is ignored: a card always shows its totalSum in the list row.
        return totalSum;
    }

    @Override
    public Currency getCurrency(int position) {
        return currency;
    }

    @Override
    public Double getNextListSum(int position) {
        // The second amount of the list row is the bonus balance, which may be null; getNextDate
        // always returns null for a card.
        return bonusBalanceOnList;
    }

    @Override
    public String getNextDate(Context context, Double sum) {
        return null;
    }

    @Override
    public Currency getCurrency() {
        return currency;
    }

    @Override
    public String getCurrencyCode() {
        // Gives null when currency is null instead of calling getCode on it.
        return currency == null ? null : currency.getCode();
    }

    /**
     * Same card when the product ids match.
     */
    public boolean equalIds(@Nullable Card other) {
        // TextUtils.equals treats two null ids as equal, so two cards that both lack a product id
        // match.
        return other != null && TextUtils.equals(getProductId(), other.getProductId());
    }

    public String getAuxInfoCode() {
        return auxInfoCode;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getDetailName() {
        // Falls back to the base getName() when detailName is null or empty.
        return TextUtils.isEmpty(detailName) ? getName() : detailName;
    }

    public Double getTotalSum() {
        return totalSum;
    }

    public String getFirst4Pan() {
        return first4Pan;
    }

    public String getLast4Pan() {
        return last4Pan;
    }

    public String getExpireDateForCard() {
        return expireDateForCard;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * An icon name like "gold(#FFD700)" carries the colour of the card in brackets.
     */
    public boolean isIconNameHaveColor() {
        // Only the bracket shape is checked, not what is inside: "blue()" passes, while "blue(red"
        // does not.
        return iconName != null && iconName.contains("(") && iconName.endsWith(")");
    }

    /**
     * Whether the card picture already shows the payment system logo.
     */
    public boolean isHaveCardLogo() {
        return type == CardType.DEFAULT;
    }

    /** Logo of the card's payment system. */
    @DrawableRes
    public int getPayLogo() {
        // Depends only on type, so every card of one type shows the same logo.
        return type.getIcon();
    }

    public CardType getType() {
        return type;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isActive() {
        // Only WORK is active; LOCK and CLOSE both count as inactive.
        return status == Status.WORK;
    }

    /**
     * Marks the card locked after a successful lock request.
     */
    public void lock() {
        // Status and both flags change together, so exactly one of the lock and unlock actions
        // stays offered; only local fields change.
        status = Status.LOCK;
        canLock = false;
        canUnlock = true;
    }

    public void unlock() {
        // Mirror of lock: the status becomes WORK, lock is offered and unlock is not.
        status = Status.WORK;
        canLock = true;
        canUnlock = false;
    }

    public Long getLoyaltyId() {
        return loyaltyId;
    }

    /**
     * Settings of the card's loyalty programme in the given bank; null without a programme.
     */
    @Nullable
    public LoyaltySettings getLoyaltySettings(long bankId) {
        // No loyalty id means no lookup, and an unknown bank or a bank without settings also gives
        // null.
        if (loyaltyId == null) {
            return null;
        }
        BankInfo bankInfo = BanksHelper.getBankInfo(bankId);
        BankSettings settings = bankInfo == null ? null : bankInfo.getSettings();
        // getLoyaltySettingsById gets the unboxed loyaltyId, which the earlier check guarantees is
        // not null.
        return settings == null ? null : settings.getLoyaltySettingsById(loyaltyId);
    }

    public Double getActualBonusBalance() {
        return actualBonusBalance;
    }

    public boolean emptyBonusBalance() {
        // Null and zero both count as empty, but a negative balance does not. The null test comes
        // first because comparing with 0 unboxes the Double.
        return actualBonusBalance == null || actualBonusBalance == 0;
    }

    public Double getBonusBalanceOnList() {
        return bonusBalanceOnList;
    }

    public boolean isBonusAvailable() {
        return bonusAvailable;
    }

    public boolean canChooseBonusCategories() {
        return canChooseBonusCategories;
    }

    public boolean canChooseBonusTransfer() {
        return canChooseBonusTransfer;
    }

    public boolean isAvailableOnlineCashback() {
        return availableOnlineCashback;
    }

    public boolean isAvailablePersonalLoyaltyCabinet() {
        return availablePersonalLoyaltyCabinet;
    }

    public boolean isCanAddToAndroidPay() {
        return canAddToAndroidPay;
    }

    public boolean isCanLock() {
        return canLock;
    }

    public boolean isCanUnlock() {
        return canUnlock;
    }

    public boolean isCardReissueEnabled() {
        return cardReissueEnabled;
    }

    public boolean isCashWithdrawalByQrCode() {
        return cashWithdrawalByQrCode;
    }

    /**
     * The PIN is changed by a request in the app.
     */
    public boolean isChangePinEnabled() {
        return changePinEnabled;
    }

    /**
     * The PIN can be changed either by a request or on the bank's page.
     */
    public boolean isChangePinEnabledByRequestOrUrl() {
        // An empty or null URL counts as absent: with changePinEnabled false and changePinUrl ""
        // the result is false, but with any non-empty URL it is true.
        return changePinEnabled || !TextUtils.isEmpty(changePinUrl);
    }

    public String getChangePinUrl() {
        return changePinUrl;
    }

    public boolean isDigitalCard() {
        return digitalCard;
    }

    public boolean isDigitalCardAttributesEnabled() {
        return digitalCardAttributesEnabled;
    }

    public boolean isVirtual() {
        return virtual;
    }

    public boolean isSetVisaAlias() {
        return setVisaAlias;
    }

    public boolean isShowLimitsAndTransScheme() {
        return showLimitsAndTransScheme;
    }

    public boolean isShowTransSchemes() {
        return showTransSchemes;
    }

    public List<AccountCode> getCodes() {
        return codes;
    }

    public ArrayList<String> getAndroidPayTokens() {
        return androidPayTokens;
    }

    public void setAndroidPayTokens(ArrayList<String> androidPayTokens) {
        // The list is stored as given, not copied.
        this.androidPayTokens = androidPayTokens;
    }
}
