/*
 * Parses a loyalty-program information object from JSON into images, a text block, links and two
 * tables, and makes the whole tree Parcelable. The top-level constructor walks the images and
 * links arrays and the conditionalTable and compensationTable objects, handing each element to the
 * nested type's parse method. Those parse methods return null for non-object input, and the add
 * helpers drop the nulls. Lists are created lazily, so a collection with no usable entries stays
 * null instead of empty. Table holds a header of strings and a list of Row objects, each Row being
 * a plain string list, and every class reads its parcel in the same field order it writes it.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

public class LoyaltyInfo implements Parcelable {
    private ArrayList<Image> images;
    private Table conditionalTable;
    private String text;
    private ArrayList<Link> links;
    private Table compensationTable;

    /**
     * Returns null only for a null object. A missing nested section leaves just that field null.
     */
    @Nullable
    public static LoyaltyInfo parse(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        return new LoyaltyInfo(json);
    }

    /**
     * The same length variable serves both arrays, and a missing array counts as length 0, so its
     * loop is skipped. Non-object elements become null through optJSONObject and are dropped by
     * addImage and addLink; for example, images [obj, "x"] keeps one Image.
     */
    private LoyaltyInfo(@NonNull JSONObject json) {
        JSONArray imagesJson = json.optJSONArray("images");
        int length = imagesJson == null ? 0 : imagesJson.length();
        for (int i = 0; i < length; i++) {
            addImage(Image.parse(imagesJson.optJSONObject(i)));
        }
        conditionalTable = Table.parse(json.optJSONObject("conditionalTable"));
        text = JsonParser.getNullableString(json, "text");
        JSONArray linksJson = json.optJSONArray("links");
        length = linksJson == null ? 0 : linksJson.length();
        for (int i = 0; i < length; i++) {
            addLink(Link.parse(linksJson.optJSONObject(i)));
        }
        compensationTable = Table.parse(json.optJSONObject("compensationTable"));
    }

    /**
     * Allocates the list on the first non-null image with room for five, so images stays null when
     * none are valid.
     */
    private void addImage(@Nullable Image image) {
        if (image == null) {
            return;
        }
        if (images == null) {
            images = new ArrayList<>(5);
        }
        images.add(image);
    }

    /**
     * Uses the same lazy allocation as addImage. links stays null until a non-null Link arrives.
     */
    private void addLink(@Nullable Link link) {
        if (link == null) {
            return;
        }
        if (links == null) {
            links = new ArrayList<>(5);
        }
        links.add(link);
    }

    public static final Creator<LoyaltyInfo> CREATOR = new Creator<LoyaltyInfo>() {
        @Override
        public LoyaltyInfo createFromParcel(Parcel in) {
            return new LoyaltyInfo(in);
        }

        @Override
        public LoyaltyInfo[] newArray(int size) {
            return new LoyaltyInfo[size];
        }
    };

    /**
     * Order here must match writeToParcel: images, conditional table, text, links, compensation
     * table. A list written as null is read back as null by createTypedArrayList.
     */
    protected LoyaltyInfo(Parcel in) {
        images = in.createTypedArrayList(Image.CREATOR);
        conditionalTable = in.readParcelable(Table.class.getClassLoader());
        text = in.readString();
        links = in.createTypedArrayList(Link.CREATOR);
        compensationTable = in.readParcelable(Table.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(images);
        dest.writeParcelable(conditionalTable, flags);
        dest.writeString(text);
        dest.writeTypedList(links);
        dest.writeParcelable(compensationTable, flags);
    }

    @Nullable
    public Table getCompensationTable() {
        return compensationTable;
    }

    @Nullable
    public Table getConditionalTable() {
        return conditionalTable;
    }

    @Nullable
    public ArrayList<Image> getImages() {
        return images;
    }

    @Nullable
    public ArrayList<Link> getLinks() {
        return links;
    }

    @Nullable
    public String getText() {
        return text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Image entry holding three strings read by key: path, header and body. None of them is
     * validated here.
     */
    public static class Image implements Parcelable {
        private String path, header, body;

        @Nullable
        public static Image parse(@Nullable JSONObject json) {
            if (json == null) {
                return null;
            }
            return new Image(json);
        }

        private Image(@NonNull JSONObject json) {
            this.path = JsonParser.getNullableString(json, "path");
            this.header = JsonParser.getNullableString(json, "header");
            this.body = JsonParser.getNullableString(json, "body");
        }

        public String getBody() {
            return body;
        }

        public String getHeader() {
            return header;
        }

        public String getPath() {
            return path;
        }

        public static final Creator<Image> CREATOR = new Creator<Image>() {
            @Override
            public Image createFromParcel(Parcel in) {
                return new Image(in);
            }

            @Override
            public Image[] newArray(int size) {
                return new Image[size];
            }
        };

        /**
         * Reads path, header and body in the order writeToParcel writes them.
         */
        protected Image(Parcel in) {
            path = in.readString();
            header = in.readString();
            body = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(header);
            dest.writeString(body);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Link entry as a pair of url and title strings. The url is kept as text and not checked.
     */
    public static class Link implements Parcelable {
        private String url, title;

        @Nullable
        public static Link parse(@Nullable JSONObject json) {
            if (json == null) {
                return null;
            }
            return new Link(json);
        }

        private Link(@NonNull JSONObject json) {
            this.url = JsonParser.getNullableString(json, "url");
            this.title = JsonParser.getNullableString(json, "title");
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }


        public static final Creator<Link> CREATOR = new Creator<Link>() {
            @Override
            public Link createFromParcel(Parcel in) {
                return new Link(in);
            }

            @Override
            public Link[] newArray(int size) {
                return new Link[size];
            }
        };

        /**
         * Reads url then title, in the order writeToParcel writes them.
         */
        protected Link(Parcel in) {
            url = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Titled table in which header is a list of column captions and rows is a list of Row objects.
     * Nothing checks that rows have as many cells as the header.
     */
    public static class Table implements Parcelable {
        private String title;
        private ArrayList<String> header;
        private ArrayList<Row> rows;

        @Nullable
        public static Table parse(@Nullable JSONObject json) {
            if (json == null) {
                return null;
            }
            return new Table(json);
        }

        /**
         * Header entries go through optString, which turns non-string values into text (for
         * example 12 becomes "12") and yields an empty string for a missing index. Rows must be
         * JSON arrays; any other element makes optJSONArray return null and is skipped by addRow,
         * so rows [["a"], "b"] keeps one row.
         */
        private Table(@NonNull JSONObject json) {
            title = JsonParser.getNullableString(json, "title");

            JSONArray headerJson = json.optJSONArray("header");
            int length = headerJson == null ? 0 : headerJson.length();
            for (int i = 0; i < length; i++) {
                addPartOfHeader(headerJson.optString(i));
            }
            JSONArray rowsJson = json.optJSONArray("rows");
            length = rowsJson == null ? 0 : rowsJson.length();
            for (int i = 0; i < length; i++) {
                addRow(Row.parse(rowsJson.optJSONArray(i)));
            }
        }

        /**
         * Creates header lazily with capacity five, so a table with no header array keeps header
         * null.
         */
        private void addPartOfHeader(@Nullable String partOfHeader) {
            if (partOfHeader == null) {
                return;
            }
            if (header == null) {
                header = new ArrayList<>(5);
            }
            header.add(partOfHeader);
        }

        /**
         * rows is created on the first non-null Row. It stays null when the rows array is missing
         * or holds no arrays.
         */
        private void addRow(@Nullable Row row) {
            if (row == null) {
                return;
            }
            if (rows == null) {
                rows = new ArrayList<>();
            }
            rows.add(row);
        }

        public ArrayList<String> getHeader() {
            return header;
        }

        public ArrayList<Row> getRows() {
            return rows;
        }

        public String getTitle() {
            return title;
        }

        public static final Creator<Table> CREATOR = new Creator<Table>() {
            @Override
            public Table createFromParcel(Parcel in) {
                return new Table(in);
            }

            @Override
            public Table[] newArray(int size) {
                return new Table[size];
            }
        };

        /**
         * createStringArrayList and createTypedArrayList rebuild the lists in the order
         * writeStringList and writeTypedList wrote them, and keep null lists null.
         */
        protected Table(Parcel in) {
            title = in.readString();
            header = in.createStringArrayList();
            rows = in.createTypedArrayList(Row.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeStringList(header);
            dest.writeTypedList(rows);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One table row as an ordered list of cell strings.
     */
    public static class Row implements Parcelable {
        private ArrayList<String> values;

        @Nullable
        public static Row parse(@Nullable JSONArray json) {
            if (json == null) {
                return null;
            }
            return new Row(json);
        }

        /**
         * Every element is kept, including empty strings from optString, so a cell's index in
         * values equals its index in the JSON array. An empty array leaves values null.
         */
        private Row(@NonNull JSONArray json) {
            int length = json.length();
            for (int i = 0; i < length; i++) {
                addValue(json.optString(i));
            }
        }

        /**
         * Allocates values lazily on first use and appends without filtering, so empty strings are
         * kept.
         */
        private void addValue(String value) {
            if (values == null) {
                values = new ArrayList<>();
            }
            values.add(value);
        }

        public ArrayList<String> getValues() {
            return values;
        }

        public static final Creator<Row> CREATOR = new Creator<Row>() {
            @Override
            public Row createFromParcel(Parcel in) {
                return new Row(in);
            }

            @Override
            public Row[] newArray(int size) {
                return new Row[size];
            }
        };

        /**
         * Reads the cell list written by writeStringList. A null list stays null.
         */
        protected Row(Parcel in) {
            values = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(values);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
