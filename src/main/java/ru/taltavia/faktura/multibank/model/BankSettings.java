/*
 * Holds the server-sent flags and nested settings that decide which banking features and screens
 * the client shows, and carries them between Android components as a Parcelable. Incoming data
 * enters through parse, which builds a default instance for a null object and otherwise maps JSON
 * keys to fields with defaults for absent keys. The Parcel constructor and writeToParcel mirror
 * each other field by field, so their shared order is the binary format. Callers read single flags
 * through getters, and a few predicates combine several flags to decide whether a whole section or
 * screen is offered.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Модель, которая содержит настройки UI клиента
 */
public class BankSettings implements Parcelable {

    /**
     * Android rebuilds instances through this creator when unpacking a Parcel or Bundle;
     * createFromParcel delegates to the protected Parcel constructor, and newArray only allocates
     * an array whose slots are all null.
     */
    @SuppressWarnings("unused")
    public static final Creator<BankSettings> CREATOR = new Creator<BankSettings>() {
        @Override
        public BankSettings createFromParcel(final Parcel in) {
            return new BankSettings(in);
        }

        @Override
        public BankSettings[] newArray(final int size) {
            return new BankSettings[size];
        }
    };

    /**
     * Every boolean flag stays false in an instance made by the no-argument constructor, and the
     * JSON constructor also leaves it false when its key is absent, so false is the meaning of
     * "not sent".
     */
    private boolean showTransfersToMyAcc;
    /**
     * Filled from the JSON key "allowRecalculateExchangeRates" and not from a key of its own name,
     * so renaming the field must not change that key.
     */
    private boolean recalculateExchangeRates;
    /**
     * Exposed through isShowOtherTransfers rather than through a getter named after the field.
     */
    private boolean showTransfers;
    private boolean account20only;
    private boolean showTransfersByPhone;
    private boolean showExchange;
    private boolean showExchangeSection;
    private boolean showCurrencyTransfer;
    private boolean allowBudgetPayment;
    private boolean transferDpEnabled;
    private boolean curTransferEnabled;
    private boolean curTransferExchangeEnabled;
    private boolean transferFpsEnabled;
    private boolean fpsSetDefBankEnabled;
    private boolean fpsSetDefAccEnabled;
    private boolean fsgEnabled;
    private boolean allowSearchServicesByAddress;
    private boolean showCourses;
    private boolean showCBRate;
    private boolean showFreeDocs;
    private boolean canCreateFreeDocs;
    private boolean showDeposits;
    private boolean showCredits;
    private boolean showDiscounts;
    private boolean showMessageHistory;
    /**
     * The JSON constructor never assigns this field, so it stays null there and in the default
     * instance until setCreditFormMode is called; after a Parcel round trip a null value comes
     * back as UNAVAILABLE.
     */
    private CreditFormMode creditFormMode;
    private boolean pfmEnabled;
    private boolean openDepositEnabled;
    private boolean closeDepositEnabled;
    private boolean openCreditEnabled;
    private boolean allowEarlyRepayment;
    private boolean openAccountEnabled;
    private boolean closeAccountEnabled;
    private boolean cardIssueEnabled;
    private boolean cardReissueEnabled;
    private boolean allowSearchRequisites;
    private boolean chatEnabled;
    private boolean allowSubscriptionNotifications;
    private boolean allowSubscriptionTax;
    private boolean allowSubscriptionFine;
    private boolean allowSubscriptionPenalty;
    private boolean phoneAutoPayEnabled;
    private boolean showMaskedCardPayeeName;
    private boolean allowCardToCardTransfer;
    private boolean allowTransferWithoutCvv;
    /**
     * Created by field initializers, so even the no-argument instance that parse returns for null
     * JSON carries a value from Card2CardSettings.parse; the boolean argument is true for the
     * own-bank variant and false for the other-bank one, and both other constructors replace it.
     */
    private Card2CardSettings ownBankC2CSettings = Card2CardSettings.parse(null, true);
    private Card2CardSettings otherBankC2CSettings = Card2CardSettings.parse(null, false);
    /**
     * No initializer, so it is null in the default instance; isEnableMpiSettings and
     * isAllowShowProductShowcaseFragment check for null before asking it.
     */
    private MpiSettings mpiSettings;
    private boolean onlyBalanceRequestOnLogin;
    private String smsCodePhoneNumber;
    /**
     * Boxed Long so that an absent value stays null; it is parcelled with writeValue and
     * readValue, which keep the null through a round trip.
     */
    private Long docTypeIdForPhoto;
    private Long vostFondServiceId;
    private String sweetCardUrl;
    /**
     * Stays null until the first non-null entry is added by addLoyaltySettings, so readers must
     * handle both null and a filled list.
     */
    private ArrayList<LoyaltySettings> loyaltySettings;
    /*
    Если true, то выдача наличных по QR-коду включена.
     */
    private boolean cashWithdrawalByQrCode;
    /*
    Если true, то оплата по QR-коду включена.
     */
    private boolean qrPayEnabled;
    private boolean callBackOrderEnabled;
    private ReferrerHyperlink referrerHyperlink;
    private boolean openBrokerageAccountsEnabled;
    private boolean showMaskedAccountName;
    private boolean searchAddressXmb;
    private boolean showSectionPensioner;
    private boolean npdEnable;
    private boolean showSectionIndividualEntrepreneur;
    /**
     * Held as a String, not a boolean, and read with optString, so after JSON parsing a missing
     * key gives an empty string while the default instance holds null.
     */
    private String allowDpCreditPay;
    private boolean allowClientDataDpCreditPay;
    private String dpCreditPayUrl;
    private String biometricInfoUrl;
    private boolean openIpotekaEnabled;
    private boolean purposeCodeEnabled;
    private boolean transferQrFpsEnabled;
    private boolean intrabankTransferByPhoneSettingDefAccEnabled;
    private boolean crossServiceOfferEnabled;
    /**
     * Boxed Integer that can be null; it goes through the Parcel with writeValue and readValue for
     * the same reason as the Long identifiers.
     */
    private Integer gatherFeedbackSkipActionNumber;
    private boolean canCreateFreeDocsCardAndAccount;
    private boolean canCreateFreeDocsLoan;
    private boolean canCreateFreeDocsDeposit;
    private SearchServiceSettings searchServiceSettings;
    private boolean signKonturReestroEnabled;
    private boolean signOnlineAbsEnabled;
    /**
     * The three CollectRequired values are parsed from the top-level JSON object plus a key name,
     * unlike the other nested settings, which receive their own sub-object.
     */
    private CollectRequired collectContactsRequired;
    private CollectRequired collectCallsRequired;
    private CollectRequired collectApplicationsRequired;
    private boolean investingAccountsEnabled;
    private boolean refinanceEnabled;
    private boolean setVisaAlias;
    private boolean getVisaAlias;
    private boolean me2meRequestEnabled;
    private boolean me2meSetDefAccEnabled;
    private String digitalProfileInfoUrl;
    private boolean scanBufferEnabled;
    /**
     * Parcelled last of all fields, although the JSON constructor fills it in the middle.
     */
    private AdmitadCashBackSettings admitadCashBackSettings;

