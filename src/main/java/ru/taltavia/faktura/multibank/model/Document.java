/*
 * Holds the fields shared by all entries of the client's document list and picks the concrete
 * subclass while parsing. parse reads the "kind" key first and hands the whole JSON object to that
 * subclass's parse. The protected constructors read the shared fields for subclasses. Parcel
 * support writes these fields in a fixed order that the Parcel constructor reads back in the same
 * order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.freedoc.CardIssueDoc;
import ru.taltavia.faktura.multibank.model.freedoc.CardLockDoc;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;

/**
 * A document of the client's document list (json/getFreeDocs): a letter to or from the bank or an
 * application for a product. The kind says which subclass holds it.
 */
public abstract class Document implements Parcelable {

    /**
     * Kind of a document, as the server names it (the "kind" key, also the filter of the list).
     */
    public enum DocKind {
        FREE_DOC,
        ACCOUNT_OPEN,
        ACCOUNT_CLOSE,
        DEPOSIT_OPEN,
        DEPOSIT_CLOSE,
        LOAN_EARLY_REPAYMENT,
        CARD_ISSUE,
        CARD_REISSUE,
        VCARD_ISSUE,
        CARD_LOCK,
        CARD_UNLOCK;

        /**
         * The kind of the given name, or null for a missing or unknown one.
         */
        @Nullable
        public static DocKind getKind(@Nullable String name) {
            // Matching ignores case, so "card_issue" yields CARD_ISSUE.
            if (name != null) {
                for (DocKind kind : values()) {
                    if (kind.name().equalsIgnoreCase(name)) {
                        return kind;
                    }
                }
            }
            return null;
        }
    }

    private long id;
    private DocKind kind;
    private String number;
    private String date;
    private String productName;

    protected Document(JSONObject json) {
        // Zero when the id key is missing, since optLong defaults to 0.
        id = json.optLong("id");
        kind = DocKind.getKind(JsonParser.getNullableString(json, "kind"));
        number = JsonParser.getNullableString(json, "number");
        date = JsonParser.getNullableString(json, "date");
        productName = JsonParser.getNullableString(json, "productName");
    }

    protected Document(Parcel in) {
        id = in.readLong();
        // The kind crosses the parcel as its name string, so a null kind stays null and the same
        // getKind lookup restores the constant.
        kind = DocKind.getKind(in.readString());
        number = in.readString();
        date = in.readString();
        productName = in.readString();
    }

    /**
     * Parses a document into the subclass of its kind; a missing or unknown kind is a free doc.
     */
    @Nullable
    public static Document parse(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        // The kind is read here and again by the constructor; both go through the same lookup, so
        // they always agree.
        DocKind kind = DocKind.getKind(JsonParser.getNullableString(json, "kind"));
        if (kind == null) {
            return FreeDoc.parse(json);
        }
        // Paired kinds such as ACCOUNT_OPEN and ACCOUNT_CLOSE share one subclass, and the kind
        // field still tells them apart.
        switch (kind) {
            case ACCOUNT_OPEN:
            case ACCOUNT_CLOSE:
                return AccountDoc.parse(json);
            case DEPOSIT_OPEN:
            case DEPOSIT_CLOSE:
                return DepositDoc.parse(json);
            case LOAN_EARLY_REPAYMENT:
                return LoanEarlyRepaymentDoc.parse(json);
            case CARD_ISSUE:
                return CardIssueDoc.parse(json);
            case CARD_REISSUE:
                return CardReissueDoc.parse(json);
            case VCARD_ISSUE:
                return VCardIssueDoc.parse(json);
            case CARD_LOCK:
            case CARD_UNLOCK:
                return CardLockDoc.parse(json);
            // FREE_DOC has no case of its own and lands here, as would any constant added to the
            // enum without a case.
            default:
                return FreeDoc.parse(json);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // Writes null for a missing kind; the Parcel constructor must read the fields back in
        // exactly this order: id, kind, number, date, productName.
        dest.writeString(kind == null ? null : kind.name());
        dest.writeString(number);
        dest.writeString(date);
        dest.writeString(productName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    /**
     * Null when the server sent no known kind.
     */
    public DocKind getKind() {
        return kind;
    }

    public String getNumber() {
        return number;
    }

    public String getDate() {
        return date;
    }

    public String getProductName() {
        return productName;
    }
}
