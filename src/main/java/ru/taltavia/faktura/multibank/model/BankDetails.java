/*
 * Holds a bank's requisites and contact phones, filled from JSON or restored from a parcel. The
 * public no-argument constructor leaves every field null except the empty contacts list. Fields
 * move as a fixed sequence: ten strings, the currency requisites list, then the contacts. The
 * Parcel constructor and writeToParcel must keep that sequence. getBicNameAndCity builds a
 * one-line label from three of the fields.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Bank requisites (rouble and foreign currency ones) and its contact phones.
 * BankInfo extends it and reads its own fields after these, in the parcel and in JSON.
 */
public class BankDetails implements Parcelable {
    public static final Creator<BankDetails> CREATOR = new Creator<BankDetails>() {
        @Override
        public BankDetails createFromParcel(Parcel in) {
            return new BankDetails(in);
        }

        @Override
        public BankDetails[] newArray(int size) {
            return new BankDetails[size];
        }
    };

    private String name;
    private String fullName;
    private String enName;
    private String enLegalAddress;
    private String bic;
    private String corrAcc;
    private String inn;
    private String kpp;
    private String swift;
    private String city;
    /**
     * This may be null. It is whatever CurrencyProperty.parseList returns, or the null that
     * createTypedArrayList gives back for a list written as null.
     */
    private ArrayList<CurrencyProperty> curProperties;
    /**
     * This stays non-null on every path. It is initialized here, receives only non-null contacts
     * from JSON, and is replaced by an empty list when a parcel holds none.
     */
    private ArrayList<BankContact> contacts = new ArrayList<>();

    /**
     * This leaves all strings and curProperties null, so getCurProperties returns null for such an
     * object. Only contacts is non-null, from its initializer.
     */
    public BankDetails() {
    }

    protected BankDetails(JSONObject jo) {
        name = JsonParser.getNullableString(jo, "name");
        fullName = JsonParser.getNullableString(jo, "fullName");
        enName = JsonParser.getNullableString(jo, "enName");
        enLegalAddress = JsonParser.getNullableString(jo, "enLegalAddress");
        bic = JsonParser.getNullableString(jo, "bic");
        corrAcc = JsonParser.getNullableString(jo, "corrAcc");
        inn = JsonParser.getNullableString(jo, "inn");
        kpp = JsonParser.getNullableString(jo, "kpp");
        swift = JsonParser.getNullableString(jo, "swift");
        city = JsonParser.getNullableString(jo, "city");
        curProperties = CurrencyProperty.parseList(jo.optJSONArray("curProperties"));
        JSONArray contactsJson = jo.optJSONArray("contacts");
        // A missing or non-array "contacts" gives length 0, so the loop is skipped and contacts
        // stays empty. Elements that are not objects come back null and are dropped.
        int length = contactsJson == null ? 0 : contactsJson.length();
        for (int i = 0; i < length; i++) {
            BankContact contact = BankContact.parse(contactsJson.optJSONObject(i));
            if (contact != null) {
                contacts.add(contact);
            }
        }
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected BankDetails(Parcel in) {
        name = in.readString();
        fullName = in.readString();
        enName = in.readString();
        enLegalAddress = in.readString();
        bic = in.readString();
        corrAcc = in.readString();
        inn = in.readString();
        kpp = in.readString();
        swift = in.readString();
        city = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a bank without
        // currency requisites keeps null here.
        curProperties = in.createTypedArrayList(CurrencyProperty.CREATOR);
        contacts = in.createTypedArrayList(BankContact.CREATOR);
        // The list is also null when a null list was written. Replacing it with an empty list
        // keeps the never-null rule of getContacts.
        if (contacts == null) {
            contacts = new ArrayList<>();
        }
    }

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getEnName() {
        return enName;
    }

    public String getEnLegalAddress() {
        return enLegalAddress;
    }

    public String getBic() {
        return bic;
    }

    public String getCorrAcc() {
        return corrAcc;
    }

    public String getInn() {
        return inn;
    }

    public String getKpp() {
        return kpp;
    }

    public String getSwift() {
        return swift;
    }

    public String getCity() {
        return city;
    }

    /**
     * "BIC 044525000, Bank name, City" with the missing parts left out.
     */
    public String getBicNameAndCity(Context context) {
        // Trace with bic "123456789", name "Bank" and an empty city: the result is the BIC label,
        // a space and the code, then ", Bank", and the city is skipped. With an empty bic the
        // result starts with the name and no leading comma, because a separator is added only
        // after text already exists. All three empty yields "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(bic)) {
            sb.append(context.getString(R.string.account_props_bic)).append(' ').append(bic);
        }
        for (String part : new String[]{name, city}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    public List<CurrencyProperty> getCurProperties() {
        return curProperties;
    }

    /**
     * Never null; empty when the bank has no phones.
     */
    public List<BankContact> getContacts() {
        return contacts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(enName);
        dest.writeString(enLegalAddress);
        dest.writeString(bic);
        dest.writeString(corrAcc);
        dest.writeString(inn);
        dest.writeString(kpp);
        dest.writeString(swift);
        dest.writeString(city);
        // curProperties may be null. writeTypedList stores that as a null marker, which
        // createTypedArrayList reads back as null.
        dest.writeTypedList(curProperties);
        dest.writeTypedList(contacts);
    }
}
