/*
 * Reads the deposit closing form from JSON into flags, the agreement text, the accounts with their
 * money destinations and the closing reasons. From the parsed accounts it then builds an empty
 * DepositCloseServiceForm that collects the client's answers. The screen reads accounts and
 * reasons, looks up a chosen reason with getReason, and writes the answers into the object
 * returned by getServiceForm. Everything, including the half-filled service form, travels in a
 * Parcel in the fixed order that writeToParcel uses.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The form to close a deposit (json/depositCloseForm): its accounts and where their money may go,
 * the reasons of closing, the agreement, and the service form the answers are put into.
 */
public class DepositCloseForm implements Parcelable {
    public static final Creator<DepositCloseForm> CREATOR = new Creator<DepositCloseForm>() {
        @Override
        public DepositCloseForm createFromParcel(Parcel in) {
            return new DepositCloseForm(in);
        }

        @Override
        public DepositCloseForm[] newArray(int size) {
            return new DepositCloseForm[size];
        }
    };

    private final boolean calcAvailable;
    private final boolean expired;
    private final String agreement;
    private ArrayList<DepositCloseFormAccount> accounts = new ArrayList<>();
    private ArrayList<Reason> reasons = new ArrayList<>();
    private final DepositCloseServiceForm serviceForm;

    protected DepositCloseForm(JSONObject json) {
        // Missing flags read as false.
        calcAvailable = json.optBoolean("calcAvailable");
        expired = json.optBoolean("expired");
        agreement = JsonParser.getNullableString(json, "agreement");
        JSONArray array = json.optJSONArray("accounts");
        // Null items and those that DepositCloseFormAccount.parse rejects are left out.
        for (int i = 0; array != null && i < array.length(); i++) {
            DepositCloseFormAccount account = DepositCloseFormAccount.parse(array.optJSONObject(i));
            if (account != null) {
                accounts.add(account);
            }
        }
        // The same local variable is reused for the reasons array; items that are not JSON objects
        // are skipped.
        array = json.optJSONArray("reasons");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                reasons.add(new Reason(item));
            }
        }
        // Must run after the accounts loop. The service form gets one entry per parsed account in
        // the same order, so both lists share indexes.
        serviceForm = new DepositCloseServiceForm(accounts);
    }

    protected DepositCloseForm(Parcel in) {
        calcAvailable = in.readByte() == 1;
        expired = in.readByte() == 1;
        agreement = in.readString();
        accounts = in.createTypedArrayList(DepositCloseFormAccount.CREATOR);
        reasons = in.createTypedArrayList(Reason.CREATOR);
        // The service form is read as its own object, with the answers filled in so far, not
        // rebuilt from accounts.
        serviceForm = in.readParcelable(DepositCloseServiceForm.class.getClassLoader());
    }

    @Nullable
    public static DepositCloseForm parse(@Nullable JSONObject json) {
        return json == null ? null : new DepositCloseForm(json);
    }

    /**
     * A calculator of the sum at closing is available.
     */
    public boolean isCalcAvailable() {
        return calcAvailable;
    }

    /**
     * The deposit's term is over.
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * HTML text the client agrees to by closing.
     */
    public String getAgreement() {
        return agreement;
    }

    public List<DepositCloseFormAccount> getAccounts() {
        return accounts;
    }

    public List<Reason> getReasons() {
        return reasons;
    }

    /**
     * The reason of the given id, or null.
     */
    @Nullable
    public Reason getReason(@Nullable String id) {
        for (Reason reason : reasons) {
            // TextUtils.equals treats two nulls as equal, so a null id matches a reason without an
            // id. With duplicate ids, the first match wins.
            if (TextUtils.equals(reason.id, id)) {
                return reason;
            }
        }
        return null;
    }

    /**
     * The form sent with json/closeDeposit; the screen fills it in place.
     */
    public DepositCloseServiceForm getServiceForm() {
        return serviceForm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (calcAvailable ? 1 : 0));
        dest.writeByte((byte) (expired ? 1 : 0));
        dest.writeString(agreement);
        dest.writeTypedList(accounts);
        dest.writeTypedList(reasons);
        dest.writeParcelable(serviceForm, flags);
    }

    /**
     * A reason of closing; some need the client's comment.
     */
    public static class Reason implements Parcelable {
        public static final Creator<Reason> CREATOR = new Creator<Reason>() {
            @Override
            public Reason createFromParcel(Parcel in) {
                return new Reason(in);
            }

            @Override
            public Reason[] newArray(int size) {
                return new Reason[size];
            }
        };

        /**
         * The key that getReason compares against.
         */
        private final String id;
        private final String name;
        private final boolean needClarify;

        Reason(JSONObject json) {
            id = JsonParser.getNullableString(json, "id");
            name = JsonParser.getNullableString(json, "name");
            // A missing needClarify reads as false.
            needClarify = json.optBoolean("needClarify");
        }

        protected Reason(Parcel in) {
            id = in.readString();
            name = in.readString();
            // Only byte 1 means true, matching the 1 or 0 that writeToParcel writes.
            needClarify = in.readByte() == 1;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isNeedClarify() {
            return needClarify;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeByte((byte) (needClarify ? 1 : 0));
        }
    }
}
