/*
 * Base for requests that send their data as a JSON body. Subclasses fill requestObject;
 * parametersToString merges in every appended parameter whose name the object does not already
 * hold, and getParameterValue reads back from either source. The body text is written to the
 * Parcel after the base state and parsed again with Gson when the request is restored. verifyError
 * gives every result code null by default.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;

import com.google.custom.patched.json.Gson;
import com.google.custom.patched.json.JsonElement;
import com.google.custom.patched.json.JsonObject;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.request.Parameter;

/**
 * A request whose body is the JSON object {@link #requestObject} (sent as application/json)
 * instead of form parameters. Parameters appended the usual way (the common ones, a
 * verification code, ...) go into the body too, unless the object already has that key.
 */
public abstract class JsonRequest extends Request implements ErrorHandler.VerifyErrorListener {

    /**
     * A field initializer, so it runs after super(in) and before the rest of the Parcel
     * constructor body, which therefore can use it.
     */
    protected final Gson gson = new Gson();
    protected JsonObject requestObject;

    protected JsonRequest(String url, NetworkConnection.Method method) {
        super(url, method);
        requestObject = new JsonObject();
    }

    @Override
    public boolean isContentTypeJson() {
        return true;
    }

    @Override
    public boolean hasParameters() {
        // Always true, even with no parameters, so an empty JSON object "{}" is still sent as the
        // body.
        return true;
    }

    @Override
    public String parametersToString() {
        // Merging into a deep copy keeps requestObject unchanged, so repeated sends do not collect
        // appended parameters inside it.
        JsonObject body = requestObject == null ? new JsonObject() : requestObject.deepCopy();
        for (Parameter parameter : parameters) {
            String name = parameter.getName();
            // Body keys win over parameters: with a body of {"amount":"10"} and parameters
            // amount=5 and bankId=7, the body sent is {"amount":"10","bankId":"7"}, with the
            // parameter value added as a JSON string.
            if (!body.has(name)) body.addProperty(name, getParameterValue(name));
        }
        return body.toString();
    }

    /**
     * A parameter appended the usual way, else the value of the body's key of that name (the
     * requests read their own body's values back, e.g. templateName when they parse the answer).
     */
    @Override
    public String getParameterValue(String paramName) {
        String value = super.getParameterValue(paramName);
        // Appended parameters come first; the body is consulted only when no parameter of that
        // name gives a value.
        if (value == null && requestObject != null && requestObject.has(paramName)) {
            JsonElement element = requestObject.get(paramName);
            // Objects, arrays and JSON null are not primitives, so those keys give null; numbers
            // and booleans come back as their string form.
            if (element != null && element.isJsonPrimitive()) {
                return element.getAsString();
            }
        }
        return value;
    }

    /** No result code gets special data by default. */
    @Override
    public Bundle verifyError(int resultCode, JSONObject data) {
        return null;
    }

    protected JsonRequest(Parcel in) {
        super(in);
        // Read right after the base state, matching the order used in writeToParcel.
        String body = in.readString();
        // A null string, written when requestObject was null, is restored as an empty object, so
        // after a Parcel round trip requestObject is never null.
        requestObject = body == null ? new JsonObject() : gson.fromJson(body, JsonObject.class);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after super's fields; the Parcel constructor depends on this order.
        dest.writeString(requestObject == null ? null : requestObject.toString());
    }
}