    /**
     * All booleans end up false, references null except the two card-to-card settings set by their
     * field initializers; parse uses this constructor for a null JSON object.
     */
    @SuppressWarnings("unused")
    public BankSettings() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in only one of the two methods shifts every later read onto the wrong bytes, giving wrong
     * values or a failure to unpack.
     */
    protected BankSettings(final Parcel in) {
        // A flag is true only when the byte equals 1; writeToParcel writes only 0 or 1.
        showTransfersToMyAcc = in.readByte() == 1;
        recalculateExchangeRates = in.readByte() == 1;
        showTransfers = in.readByte() == 1;
        account20only = in.readByte() == 1;
        showTransfersByPhone = in.readByte() == 1;
        showExchange = in.readByte() == 1;
        showExchangeSection = in.readByte() == 1;
        showCurrencyTransfer = in.readByte() == 1;
        allowBudgetPayment = in.readByte() == 1;
        transferDpEnabled = in.readByte() == 1;
        curTransferEnabled = in.readByte() == 1;
        curTransferExchangeEnabled = in.readByte() == 1;
        transferFpsEnabled = in.readByte() == 1;
        fpsSetDefBankEnabled = in.readByte() == 1;
        fpsSetDefAccEnabled = in.readByte() == 1;
        fsgEnabled = in.readByte() == 1;
        allowSearchServicesByAddress = in.readByte() == 1;
        showCourses = in.readByte() == 1;
        showCBRate = in.readByte() == 1;
        showFreeDocs = in.readByte() == 1;
        canCreateFreeDocs = in.readByte() == 1;
        showDeposits = in.readByte() == 1;
        showCredits = in.readByte() == 1;
        showDiscounts = in.readByte() == 1;
        showMessageHistory = in.readByte() == 1;
        // The written enum name goes through getCreditFormMode, so a null or unknown string
        // becomes UNAVAILABLE; for example, writing null and reading it back yields UNAVAILABLE,
        // not null.
        creditFormMode = CreditFormMode.getCreditFormMode(in.readString());
        pfmEnabled = in.readByte() == 1;
        openDepositEnabled = in.readByte() == 1;
        closeDepositEnabled = in.readByte() == 1;
        openCreditEnabled = in.readByte() == 1;
        allowEarlyRepayment = in.readByte() == 1;
        openAccountEnabled = in.readByte() == 1;
        closeAccountEnabled = in.readByte() == 1;
        cardIssueEnabled = in.readByte() == 1;
        cardReissueEnabled = in.readByte() == 1;
        allowSearchRequisites = in.readByte() == 1;
        chatEnabled = in.readByte() == 1;
        allowSubscriptionNotifications = in.readByte() == 1;
        allowSubscriptionTax = in.readByte() == 1;
        allowSubscriptionFine = in.readByte() == 1;
        allowSubscriptionPenalty = in.readByte() == 1;
        phoneAutoPayEnabled = in.readByte() == 1;
        showMaskedCardPayeeName = in.readByte() == 1;
        allowCardToCardTransfer = in.readByte() == 1;
        allowTransferWithoutCvv = in.readByte() == 1;
        // Nested parcelables are read with their own class loader so their creators can be found;
        // a null written with writeParcelable comes back as null.
        ownBankC2CSettings = in.readParcelable(Card2CardSettings.class.getClassLoader());
        otherBankC2CSettings = in.readParcelable(Card2CardSettings.class.getClassLoader());
        mpiSettings = in.readParcelable(MpiSettings.class.getClassLoader());
        onlyBalanceRequestOnLogin = in.readByte() == 1;
        smsCodePhoneNumber = in.readString();
        // readValue returns Object and keeps a written null, so the cast gives back null for an
        // absent identifier.
        docTypeIdForPhoto = (Long) in.readValue(Long.class.getClassLoader());
        vostFondServiceId = (Long) in.readValue(Long.class.getClassLoader());
        sweetCardUrl = in.readString();
        // Reading a list that writeTypedList stored as null gives null again, so the lazily
        // created list keeps its "nothing added" state across a round trip.
        loyaltySettings = in.createTypedArrayList(LoyaltySettings.CREATOR);
        cashWithdrawalByQrCode = in.readByte() == 1;
        qrPayEnabled = in.readByte() == 1;
        callBackOrderEnabled = in.readByte() == 1;
        referrerHyperlink = in.readParcelable(ReferrerHyperlink.class.getClassLoader());
        openBrokerageAccountsEnabled = in.readByte() == 1;
        showMaskedAccountName = in.readByte() == 1;
        searchAddressXmb = in.readByte() == 1;
        showSectionPensioner = in.readByte() == 1;
        npdEnable = in.readByte() == 1;
        showSectionIndividualEntrepreneur = in.readByte() == 1;
        allowDpCreditPay = in.readString();
        allowClientDataDpCreditPay = in.readByte() == 1;
        dpCreditPayUrl = in.readString();
        biometricInfoUrl = in.readString();
        openIpotekaEnabled = in.readByte() == 1;
        purposeCodeEnabled = in.readByte() == 1;
        transferQrFpsEnabled = in.readByte() == 1;
        intrabankTransferByPhoneSettingDefAccEnabled = in.readByte() == 1;
        crossServiceOfferEnabled = in.readByte() == 1;
        // Counterpart of the writeValue call for the nullable Integer; the cast keeps null.
        gatherFeedbackSkipActionNumber = (Integer) in.readValue(getClass().getClassLoader());
        canCreateFreeDocsCardAndAccount = in.readByte() == 1;
        canCreateFreeDocsLoan = in.readByte() == 1;
        canCreateFreeDocsDeposit = in.readByte() == 1;
        searchServiceSettings = in.readParcelable(SearchServiceSettings.class.getClassLoader());
        signKonturReestroEnabled = in.readByte() == 1;
        signOnlineAbsEnabled = in.readByte() == 1;
        collectContactsRequired = in.readParcelable(CollectRequired.class.getClassLoader());
        collectCallsRequired = in.readParcelable(CollectRequired.class.getClassLoader());
        collectApplicationsRequired = in.readParcelable(CollectRequired.class.getClassLoader());
        investingAccountsEnabled = in.readByte() == 1;
        refinanceEnabled = in.readByte() == 1;
        setVisaAlias = in.readByte() == 1;
        getVisaAlias = in.readByte() == 1;
        me2meRequestEnabled = in.readByte() == 1;
        me2meSetDefAccEnabled = in.readByte() == 1;
        digitalProfileInfoUrl = in.readString();
        scanBufferEnabled = in.readByte() == 1;
        // Last read, matching the last write in writeToParcel; new fields must be appended to both
        // methods at the same position.
        admitadCashBackSettings = in.readParcelable(AdmitadCashBackSettings.class.getClassLoader());
    }

