/*
 * Builds a form description from a JSON object and carries it between Android components as a
 * Parcelable. parse creates an empty instance, and fill reads the "fields" array and the "struct"
 * object, both through FreeDocField.parse. writeToParcel and the Parcel constructor must handle
 * the same two members in the same order: the typed list first, then the struct. Either member may
 * be null when its key is absent from the source.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Description of a document form sent by the server: the plain fields ("fields") and a tree of
 * grouped fields ("struct"), both shown by FreeDocFormLayout.
 */
public class FreeDocForm implements Parcelable {

    private List<FreeDocField> fields;
    private FreeDocField struct;

    /**
     * Used only by parse; both getters return null until fill has run.
     */
    protected FreeDocForm() {
    }

    protected FreeDocForm(Parcel in) {
        // The read order matches writeToParcel: the typed list first, then the parcelable struct.
        fields = in.createTypedArrayList(FreeDocField.CREATOR);
        struct = in.readParcelable(FreeDocField.class.getClassLoader());
    }

    /** Null for a null source; entries of "fields" that are not objects are skipped. */
    public static FreeDocForm parse(JSONObject source) {
        if (source == null) {
            return null;
        }
        FreeDocForm form = new FreeDocForm();
        form.fill(source);
        return form;
    }

    protected void fill(JSONObject source) {
        fields = parseFields(source.optJSONArray("fields"));
        struct = FreeDocField.parse(source.optJSONObject("struct"));
    }

    /** Null for a missing array. */
    static List<FreeDocField> parseFields(JSONArray array) {
        if (array == null) {
            return null;
        }
        // The capacity is the array length, an upper bound, since entries that parse to null are
        // dropped.
        List<FreeDocField> result = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            FreeDocField field = FreeDocField.parse(array.optJSONObject(i));
            // Only non-null results are kept, so the list can be shorter than the array but never
            // holds nulls.
            if (field != null) {
                result.add(field);
            }
        }
        return result;
    }

    public List<FreeDocField> getFields() {
        return fields;
    }

    public FreeDocField getStruct() {
        return struct;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(fields);
        dest.writeParcelable(struct, flags);
    }

    public static final Creator<FreeDocForm> CREATOR = new Creator<FreeDocForm>() {
        public FreeDocForm createFromParcel(Parcel in) {
            return new FreeDocForm(in);
        }

        public FreeDocForm[] newArray(int size) {
            return new FreeDocForm[size];
        }
    };
}
