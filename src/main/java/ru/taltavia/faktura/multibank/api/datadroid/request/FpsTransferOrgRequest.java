/*
 * Builds the POST request for a transfer to an organisation. The parent PayRequest receives the
 * template id and pfmCategory, and this class appends the names and every field of the form
 * layout. It overrides nothing else, so parsing and the rest of the handling come from PayRequest.
 * The protected Parcel constructor and CREATOR rebuild the request.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * SBP transfer to an organisation (a trade point found by the QR code or link).
 */
public class FpsTransferOrgRequest extends PayRequest {

    public static final String URL = "json/fpsTransferOrg";

    public FpsTransferOrgRequest(String toTscName, String toName, FormLayout formLayout, String templateId, String pfmCategory) {
        // templateId and pfmCategory go to PayRequest, which decides what is done with them.
        super(URL, NetworkConnection.Method.POST, templateId, pfmCategory);
        // The key is spelled "toTSCName" with capitals, unlike the Java parameter name.
        appendParameter("toTSCName", toTscName);
        appendParameter("toName", toName);
        // Each field is sent under its own request key, in the order getFields returns. formLayout
        // must not be null, or this loop throws a NullPointerException.
        for (FieldToServer field : formLayout.getFields())
            appendParameter(field.getReqKey(), field.getValue());
    }

    public static final Parcelable.Creator<FpsTransferOrgRequest> CREATOR = new Parcelable.Creator<FpsTransferOrgRequest>() {
        @Override
        public FpsTransferOrgRequest createFromParcel(final Parcel in) { return new FpsTransferOrgRequest(in); }

        @Override
        public FpsTransferOrgRequest[] newArray(final int size) { return new FpsTransferOrgRequest[size]; }
    };

    /**
     * Protected rather than private, so subclasses can also restore themselves from a parcel.
     */
    protected FpsTransferOrgRequest(final Parcel in) { super(in); }
}