    /**
     * Maps each JSON key onto its field; unlike the Parcel path, the order of statements here does
     * not matter, and a missing or wrongly typed key falls back to the default of the call used.
     */
    private BankSettings(JSONObject json) {
        // optBoolean returns false when the key is missing or its value cannot be taken as a
        // boolean; the strings "true" and "false" are also accepted.
        showTransfersToMyAcc = json.optBoolean("showTransfersToMyAcc");
        recalculateExchangeRates = json.optBoolean("allowRecalculateExchangeRates");
        showTransfers = json.optBoolean("showTransfers");
        account20only = json.optBoolean("account20only");
        showTransfersByPhone = json.optBoolean("showTransfersByPhone");
        showExchange = json.optBoolean("showExchange");
        showExchangeSection = json.optBoolean("showExchangeSection");
        showCurrencyTransfer = json.optBoolean("showCurrencyTransfer");
        allowBudgetPayment = json.optBoolean("allowBudgetPayment");
        transferDpEnabled = json.optBoolean("transferDpEnabled");
        curTransferEnabled = json.optBoolean("curTransferEnabled");
        curTransferExchangeEnabled = json.optBoolean("curTransferExchangeEnabled");
        transferFpsEnabled = json.optBoolean("transferFpsEnabled");
        fpsSetDefBankEnabled = json.optBoolean("fpsSetDefBankEnabled");
        fpsSetDefAccEnabled = json.optBoolean("fpsSetDefAccEnabled");
        fsgEnabled = json.optBoolean("fsgEnabled");
        allowSearchServicesByAddress = json.optBoolean("allowSearchServicesByAddress");
        showCourses = json.optBoolean("showCourses");
        showCBRate = json.optBoolean("showCBRate");
        showFreeDocs = json.optBoolean("showFreeDocs");
        canCreateFreeDocs = json.optBoolean("canCreateFreeDocs");
        showDeposits = json.optBoolean("showDeposits");
        showCredits = json.optBoolean("showCredits");
        showDiscounts = json.optBoolean("showDiscounts");
        showMessageHistory = json.optBoolean("showMessageHistory");
        pfmEnabled = json.optBoolean("pfmEnabled");
        openDepositEnabled = json.optBoolean("openDepositEnabled");
        closeDepositEnabled = json.optBoolean("closeDepositEnabled");
        openCreditEnabled = json.optBoolean("openCreditEnabled");
        allowEarlyRepayment = json.optBoolean("allowEarlyRepayment");
        openAccountEnabled = json.optBoolean("openAccountEnabled");
        closeAccountEnabled = json.optBoolean("closeAccountEnabled");
        cardIssueEnabled = json.optBoolean("cardIssueEnabled");
        cardReissueEnabled = json.optBoolean("cardReissueEnabled");
        allowSearchRequisites = json.optBoolean("allowSearchRequisites");
        chatEnabled = json.optBoolean("chatEnabled");
        allowSubscriptionNotifications = json.optBoolean("allowSubscriptionNotifications");
        allowSubscriptionTax = json.optBoolean("allowSubscriptionTax");
        allowSubscriptionFine = json.optBoolean("allowSubscriptionFine");
        allowSubscriptionPenalty = json.optBoolean("allowSubscriptionPenalty");
        phoneAutoPayEnabled = json.optBoolean("phoneAutoPayEnabled");
        // The explicit false is the same default that the one-argument optBoolean would give.
        showMaskedCardPayeeName = json.optBoolean("showMaskedCardPayeeName", false);
        allowCardToCardTransfer = json.optBoolean("allowCardToCardTransfer");
        allowTransferWithoutCvv = json.optBoolean("allowTransferWithoutCvv");
        // optJSONObject yields null when the key is missing or its value is not an object; that
        // null is handed to Card2CardSettings.parse together with the own-bank or other-bank flag.
        ownBankC2CSettings = Card2CardSettings.parse(json.optJSONObject("ownBankC2CSettings"), true);
        otherBankC2CSettings = Card2CardSettings.parse(json.optJSONObject("otherBankC2CSettings"), false);
        mpiSettings = MpiSettings.parse(json.optJSONObject("mpiSettings"));
        onlyBalanceRequestOnLogin = json.optBoolean("onlyBalanceRequestOnLogin");
        // These four nullable fields are read through JsonParser helpers rather than opt calls, so
        // missing keys are handled by that helper.
        smsCodePhoneNumber = JsonParser.getNullableString(json, "smsCodePhoneNumber");
        docTypeIdForPhoto = JsonParser.getNullableLong(json, "docTypeIdForPhoto");
        vostFondServiceId = JsonParser.getNullableLong(json, "vostFondServiceId");
        sweetCardUrl = JsonParser.getNullableString(json, "sweetCardUrl");
        // The loyalty array is optional; a missing or non-array value gives a size of zero, so the
        // loop does nothing and the list stays null.
        JSONArray loyaltySettingsJSON = json.optJSONArray("loyaltySettings");
        int loyaltSize =
                loyaltySettingsJSON == null ? 0 : loyaltySettingsJSON.length();
        for (int i = 0; i < loyaltSize; i++) {
            // Each element goes through LoyaltySettings.parse and addLoyaltySettings drops null
            // results, so with three elements of which one parses to null the list ends up with
            // two entries.
            addLoyaltySettings(
                    LoyaltySettings.parse(loyaltySettingsJSON.optJSONObject(i)));
        }
        cashWithdrawalByQrCode = json.optBoolean("cashWithdrawalByQrCode");
        qrPayEnabled = json.optBoolean("qrPayEnabled");
        callBackOrderEnabled = json.optBoolean("callBackOrderEnabled");
        referrerHyperlink = ReferrerHyperlink.parse(json.optJSONObject("referrerHyperlink"));
        // Parsed here for convenience only; its Parcel position is the last one, which is
        // independent of this order.
        admitadCashBackSettings = AdmitadCashBackSettings.parse(json.optJSONObject("admitadCashBackSettings"));
        openBrokerageAccountsEnabled = json.optBoolean("openBrokerageAccountsEnabled", false);
        showMaskedAccountName = json.optBoolean("showMaskedAccountName", false);
        // Read through JsonParser.getBoolean with an explicit default of false for a missing key.
        searchAddressXmb = JsonParser.getBoolean(json, "searchAddressXmb", false);
        showSectionPensioner = json.optBoolean("showSectionPensioner");
        npdEnable = json.optBoolean("npdEnable");
        showSectionIndividualEntrepreneur = json.optBoolean("showSectionIndividualEntrepreneur");
        // optString returns an empty string for a missing key, so these string fields are empty
        // rather than null after JSON parsing but null in a default instance; checks should cover
        // both.
        allowDpCreditPay = json.optString("allowDpCreditPay");
        allowClientDataDpCreditPay = json.optBoolean("allowClientDataDpCreditPay");
        dpCreditPayUrl = json.optString("dpCreditPayUrl");
        biometricInfoUrl = json.optString("biometricInfoUrl");
        openIpotekaEnabled = json.optBoolean("openIpotekaEnabled");
        purposeCodeEnabled = json.optBoolean("purposeCodeEnabled");
        transferQrFpsEnabled = json.optBoolean("transferQrFpsEnabled");
        intrabankTransferByPhoneSettingDefAccEnabled =
                json.optBoolean("intrabankTransferByPhoneSettingDefAccEnabled");
        crossServiceOfferEnabled = json.optBoolean("crossServiceOfferEnabled");
        gatherFeedbackSkipActionNumber =
                JsonParser.getNullableInteger(json, "gatherFeedbackSkipActionNumber");
        canCreateFreeDocsCardAndAccount = json.optBoolean("canCreateFreeDocsCardAndAccount");
        canCreateFreeDocsLoan = json.optBoolean("canCreateFreeDocsLoan");
        canCreateFreeDocsDeposit = json.optBoolean("canCreateFreeDocsDeposit");
        searchServiceSettings =
                SearchServiceSettings.parse(json.optJSONObject("searchServiceSettings"));
        signKonturReestroEnabled = json.optBoolean("signKonturReestroEnabled");
        signOnlineAbsEnabled = json.optBoolean("signOnlineAbsEnabled");
        // CollectRequired.parse receives the whole object and the key name and does its own
        // lookup.
        collectContactsRequired =
                CollectRequired.parse(json, "collectContactsRequired");
        collectCallsRequired = CollectRequired.parse(json, "collectCallsRequired");
        collectApplicationsRequired =
                CollectRequired.parse(json, "collectApplicationsRequired");
        investingAccountsEnabled = json.optBoolean("investingAccountsEnabled");
        refinanceEnabled = json.optBoolean("refinanceEnabled");
        setVisaAlias = json.optBoolean("setVisaAlias");
        getVisaAlias = json.optBoolean("getVisaAlias");
        me2meRequestEnabled = json.optBoolean("me2meRequestEnabled");
        me2meSetDefAccEnabled = json.optBoolean("me2meSetDefAccEnabled");
        digitalProfileInfoUrl = json.optString("digitalProfileInfoUrl");
        scanBufferEnabled = json.optBoolean("scanBufferEnabled");
    }

