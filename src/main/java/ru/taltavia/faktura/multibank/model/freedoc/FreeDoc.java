/*
 * Models one letter or bank offer from the server, together with its display helpers. The JSON
 * constructor reads flags, image ids, remaining days, answer actions and an optional nested child
 * document, which is parsed recursively by the same rules. The Parcel constructor must read the
 * same fields in the order writeToParcel writes them. The getters derive list and banner data: the
 * title fallback, the answer key, the default and secondary actions and the coloured days-left
 * text. As a BannerSmall it feeds the banner strip and opens FreeDocDetailFragment for itself.
 */
package ru.taltavia.faktura.multibank.model.freedoc;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.BannerSmall;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.model.Item;
import ru.taltavia.faktura.multibank.ui.ColoredText;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocDetailFragment;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * A letter between the client and the bank (kind FREE_DOC), or an offer of the bank. An offer can
 * be an online offer (answered by its onlineOfferId), is shown on the banner strip (type 6) and may
 * be answered with one of its actions.
 */
public class FreeDoc extends Document implements BannerSmall {

    public static final int BANNER_TYPE = 6;

    /** Days left from which the remaining time is shown as urgent. */
    private static final int URGENT_DAYS = 3;

    private String name;
    private String content;
    private boolean fromBank;
    private boolean unread;
    private boolean offer;
    private boolean newOffer;
    private boolean showExpanded;
    private boolean answered;
    private boolean canAnswer;
    private String onlineOfferId;
    private String imageId;
    private String image2Id;
    /**
     * Null when the server sent no value or a JSON null. getFormattedRemainDays reads null as an
     * offer without an end.
     */
    private Integer remainDays;
    /**
     * Null when the JSON has no actions array. An array gives a list, which may be empty.
     */
    private ArrayList<Item> actions;
    private FreeDoc childDoc;

