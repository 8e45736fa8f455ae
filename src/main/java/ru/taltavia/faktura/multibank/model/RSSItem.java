/*
 * Holds one feed item as four immutable strings, built from given values or restored from a Parcel
 * in the order title, link, description, pubDate. Equality and hashing both use all four fields,
 * so equal items share a hash code and work as keys in hash-based collections.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A news item of the bank's RSS feed. Items are equal when all four fields are, so a known item
 * is found again in a reloaded list.
 */
public class RSSItem implements Parcelable {
    public static final Creator<RSSItem> CREATOR = new Creator<RSSItem>() {
        @Override
        public RSSItem createFromParcel(Parcel in) {
            return new RSSItem(in);
        }

        @Override
        public RSSItem[] newArray(int size) {
            return new RSSItem[size];
        }
    };

    private final String title;
    private final String link;
    private final String description;
    /**
     * The publication date is kept as the raw text it was given, without parsing.
     */
    private final String pubDate;

    public RSSItem(String title, String link, String description, String pubDate) {
        this.title = title;
        this.link = link;
        this.description = description;
        this.pubDate = pubDate;
    }

    protected RSSItem(Parcel in) {
        title = in.readString();
        link = in.readString();
        description = in.readString();
        pubDate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(description);
        dest.writeString(pubDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }

    public String getPubDate() {
        return pubDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The instanceof check also returns false for null, and it accepts subclasses of RSSItem.
        if (!(o instanceof RSSItem)) return false;
        RSSItem other = (RSSItem) o;
        // Objects.equals treats two null fields as equal, so items with a missing link still
        // compare field by field.
        return Objects.equals(title, other.title) && Objects.equals(link, other.link)
                && Objects.equals(description, other.description) && Objects.equals(pubDate, other.pubDate);
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null fields, which keeps it consistent with equals.
        return Objects.hash(title, link, description, pubDate);
    }
}
