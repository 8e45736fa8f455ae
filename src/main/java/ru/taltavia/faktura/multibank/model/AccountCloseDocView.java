/*
 * Reads the details of an account close application from JSON and carries them as a Parcelable
 * after the base fields. The bank id and states come from AbstractDocView; this class adds the
 * closed account number, its currency, the cashless flag and the payee's account, bank and name,
 * all final once read, so an instance never changes after parsing or unparceling.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The details of an application to close an account: where the rest of the money goes, to
 * another account (cashless) or to the cash desk.
 */
public class AccountCloseDocView extends AbstractDocView {
    /**
     * Required by Parcelable; createFromParcel goes through the Parcel constructor, which reads
     * the base fields first.
     */
    public static final Creator<AccountCloseDocView> CREATOR = new Creator<AccountCloseDocView>() {
        @Override
        public AccountCloseDocView createFromParcel(Parcel in) {
            return new AccountCloseDocView(in);
        }

        @Override
        public AccountCloseDocView[] newArray(int size) {
            return new AccountCloseDocView[size];
        }
    };

    private final String accNumber;
    private final Currency currency;
    private final boolean cashless;
    private final String payeeAccount;
    private final String payeeBank;
    private final String payeeName;

    protected AccountCloseDocView(JSONObject json) {
        super(json);
        accNumber = JsonParser.getNullableString(json, "accNumber");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        // A missing cashless reads as false, that is, a payout at the cash desk.
        cashless = json.optBoolean("cashless");
        payeeAccount = JsonParser.getNullableString(json, "payeeAccount");
        payeeBank = JsonParser.getNullableString(json, "payeeBank");
        payeeName = JsonParser.getNullableString(json, "payeeName");
    }

    protected AccountCloseDocView(Parcel in) {
        // Reads in the order writeToParcel writes; super comes first because AbstractDocView wrote
        // its fields ahead of these.
        super(in);
        accNumber = in.readString();
        currency = in.readParcelable(Currency.class.getClassLoader());
        cashless = in.readByte() == 1;
        payeeAccount = in.readString();
        payeeBank = in.readString();
        payeeName = in.readString();
    }

    @Nullable
    public static AccountCloseDocView parse(@Nullable JSONObject json) {
        return json == null ? null : new AccountCloseDocView(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(accNumber);
        dest.writeParcelable(currency, flags);
        // One byte, 1 for true; the reader tests for exactly 1.
        dest.writeByte((byte) (cashless ? 1 : 0));
        dest.writeString(payeeAccount);
        dest.writeString(payeeBank);
        dest.writeString(payeeName);
    }

    public String getAccNumber() {
        return accNumber;
    }

    /**
     * What is transferred, for the title "Перевод %s": the rest of the account in its currency.
     */
    public String getTransferMoneyName(Context context) {
        // With no currency the placeholder gets the empty string rather than null, so the title
        // never shows the word null.
        return context.getString(R.string.account_close_money_name,
                currency == null ? "" : currency.getDisplayCode());
    }

    /**
     * The money goes to another account; otherwise it is paid out at the cash desk.
     */
    public boolean getCashless() {
        return cashless;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getPayeeBank() {
        return payeeBank;
    }

    public String getPayeeName() {
        return payeeName;
    }
}
