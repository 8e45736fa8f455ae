/*
 * Shows points as two-line list rows and filters them by a text query. The fragment holding the
 * list runs filter over all its points and puts the result into this adapter, so the rows always
 * show the filtered list in its order.
 */
package ru.taltavia.faktura.multibank.map;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of points: the name and, under it, the address.
 */
class PointsAdapter extends ArrayAdapter<InputPoint> {

    PointsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A recycled row is reused as it is; both text views are set again below, so nothing of
        // the previous point stays on it.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false);
        InputPoint point = getItem(position);
        TextView name = view.findViewById(android.R.id.text1);
        TextView address = view.findViewById(android.R.id.text2);
        name.setText(point == null ? null : point.getName());
        String text = point == null ? null : point.getAddress();
        address.setText(text);
        // An empty or missing address hides the second line, so a row with only a name has no
        // blank gap under it.
        address.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return view;
    }

    /** The points whose name or address holds the query (any case); all for an empty query. */
    static ArrayList<InputPoint> filter(List<InputPoint> points, @Nullable String query) {
        // A null, empty or blank query returns a new list holding all points, so the caller can
        // change the result without touching its input.
        if (TextUtils.isEmpty(query) || TextUtils.isEmpty(query.trim())) {
            return new ArrayList<>(points);
        }
        // Query and texts are both lower-cased in the device locale: the query " Bank " becomes
        // "bank" and matches a point named "Central bank".
        String q = query.trim().toLowerCase(Locale.getDefault());
        ArrayList<InputPoint> result = new ArrayList<>();
        for (InputPoint point : points) {
            if (contains(point.getName(), q) || contains(point.getAddress(), q)) {
                result.add(point);
            }
        }
        return result;
    }

    private static boolean contains(@Nullable String text, String query) {
        // A null name or address never matches.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(query);
    }
}