    /**
     * Entry point for building settings from a response; a null object gives the all-defaults
     * instance instead of null, so callers always get an object back.
     */
    protected static BankSettings parse(JSONObject json) {
        return json == null ? new BankSettings() : new BankSettings(json);
    }

    /**
     * Ignores null entries and creates the list on the first accepted entry, so loyaltySettings is
     * either null or non-empty after JSON parsing.
     */
    private void addLoyaltySettings(LoyaltySettings loyaltySettings) {
        if (loyaltySettings != null) {
            if (this.loyaltySettings == null) {
                this.loyaltySettings = new ArrayList<>();
            }
            this.loyaltySettings.add(loyaltySettings);
        }
    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; this order is the format
     * and both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as one byte each, 1 for true and 0 for false, matching the
        // readByte() == 1 checks.
        dest.writeByte((byte) (showTransfersToMyAcc ? 1 : 0));
        dest.writeByte((byte) (recalculateExchangeRates ? 1 : 0));
        dest.writeByte((byte) (showTransfers ? 1 : 0));
        dest.writeByte((byte) (account20only ? 1 : 0));
        dest.writeByte((byte) (showTransfersByPhone ? 1 : 0));
        dest.writeByte((byte) (showExchange ? 1 : 0));
        dest.writeByte((byte) (showExchangeSection ? 1 : 0));
        dest.writeByte((byte) (showCurrencyTransfer ? 1 : 0));
        dest.writeByte((byte) (allowBudgetPayment ? 1 : 0));
        dest.writeByte((byte) (transferDpEnabled ? 1 : 0));
        dest.writeByte((byte) (curTransferEnabled ? 1 : 0));
        dest.writeByte((byte) (curTransferExchangeEnabled ? 1 : 0));
        dest.writeByte((byte) (transferFpsEnabled ? 1 : 0));
        dest.writeByte((byte) (fpsSetDefBankEnabled ? 1 : 0));
        dest.writeByte((byte) (fpsSetDefAccEnabled ? 1 : 0));
        dest.writeByte((byte) (fsgEnabled ? 1 : 0));
        dest.writeByte((byte) (allowSearchServicesByAddress ? 1 : 0));
        dest.writeByte((byte) (showCourses ? 1 : 0));
        dest.writeByte((byte) (showCBRate ? 1 : 0));
        dest.writeByte((byte) (showFreeDocs ? 1 : 0));
        dest.writeByte((byte) (canCreateFreeDocs ? 1 : 0));
        dest.writeByte((byte) (showDeposits ? 1 : 0));
        dest.writeByte((byte) (showCredits ? 1 : 0));
        dest.writeByte((byte) (showDiscounts ? 1 : 0));
        dest.writeByte((byte) (showMessageHistory ? 1 : 0));
        // Stores the constant's name, or null when unset; reading back maps null to UNAVAILABLE.
        dest.writeString(creditFormMode == null ? null : creditFormMode.name());
        dest.writeByte((byte) (pfmEnabled ? 1 : 0));
        dest.writeByte((byte) (openDepositEnabled ? 1 : 0));
        dest.writeByte((byte) (closeDepositEnabled ? 1 : 0));
        dest.writeByte((byte) (openCreditEnabled ? 1 : 0));
        dest.writeByte((byte) (allowEarlyRepayment ? 1 : 0));
        dest.writeByte((byte) (openAccountEnabled ? 1 : 0));
        dest.writeByte((byte) (closeAccountEnabled ? 1 : 0));
        dest.writeByte((byte) (cardIssueEnabled ? 1 : 0));
        dest.writeByte((byte) (cardReissueEnabled ? 1 : 0));
        dest.writeByte((byte) (allowSearchRequisites ? 1 : 0));
        dest.writeByte((byte) (chatEnabled ? 1 : 0));
        dest.writeByte((byte) (allowSubscriptionNotifications ? 1 : 0));
        dest.writeByte((byte) (allowSubscriptionTax ? 1 : 0));
        dest.writeByte((byte) (allowSubscriptionFine ? 1 : 0));
        dest.writeByte((byte) (allowSubscriptionPenalty ? 1 : 0));
        dest.writeByte((byte) (phoneAutoPayEnabled ? 1 : 0));
        dest.writeByte((byte) (showMaskedCardPayeeName ? 1 : 0));
        dest.writeByte((byte) (allowCardToCardTransfer ? 1 : 0));
        dest.writeByte((byte) (allowTransferWithoutCvv ? 1 : 0));
        // Nested settings are written with their own writeToParcel and the same flags; a null
        // reference is written as a null marker.
        dest.writeParcelable(ownBankC2CSettings, flags);
        dest.writeParcelable(otherBankC2CSettings, flags);
        dest.writeParcelable(mpiSettings, flags);
        dest.writeByte((byte) (onlyBalanceRequestOnLogin ? 1 : 0));
        dest.writeString(smsCodePhoneNumber);
        // writeValue stores a type tag with the value, which lets the nullable Long and Integer
        // fields be written and read as null.
        dest.writeValue(docTypeIdForPhoto);
        dest.writeValue(vostFondServiceId);
        dest.writeString(sweetCardUrl);
        // A null list is written as a length of -1, which createTypedArrayList turns back into
        // null.
        dest.writeTypedList(loyaltySettings);
        dest.writeByte((byte) (cashWithdrawalByQrCode ? 1 : 0));
        dest.writeByte((byte) (qrPayEnabled ? 1 : 0));
        dest.writeByte((byte) (callBackOrderEnabled ? 1 : 0));
        dest.writeParcelable(referrerHyperlink, flags);
        dest.writeByte((byte) (openBrokerageAccountsEnabled ? 1 : 0));
        dest.writeByte((byte) (showMaskedAccountName ? 1 : 0));
        dest.writeByte((byte) (searchAddressXmb ? 1 : 0));
        dest.writeByte((byte) (showSectionPensioner ? 1 : 0));
        dest.writeByte((byte) (npdEnable ? 1 : 0));
        dest.writeByte((byte) (showSectionIndividualEntrepreneur ? 1 : 0));
        dest.writeString(allowDpCreditPay);
        dest.writeByte((byte) (allowClientDataDpCreditPay ? 1 : 0));
        dest.writeString(dpCreditPayUrl);
        dest.writeString(biometricInfoUrl);
        dest.writeByte((byte) (openIpotekaEnabled ? 1 : 0));
        dest.writeByte((byte) (purposeCodeEnabled ? 1 : 0));
        dest.writeByte((byte) (transferQrFpsEnabled ? 1 : 0));
        dest.writeByte((byte) (intrabankTransferByPhoneSettingDefAccEnabled ? 1 : 0));
        dest.writeByte((byte) (crossServiceOfferEnabled ? 1 : 0));
        dest.writeValue(gatherFeedbackSkipActionNumber);
        dest.writeByte((byte) (canCreateFreeDocsCardAndAccount ? 1 : 0));
        dest.writeByte((byte) (canCreateFreeDocsLoan ? 1 : 0));
        dest.writeByte((byte) (canCreateFreeDocsDeposit ? 1 : 0));
        dest.writeParcelable(searchServiceSettings, flags);
        dest.writeByte((byte) (signKonturReestroEnabled ? 1 : 0));
        dest.writeByte((byte) (signOnlineAbsEnabled ? 1 : 0));
        dest.writeParcelable(collectContactsRequired, flags);
        dest.writeParcelable(collectCallsRequired, flags);
        dest.writeParcelable(collectApplicationsRequired, flags);
        dest.writeByte((byte) (investingAccountsEnabled ? 1 : 0));
        dest.writeByte((byte) (refinanceEnabled ? 1 : 0));
        dest.writeByte((byte) (setVisaAlias ? 1 : 0));
        dest.writeByte((byte) (getVisaAlias ? 1 : 0));
        dest.writeByte((byte) (me2meRequestEnabled ? 1 : 0));
        dest.writeByte((byte) (me2meSetDefAccEnabled ? 1 : 0));
        dest.writeString(digitalProfileInfoUrl);
        dest.writeByte((byte) (scanBufferEnabled ? 1 : 0));
        // Written last to match the final read in the Parcel constructor.
        dest.writeParcelable(admitadCashBackSettings, flags);
    }

