/*
 * Shared logic of payment requests that send form parameters. Subclasses add their own parameters
 * in their constructors. Callers may then set template options with setParams and a commission
 * type with setCommissionType before the request runs. parse passes this object to ErrorHandler as
 * the verify listener, so verifyCode and verifyError are called back from there; it then reads the
 * stored parameters back to decide what to return.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.model.CommissionInfo;
import ru.taltavia.faktura.multibank.model.CompletedOperation;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Base of the form-parameter payment requests. The reply is the completed operation under
 * "op_inf", or, when a commission type was set, the commission text under "saved_bundle_data".
 */
public abstract class PayRequest extends Request implements IPayRequest, ErrorHandler.VerifyErrorListener {

    /** Analytics event sent when the server asks to confirm a payment or a template save. */
    public static final String VERIFY_EVENT = "payment_verify";

    protected PayRequest(String url, NetworkConnection.Method method, String templateId, String pfmCategory) {
        super(url, method);
        // templateId and pfmCategory are sent with every payment and may be null. parse reads
        // templateId again for the completed operation.
        appendParameter("templateId", templateId);
        appendParameter("pfmCategory", pfmCategory);
    }

    @Override
    public void setParams(String templateName, boolean onlySaveTemplate, boolean onlyChange, boolean nullCommission) {
        appendParameter("templateName", templateName);
        appendParameter("onlySaveTemplate", onlySaveTemplate);
        appendParameter("onlyChangeTemplateParam", onlyChange);
        appendParameter("hideCommission", nullCommission);
    }

    @Override
    public void setCommissionType(String commissionType) {
        // Any non-null commission type turns the request into a commission query. parse then
        // returns CommissionInfo instead of an operation, and verifyEventCode logs nothing.
        appendParameter("commissionType", commissionType);
    }

    @Override
    public void verifyCode(int code) {
        // A template parameter change needs no confirmation event.
        if (Boolean.parseBoolean(getParameterValue("onlyChangeTemplateParam"))) return;
        verifyEventCode(code, Boolean.parseBoolean(getParameterValue("onlySaveTemplate")),
                getParameterValue("templateName"), getParameterValue(VERIFICATION_CODE_PARAMETER),
                getParameterValue("commissionType"));
    }

    /**
     * Logs the confirmation step the server asked for. Commission queries are not payments and
     * log nothing. The verification code itself is never logged, only whether one was sent.
     */
    public static void verifyEventCode(int code, boolean onlySaveTemplate, String templateName,
                                       String verificationCode, String commissionType) {
        if (commissionType != null) return;
        Bundle params = new Bundle();
        params.putInt("code", code);
        params.putBoolean("onlySaveTemplate", onlySaveTemplate);
        params.putBoolean("fromTemplate", templateName != null);
        params.putBoolean("codeSent", verificationCode != null);
        Analytics.logEvent(VERIFY_EVENT, params);
    }

    /** No result code gets special data by default. */
    @Override
    public Bundle verifyError(int resultCode, JSONObject data) {
        return null;
    }

    @Override
    public Bundle parse(String response) throws JSONException, CustomRequestException {
        // This object is passed as the listener, so the handler can call verifyCode and
        // verifyError while it checks the reply.
        JSONObject rootObject = ErrorHandler.processErrors(response, this, true);
        Bundle result = new Bundle();
        // Example: after setCommissionType("x"), the reply becomes CommissionInfo text under
        // "saved_bundle_data". Without a commission type, the reply is wrapped with the template
        // flags, name and id into a CompletedOperation under "op_inf".
        if (getParameterValue("commissionType") != null) {
            result.putString("saved_bundle_data", new CommissionInfo(rootObject).toString());
        } else {
            CompletedOperation info = new CompletedOperation(rootObject,
                    Boolean.parseBoolean(getParameterValue("onlySaveTemplate")),
                    Boolean.parseBoolean(getParameterValue("onlyChangeTemplateParam")),
                    getParameterValue("templateName"),
                    getParameterValue("templateId"));
            result.putParcelable("op_inf", info);
        }
        return result;
    }

    protected PayRequest(Parcel in) {
        super(in);
    }
}
