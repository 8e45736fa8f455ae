/*
 * Holds up to four integer ids for an image-and-text item plus a mutable counter, and carries them
 * across Android Parcels. writeToParcel and the Parcel constructor form a pair: the constructor
 * reads the two leading ints, then, for each optional id, a presence flag followed by the value
 * only when the flag is non-zero, so both methods must change together.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleImgAndTextRecourseModel implements Parcelable {

    private Integer logoId;
    private Integer nameId;
    private Integer hintId;
    private Integer idForClick;

    /**
     * Not written to the Parcel, so an instance rebuilt through CREATOR always starts with 0 here,
     * whatever was set before.
     */
    private int number = 0;

    public SimpleImgAndTextRecourseModel(Parcel in) {
        logoId = in.readInt();
        nameId = in.readInt();
        // A non-zero flag means writeToParcel wrote the id next; on 0 the field stays null, so a
        // null hintId survives the round trip.
        if (in.readInt() != 0) {
            hintId = in.readInt();
        }
        if (in.readInt() != 0) {
            idForClick = in.readInt();
        }
    }

    public SimpleImgAndTextRecourseModel(Integer hintId) {
        this.hintId = hintId;
    }

    public SimpleImgAndTextRecourseModel(Integer logoId, Integer nameId, Integer idForClick) {
        this.logoId = logoId;
        this.nameId = nameId;
        this.idForClick = idForClick;
    }

    public SimpleImgAndTextRecourseModel(Integer logoId, Integer nameId, Integer hintId, Integer idForClick) {
        this.logoId = logoId;
        this.nameId = nameId;
        this.hintId = hintId;
        this.idForClick = idForClick;
    }

    public static final Parcelable.Creator<SimpleImgAndTextRecourseModel> CREATOR = new Parcelable.Creator<SimpleImgAndTextRecourseModel>() {
        @Override
        public SimpleImgAndTextRecourseModel createFromParcel(final Parcel in) {
            return new SimpleImgAndTextRecourseModel(in);
        }

        @Override
        public SimpleImgAndTextRecourseModel[] newArray(final int size) {
            return new SimpleImgAndTextRecourseModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt takes a primitive, so logoId and nameId are unboxed and must be non-null when
        // this runs.
        dest.writeInt(logoId);
        dest.writeInt(nameId);

        // Each optional id is preceded by a presence flag and written only when set, so the
        // Parcel length varies from four to six ints.
        dest.writeInt(hintId != null ? 1 : 0);
        if (hintId != null) {
            dest.writeInt(hintId);
        }

        dest.writeInt(idForClick != null ? 1 : 0);
        if (idForClick != null) {
            dest.writeInt(idForClick);
        }
    }

    public Integer getLogoId() {
        return logoId;
    }

    public Integer getNameId() {
        return nameId;
    }

    public Integer getHintId() {
        return hintId;
    }

    public Integer getIdForClick() {
        return idForClick;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