    /**
     * Can be null on an instance built from JSON or from the no-argument constructor unless
     * setCreditFormMode was called.
     */
    public CreditFormMode getCreditFormMode() {
        return creditFormMode;
    }

    public void setCreditFormMode(CreditFormMode creditFormMode) {
        this.creditFormMode = creditFormMode;
    }

    public boolean isFsgEnabled() {
        return fsgEnabled;
    }

    public boolean isShowExchange() {
        return showExchange;
    }

    public boolean isShowExchangeSection() {
        return showExchangeSection;
    }

    public boolean isShowCourses() {
        return showCourses;
    }

    public void setShowCourses(boolean showCourses) {
        this.showCourses = showCourses;
    }

    public boolean isShowCBRate() {
        return showCBRate;
    }

    public void setShowCBRate(boolean showCBRate) {
        this.showCBRate = showCBRate;
    }

    public boolean isShowFreeDocs() {
        return showFreeDocs;
    }

    /**
     * True when any one of seven flags is set; for example, showFreeDocs false but
     * closeAccountEnabled true still shows the section, and it is hidden only when all seven are
     * false.
     */
    public boolean isShowDocsSection() {
        return showFreeDocs || allowEarlyRepayment || cardReissueEnabled || openAccountEnabled || closeAccountEnabled || openDepositEnabled || closeDepositEnabled;
    }

