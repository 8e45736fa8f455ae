/*
 * Turns one entry of the documents-to-sign answer into a record with a status and an optional list
 * of options. The constructor reads the plain fields first. It then reads the nested status object
 * and the options array, each through a nested parse method that returns null for a missing
 * object. Only the checked flag of an option can change after parsing, so ticks are made on these
 * objects in place before they are sent back.
 */
package ru.taltavia.faktura.multibank.model;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * A document the bank asks the client to sign (json/getDocsToSign), with the options the client
 * may have to confirm when signing.
 */
public class DocToSign {

    /**
     * Zero when the key is missing, since optLong falls back to 0.
     */
    private final long docId;
    private final String docName;
    private final String fileName;
    private final String detailInfo;
    private final Status status;
    private final List<OptionToConfirm> options;

    protected DocToSign(JSONObject json) {
        docId = json.optLong("docId");
        docName = JsonParser.getNullableString(json, "docName");
        fileName = JsonParser.getNullableString(json, "fileName");
        detailInfo = JsonParser.getNullableString(json, "detailInfo");
        Status parsed = Status.parse(json.optJSONObject("status"));
        // A missing status object still yields a Status with a null code and name, which is what
        // lets getStatus promise a non-null result.
        status = parsed == null ? new Status(null, null) : parsed;
        JSONArray array = json.optJSONArray("options");
        // A missing array leaves options null, while a present array whose entries are all
        // non-objects gives an empty list, so callers must handle both null and empty.
        if (array == null) {
            options = null;
        } else {
            options = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                OptionToConfirm option = OptionToConfirm.parse(array.optJSONObject(i));
                // Entries that are not JSON objects come back null from optJSONObject and are
                // skipped, so the list can be shorter than the array.
                if (option != null) {
                    options.add(option);
                }
            }
        }
    }

    @Nullable
    public static DocToSign parse(@Nullable JSONObject json) {
        return json == null ? null : new DocToSign(json);
    }

    public long getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    /**
     * Never null; its code is null for an unknown status.
     */
    public Status getStatus() {
        return status;
    }

    /**
     * Null when the document has no options to confirm.
     */
    @Nullable
    public List<OptionToConfirm> getOptions() {
        return options;
    }

    /**
     * Signing status of a document: its code and the text the bank shows for it.
     */
    public static class Status {

        /**
         * Codes are matched by name ignoring case, so "signed" or "Signed" both give SIGNED.
         */
        public enum DocToSignStatus {
            NEED_TO_SIGN,
            WARNING_SIGN,
            SIGNED;

            @Nullable
            public static DocToSignStatus getStatus(@Nullable String code) {
                if (code != null) {
                    for (DocToSignStatus status : values()) {
                        if (status.name().equalsIgnoreCase(code)) {
                            return status;
                        }
                    }
                }
                // Null for a null code or one outside the three constants; Status keeps that null
                // rather than failing.
                return null;
            }
        }

        private final DocToSignStatus code;
        private final String name;

        Status(DocToSignStatus code, String name) {
            this.code = code;
            this.name = name;
        }

        @Nullable
        static Status parse(@Nullable JSONObject json) {
            return json == null ? null : new Status(
                    DocToSignStatus.getStatus(JsonParser.getNullableString(json, "code")),
                    JsonParser.getNullableString(json, "name"));
        }

        @Nullable
        public DocToSignStatus getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * An option of the document the client confirms by ticking it; the ticked ones go back to
     * json/signDoc as JSON (field names are the keys).
     */
    public static class OptionToConfirm {
        private final String id;
        private final String text;
        private final boolean required;
        /**
         * The only mutable field: it starts from the server's checked flag and then follows the
         * user's ticks through setChecked.
         */
        private boolean checked;

        public OptionToConfirm(String id, String text, boolean required, boolean checked) {
            this.id = id;
            this.text = text;
            this.required = required;
            this.checked = checked;
        }

        @Nullable
        public static OptionToConfirm parse(@Nullable JSONObject json) {
            // Missing booleans read as false, so an option without "required" is optional and
            // starts unticked.
            return json == null ? null : new OptionToConfirm(
                    JsonParser.getNullableString(json, "id"),
                    JsonParser.getNullableString(json, "text"),
                    json.optBoolean("required"),
                    json.optBoolean("checked"));
        }

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        /**
         * The document can be signed only with this option ticked.
         */
        public boolean isRequired() {
            return required;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
