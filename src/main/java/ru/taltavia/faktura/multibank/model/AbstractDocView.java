/*
 * Base of the parsed application details: parse picks the subclass by document kind, and every
 * subclass constructor reads the common bank id and states first. Parceling follows the same
 * order: the base writes its fields, the subclasses append theirs, and the Parcel constructors
 * read them back in that order.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The details of an application in the document list, loaded when it is opened: the bank that
 * handles it and the history of its processing. The subclasses add what the kind shows.
 */
public abstract class AbstractDocView implements Parcelable {

    private final long bankId;
    private ArrayList<State> states = new ArrayList<>();

    protected AbstractDocView(JSONObject json) {
        // A missing bankId reads as 0.
        bankId = json.optLong("bankId");
        JSONArray array = json.optJSONArray("states");
        // A missing states array leaves the list empty; entries for which State.parse gives null
        // are skipped, so positions can differ from the JSON array.
        for (int i = 0; array != null && i < array.length(); i++) {
            State state = State.parse(array.optJSONObject(i));
            if (state != null) {
                states.add(state);
            }
        }
    }

    protected AbstractDocView(Parcel in) {
        bankId = in.readLong();
        // Reads what writeTypedList wrote; these two reads must stay first and in this order,
        // since every subclass reads its own fields after them.
        states = in.createTypedArrayList(State.CREATOR);
    }

    /**
     * Parses the details of an application of the given kind; null for a kind that has none.
     */
    @Nullable
    public static AbstractDocView parse(@Nullable Document.DocKind kind, @Nullable JSONObject json) {
        if (kind == null || json == null) {
            return null;
        }
        // Kinds whose details have the same shape share one parser: DEPOSIT_OPEN is read as an
        // AccountOpenDocView, CARD_UNLOCK as a CardLockDocView.
        switch (kind) {
            case ACCOUNT_OPEN:
            case DEPOSIT_OPEN:
                return AccountOpenDocView.parse(json);
            case ACCOUNT_CLOSE:
            case DEPOSIT_CLOSE:
                return AccountCloseDocView.parse(json);
            case CARD_ISSUE:
                return CardIssueDocView.parse(json);
            case CARD_REISSUE:
                return CardReissueDocView.parse(json);
            case VCARD_ISSUE:
                return VCardIssueDocView.parse(json);
            case CARD_LOCK:
            case CARD_UNLOCK:
                return CardLockDocView.parse(json);
            // Any other kind, including kinds added to DocKind later, has no details and gets
            // null.
            default:
                return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bankId);
        dest.writeTypedList(states);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getBankId() {
        return bankId;
    }

    /**
     * The processing history, oldest first; never null.
     */
    public ArrayList<State> getStates() {
        return states;
    }
}
