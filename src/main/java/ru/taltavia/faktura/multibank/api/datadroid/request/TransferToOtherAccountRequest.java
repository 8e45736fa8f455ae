/*
 * Builds the JSON body for a transfer to another account from a filled-in form plus extra
 * settings, and reads the server's reply as either a commission quote or a completed operation.
 * The constructor fills requestObject, setParams and setCommissionType add more properties to it,
 * and verifyCode and parse later read the template flags back from that same object. parse takes
 * the commission branch when a commissionType parameter is present and otherwise builds a
 * CompletedOperation stored under op_inf.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.custom.patched.json.JsonElement;
import com.google.custom.patched.json.JsonObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.ext.JsonObjectExtKt;
import ru.taltavia.faktura.multibank.model.CommissionInfo;
import ru.taltavia.faktura.multibank.model.CompletedOperation;
import ru.taltavia.faktura.multibank.model.forms.FieldToServer;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class TransferToOtherAccountRequest extends JsonRequest implements IPayRequest {

    private static final String OTHER_TRANSFER_URL = "json/transferToOtherAccount";

    public TransferToOtherAccountRequest(String section, FormLayout formLayout, String templateId,
                                         String pfmCategoryCode, ArrayList<String> serviceIds) {
        super(OTHER_TRANSFER_URL, NetworkConnection.Method.POST);

        requestObject = new JsonObject();
        // Each form field becomes a property keyed by its request key, before the fixed section,
        // template and category properties are added.
        for (FieldToServer field : formLayout.getFields()) {
            JsonObjectExtKt.addValidProperty(requestObject, field.getReqKey(), field.getValue());
        }

        JsonObjectExtKt.addValidProperty(requestObject, "section", section);
        JsonObjectExtKt.addValidProperty(requestObject, "templateId", templateId);
        JsonObjectExtKt.addValidProperty(requestObject, "pfmCategory", pfmCategoryCode);
        // The service id list is serialized through the inherited gson instance.
        JsonObjectExtKt.addValidListString(requestObject, "crossServices", serviceIds, gson);
    }

    @Override
    public void setParams(String templateName, boolean onlySaveTemplate, boolean onlyChange, boolean nullCommission) {
        JsonObjectExtKt.addValidProperty(requestObject, "templateName", templateName);
        // These flags are read back from requestObject by verifyCode and parse; a flag never set
        // reads as false there.
        JsonObjectExtKt.addValidProperty(requestObject, "onlySaveTemplate", Boolean.valueOf(onlySaveTemplate));
        JsonObjectExtKt.addValidProperty(requestObject, "onlyChangeTemplateParam", Boolean.valueOf(onlyChange));
        JsonObjectExtKt.addValidProperty(requestObject, "hideCommission", Boolean.valueOf(nullCommission));
    }

    @Override
    public void setCommissionType(String commissionType) {
        JsonObjectExtKt.addValidProperty(requestObject, "commissionType", commissionType);
    }

    @Override
    public void verifyCode(int code) {
        JsonElement onlyChangeTemplateParamValue = requestObject.get("onlyChangeTemplateParam");
        // Verification is skipped entirely when the request only changes template parameters; a
        // missing flag counts as false, so a request on which setParams was never called still
        // verifies.
        if (onlyChangeTemplateParamValue == null || !onlyChangeTemplateParamValue.getAsBoolean()) {
            // The call goes out only while the request's URL still targets the transfer endpoint.
            if (getUrl().contains(OTHER_TRANSFER_URL)) {
                JsonElement onlySaveTemplateValue = requestObject.get("onlySaveTemplate");
                // The onlySaveTemplate flag is reduced to a plain boolean, false when absent; the
                // template name, verification code and commission type are passed as the request's
                // parameter values, which may be null.
                PayRequest.verifyEventCode(code, onlySaveTemplateValue != null && onlySaveTemplateValue.getAsBoolean(),
                        getParameterValue("templateName"), getParameterValue("verificationCode"),
                        getParameterValue("commissionType"));
            }
        }
    }

    @Override
    public Bundle parse(String response) throws JSONException, CustomRequestException {
        JSONObject rootObject = ErrorHandler.processErrors(response, this, true);
        Bundle result = new Bundle();
        // For any other URL the returned Bundle stays empty.
        if (getUrl().contains(OTHER_TRANSFER_URL)) {
            // A present commissionType parameter marks a commission query: the reply becomes
            // CommissionInfo text under saved_bundle_data instead of an operation record.
            if (getParameterValue("commissionType") != null) {
                result.putString("saved_bundle_data", new CommissionInfo(rootObject).toString());
            } else {
                JsonElement onlySaveTemplateValue = requestObject.get("onlySaveTemplate");
                JsonElement onlyChangeTemplateParamValue = requestObject.get("onlyChangeTemplateParam");
                // Both template flags default to false when unset, so a plain transfer yields an
                // operation record with neither flag.
                CompletedOperation info = new CompletedOperation(rootObject,
                        onlySaveTemplateValue != null && onlySaveTemplateValue.getAsBoolean(),
                        onlyChangeTemplateParamValue != null && onlyChangeTemplateParamValue.getAsBoolean(),
                        getParameterValue("templateName"),
                        getParameterValue("templateId"));
                result.putParcelable("op_inf", info);
            }
        }
        return result;
    }

    /**
     * Declares no fields of its own, so everything is restored by the superclass constructor.
     */
    private TransferToOtherAccountRequest(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<TransferToOtherAccountRequest> CREATOR = new Parcelable.Creator<TransferToOtherAccountRequest>() {
        public TransferToOtherAccountRequest createFromParcel(Parcel source) {
            return new TransferToOtherAccountRequest(source);
        }

        public TransferToOtherAccountRequest[] newArray(int size) {
            return new TransferToOtherAccountRequest[size];
        }
    };

}
