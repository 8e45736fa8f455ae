/*
 * Parses the account-closing form into the directions the remaining money may take, each with a
 * display name and accounts to choose from, and carries it between screens as a Parcelable. The
 * JSON constructor keeps only array entries that are objects with a known direction, so
 * transferDirections holds OWN/OTHER items in server order, and isValid tells whether any usable
 * entry was left. The Parcel path writes and reads the same typed list. Each TransferDirections
 * writes its direction name, name and accounts in a fixed order that its Parcel constructor reads
 * back.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;

/**
 * The form to close an account (json/accountCloseForm): where the rest of the money may go.
 */
public class AccountCloseForm implements Parcelable {
    public static final Creator<AccountCloseForm> CREATOR = new Creator<AccountCloseForm>() {
        @Override
        public AccountCloseForm createFromParcel(Parcel in) {
            return new AccountCloseForm(in);
        }

        @Override
        public AccountCloseForm[] newArray(int size) {
            return new AccountCloseForm[size];
        }
    };

    /**
     * To an account of the client in this bank, or to an account in another bank.
     */
    public enum Direction {
        OWN,
        OTHER;

        @Nullable
        public static Direction getDirection(@Nullable String name) {
            if (name != null) {
                for (Direction direction : values()) {
                    if (direction.name().equals(name)) {
                        return direction;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Filled only by a constructor. getTransferDirections returns this same list, so changes made
     * by callers show up here.
     */
    private ArrayList<TransferDirections> transferDirections = new ArrayList<>();

    protected AccountCloseForm(JSONObject json) {
        JSONArray array = json.optJSONArray("transferDirections");
        // A missing array leaves the list empty. The null check sits in the loop condition, so no
        // separate branch is needed.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Non-object entries, and entries whose direction is missing or unknown, are skipped.
            // For example, [{"direction":"OWN"},{"direction":"CARD"}] yields one item.
            Direction direction = item == null ? null
                    : Direction.getDirection(JsonParser.getNullableString(item, "direction"));
            if (direction != null) {
                transferDirections.add(new TransferDirections(direction, item));
            }
        }
    }

    protected AccountCloseForm(Parcel in) {
        transferDirections = in.createTypedArrayList(TransferDirections.CREATOR);
    }

    @Nullable
    public static AccountCloseForm parse(@Nullable JSONObject json) {
        return json == null ? null : new AccountCloseForm(json);
    }

    /**
     * The form offers at least one direction.
     */
    public boolean isValid() {
        // Follows the filtering in the JSON constructor: a form whose entries all had unknown
        // directions is not valid.
        return !transferDirections.isEmpty();
    }

    public List<TransferDirections> getTransferDirections() {
        return transferDirections;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list type and order must match createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(transferDirections);
    }

    /**
     * A direction the money may go, with the client's accounts to choose from (OWN).
     */
    public static class TransferDirections implements Parcelable {
        public static final Creator<TransferDirections> CREATOR = new Creator<TransferDirections>() {
            @Override
            public TransferDirections createFromParcel(Parcel in) {
                return new TransferDirections(in);
            }

            @Override
            public TransferDirections[] newArray(int size) {
                return new TransferDirections[size];
            }
        };

        private final Direction direction;
        private final String name;
        /**
         * Set from the JSON "accounts" array or from the parcel, and returned as is by
         * getAccounts.
         */
        private ArrayList<SelectItem> accounts;

        TransferDirections(Direction direction, JSONObject json) {
            this.direction = direction;
            name = JsonParser.getNullableString(json, "name");
            accounts = SelectItem.parseList(json.optJSONArray("accounts"));
        }

        protected TransferDirections(Parcel in) {
            // Reads the enum name written by writeToParcel. Reads must follow the write order:
            // direction, name, accounts.
            direction = Direction.getDirection(in.readString());
            name = in.readString();
            accounts = in.createTypedArrayList(SelectItem.CREATOR);
        }

        public Direction getDirection() {
            return direction;
        }

        /**
         * The bank's name of the direction, or a name of its own.
         */
        public String getName(Context context) {
            // A name from the server wins. Otherwise OWN maps to the own-account string, and any
            // other value, OTHER included, maps to the other-bank string.
            if (name != null) {
                return name;
            }
            return context.getString(direction == Direction.OWN
                    ? R.string.deposit_close_to_own_account : R.string.deposit_close_to_other_bank);
        }

        @Nullable
        public ArrayList<SelectItem> getAccounts() {
            return accounts;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the enum name so the Parcel constructor can map it back through getDirection.
            dest.writeString(direction == null ? null : direction.name());
            dest.writeString(name);
            dest.writeTypedList(accounts);
        }
    }
}
