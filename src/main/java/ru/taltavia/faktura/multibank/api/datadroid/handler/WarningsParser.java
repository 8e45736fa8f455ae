/*
 * Turns a JSON array of warning objects into a list of Warning, one per object element; the array
 * itself must not be null.
 */
package ru.taltavia.faktura.multibank.api.datadroid.handler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.model.Warning;

/**
 * Reads the "warnings" list of an error answer.
 */
final class WarningsParser {

    private WarningsParser() {
    }

    static ArrayList<Warning> parse(JSONArray array) {
        ArrayList<Warning> warnings = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for a non-object element, which is dropped, so the list can
            // be shorter than the array.
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                warnings.add(new Warning(item));
            }
        }
        return warnings;
    }
}
