/*
 * Wraps the documents-to-sign answer as a list of DocToSign, built once in the constructor from
 * the "documents" array.
 */
package ru.taltavia.faktura.multibank.model;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The answer of json/getDocsToSign: the documents waiting for the client's signature.
 */
public class DocsToSign {

    /**
     * Final and filled only in the constructor, so the getter's non-null promise holds.
     */
    private final ArrayList<DocToSign> documents = new ArrayList<>();

    protected DocsToSign(JSONObject json) {
        JSONArray array = json.optJSONArray("documents");
        // A missing array runs the loop zero times and leaves the list empty; entries that are not
        // objects are dropped.
        for (int i = 0; array != null && i < array.length(); i++) {
            DocToSign doc = DocToSign.parse(array.optJSONObject(i));
            if (doc != null) {
                documents.add(doc);
            }
        }
    }

    @Nullable
    public static DocsToSign parse(@Nullable JSONObject json) {
        return json == null ? null : new DocsToSign(json);
    }

    /**
     * Never null.
     */
    public ArrayList<DocToSign> getDocuments() {
        return documents;
    }
}
