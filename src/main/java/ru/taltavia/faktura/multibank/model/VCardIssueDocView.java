/*
 * Holds the details of a virtual-card application document, built either from the server's JSON or
 * from a Parcel, and written back to a Parcel. Both paths run the AbstractDocView step first and
 * then read the card fields in one fixed order. writeToParcel must write in that same order, since
 * the Parcel constructor reads by position. The sums are boxed Doubles, so a missing value
 * survives the trip as null.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The details of an application for a virtual card: the account it is attached to, the sums, the
 * account debited, and whether and how it can be or was revoked.
 */
public class VCardIssueDocView extends AbstractDocView {
    /**
     * Rebuilds instances through the Parcel constructor; Android needs this static field to unpack
     * the class from a Bundle or Intent.
     */
    public static final Creator<VCardIssueDocView> CREATOR = new Creator<VCardIssueDocView>() {
        @Override
        public VCardIssueDocView createFromParcel(Parcel in) {
            return new VCardIssueDocView(in);
        }

        @Override
        public VCardIssueDocView[] newArray(int size) {
            return new VCardIssueDocView[size];
        }
    };

    private final String linkToAccount;
    private final Double amount;
    private final Double commissionAmount;
    private final Double totalAmount;
    private final String accountDebitNumber;
    private final boolean canRevoke;
    private final RevokeInfo revokeInfo;

    protected VCardIssueDocView(JSONObject json) {
        super(json);
        linkToAccount = JsonParser.getNullableString(json, "linkToAccount");
        amount = JsonParser.getNullableDouble(json, "amount");
        commissionAmount = JsonParser.getNullableDouble(json, "commissionAmount");
        totalAmount = JsonParser.getNullableDouble(json, "totalAmount");
        accountDebitNumber = JsonParser.getNullableString(json, "accountDebitNumber");
        // optBoolean gives false when the key is missing or cannot be read as a boolean, so an
        // absent flag reads as "cannot revoke".
        canRevoke = json.optBoolean("canRevoke");
        // optJSONObject gives null both for a missing key and for a value that is not an object;
        // in either case revokeInfo stays null.
        JSONObject revoke = json.optJSONObject("revokeInfo");
        revokeInfo = revoke == null ? null : RevokeInfo.parse(revoke);
    }

    protected VCardIssueDocView(Parcel in) {
        super(in);
        linkToAccount = in.readString();
        // readValue pairs with writeValue below and carries a type tag, so a null sum comes back
        // as null, not 0.
        amount = (Double) in.readValue(Double.class.getClassLoader());
        commissionAmount = (Double) in.readValue(Double.class.getClassLoader());
        totalAmount = (Double) in.readValue(Double.class.getClassLoader());
        accountDebitNumber = in.readString();
        // One byte holds the flag: writeToParcel writes 1 for true and 0 for false.
        canRevoke = in.readByte() != 0;
        revokeInfo = in.readParcelable(RevokeInfo.class.getClassLoader());
    }

    @Nullable
    public static VCardIssueDocView parse(@Nullable JSONObject json) {
        return json == null ? null : new VCardIssueDocView(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, to match the super(in) call in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(linkToAccount);
        dest.writeValue(amount);
        dest.writeValue(commissionAmount);
        dest.writeValue(totalAmount);
        dest.writeString(accountDebitNumber);
        dest.writeByte((byte) (canRevoke ? 1 : 0));
        dest.writeParcelable(revokeInfo, flags);
    }

    /** The account (or card) the virtual card is attached to. */
    public String getLinkToAccount() {
        return linkToAccount;
    }

    /** The sum put on the card. */
    public Double getAmount() {
        return amount;
    }

    public Double getCommissionAmount() {
        return commissionAmount;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public String getAccountDebitNumber() {
        return accountDebitNumber;
    }

    public boolean getCanRevoke() {
        return canRevoke;
    }

    @Nullable
    public RevokeInfo getRevokeInfo() {
        return revokeInfo;
    }
}
