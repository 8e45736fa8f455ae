/*
 * Map of discount partners' points, chosen by a Filter that the screen passes to updatePoints. The
 * filter survives recreation through the saved state. loadPoints reads the stored JSON points for
 * each discount id, taking either every discount from DiscountsDbHelper or only the filter's
 * category id. It parses each entry into a discount point and skips broken ones.
 */
package ru.taltavia.faktura.multibank.map;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.db.CacheDbHelper;
import ru.taltavia.faktura.multibank.api.db.DiscountsDbHelper;
import ru.taltavia.faktura.multibank.model.Discount;

/**
 * The points of the discount partners (in DiscountsFragment): those of the chosen discount, or
 * of all of them. The points of a discount are stored beside the discounts, as JSON texts of
 * InputPoint, under pointsKey(discount id).
 */
public class DiscountMapFragment extends PointsMapFragment {

    private static final String FILTER_KEY = "discount_map_filter";
    private static final String POINTS_KEY_PREFIX = "points_";

    /**
     * Starts as the all-points filter, with no name and an empty id.
     */
    private Filter filter = new Filter(null, null);

    /** The key of a discount's points in the discounts' store. */
    public static String pointsKey(String discountId) {
        // Example: discount id 42 gives the key points_42.
        return POINTS_KEY_PREFIX + discountId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored only after recreation; a missing saved filter keeps the default.
        if (savedInstanceState != null) {
            Filter saved = savedInstanceState.getParcelable(FILTER_KEY);
            if (saved != null) {
                filter = saved;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FILTER_KEY, filter);
    }

    /** Shows the points the filter lets through. */
    public void updatePoints(Filter filter) {
        // reload() then reads the points through loadPoints with this filter.
        this.filter = filter;
        reload();
    }

    @Nullable
    @Override
    protected CharSequence getPointsTitle() {
        String name = filter.getName();
        // A filter without a name is titled as all points.
        return name != null ? name : getString(R.string.map_all_points);
    }

    @Override
    protected List<InputPoint> loadPoints() {
        ArrayList<InputPoint> result = new ArrayList<>();
        // All: points of every stored discount are gathered; a null discounts list gives an empty
        // map.
        if (filter.isAll()) {
            List<Discount> discounts = DiscountsDbHelper.getDiscounts();
            if (discounts != null) {
                for (Discount discount : discounts) {
                    addPoints(result, String.valueOf(discount.getId()));
                }
            }
        } else {
            // The filter's category id serves as the discount id in the points key.
            addPoints(result, filter.getCategoryId());
        }
        return result;
    }

    private static void addPoints(List<InputPoint> result, String discountId) {
        ArrayList<String> stored = CacheDbHelper.getInstance()
                .getList(CacheDbHelper.TABLE_DISCOUNTS, pointsKey(discountId));
        // A discount without stored points adds nothing.
        if (stored == null) {
            return;
        }
        for (String json : stored) {
            try {
                InputPoint point = InputPoint.parse(new JSONObject(json), InputPoint.TYPE_DISCOUNT);
                if (point != null) {
                    result.add(point);
                }
            } catch (JSONException e) {
                // a broken entry is left out
            }
        }
    }
}
