/*
 * Holds the LiveData for the bank's map blocks. checkPoints decides from the stored objects
 * version whether the bank's objects are present. When they are not and a full check is asked for,
 * a daemon background thread runs the objects update request synchronously and posts the result.
 * needUpdateMap fires the rebuild event and then only rechecks the stored objects.
 */
package ru.taltavia.faktura.multibank.map

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager
import ru.taltavia.faktura.multibank.api.datadroid.request.ObjectsLocationUpdate
import ru.taltavia.faktura.multibank.util.FakturaApp

/**
 * State of the bank's map blocks (the "about bank" screen): whether the bank's objects are
 * loaded, when the mini map has to be rebuilt, and the link to the bank's tariffs.
 */
class MapViewModel : ViewModel() {

    private val hasPoints = MutableLiveData<Boolean>()
    private val updateMapFragment = MutableLiveData<Unit>()
    private val tariffUrl = MutableLiveData<String?>()

    /** True when the bank's objects (offices, ATMs) are loaded and the map can show them. */
    val hasPointsMap: LiveData<Boolean> get() = hasPoints

    /** Fires when the map of the chosen bank has to be built again. */
    val needUpdateMapFragment: LiveData<Unit> get() = updateMapFragment

    /**
     * Set by updateTariffInformationUrl; null clears it.
     */
    val tariffInformationUrl: LiveData<String?> get() = tariffUrl

    /** Another bank was chosen: its map is built again and the points are checked. */
    fun needUpdateMap() {
        // The rebuild event fires before the check, so observers rebuild the map even when no
        // objects are stored.
        updateMapFragment.value = Unit
        checkPoints(shortTimeout = true)
    }

    /**
     * Checks that the bank's objects are loaded. With shortTimeout only the stored ones count;
     * otherwise missing objects are loaded first (in the background).
     */
    fun checkPoints(shortTimeout: Boolean) {
        // setValue needs the main thread, so callers of this branch must be on it. With
        // shortTimeout the answer is only what is already stored, even when nothing is.
        if (isLoaded() || shortTimeout) {
            hasPoints.value = isLoaded()
            return
        }
        // A daemon thread does not keep the process alive; postValue is required from it. The flag
        // is read again after the request returns, so a load that stores nothing posts false.
        Thread {
            RequestManager.from().executeSyncSafe(ObjectsLocationUpdate(0))
            hasPoints.postValue(isLoaded())
        }.apply { isDaemon = true }.start()
    }

    fun updateTariffInformationUrl(url: String?) {
        tariffUrl.value = url
    }

    /**
     * Example: with no stored version the read gives 0, so the objects count as not loaded; any
     * stored version above 0 counts as loaded.
     */
    private fun isLoaded(): Boolean =
        FakturaApp.getPrefs().getLong(ObjectsLocationUpdate.VERSION_KEY, 0) > 0
}
