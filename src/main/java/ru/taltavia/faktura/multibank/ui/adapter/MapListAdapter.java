/*
 * Fills one map-point row from an InputPoint and hides whatever has no value. Each view is looked
 * up by id and is optional, so the same code serves layouts that lack some of them. The distance
 * comes from the app's last known location, and the route button hands the point itself to the
 * caller's listener through its tag.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.map.InputPoint;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.StringUtils;

/**
 * Fills the row of a point of the map (the poi_merge views): its name, address, the distance from
 * the user and the button of the route to it.
 */
public final class MapListAdapter {

    /**
     * Only static helpers, so there is no instance.
     */
    private MapListAdapter() {
    }

    /**
     * @param isExpandPanel the point is shown in the open panel: the address is shown whole
     * @param listener      gets the taps on the route button, whose tag is the point
     */
    public static void setValues(@NonNull InputPoint point, @NonNull View layout, boolean isExpandPanel,
                                 @Nullable View.OnClickListener listener) {
        // Any of these lookups may return null when the layout lacks the view, so every use below
        // is guarded.
        TextView title = layout.findViewById(R.id.title);
        TextView info = layout.findViewById(R.id.info);
        TextView distance = layout.findViewById(R.id.distance);
        View distanceImg = layout.findViewById(R.id.distance_img);
        TextView discountValue = layout.findViewById(R.id.discount_value);
        View routeTo = layout.findViewById(R.id.route_to);

        if (title != null) {
            title.setText(point.getName());
        }
        if (info != null) {
            info.setText(point.getAddress());
            // An empty or null address hides the line rather than leaving a blank gap.
            info.setVisibility(TextUtils.isEmpty(point.getAddress()) ? View.GONE : View.VISIBLE);
            // Collapsed, the address stops at 2 lines; in the open panel it is unlimited.
            info.setMaxLines(isExpandPanel ? Integer.MAX_VALUE : 2);
        }
        // the discount is told by the point's description, not here
        if (discountValue != null) {
            discountValue.setVisibility(View.GONE);
        }

        // Computed once and used for both the text and the icon, so the two are always shown or
        // hidden together.
        String dist = getDistance(layout, point);
        if (distance != null) {
            distance.setText(dist);
            distance.setVisibility(dist == null ? View.GONE : View.VISIBLE);
        }
        if (distanceImg != null) {
            distanceImg.setVisibility(dist == null ? View.GONE : View.VISIBLE);
        }

        if (routeTo != null) {
            routeTo.setTag(point);
            routeTo.setOnClickListener(listener);
            // Without a listener the button is hidden, since a tap would do nothing.
            routeTo.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        }
    }

    /** The distance from the last known place of the user; null when it is not known. */
    @Nullable
    private static String getDistance(View layout, InputPoint point) {
        Location location = FakturaApp.getLastKnownLocation();
        // A point at exactly 0,0 is treated as having no coordinates, so no distance is shown for
        // it.
        if (location == null || (point.getLatitude() == 0 && point.getLongitude() == 0)) {
            return null;
        }
        float[] result = new float[1];
        // distanceBetween writes the distance in metres into result[0], which StringUtils formats
        // for display.
        Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                point.getLatitude(), point.getLongitude(), result);
        return StringUtils.formatDist(layout.getContext(), result[0]);
    }
}
