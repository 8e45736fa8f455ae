/*
 * Parses the credit-variants reply into an optional list of credit products, a list of the user's
 * applications and a comment, and passes them between screens as a Parcel. parse builds each list
 * entry through CreditProduct.parse or CreditApplicationVariantTO.parse and drops any entry that
 * comes back null. The two lists behave differently when absent. Products stay null when the reply
 * has no creditProducts array, while applications always become a list, which may be empty.
 */
package ru.taltavia.faktura.multibank.model.creditvariants;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.CreditProduct;

/**
 * Answer of json/getCreditProductsVariants: either the credit products the user can apply for, or
 * the user's credit applications with the variants the bank offers, and the bank's comment.
 */
public class CreditVariantsTO implements Parcelable {

    private ArrayList<CreditProduct> creditProducts;
    private ArrayList<CreditApplicationVariantTO> creditApplications;
    private String comment;

    protected CreditVariantsTO() {
    }

    protected CreditVariantsTO(Parcel in) {
        creditProducts = in.createTypedArrayList(CreditProduct.CREATOR);
        creditApplications = in.createTypedArrayList(CreditApplicationVariantTO.CREATOR);
        comment = in.readString();
    }

    /**
     * Null for a null source. Products stay null when the key is missing (the user applies for an
     * application instead); applications are never null.
     */
    public static CreditVariantsTO parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CreditVariantsTO result = new CreditVariantsTO();
        JSONArray products = json.optJSONArray("creditProducts");
        if (products != null) {
            // Sized to the array length, but entries that parse to null are skipped, so the list
            // can end up shorter.
            result.creditProducts = new ArrayList<>(products.length());
            for (int i = 0; i < products.length(); i++) {
                CreditProduct product = CreditProduct.parse(products.optJSONObject(i));
                if (product != null) {
                    result.creditProducts.add(product);
                }
            }
        }
        JSONArray applications = json.optJSONArray("creditApplications");
        // Always created, even when the array is missing, so callers can loop over applications
        // without a null check.
        result.creditApplications = new ArrayList<>(applications == null ? 0 : applications.length());
        // A non-object entry gives null from optJSONObject and so null from parse; for example,
        // [{...}, 5, {...}] yields two applications.
        for (int i = 0; applications != null && i < applications.length(); i++) {
            CreditApplicationVariantTO application = CreditApplicationVariantTO.parse(applications.optJSONObject(i));
            if (application != null) {
                result.creditApplications.add(application);
            }
        }
        result.comment = JsonParser.getNullableString(json, "comment");
        return result;
    }

    public ArrayList<CreditProduct> getCreditProducts() {
        return creditProducts;
    }

    public ArrayList<CreditApplicationVariantTO> getCreditApplications() {
        return creditApplications;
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
        // writeTypedList writes a marker for a null list, and createTypedArrayList reads that
        // marker back as null, so a missing products list is still null after the trip.
        dest.writeTypedList(creditProducts);
        dest.writeTypedList(creditApplications);
        dest.writeString(comment);
    }

    public static final Creator<CreditVariantsTO> CREATOR = new Creator<CreditVariantsTO>() {
        public CreditVariantsTO createFromParcel(Parcel in) {
            return new CreditVariantsTO(in);
        }

        public CreditVariantsTO[] newArray(int size) {
            return new CreditVariantsTO[size];
        }
    };
}
