/*
 * Map screen of the bank's own objects. Its points come from readBankPoints, which parses the JSON
 * entries of each kind in the location store. When the view is created, it asks the activity's
 * MapViewModel to check the objects, which loads missing ones in the background. It then reloads
 * the map whenever hasPointsMap emits.
 */
package ru.taltavia.faktura.multibank.map;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.db.LocationDbHelper;

/**
 * The bank's offices, ATMs and terminals (loaded by ObjectsLocationUpdate into the location
 * store). Missing objects are loaded first, through MapViewModel.
 */
public class AddressesMapFragment extends PointsMapFragment
        implements RouteFragment.RouteListener, MapSearchFragment.SearchInterface {

    /** The kinds of bank objects in the location store. */
    static final String[] KINDS = {"departments", "atms", "terminals"};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this state is shared with the activity's other fragments.
        MapViewModel mapViewModel = ViewModelProviders.of(requireActivity()).get(MapViewModel.class);
        // Reloads on every value, true or false; the flag itself is not read.
        mapViewModel.getHasPointsMap().observe(getViewLifecycleOwner(), loaded -> reload());
        // false: missing objects are loaded, rather than only the stored ones being checked.
        mapViewModel.checkPoints(false);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.map_addresses_title);
    }

    @Override
    protected List<InputPoint> loadPoints() {
        return readBankPoints();
    }

    /** The bank objects of the location store, of every kind. */
    public static ArrayList<InputPoint> readBankPoints() {
        ArrayList<InputPoint> result = new ArrayList<>();
        // Points keep the order of KINDS: departments, then atms, then terminals.
        for (String kind : KINDS) {
            ArrayList<String> stored = LocationDbHelper.getPoints(kind);
            // A kind with nothing stored is skipped.
            if (stored == null) {
                continue;
            }
            for (String json : stored) {
                try {
                    InputPoint point = InputPoint.parse(new JSONObject(json),
                            InputPoint.TYPE_BANK_OBJECT);
                    if (point != null) {
                        result.add(point);
                    }
                } catch (JSONException e) {
                    // a broken entry is left out
                }
            }
        }
        return result;
    }
}
