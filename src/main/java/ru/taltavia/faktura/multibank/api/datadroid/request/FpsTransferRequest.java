/*
 * Builds a POST to the transfer endpoint from a bank id, a payee bank id and every field of a
 * filled form layout, and hands the template id and category to the pay base class. When the error
 * handler passes a result code to verifyError, code 6 produces a bundle holding the parsed
 * transfer under the URL key, and any other code produces null.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.FpsTransfer;
import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class FpsTransferRequest extends PayRequest implements ErrorHandler.VerifyErrorListener {
    public static final String URL = "json/fpsTransfer";

    public FpsTransferRequest(long bankId, FormLayout formLayout, String templateId,
                              String pfmCategory, String payeeBankId) {
        super(URL, NetworkConnection.Method.POST, templateId, pfmCategory);
        appendParameter("bankId", bankId);
        appendParameter("payeeBankId", payeeBankId);
        // Form fields are appended after the two fixed bank ids, in the order the layout returns
        // them, each under its own request key.
        for (FieldToServer field : formLayout.getFields())
            appendParameter(field.getReqKey(), field.getValue());
    }

    @Override
    public Bundle verifyError(int resultCode, JSONObject data) {
        // Stays null for every code other than 6, so only that code produces a result bundle.
        Bundle b = null;
        switch (resultCode) {
            case 6: // server returned transfer details to confirm
                b = new Bundle();
                b.putParcelable(URL, FpsTransfer.parse(data));
                break;
        }
        return b;
    }

    @SuppressWarnings("Unused")
    public static final Parcelable.Creator<FpsTransferRequest> CREATOR = new Parcelable.Creator<FpsTransferRequest>() {
        @Override public FpsTransferRequest createFromParcel(final Parcel in) { return new FpsTransferRequest(in); }
        @Override public FpsTransferRequest[] newArray(final int size) { return new FpsTransferRequest[size]; }
    };

    protected FpsTransferRequest(final Parcel in) { super(in); }
}
