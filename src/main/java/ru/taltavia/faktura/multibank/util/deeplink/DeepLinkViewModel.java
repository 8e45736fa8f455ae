/*
 * Holds the latest deep link as LiveData for an observer of this ViewModel to open.
 */
package ru.taltavia.faktura.multibank.util.deeplink;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Activity-scoped holder of a deep link that has to be opened by the activity (set e.g. from a
 * server answer through ErrorHandler).
 */
public class DeepLinkViewModel extends ViewModel {

    private final MutableLiveData<String> deepLink = new MutableLiveData<>();

    public LiveData<String> getDeepLink() {
        return deepLink;
    }

    /** May be called from any thread. */
    public void openDeepLink(@Nullable String link) {
        // postValue delivers on the main thread. If several posts arrive before it runs, only the
        // last link is delivered, and null may be posted.
        deepLink.postValue(link);
    }
}
