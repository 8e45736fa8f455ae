/*
 * Shows the points from AddressesMapFragment.readBankPoints as markers on a lite-mode Google map
 * and redraws them each time MapViewModel reports points. A tap on the map, on a marker or on the
 * view opens AddressesMapFragment. The map exists only when Google Play services are available;
 * without them the view can still be tapped. The GoogleMap is kept only between getMapAsync and
 * onDestroyView, and showPoints does nothing while it is null.
 */
package ru.taltavia.faktura.multibank.ui.fragment.more_fragment.about_bank_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMapOptions
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.map.AddressesMapFragment
import ru.taltavia.faktura.multibank.map.MapViewModel
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment

/**
 * The small map of the "about bank" screen: the bank's offices and ATMs from the location store
 * on a still map. A tap opens the full map of addresses. The bank's name and BIC (the bank chosen
 * on the screen) name the map.
 */
class MiniMapFragment : BaseFragment() {

    private var map: GoogleMap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_mini_map, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing or null arguments are dropped; for example, name "X" with no BIC gives "X".
        view.contentDescription = listOfNotNull(arguments?.getString(NAME_KEY), arguments?.getString(BIC_KEY))
            .joinToString(" ")
        // Scoped to the activity, so the points state is shared with other fragments of that
        // activity.
        val mapViewModel = ViewModelProviders.of(requireActivity()).get(MapViewModel::class.java)

        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(requireContext()) == ConnectionResult.SUCCESS) {
            // After re-creation the child fragment manager already holds the map fragment, so it
            // is reused rather than added twice.
            val mapFragment = childFragmentManager.findFragmentById(R.id.mini_map_container) as SupportMapFragment?
                ?: SupportMapFragment.newInstance(GoogleMapOptions().liteMode(true).mapToolbarEnabled(false)).also {
                    childFragmentManager.beginTransaction().replace(R.id.mini_map_container, it).commit()
                }
            mapFragment.getMapAsync { googleMap ->
                map = googleMap
                googleMap.setOnMapClickListener { openAddresses() }
                // Returning true consumes the marker tap, so only openAddresses runs.
                googleMap.setOnMarkerClickListener { openAddresses(); true }
                showPoints()
            }
        }
        view.setOnClickListener { openAddresses() }

        // the points may come later: the markers are drawn again then
        mapViewModel.hasPointsMap.observe(viewLifecycleOwner) { showPoints() }
        mapViewModel.checkPoints(shortTimeout = false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        map = null
    }

    private fun showPoints() {
        val googleMap = map ?: return
        val points = AddressesMapFragment.readBankPoints()
        // Old markers are cleared first so that repeated calls never duplicate them; with no
        // points the map stays empty and the camera does not move.
        googleMap.clear()
        if (points.isEmpty()) return
        val bounds = LatLngBounds.Builder()
        for (point in points) {
            val place = LatLng(point.latitude, point.longitude)
            googleMap.addMarker(MarkerOptions().position(place).title(point.name))
            bounds.include(place)
        }
        // The bounds of a single point have no extent, so one point is centred at zoom 12 instead.
        if (points.size == 1) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(points[0].latitude, points[0].longitude), POINT_ZOOM))
        } else {
            val padding = resources.getDimensionPixelSize(R.dimen.padding_medium)
            // newLatLngBounds with padding fails before the map has been laid out, so the move is
            // posted to the view. map is read again inside the post because onDestroyView may have
            // cleared it by then.
            view?.post { map?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding)) }
        }
    }

    private fun openAddresses() {
        val parent = parentFragment
        // Navigation goes through the parent when it is a BaseFragment, and through this fragment
        // otherwise.
        if (parent is BaseFragment) parent.innerClick(AddressesMapFragment()) else innerClick(AddressesMapFragment())
    }

    companion object {
        private const val NAME_KEY = "mini_map_bank_name"
        private const val BIC_KEY = "mini_map_bank_bic"
        private const val POINT_ZOOM = 12f

        @JvmStatic
        fun newInstance(bankName: String?, bic: String?): MiniMapFragment = MiniMapFragment().apply {
            arguments = Bundle().apply {
                putString(NAME_KEY, bankName)
                putString(BIC_KEY, bic)
            }
        }
    }
}
