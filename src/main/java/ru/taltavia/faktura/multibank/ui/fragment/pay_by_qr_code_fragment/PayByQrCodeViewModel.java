/*
 * Passes one boolean, the outcome of a QR scan, from the scanner to the payment form waiting on
 * it.
 */
package ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Kept by the activity: the end of a QR scan made for a service's payment form, for the form to
 * learn whether the code was read (true) or the scan failed (false).
 */
public class PayByQrCodeViewModel extends ViewModel {

    private final MutableLiveData<Boolean> scanResult = new MutableLiveData<>();

    public void scanEnd(boolean success) {
        // setValue requires the main thread. The last outcome is kept and also reaches observers
        // registered later.
        scanResult.setValue(success);
    }

    public LiveData<Boolean> getScanResult() {
        return scanResult;
    }
}