    public boolean canCreateFreeDocs() {
        return canCreateFreeDocs;
    }

    public boolean isShowTransfersToMyAcc() {
        return showTransfersToMyAcc;
    }

    /**
     * Backed by the showTransfers field, which comes from the JSON key "showTransfers".
     */
    public boolean isShowOtherTransfers() {
        return showTransfers;
    }

    public boolean isShowTransfersByPhone() {
        return showTransfersByPhone;
    }

    public boolean isAllowBudgetPayment() {
        return allowBudgetPayment;
    }

    public boolean isTransferDpEnabled() {
        return transferDpEnabled;
    }

    public boolean isCurTransferEnabled() {
        return curTransferEnabled;
    }

    public boolean isCurTransferExchangeEnabled() {
        return curTransferExchangeEnabled;
    }

    public boolean isTransferFpsEnabled() {
        return transferFpsEnabled;
    }

    public boolean isFpsSetDefBankEnabled() {
        return fpsSetDefBankEnabled;
    }

    public boolean isFpsSetDefAccEnabled() {
        return fpsSetDefAccEnabled;
    }

    public boolean account20only() {
        return account20only;
    }

    public boolean onlyBalanceRequestOnLogin() {
        return onlyBalanceRequestOnLogin;
    }

    public boolean recalculateExchangeRates() {
        return recalculateExchangeRates;
    }

