/*
 * Immutable, parcelable choice of category for a point map. categoryId is never null: both the
 * constructor and the parcel constructor turn null into an empty string, and an empty id lets
 * every point pass.
 */
package ru.taltavia.faktura.multibank.map;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Which points a map shows: the chosen category (its name, null for all) and its id ("" for all).
 */
public class Filter implements Parcelable {

    @Nullable
    private final String name;
    private final String categoryId;

    public Filter(@Nullable String name, @Nullable String categoryId) {
        this.name = name;
        this.categoryId = categoryId == null ? "" : categoryId;
    }

    protected Filter(Parcel in) {
        name = in.readString();
        String id = in.readString();
        // A parcel written with a null id still yields the empty id.
        categoryId = id == null ? "" : id;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    /** No category chosen: every point is shown. */
    public boolean isAll() {
        return TextUtils.isEmpty(categoryId);
    }

    /** The point's category passes the filter. */
    public boolean accept(@Nullable String pointCategoryId) {
        // With a category chosen, a point whose category is null or different is refused.
        return isAll() || categoryId.equals(pointCategoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the parcel constructor reads them: name first, then categoryId.
        dest.writeString(name);
        dest.writeString(categoryId);
    }

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel in) {
            return new Filter(in);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
}
