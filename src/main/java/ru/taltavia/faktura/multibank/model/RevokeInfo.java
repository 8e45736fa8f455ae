/*
 * Holds a revocation answer whose fields are never null. The public constructor turns null text
 * into "" and a null status into an empty Status. parse and the nested Status.parse feed that
 * constructor, so a JSON object without "status" still yields a usable status. In a Parcel, the
 * status goes first as a nested parcelable, then the reason and the date. The Parcel constructor
 * hands what it reads to the public constructor, so the same null rules apply there too.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * What the bank says about the revocation of an application: its status, the reason given and
 * the date. The texts are never null (empty when the server sent none).
 */
public class RevokeInfo implements Parcelable {

    private final Status status;
    private final String reason;
    private final String date;

    /**
     * Replacing nulls here lets callers use getStatus().getCode() or getReason().isEmpty() without
     * null checks, whether the object came from JSON, a Parcel or code.
     */
    public RevokeInfo(Status status, String reason, String date) {
        this.status = status == null ? new Status("", "") : status;
        this.reason = reason == null ? "" : reason;
        this.date = date == null ? "" : date;
    }

    /** Returns null for a missing object. */
    public static RevokeInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        // optString with "" as the default returns "" for missing keys; Status.parse gets null
        // when "status" is absent or not an object.
        return new RevokeInfo(Status.parse(json.optJSONObject("status")), json.optString("reason", ""), json.optString("date", ""));
    }

    public Status getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }

    /** The revocation state: a code and the text shown to the client. */
    public static class Status implements Parcelable {

        private final String code;
        private final String comment;

        public Status(String code, String comment) {
            this.code = code == null ? "" : code;
            this.comment = comment == null ? "" : comment;
        }

        /**
         * Package-private and never null: a missing object becomes a Status whose code and comment
         * are both "".
         */
        static Status parse(JSONObject json) {
            if (json == null) {
                return new Status("", "");
            }
            return new Status(json.optString("code", ""), json.optString("comment", ""));
        }

        public String getCode() {
            return code;
        }

        public String getComment() {
            return comment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(comment);
        }

        /**
         * Java evaluates the arguments from left to right, so the code is read before the comment,
         * matching writeToParcel.
         */
        protected Status(Parcel in) {
            this(in.readString(), in.readString());
        }

        public static final Creator<Status> CREATOR = new Creator<Status>() {
            @Override
            public Status createFromParcel(Parcel in) {
                return new Status(in);
            }

            @Override
            public Status[] newArray(int size) {
                return new Status[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeString(reason);
        dest.writeString(date);
    }

    /**
     * The status is read first because writeToParcel writes it first; a null from readParcelable
     * would still be replaced by an empty Status in the constructor.
     */
    protected RevokeInfo(Parcel in) {
        this((Status) in.readParcelable(Status.class.getClassLoader()), in.readString(), in.readString());
    }

    public static final Creator<RevokeInfo> CREATOR = new Creator<RevokeInfo>() {
        @Override
        public RevokeInfo createFromParcel(Parcel in) {
            return new RevokeInfo(in);
        }

        @Override
        public RevokeInfo[] newArray(int size) {
            return new RevokeInfo[size];
        }
    };
}
