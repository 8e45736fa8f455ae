/*
 * Posts the product id, the scanned ATM QR text and the amount as a string. When the reply passes
 * the error check, parse notifies the finance-update interactor and PfmTapeRequest so that views
 * of balances and history refresh. No data comes back to the caller; the bundle is empty.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import kotlin.Unit;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.storage.IEventUpdateFinanceInteractor;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Withdraws cash from the card at the ATM whose QR code was scanned; the bank asks for the
 * confirmation code.
 */
public class CashWithdrawalByQrCodeRequest extends Request {

    public static final String URL = "json/cashWithdrawalByQrCode";

    public CashWithdrawalByQrCodeRequest(String productId, String qrCode, String amount) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
        appendParameter("qrCode", qrCode);
        // The amount goes as the text the caller gave, with no number conversion here.
        appendParameter("amount", amount);
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        // The reply body is not read. processErrors runs first, so a reply it rejects by throwing
        // stops parse before either refresh is triggered.
        ErrorHandler.processErrors(output);
        // the cash withdrawn changed the card's balance and history: the screens showing them reload
        IEventUpdateFinanceInteractor.getInstance().update(Unit.INSTANCE);
        PfmTapeRequest.sendUpdate();
        return new Bundle();
    }

    public static final Parcelable.Creator<CashWithdrawalByQrCodeRequest> CREATOR = new Parcelable.Creator<CashWithdrawalByQrCodeRequest>() {
        @Override
        public CashWithdrawalByQrCodeRequest createFromParcel(final Parcel in) { return new CashWithdrawalByQrCodeRequest(in); }

        @Override
        public CashWithdrawalByQrCodeRequest[] newArray(final int size) { return new CashWithdrawalByQrCodeRequest[size]; }
    };

    private CashWithdrawalByQrCodeRequest(final Parcel in) { super(in); }
}
