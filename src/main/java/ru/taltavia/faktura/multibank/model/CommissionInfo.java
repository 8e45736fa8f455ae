/*
 * Reads a commission quote from one JSON object through JsonParser and Currency.parse. toString()
 * then builds the text to show from it, preferring the bank's own wording over a sum it formats
 * itself.
 */
package ru.taltavia.faktura.multibank.model;

import android.text.TextUtils;

import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.util.NumberUtils;

/**
 * The commission the bank quotes for a transfer (a request with "commissionType"). Its text is
 * what the form shows.
 */
public class CommissionInfo {

    private final Double commission;
    private final Currency currency;
    private final String text;

    /**
     * Every key is optional and read on its own, so any of the three fields may be null;
     * toString() checks each before use.
     */
    public CommissionInfo(JSONObject json) {
        commission = JsonParser.getNullableDouble(json, "commission");
        currency = Currency.parse(JsonParser.getNullableString(json, "currency"));
        text = JsonParser.getNullableString(json, "text");
    }

    public Double getCommission() {
        return commission;
    }

    public Currency getCurrency() {
        return currency;
    }

    /**
     * The bank's text, else the sum with the currency sign; empty without a commission.
     */
    @Override
    public String toString() {
        if (!TextUtils.isEmpty(text)) {
            return text;
        }
        if (commission == null) {
            return "";
        }
        // Reached only when there is no bank text and the commission is present. The currency sign
        // is appended after a space only when a currency was parsed, so a missing currency shows
        // the bare formatted sum.
        String sum = NumberUtils.formatSum(commission);
        return currency == null ? sum : sum + " " + currency.getCurrencySymbol();
    }
}
