/*
 * Downloads an image as raw bytes and decodes it into a bitmap sized by the cache parameters,
 * after first checking a disk cache. preprocess looks the image id up in the disk cache named by
 * the parameters and returns a finished bundle on a hit. Otherwise parseIs decodes the stream from
 * the server. Both paths put the bitmap under "saved_bundle_data" and the id under the image-name
 * key, so readers get the same keys whichever path ran.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.InputStream;

import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.image.CacheParameters;
import ru.taltavia.faktura.multibank.util.image.DiskCache;
import ru.taltavia.faktura.multibank.util.image.ImageResizer;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.utils.FakturaLog;

public class GetImage extends Request {
    public final static String BANK_LOGO_URL = "img/bankLogo/";
    public final static String BANNER_URL = "img/banner/";
    public final static String FREE_DOC_URL = "img/";
    public final static String LOYALTY_URL = "img/loyalty/";
    public final static String PFM_URL = "img/pfm/";
    public final static String RESULT_SCREEN = "img/resultscreen/";
    public final static String CARD_DESIGN_URL = "img/cardDesign/";
    public static final String FREE_DOC_DISK_URL = "img/fd/";

    public static final String NEED_SAVE_ON_DISK = "need_save";
    public static final String IMAGE_NAME = "img_name";

    private String imageId;
    private CacheParameters params;

    public GetImage(String imageId, CacheParameters params, boolean needDiskCaching) {
        // When the parameters use the name as part of the URL, the id is appended to the base URL
        // and "path" is null. Otherwise the base URL is used unchanged and the id goes in "path".
        // Example: base "img/banner/" and id "x1" give "img/banner/x1".
        super(params.isImageNameAsUrl() ? params.getUrl() + imageId : params.getUrl(), NetworkConnection.Method.POST);
        appendParameter("appCode", FakturaApp.getApplicationCode());
        appendParameter("os", "android");
        appendParameter("path", params.isImageNameAsUrl() ? null : imageId);

        this.params = params;
        this.imageId = imageId;

        setContentType(CONTENT_IMAGE);
        if (needDiskCaching) addActions(1);
    }

    @Override
    public boolean parseIs(InputStream is, Bundle b) {
        Bitmap bmp = ImageResizer.decodeBitmap(is, params.getWidth(), params.getHeight());
        b.putParcelable("saved_bundle_data", bmp);
        b.putString(IMAGE_NAME, imageId);
        if (bmp == null) FakturaLog.e("GetImage", "image from server null!");
        // Returns false when the stream could not be decoded; the bundle still carries the null
        // bitmap and the id.
        return bmp != null;
    }

    @Override
    public Bundle preprocess() {
        addActions(0);
        if (params == null) return null;
        DiskCache cache = DiskCache.open(params.getDiskUrl());
        Bitmap bmp = cache.get(imageId);
        if (bmp != null) {
            Bundle b = new Bundle();
            b.putParcelable("saved_bundle_data", bmp);
            b.putString(IMAGE_NAME, imageId);
            // Set to false on a cache hit, where the bitmap was read from disk.
            b.putBoolean(NEED_SAVE_ON_DISK, false);
            return b;
        }
        return null;
    }

    public String getImageId() {
        return imageId;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order must match the parcel constructor: base state first, then the image id, then
        // the parameters.
        super.writeToParcel(dest, flags);
        dest.writeString(imageId);
        dest.writeParcelable(params, flags);
    }

    public static final Parcelable.Creator<GetImage> CREATOR = new Parcelable.Creator<GetImage>() {
        @Override
        public GetImage createFromParcel(final Parcel in) { return new GetImage(in); }

        @Override
        public GetImage[] newArray(final int size) { return new GetImage[size]; }
    };

    private GetImage(final Parcel in) {
        super(in);
        imageId = in.readString();
        params = in.readParcelable(CacheParameters.class.getClassLoader());
    }
}
