/*
 * Unwraps every server answer: it parses the JSON, picks the "response" envelope or the root, and
 * either returns the payload or throws a CustomRequestException carrying the code, the message and
 * a details Bundle. Requests can take part through two hooks: IPayRequest.verifyCode sees every
 * code, and VerifyErrorListener.verifyError sees the error data. Two static fields outlive a
 * single call, the last form parameters seen in an error and a weak link to the deep-link view
 * model.
 */
package ru.taltavia.faktura.multibank.api.datadroid.handler;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.request.IPayRequest;
import ru.taltavia.faktura.multibank.model.FormParams;
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkViewModel;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * Reads the server's answer envelope and turns an error answer into a CustomRequestException.
 * <p>
 * Every answer is a JSON object:
 * <pre>
 * {"response": {
 *     "resultCode": 0,              // 0 = success, anything else is an error code
 *     "resultMessage": "text",      // the error text shown to the user (may be absent)
 *     "object": { ... },            // the payload; on an error, the error's data
 *     "warnings": [{"message": "..."}]   // optional, with code 5
 * }}
 * </pre>
 * An answer without the "response" wrapper is read the same way from the root object.
 * A session that expired on the server answers with resultCode {@link #SESSION_EXPIRED}.
 */
public final class ErrorHandler {

    private static final String TAG = "ErrorHandler";

    public static final String RESPONSE = "response";
    public static final String RESULT_CODE = "resultCode";
    public static final String RESULT_MESSAGE = "resultMessage";
    public static final String OBJECT = "object";
    public static final String WARNINGS = "warnings";
    public static final String FORM_PARAMS_KEY = "formParams";

    /** Key of the warnings list in the error details. */
    public static final String DETAILS_WARNINGS = "warnings";

    /**
     * Also the value assumed when an answer has no resultCode.
     */
    public static final int SUCCESS = 0;
    /** An unknown error or an answer that is not the expected envelope. */
    public static final int UNKNOWN_ERROR = -101;
    /** The session expired on the server; the user has to log in again. */
    public static final int SESSION_EXPIRED = -100;
    /** The answer carries warnings the user must accept. */
    public static final int WARNINGS_CODE = 5;

    /**
     * Form parameters of the last error answer that carried them (used by the FPS deep link).
     */
    public static FormParams FORM_PARAMS;

    /**
     * Held weakly, so this static never keeps the view model alive; get returns null before a set
     * or after the view model is collected.
     */
    private static WeakReference<DeepLinkViewModel> deepLinkViewModel = new WeakReference<>(null);

    private ErrorHandler() {
    }

    /**
     * A request that turns the data of an error answer into details of the error.
     */
    public interface VerifyErrorListener {
        /**
         * @param resultCode the error code of the answer
         * @param data       the "object" of the answer, may be null
         * @return details for the CustomRequestException, or null
         */
        Bundle verifyError(int resultCode, JSONObject data);
    }

    public static void setDeepLinkViewModel(DeepLinkViewModel viewModel) {
        deepLinkViewModel = new WeakReference<>(viewModel);
    }

    public static DeepLinkViewModel getDeepLinkViewModel() {
        return deepLinkViewModel.get();
    }

    /**
     * @return the payload of a successful answer (see {@link #processErrors(String, Request, boolean)})
     * @throws CustomRequestException if the answer carries an error code
     * @throws JSONException          if the answer is not JSON
     */
    public static JSONObject processErrors(String response) throws JSONException, CustomRequestException {
        return processErrors(response, null, false);
    }

    /**
     * Checks the answer for an error.
     *
     * @param response   the answer's text
     * @param request    the request; if it is a {@link VerifyErrorListener}, it gives the error
     *                   details
     * @param verifyCode if true and the request is an IPayRequest, it is told the result code
     * @return the "object" of the answer; if the payload is missing, an empty object; if it is not
     * an object (a list or a value), the envelope itself, whose "object" holds it
     */
    public static JSONObject processErrors(String response, Request request, boolean verifyCode)
            throws JSONException, CustomRequestException {
        if (TextUtils.isEmpty(response)) {
            // Empty or null text fails before any parsing, as an unknown error.
            throw new CustomRequestException(UNKNOWN_ERROR);
        }
        JSONObject envelope = getEnvelope(response);
        // A missing resultCode counts as success.
        int code = envelope.optInt(RESULT_CODE, SUCCESS);
        // Null when "object" is absent, JSON null, or not an object.
        JSONObject data = envelope.optJSONObject(OBJECT);

        // Runs before the success check, so the request hears success codes as well as errors.
        if (verifyCode && request instanceof IPayRequest) {
            ((IPayRequest) request).verifyCode(code);
        }
        if (code == SUCCESS) {
            if (data != null) return data;
            // For example, {"resultCode":0,"object":[1,2]} returns the envelope, from which the
            // caller reads the list; {"resultCode":0}, or "object":null, returns an empty object.
            return envelope.has(OBJECT) && !envelope.isNull(OBJECT) ? envelope : new JSONObject();
        }

        String message = getMessage(envelope);
        FakturaLog.w(TAG, "Server error " + code + ": " + message);
        Bundle details = new Bundle();
        // The request's own details go in first, so a warnings list found below replaces any that
        // it put under the same key.
        if (request instanceof VerifyErrorListener) {
            Bundle verified = ((VerifyErrorListener) request).verifyError(code, data);
            if (verified != null) {
                details.putAll(verified);
            }
        }
        JSONArray warnings = envelope.optJSONArray(WARNINGS);
        // Warnings in the envelope win; those inside the payload are used only when the envelope
        // has none.
        if (warnings == null && data != null) {
            warnings = data.optJSONArray(WARNINGS);
        }
        if (warnings != null) {
            details.putParcelableArrayList(DETAILS_WARNINGS, WarningsParser.parse(warnings));
        }
        JSONObject formParams = data == null ? null : data.optJSONObject(FORM_PARAMS_KEY);
        // FORM_PARAMS is only ever replaced, never cleared, so it keeps the last form parameters
        // across later answers.
        if (formParams != null) {
            FORM_PARAMS = new FormParams(formParams);
        }
        throw new CustomRequestException(code, message, details);
    }

    /**
     * @return the result code of the answer, or {@link #UNKNOWN_ERROR} if it can not be read
     */
    public static int getResultCode(String response) {
        try {
            // Text that does not parse gives UNKNOWN_ERROR, while parsed text with no code gives
            // SUCCESS.
            return getEnvelope(response).optInt(RESULT_CODE, SUCCESS);
        } catch (JSONException | RuntimeException e) {
            return UNKNOWN_ERROR;
        }
    }

    /**
     * @return the "response" object of the answer, or the root object if there is none
     */
    public static JSONObject getEnvelope(String response) throws JSONException {
        JSONObject root = new JSONObject(response);
        // A "response" that is missing or not an object leaves the root as the envelope.
        JSONObject envelope = root.optJSONObject(RESPONSE);
        return envelope == null ? root : envelope;
    }

    private static String getMessage(JSONObject envelope) {
        // isNull is true both for an absent key and for JSON null, so both give null; an empty
        // string gives null too.
        if (envelope.isNull(RESULT_MESSAGE)) return null;
        String message = envelope.optString(RESULT_MESSAGE, null);
        return TextUtils.isEmpty(message) ? null : message;
    }
}
