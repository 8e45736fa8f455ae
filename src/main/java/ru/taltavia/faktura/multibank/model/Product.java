/*
 * Keeps the state every product shares: server ids, the name, the hidden and closed flags, and
 * which user actions the server allows. Subclasses supply the type, icon, sums, currencies and
 * next dates through the abstract methods. Parcelling works in two layers. This class writes and
 * reads its nine fields first, and a subclass's Parcel constructor must call super(in) before it
 * reads its own fields, mirroring the write order.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * Base of every product shown in the finances lists: accounts, cards, deposits, loans and saved
 * cards of other banks. Holds the fields common to all of them; subclasses parse the rest and
 * call {@link #writeToParcel} of this class before writing their own fields.
 * Product types: 0 account, 1 card, 3 loan, 4 deposit, 5 B2P card.
 */
public abstract class Product implements Parcelable {

    /**
     * id comes from the numeric JSON "id". productId is the server's string id, and
     * ProductsInfo.getProductById matches products against it.
     */
    protected long id;
    protected String productId;
    protected String name;
    protected boolean hidden;
    /**
     * The closed flag. ProductsInfo.hasCloseProducts checks it on every product and on every card
     * of an account.
     */
    protected boolean close;
    protected String closedText;
    protected boolean canRename;
    protected boolean canDelete;
    protected boolean canChangeVisibility;

    /**
     * Leaves every field at its default (0, null or false), so a subclass can fill the fields
     * itself.
     */
    protected Product() {
    }

    protected Product(JSONObject object) {
        // A null object also leaves the defaults, so a subclass may pass a missing JSON object
        // without checking it first.
        if (object == null) return;
        id = object.optLong("id");
        productId = JsonParser.getNullableString(object, "productId");
        name = JsonParser.getNullableString(object, "name");
        hidden = JsonParser.getBoolean(object, "hidden");
        close = JsonParser.getBoolean(object, "close");
        closedText = JsonParser.getNullableString(object, "closedText");
        canRename = JsonParser.getBoolean(object, "canRename");
        canDelete = JsonParser.getBoolean(object, "canDelete");
        canChangeVisibility = JsonParser.getBoolean(object, "canChangeVisibility");
    }

    /** Reads what {@link #writeToParcel} of this class wrote, in the same order. */
    protected Product(Parcel in) {
        id = in.readLong();
        productId = in.readString();
        name = in.readString();
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        hidden = in.readByte() != 0;
        close = in.readByte() != 0;
        closedText = in.readString();
        canRename = in.readByte() != 0;
        canDelete = in.readByte() != 0;
        canChangeVisibility = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(productId);
        dest.writeString(name);
        dest.writeByte(hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(close ? (byte) 1 : (byte) 0);
        dest.writeString(closedText);
        dest.writeByte(canRename ? (byte) 1 : (byte) 0);
        dest.writeByte(canDelete ? (byte) 1 : (byte) 0);
        dest.writeByte(canChangeVisibility ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** 0 account, 1 card, 3 loan, 4 deposit, 5 B2P card. */
    public abstract int getProductType();

    /** Drawable shown for the product in the lists. */
    public abstract int getIcon();

    /** Sum shown in the list row; position picks the currency of a multi-currency product. */
    public abstract Double getListSum(int position);

    public abstract Currency getCurrency(int position);

    /** The secondary sum (next payment, interest, ...) of the row, or null when there is none. */
    public abstract Double getNextListSum(int position);

    /** Text of the next date for the sum given, or null when there is nothing to show. */
    public abstract String getNextDate(Context context, Double sum);

    public long getId() {
        return id;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    /**
     * setName and setHidden change only this object; nothing here sends the change to the server.
     */
    public void setName(String name) {
        this.name = name;
    }

    /** Name shown in the lists: the user's own name of the product. */
    public String getProductName() {
        // Here it returns the same field as getName; because the method is not final, a subclass
        // can override it.
        return name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isClose() {
        return close;
    }

    public String getClosedText() {
        return closedText;
    }

    public boolean canRename() {
        return canRename;
    }

    public boolean canDelete() {
        return canDelete;
    }

    public boolean canChangeVisibility() {
        return canChangeVisibility;
    }
}
