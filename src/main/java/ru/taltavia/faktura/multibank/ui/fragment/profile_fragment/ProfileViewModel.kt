/*
 * Holds, for the activity, the client's name and a signal that the avatar changed, which observers
 * redraw from.
 */
package ru.taltavia.faktura.multibank.ui.fragment.profile_fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-wide profile data of the logged-in client: the name and the avatar change.
 */
class ProfileViewModel : ViewModel() {

    val userNameLiveData = MutableLiveData<String>()

    /** Emits when the avatar picture was changed and has to be redrawn. */
    val userAvatarLiveData = MutableLiveData<Boolean>()

    fun setUserName(name: String?) {
        // LiveData.setValue must be called on the main thread.
        userNameLiveData.value = name
    }

    fun setUserAvatar(isChanged: Boolean) {
        userAvatarLiveData.value = isChanged
    }
}
