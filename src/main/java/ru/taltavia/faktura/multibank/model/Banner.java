/*
 * Turns a server banner object into a tile for the main page strip and the data for its detail
 * screen. The JSON constructor reads the tile fields and builds InnerBanner pages in array order.
 * The Parcel constructor and writeToParcel keep one fixed field order, so the banner, including
 * its pages, can travel as a Parcelable. A tap on the tile hands this object to
 * BannerDetailFragment.newInstance, which is how the pages and the button link reach the detail
 * screen.
 */
package ru.taltavia.faktura.multibank.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.ui.fragment.BannerDetailFragment;

/**
 * A bank's advertising banner: a small tile for the strip and the pages of its detail screen.
 */
public class Banner implements BannerSmall, Parcelable {

    /**
     * getBannerType returns this value for every server banner. The other BannerSmall tiles return
     * their own values.
     */
    public static final int TYPE = 7;

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel in) {
            return new Banner(in);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    private long id;
    private String smallBanner;
    private String smallBannerText;
    private String urlButton;
    private ArrayList<InnerBanner> innerBanners = new ArrayList<>();

    protected Banner(JSONObject json) {
        // optLong gives 0 when "id" is missing, so all banners without an id share id 0.
        id = json.optLong("id");
        smallBanner = JsonParser.getNullableString(json, "smallBanner");
        smallBannerText = JsonParser.getNullableString(json, "smallBannerText");
        urlButton = JsonParser.getNullableString(json, "urlButton");
        JSONArray inner = json.optJSONArray("innerBanners");
        // A missing or non-array "innerBanners" gives length 0 and no pages. Elements that are not
        // objects are skipped, so the page count can be lower than the array length.
        int length = inner == null ? 0 : inner.length();
        for (int i = 0; i < length; i++) {
            InnerBanner item = InnerBanner.parse(inner.optJSONObject(i));
            if (item != null) {
                innerBanners.add(item);
            }
        }
    }

    protected Banner(Parcel in) {
        // The fields are read in the order writeToParcel writes them: id, three strings, then the
        // pages through InnerBanner.CREATOR.
        id = in.readLong();
        smallBanner = in.readString();
        smallBannerText = in.readString();
        urlButton = in.readString();
        innerBanners = in.createTypedArrayList(InnerBanner.CREATOR);
    }

    /**
     * Null for null input.
     */
    @Nullable
    public static Banner parse(@Nullable JSONObject json) {
        return json == null ? null : new Banner(json);
    }

    public long getId() {
        return id;
    }

    /**
     * Link opened by the detail screen's button; empty when the button only closes the screen.
     */
    public String getUrlButton() {
        return urlButton;
    }

    /**
     * Pages of the detail screen, never null.
     */
    public ArrayList<InnerBanner> getInnerBanners() {
        return innerBanners;
    }

    @Override
    public int getBannerType() {
        return TYPE;
    }

    @Override
    public String bannerImageRef() {
        // This is null when "smallBanner" is absent. In that case the tile image is the
        // ic_special_offers resource returned by bannerImageRes.
        return smallBanner;
    }

    @Override
    public int bannerImageRes() {
        return R.drawable.ic_special_offers;
    }

    @Override
    public String bannerText(Context context) {
        // The context is ignored. The text is the server's, unchanged, and may be null.
        return smallBannerText;
    }

    @Override
    public Fragment getBannerDetailPage() {
        // Each call creates a new fragment and hands it this banner.
        return BannerDetailFragment.newInstance(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(smallBanner);
        dest.writeString(smallBannerText);
        dest.writeString(urlButton);
        dest.writeTypedList(innerBanners);
    }

    /**
     * One page of the detail screen: a big image and its html text.
     */
    public static class InnerBanner implements Parcelable {
        public static final Creator<InnerBanner> CREATOR = new Creator<InnerBanner>() {
            @Override
            public InnerBanner createFromParcel(Parcel in) {
                return new InnerBanner(in);
            }

            @Override
            public InnerBanner[] newArray(int size) {
                return new InnerBanner[size];
            }
        };

        /**
         * Either field may be null when its JSON key is absent. writeString and readString keep
         * that null through the parcel, in the order bigBanner then bigBannerText.
         */
        private String bigBanner;
        private String bigBannerText;

        protected InnerBanner(JSONObject json) {
            bigBanner = JsonParser.getNullableString(json, "bigBanner");
            bigBannerText = JsonParser.getNullableString(json, "bigBannerText");
        }

        protected InnerBanner(Parcel in) {
            bigBanner = in.readString();
            bigBannerText = in.readString();
        }

        @Nullable
        public static InnerBanner parse(@Nullable JSONObject json) {
            return json == null ? null : new InnerBanner(json);
        }

        public String getBigBanner() {
            return bigBanner;
        }

        public String getBigBannerText() {
            return bigBannerText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bigBanner);
            dest.writeString(bigBannerText);
        }
    }
}
