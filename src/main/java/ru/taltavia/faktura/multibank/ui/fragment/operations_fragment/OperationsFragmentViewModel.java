/*
 * Carries a redraw request from the operation search to the operations list through one LiveData
 * flag, shared through the activity.
 */
package ru.taltavia.faktura.multibank.ui.fragment.operations_fragment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Kept by the activity: asks the operations list to redraw itself after the operation search,
 * which shares its items, is closed.
 */
public class OperationsFragmentViewModel extends ViewModel {

    private final MutableLiveData<Boolean> needNotifyRecycler = new MutableLiveData<>();

    public MutableLiveData<Boolean> getNeedNotifyRecycler() {
        return needNotifyRecycler;
    }

    public void startNotifyRecycler() {
        // Must run on the main thread. Each call dispatches true again, even when the value is
        // already true.
        needNotifyRecycler.setValue(true);
    }
}