    public boolean isAllowSearchServicesByAddress() {
        return allowSearchServicesByAddress;
    }

    public boolean isShowDeposits() {
        return showDeposits;
    }

    public boolean isShowCredits() {
        return showCredits;
    }

    public boolean isShowDiscounts() {
        return showDiscounts;
    }

    public void setShowDiscounts(boolean showDiscounts) {
        this.showDiscounts = showDiscounts;
    }

    public boolean isShowMessageHistory() {
        return showMessageHistory;
    }

    public boolean isPfmEnabled() {
        return pfmEnabled;
    }

    public boolean isOpenDepositEnabled() {
        return openDepositEnabled;
    }

    public boolean isOpenCreditEnabled() {
        return openCreditEnabled;
    }

    public boolean isOpenAccountEnabled() {
        return openAccountEnabled;
    }

    public boolean isCardIssueEnabled() {
        return cardIssueEnabled;
    }

    public boolean isAllowSearchRequisites() {
        return allowSearchRequisites;
    }

    public boolean isChatEnabled() {
        return chatEnabled;
    }

    public boolean isAllowSubscriptionNotifications() {
        return allowSubscriptionNotifications;
    }

    public boolean isAllowSubscriptionTax() {
        return allowSubscriptionTax;
    }

    public boolean isAllowSubscriptionFine() {
        return allowSubscriptionFine;
    }

    public boolean isAllowSubscriptionPenalty() {
        return allowSubscriptionPenalty;
    }

    /**
     * The notifications flag is required and at least one of tax, fine or penalty must also be
     * set; for example, notifications true with only penalty true gives true, while notifications
     * false gives false whatever the other three are.
     */
    public boolean isAllowShowSubscriptionFragment() {
        return allowSubscriptionNotifications && (allowSubscriptionTax || allowSubscriptionFine || allowSubscriptionPenalty);
    }

    public boolean isPhoneAutoPayEnabled() {
        return phoneAutoPayEnabled;
    }

    public boolean isAllowCardToCardTransfer() {
        return allowCardToCardTransfer;
    }

    public boolean isAllowTransferWithoutCvv() {
        return allowTransferWithoutCvv;
    }

    /**
     * False when the settings object is null, which can happen after parsing or unparcelling, so
     * callers need not check for null themselves.
     */
    public boolean isEnableOwnBankC2c() {
        return ownBankC2CSettings != null && ownBankC2CSettings.isEnabled();
    }

    public boolean isEnableOtherBankC2c() {
        return otherBankC2CSettings != null && otherBankC2CSettings.isEnabled();
    }

    public boolean isEnableMpiSettings() {
        return mpiSettings != null && mpiSettings.isEnabled();
    }

    /**
     * Returns the stored object as is, so it may be null; use isEnableOwnBankC2c for a
     * null-checked test.
     */
    public Card2CardSettings getOwnBankC2CSettings() {
        return ownBankC2CSettings;
    }

    public Card2CardSettings getOtherBankC2CSettings() {
        return otherBankC2CSettings;
    }

    public MpiSettings getMpiSettings() {
        return mpiSettings;
    }

    public Long getDocTypeIdForPhoto() {
        return docTypeIdForPhoto;
    }

    public Long getVostFondServiceId() {
        return vostFondServiceId;
    }

    public String getSweetCardUrl() {
        return sweetCardUrl;
    }

    /**
     * Mode for the credit form; UNAVAILABLE is also the fallback for empty or unrecognised input.
     */
    public enum CreditFormMode {
        UNAVAILABLE, LOCAL, EXTERNAL;

        public static CreditFormMode getCreditFormMode(String mode) {
            // Null and empty strings both give UNAVAILABLE before the loop, so the equals call
            // below never sees null.
            if (TextUtils.isEmpty(mode)) {
                return UNAVAILABLE;
            }
            for (CreditFormMode value : values()) {
                // Case-sensitive match against each constant's toString, which here is its name as
                // written by writeToParcel; for example, "LOCAL" gives LOCAL and "local" falls
                // through to UNAVAILABLE.
                if (mode.equals(value.toString())) {
                    return value;
                }
            }
            return UNAVAILABLE;
        }
    }