    protected FreeDoc(JSONObject json) {
        super(json);
        name = JsonParser.getNullableString(json, "name");
        content = JsonParser.getNullableString(json, "content");
        fromBank = json.optBoolean("fromBank");
        unread = json.optBoolean("unread");
        offer = json.optBoolean("offer");
        newOffer = json.optBoolean("newOffer");
        showExpanded = json.optBoolean("showExpanded");
        answered = json.optBoolean("answered");
        canAnswer = json.optBoolean("canAnswer");
        onlineOfferId = JsonParser.getNullableString(json, "onlineOfferId");
        imageId = JsonParser.getNullableString(json, "imageId");
        image2Id = JsonParser.getNullableString(json, "image2Id");
        // optInt alone would turn a missing or null value into 0, which means the last day, so
        // both cases are checked first.
        remainDays = json.has("remainDays") && !json.isNull("remainDays") ? json.optInt("remainDays") : null;
        JSONArray jActions = json.optJSONArray("actions");
        if (jActions != null) {
            actions = new ArrayList<>(jActions.length());
            for (int i = 0; i < jActions.length(); i++) {
                // Entries for which Item.parse returns null are dropped, so actions never holds
                // null.
                Item action = Item.parse(jActions.optJSONObject(i));
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        // The parse is recursive. A missing childDoc key gives null through parse, which ends the
        // chain.
        childDoc = parse(json.optJSONObject("childDoc"));
    }

    /**
     * The field order here and in writeToParcel must stay identical, and both come after the
     * fields Document itself reads and writes.
     */
    protected FreeDoc(Parcel in) {
        super(in);
        name = in.readString();
        content = in.readString();
        fromBank = in.readByte() != 0;
        unread = in.readByte() != 0;
        offer = in.readByte() != 0;
        newOffer = in.readByte() != 0;
        showExpanded = in.readByte() != 0;
        answered = in.readByte() != 0;
        canAnswer = in.readByte() != 0;
        onlineOfferId = in.readString();
        imageId = in.readString();
        image2Id = in.readString();
        // readValue restores the null that writeValue stored for an absent remainDays.
        remainDays = (Integer) in.readValue(Integer.class.getClassLoader());
        // A null actions list written by writeTypedList comes back as null, not as an empty list.
        actions = in.createTypedArrayList(Item.CREATOR);
        childDoc = in.readParcelable(FreeDoc.class.getClassLoader());
    }

    /** Null for a null source. */
    @Nullable
    public static FreeDoc parse(@Nullable JSONObject json) {
        return json == null ? null : new FreeDoc(json);
    }

    /** The title; a letter without one is called by the kind of the list. */
    public String getName(Context context) {
        return TextUtils.isEmpty(name) ? context.getString(R.string.free_docs) : name;
    }

    public String getContent() {
        return content;
    }

    /** Sent by the bank (not by the client). */
    public boolean fromBank() {
        return fromBank;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public boolean isOffer() {
        return offer;
    }

    /** An offer of the new design (full screen, own image). */
    public boolean isNewOffer() {
        return newOffer;
    }

    /** The offer opens by itself when the app starts. */
    public boolean isShowExpanded() {
        return showExpanded;
    }

    public boolean isOnlineOffer() {
        return !TextUtils.isEmpty(onlineOfferId);
    }

    public String getOnlineOfferId() {
        return onlineOfferId;
    }

    /** The online offer id, or the document id for other documents: one key for both. */
    public String getAnyId() {
        // Both ids serve as one string key. A document with id 42 and no online offer id gives
        // "42".
        return isOnlineOffer() ? onlineOfferId : String.valueOf(getId());
    }

    public boolean answered() {
        return answered;
    }

    /** The document can be answered with one of its actions. */
    public boolean canAnswered() {
        // Needs both the server flag and at least one action to choose from. canAnswer with no
        // actions still gives false.
        return canAnswer && actions != null && !actions.isEmpty();
    }

    public ArrayList<Item> getActions() {
        return actions;
    }

    /** The action of the main button, null when none is the default. */
    public Item getDefaultAction() {
        if (actions != null) {
            for (Item action : actions) {
                // If several actions are marked default, the first one wins.
                if (action.isDefault()) {
                    return action;
                }
            }
        }
        return null;
    }

    /** Actions other than the default one (shown in the menu). */
    public boolean hasSecondaryActions() {
        if (actions != null) {
            for (Item action : actions) {
                if (!action.isDefault()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The answer document made from this offer, if any. */
    public FreeDoc getChildDoc() {
        return childDoc;
    }

    public String getImageId() {
        return imageId;
    }

    /** Image of a new design offer. */
    public String getImage2Id() {
        return image2Id;
    }

    /**
     * Days left to answer the offer, red when few are left; null when the offer has no end.
     * withTitle adds the words "days left".
     */
    @Nullable
    public ColoredText getFormattedRemainDays(boolean withTitle) {
        // A negative value is treated like a missing end and shows nothing.
        if (remainDays == null || remainDays < 0) {
            return null;
        }
        Context context = ru.taltavia.faktura.multibank.util.FakturaApp.getContext();
        // A value of 0 shows the last-day text. With withTitle, 5 shows the days-left string with
        // 5 in it, and without it just "5".
        String text = remainDays == 0 ? context.getString(R.string.forms_offer_last_day)
                : withTitle ? context.getString(R.string.forms_offer_days_left, remainDays)
                : String.valueOf(remainDays);
        // The bound is inclusive: 3 days or fewer, including the last day, use the error colour,
        // while 4 or more use the plain text colour.
        return new ColoredText(text, remainDays <= URGENT_DAYS ? UiUtils.ERROR_COLOR : UiUtils.EMPTY_TEXT_COLOR);
    }

    // BannerSmall

    @Override
    public int getBannerType() {
        return BANNER_TYPE;
    }

    @Override
    public String bannerImageRef() {
        // Only a new-design offer with a non-empty image2Id uses that image. Everything else,
        // including a new offer without one, falls back to imageId.
        return isNewOffer() && !TextUtils.isEmpty(image2Id) ? image2Id : imageId;
    }

    @Override
    public int bannerImageRes() {
        return R.drawable.ic_special_offers;
    }

    @Override
    public String bannerText(Context context) {
        // The banner shows the same title as the list, with the same fallback for an empty name.
        return getName(context);
    }

    @Override
    public Fragment getBannerDetailPage() {
        return FreeDocDetailFragment.newInstance(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeByte(fromBank ? (byte) 1 : 0);
        dest.writeByte(unread ? (byte) 1 : 0);
        dest.writeByte(offer ? (byte) 1 : 0);
        dest.writeByte(newOffer ? (byte) 1 : 0);
        dest.writeByte(showExpanded ? (byte) 1 : 0);
        dest.writeByte(answered ? (byte) 1 : 0);
        dest.writeByte(canAnswer ? (byte) 1 : 0);
        dest.writeString(onlineOfferId);
        dest.writeString(imageId);
        dest.writeString(image2Id);
        // writeValue keeps null distinct from 0, which a plain writeInt could not do.
        dest.writeValue(remainDays);
        dest.writeTypedList(actions);
        dest.writeParcelable(childDoc, flags);
    }

    public static final Creator<FreeDoc> CREATOR = new Creator<FreeDoc>() {
        @Override
        public FreeDoc createFromParcel(Parcel in) {
            return new FreeDoc(in);
        }

        @Override
        public FreeDoc[] newArray(int size) {
            return new FreeDoc[size];
        }
    };
}
