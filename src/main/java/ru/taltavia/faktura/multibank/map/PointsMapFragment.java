/*
 * Shows a list of points and, where Google Play services allow, a map with one marker per point;
 * subclasses supply the points through loadPoints. reload reads all points, applySearch filters
 * them by the current search into shownPoints, the adapter and the markers, so list order and
 * markers always follow shownPoints. The map arrives later in onMapReady, which draws the markers
 * again. Details, route and search screens are child fragments pushed onto the child back stack
 * over the list; the back stack listener shows the overlay container while any of them is open,
 * and Back or hiding the screen pops them.
 */
package ru.taltavia.faktura.multibank.map;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PoiDetailFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * A screen of points (bank objects or discount partners): a Google map with their markers when
 * Google Play services can show one, and always the list of them. A point's details, the route
 * to it and the search open over the list, each a step back.
 */
public abstract class PointsMapFragment extends BaseFragment implements BackInterface,
        SlidingPanelHelper.Host, AdapterView.OnItemClickListener, OnMapReadyCallback {

    /**
     * Key under which the search text survives recreation; it is read back in onCreateView, before
     * reload filters with it.
     */
    private static final String SEARCH_KEY = "points_map_search";
    /**
     * Tag for finding the map fragment the child manager restored, so a recreated screen does not
     * add a second one.
     */
    private static final String MAP_TAG = "points_map_google";
    private static final float POINT_ZOOM = 11f;

    /**
     * All points from loadPoints; the search screen gets a copy of this list, not of the filtered
     * one.
     */
    private final ArrayList<InputPoint> points = new ArrayList<>();
    /**
     * The points matching search, in the order of the list rows, so a row position and indexOf
     * here give the same index.
     */
    private final ArrayList<InputPoint> shownPoints = new ArrayList<>();
    private String search = "";

    private PointsAdapter adapter;
    private TextView title;
    private View emptyView;
    private View overlay;
    /**
     * Null until onMapReady and again after onDestroyView; updateMarkers does nothing while it is
     * null.
     */
    @Nullable
    private GoogleMap map;

    /**
     * Kept in a field because removeOnBackStackChangedListener needs the same instance that was
     * added; a new method reference would not match it.
     */
    private final FragmentManager.OnBackStackChangedListener overlayListener = this::updateOverlay;

    /** The points to show, read from the local store (never null). */
    protected abstract List<InputPoint> loadPoints();

    /** The line above the list. */
    @Nullable
    protected CharSequence getPointsTitle() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_points, container, false);
        title = view.findViewById(R.id.map_points_title);
        emptyView = view.findViewById(R.id.map_points_empty);
        overlay = view.findViewById(R.id.map_points_overlay);
        ListView list = view.findViewById(R.id.map_points_list);
        adapter = new PointsAdapter(inflater.getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        view.findViewById(R.id.map_points_search).setOnClickListener(v -> openSearch());
        // Restored before onViewCreated calls reload, so the list comes back filtered as it was.
        if (savedInstanceState != null) {
            search = savedInstanceState.getString(SEARCH_KEY, "");
        }
        getChildFragmentManager().addOnBackStackChangedListener(overlayListener);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is only requested here; applySearch in reload runs before it exists, so its
        // markers are drawn in onMapReady.
        showMap(view);
        reload();
        // After recreation the child back stack can come back with a screen open, and the listener
        // fires only on changes, so the overlay visibility is set once here.
        updateOverlay();
    }

    @Override
    public void onDestroyView() {
        getChildFragmentManager().removeOnBackStackChangedListener(overlayListener);
        // Drops the map of the old view, so a later applySearch does not draw markers on it.
        map = null;
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(SEARCH_KEY, search);
    }

    /** Reads the points again and shows those matching the search. */
    protected void reload() {
        points.clear();
        points.addAll(loadPoints());
        // Without a view only the points are refreshed; onViewCreated calls reload again and shows
        // them.
        if (getView() == null) {
            return;
        }
        title.setText(getPointsTitle());
        applySearch();
    }

    private void applySearch() {
        // setSearchString can come before the view exists or after it is gone; the search is kept
        // and applied by the next reload.
        if (getView() == null) {
            return;
        }
        shownPoints.clear();
        // filter returns a new list, so shownPoints never shares storage with points.
        shownPoints.addAll(PointsAdapter.filter(points, search));
        adapter.clear();
        adapter.addAll(shownPoints);
        emptyView.setVisibility(shownPoints.isEmpty() ? View.VISIBLE : View.GONE);
        updateMarkers();
    }

    /** The Google map is added only where Google Play services can show it. */
    private void showMap(View view) {
        if (!isMapAvailable()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        SupportMapFragment mapFragment = (SupportMapFragment) fragmentManager.findFragmentByTag(MAP_TAG);
        // After recreation the child manager has already restored the map fragment under MAP_TAG;
        // only a first start adds one.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fragmentManager.beginTransaction().replace(R.id.map_points_map, mapFragment, MAP_TAG).commit();
        }
        // The map container is made visible only on this path.
        view.findViewById(R.id.map_points_map).setVisibility(View.VISIBLE);
        mapFragment.getMapAsync(this);
    }

    private boolean isMapAvailable() {
        // Boolean.TRUE.equals treats a null flag as false, so services are checked unless the flag
        // is set.
        if (Boolean.TRUE.equals(FakturaApp.isAppGallery)) {
            return false;
        }
        try {
            // Any result other than SUCCESS, such as services missing, outdated or disabled,
            // leaves the map out.
            return GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS;
        } catch (RuntimeException e) {
            // Google Play services are not set up for this app.
            return false;
        }
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // The callback can come after the view is destroyed; the map is then not kept.
        if (getView() == null) {
            return;
        }
        map = googleMap;
        map.setOnMarkerClickListener(marker -> {
            Object tag = marker.getTag();
            // Only markers made by updateMarkers carry a point as tag; indexOf gives -1 when that
            // point is no longer shown. Returning true consumes the click, so the map skips its
            // default marker behaviour.
            if (tag instanceof InputPoint) {
                showDetail((InputPoint) tag, shownPoints.indexOf(tag));
                return true;
            }
            return false;
        });
        updateMarkers();
    }

    private void updateMarkers() {
        if (map == null) {
            return;
        }
        // All markers are removed before the new set is added, so the map holds exactly the shown
        // points.
        map.clear();
        for (InputPoint point : shownPoints) {
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(point.getLatitude(), point.getLongitude()))
                    .title(point.getName()));
            // A null marker is skipped; its point then has no clickable tag.
            if (marker != null) {
                marker.setTag(point);
            }
        }
        // The camera jumps without animation to the first shown point at zoom 11; with no points
        // it stays where it was.
        if (!shownPoints.isEmpty()) {
            InputPoint first = shownPoints.get(0);
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(first.getLatitude(), first.getLongitude()), POINT_ZOOM));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter holds shownPoints in the same order, so position is also the point's index
        // there.
        InputPoint point = adapter.getItem(position);
        if (point != null) {
            showDetail(point, position);
        }
    }

    /** A point chosen elsewhere (the search): its details are shown. */
    public void onItemClick(Object click) {
        if (click instanceof InputPoint) {
            // indexOf gives -1 when the point is not among the shown ones.
            showDetail((InputPoint) click, shownPoints.indexOf(click));
        }
    }

    private void showDetail(InputPoint point, int position) {
        openOverlay(PoiDetailFragment.newInstance(point, position, true));
    }

    /** From a point's details: the route to it. */
    @Override
    public void routeTo(InputPoint point) {
        openOverlay(RouteFragment.newInstance(point));
    }

    /** The route to end is built by a maps app of the device. */
    public void sendRouteToRequest(LatLng end) {
        // The open screens are popped first, so coming back from the maps app shows the list.
        closeOverlays();
        // The same coordinates serve as position and query: for end 55.75, 37.61 the URI is
        // geo:55.75,37.61?q=55.75,37.61.
        String place = end.latitude + "," + end.longitude;
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place + "?q=" + place)));
        } catch (ActivityNotFoundException e) {
            // no maps app on the device
        }
    }

    /** Shows only the points whose name or address holds the text. */
    public void setSearchString(@Nullable String search) {
        // null becomes the empty string, which filter treats as showing every point.
        this.search = search == null ? "" : search;
        applySearch();
    }

    /** Hiding the points closes whatever was open over them. */
    public void changeVisibility(boolean isVisible) {
        if (!isVisible) {
            // Only hiding acts; becoming visible keeps the stack as it is.
            closeOverlays();
        }
    }

    private void openSearch() {
        // The search screen gets the current text and a copy of all points, so it can search
        // outside the current filter.
        openOverlay(MapSearchFragment.newInstance(search, new ArrayList<>(points)));
    }

    private void openOverlay(Fragment fragment) {
        // A commit after the state is saved would throw, and a fragment that is not added has no
        // usable child manager, so the call is dropped.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        // Each screen replaces the previous one in the overlay container and goes on the back
        // stack, so Back returns to it; the listener then shows the overlay.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.map_points_overlay, fragment)
                .addToBackStack(null)
                .commit();
    }

    private void closeOverlays() {
        if (!isAdded() || isStateSaved()) {
            return;
        }
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving only the list.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    private void updateOverlay() {
        // overlay is null only before the first onCreateView.
        if (overlay != null) {
            overlay.setVisibility(getChildFragmentManager().getBackStackEntryCount() > 0
                    ? View.VISIBLE : View.GONE);
        }
    }

    /** Back closes what is open over the points first. */
    @Override
    public boolean customBackBehaviour() {
        // One screen is popped per Back; true tells the caller Back was handled, false lets it
        // handle Back itself.
        if (isAdded() && !isStateSaved() && getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    /**
     * The nearest parent fragment (or else the activity) of the given type, for the screens
     * opened over the points to report back.
     */
    @Nullable
    static <T> T findHost(Fragment fragment, Class<T> type) {
        // Parents are walked from the nearest upward, so an inner host wins over an outer one; the
        // activity is tried only when no parent matches.
        for (Fragment parent = fragment.getParentFragment(); parent != null;
             parent = parent.getParentFragment()) {
            if (type.isInstance(parent)) {
                return type.cast(parent);
            }
        }
        Activity activity = fragment.getActivity();
        return type.isInstance(activity) ? type.cast(activity) : null;
    }
}