    /**
     * Linear search that returns the first entry whose id matches, so with duplicate ids the
     * earliest one in the list wins; returns null when the list is null, empty or has no match.
     */
    public LoyaltySettings getLoyaltySettingsById(long loyaltyId) {
        if (loyaltySettings != null && !loyaltySettings.isEmpty()) {
            for (LoyaltySettings loyaltySetting : loyaltySettings) {
                if (loyaltyId == loyaltySetting.getLoyaltyId()) {
                    return loyaltySetting;
                }
            }
        }
        return null;
    }

    public String getSmsCodePhoneNumber() {
        return smsCodePhoneNumber;
    }

    public boolean isCashWithdrawalByQrCode() {
        return cashWithdrawalByQrCode;
    }

    public boolean isQrPayEnabled() {
        return qrPayEnabled;
    }

    public boolean isCallBackOrderEnabled() {
        return callBackOrderEnabled;
    }

    public ReferrerHyperlink getReferrerHyperlink() {
        return referrerHyperlink;
    }

    public AdmitadCashBackSettings getAdmitadCashBackSetting() {
        return admitadCashBackSettings;
    }

    public boolean isEnableAdmitadCashBackSettings() {
        return admitadCashBackSettings != null && admitadCashBackSettings.isEnabled();
    }

    public boolean isShowMaskedCardPayeeName() {
        return showMaskedCardPayeeName;
    }

    public boolean isShowMaskedAccountName() {
        return showMaskedAccountName;
    }

    /**
     * Returns the primitive field boxed, so the result is never null despite the wrapper type.
     */
    public Boolean getSearchAddressXmb() {
        return searchAddressXmb;
    }

    public boolean isShowSectionPensioner() {
        return showSectionPensioner;
    }

    public boolean isNpdEnable() {
        return npdEnable;
    }

    public boolean isShowSectionIndividualEntrepreneur() {
        return showSectionIndividualEntrepreneur;
    }

    public boolean isOpenBrokerageAccountsEnabled() {
        return openBrokerageAccountsEnabled;
    }

    /**
     * Returns the raw string, which can be empty after JSON parsing or null in a default instance.
     */
    public String getAllowDpCreditPay() {
        return allowDpCreditPay;
    }

    public boolean isAllowClientDataDpCreditPay() {
        return allowClientDataDpCreditPay;
    }

    public String getDpCreditPayUrl() {
        return dpCreditPayUrl;
    }

    public String getBiometricInfoUrl() {
        return biometricInfoUrl;
    }

    public boolean isOpenIpotekaEnabled() {
        return openIpotekaEnabled;
    }

    public boolean isPurposeCodeEnabled() {
        return purposeCodeEnabled;
    }

    public boolean isTransferQrFpsEnabled() {
        return transferQrFpsEnabled;
    }

    public boolean isIntrabankTransferByPhoneSettingDefAccEnabled() {
        return intrabankTransferByPhoneSettingDefAccEnabled;
    }

    public boolean isCrossServiceOfferEnabled() {
        return crossServiceOfferEnabled;
    }

    /**
     * Null when the value was not provided; callers must check before unboxing.
     */
    public Integer getGatherFeedbackSkipActionNumber() {
        return gatherFeedbackSkipActionNumber;
    }

    public boolean isCanCreateFreeDocsCardAndAccount() {
        return canCreateFreeDocsCardAndAccount;
    }

    public boolean isCanCreateFreeDocsLoan() {
        return canCreateFreeDocsLoan;
    }

    public boolean isCanCreateFreeDocsDeposit() {
        return canCreateFreeDocsDeposit;
    }

    public SearchServiceSettings getSearchServiceSettings() {
        return searchServiceSettings;
    }

    public boolean isSignKonturReestroEnabled() {
        return signKonturReestroEnabled;
    }

    public boolean isSignOnlineAbsEnabled() {
        return signOnlineAbsEnabled;
    }

    public CollectRequired getCollectContactsRequired() {
        return collectContactsRequired;
    }

    public CollectRequired getCollectCallsRequired() {
        return collectCallsRequired;
    }

    public CollectRequired getCollectApplicationsRequired() {
        return collectApplicationsRequired;
    }

    public boolean isInvestingAccountsEnabled() {
        return investingAccountsEnabled;
    }

    public boolean isRefinanceEnabled() {
        return refinanceEnabled;
    }

    public boolean isSetVisaAlias() {
        return setVisaAlias;
    }

    public boolean isGetVisaAlias() {
        return getVisaAlias;
    }

    public boolean isMe2meRequestEnabled() {
        return me2meRequestEnabled;
    }

    public boolean isMe2meSetDefAccEnabled() {
        return me2meSetDefAccEnabled;
    }

    public String getDigitalProfileInfoUrl() {
        return digitalProfileInfoUrl;
    }

    public boolean isScanBufferEnabled() {
        return scanBufferEnabled;
    }

    /**
     * True when any product can be opened or issued, or MPI settings exist and are enabled; for
     * example, only cardIssueEnabled true is enough, while all six flags false and mpiSettings
     * null gives false.
     */
    public boolean isAllowShowProductShowcaseFragment() {
        return openIpotekaEnabled || openCreditEnabled || openAccountEnabled || openDepositEnabled || openBrokerageAccountsEnabled || cardIssueEnabled || (mpiSettings != null && mpiSettings.isEnabled());
    }

    /**
     * Offers the FPS settings when any one of the three default-bank or default-account flags is
     * set, reading them through their getters.
     */
    public boolean isAllowShowFPSSettings() {
        return isFpsSetDefBankEnabled() || isFpsSetDefAccEnabled() || isMe2meSetDefAccEnabled();
    }
}
