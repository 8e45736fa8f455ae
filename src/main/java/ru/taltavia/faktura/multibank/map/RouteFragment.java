/*
 * Shows the name and address of one point, passed as a parcelable argument so it survives
 * recreation. Its button sends the point's coordinates to the nearest RouteListener that
 * PointsMapFragment.findHost finds among the parent fragments or the activity.
 */
package ru.taltavia.faktura.multibank.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;

/**
 * The route to a point: its name and address, and the button that asks the map screen (the
 * nearest RouteListener among the parent fragments) to build the route.
 */
public class RouteFragment extends BaseFragment {

    /**
     * Argument key for the point; newInstance is the only place in this class that sets it.
     */
    private static final String POINT_KEY = "route_point";

    public static RouteFragment newInstance(InputPoint point) {
        RouteFragment fragment = new RouteFragment();
        Bundle args = new Bundle();
        args.putParcelable(POINT_KEY, point);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_route, container, false);
        // newInstance must have been used: requireArguments throws when there are no arguments,
        // and the point is used below without a null check.
        InputPoint point = requireArguments().getParcelable(POINT_KEY);
        TextView name = view.findViewById(R.id.map_route_name);
        TextView address = view.findViewById(R.id.map_route_address);
        name.setText(point.getName());
        address.setText(point.getAddress());
        // An empty or missing address hides its line.
        address.setVisibility(TextUtils.isEmpty(point.getAddress()) ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.map_route_build).setOnClickListener(v -> {
            // The listener is looked up on each click rather than kept, so it is the current
            // parent; when none is found the click does nothing.
            RouteListener listener = PointsMapFragment.findHost(this, RouteListener.class);
            if (listener != null) {
                listener.sendRouteToRequest(new LatLng(point.getLatitude(), point.getLongitude()));
            }
        });
        return view;
    }

    /** Builds the route to a place. */
    public interface RouteListener {
        void sendRouteToRequest(LatLng end);
    }
}
