/*
 * Sends one card's permission and limit settings as a single POST. The enabled permission ids
 * become one comma-joined parameter, and each changed Limit becomes an object in a JSON array sent
 * as the text parameter limits. parse only checks the reply for errors and returns an empty
 * bundle.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Saves the card permissions (only the enabled ones are listed) and the changed limits.
 */
public class ControlCardLimitRequest extends Request {

    public static final String URL = "json/controlCardLimit";

    /** One changed limit: its category, period and new amount (null removes the limit). */
    public static class Limit {
        /**
         * The fields are final and set only in the constructor, so a Limit cannot change after it
         * is built.
         */
        private final String category;
        private final String period;
        private final Double amount;

        public Limit(String category, String period, Double amount) {
            this.category = category;
            this.period = period;
            this.amount = amount;
        }

        public String getCategory() { return category; }

        public String getPeriod() { return period; }

        public Double getAmount() { return amount; }

        /**
         * This method is package-private, so only code in this package, such as the request below,
         * serializes limits.
         */
        JSONObject toJson() throws JSONException {
            JSONObject object = new JSONObject();
            object.put("category", category);
            object.put("period", period);
            // org.json drops the key when the value is null, so a Limit with no amount serializes
            // as just category and period, e.g. {"category":"ATM","period":"DAY"}.
            object.put("amount", amount);
            return object;
        }
    }

    public ControlCardLimitRequest(String productId, List<String> permissionIds, List<Limit> limits) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("productId", productId);
        // A list of a and b becomes a,b, and an empty list becomes empty text. A null list passes
        // null through to appendParameter.
        appendParameter("permissionIds", permissionIds == null ? null : TextUtils.join(",", permissionIds));
        // A null limits list still sends [], so the parameter is always present.
        JSONArray jLimits = new JSONArray();
        if (limits != null) {
            for (Limit limit : limits) {
                try {
                    jLimits.put(limit.toJson());
                } catch (JSONException ignored) {
                    // only a non-finite amount fails, and such an amount is not a limit
                }
            }
        }
        appendParameter("limits", jLimits.toString());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        ErrorHandler.processErrors(output);
        return new Bundle();
    }

    public static final Parcelable.Creator<ControlCardLimitRequest> CREATOR = new Parcelable.Creator<ControlCardLimitRequest>() {
        @Override
        public ControlCardLimitRequest createFromParcel(final Parcel in) { return new ControlCardLimitRequest(in); }

        @Override
        public ControlCardLimitRequest[] newArray(final int size) { return new ControlCardLimitRequest[size]; }
    };

    private ControlCardLimitRequest(final Parcel in) { super(in); }
}
