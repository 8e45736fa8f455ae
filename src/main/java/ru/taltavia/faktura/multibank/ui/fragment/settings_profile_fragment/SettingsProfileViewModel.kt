/*
 * Holds settings state shared across the activity: a signal that tells the settings list to
 * rebuild, and a check of the device model against a comma-separated list from remote config. The
 * check also stores its result in the fingerprint interactor.
 */
package ru.taltavia.faktura.multibank.ui.fragment.settings_profile_fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import org.koin.java.standalone.KoinJavaComponent
import ru.taltavia.faktura.multibank.storage.IFingerprintOnDisplayInteractor
import ru.taltavia.faktura.multibank.util.getStringFromRemote
import java.util.Locale

/**
 * Activity-wide state of the settings screen.
 */
class SettingsProfileViewModel : ViewModel() {

    /**
     * Looked up from Koin when the view model is built, because the class has a no-argument
     * constructor.
     */
    private val fingerprintOnDisplayInteractor: IFingerprintOnDisplayInteractor =
        KoinJavaComponent.get(IFingerprintOnDisplayInteractor::class.java)

    /** Emits when a setting changed elsewhere (the PIN screen), so the settings list is rebuilt. */
    val eventUpdateSettingsItems = MutableLiveData<Unit>()

    fun eventUpdateSettingsItems() {
        // Assigns the value directly, so it must be called on the main thread; every call emits,
        // even though the value is always Unit.
        eventUpdateSettingsItems.value = Unit
    }

    /**
     * Whether the device model has its fingerprint sensor under the screen. The models are listed
     * (comma separated) in the remote config key [FINGERPRINT_ON_DISPLAY_MODELS].
     */
    fun isFingerprintOnDisplay(model: String?): Boolean {
        // Splits on commas, trims, lower-cases with the English locale and drops empty entries.
        // Example: " ModelA, ,modelb " becomes ["modela", "modelb"].
        val models = getStringFromRemote(FINGERPRINT_ON_DISPLAY_MODELS)
            .split(",")
            .map { it.trim().lowercase(Locale.ENGLISH) }
            .filter { it.isNotEmpty() }
        // The model is normalised the same way before the lookup; a null model is never on the
        // list.
        val onDisplay = model != null && models.contains(model.trim().lowercase(Locale.ENGLISH))
        // Written on every call, including when the result is false, so the interactor always
        // holds the latest check.
        fingerprintOnDisplayInteractor.update(onDisplay)
        return onDisplay
    }

    companion object {
        const val FINGERPRINT_ON_DISPLAY_MODELS = "fingerprint_on_display_models"
    }
}
