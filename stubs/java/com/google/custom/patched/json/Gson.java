// Stand-in for com.google.custom.patched.json, a repackaged Gson (not served by any registry here):
// only the members this project calls, handed on to com.google.gson (gson 2.10.1).
package com.google.custom.patched.json;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Converts objects to and from JSON through com.google.gson; the JSON tree classes of this
 * package are read and written as JSON values.
 */
public final class Gson {

    private final com.google.gson.Gson delegate = new GsonBuilder()
            .registerTypeHierarchyAdapter(JsonElement.class, new TypeAdapter<JsonElement>() {
                @Override
                public void write(JsonWriter out, JsonElement value) throws IOException {
                    TypeAdapters.JSON_ELEMENT.write(out, JsonElement.unwrap(value));
                }

                @Override
                public JsonElement read(JsonReader in) throws IOException {
                    return JsonElement.wrap(TypeAdapters.JSON_ELEMENT.read(in));
                }
            })
            .create();

    public Gson() {
    }

    /** The JSON text of an object (also of this package's tree classes). */
    public String toJson(Object src) {
        return delegate.toJson(src);
    }

    public String toJson(Object src, Type typeOfSrc) {
        return delegate.toJson(src, typeOfSrc);
    }

    /** The object as a JSON tree. */
    public JsonElement toJsonTree(Object src) {
        return JsonElement.wrap(delegate.toJsonTree(src));
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return delegate.fromJson(json, classOfT);
    }

    public <T> T fromJson(String json, Type typeOfT) {
        return delegate.fromJson(json, typeOfT);
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return delegate.fromJson(JsonElement.unwrap(json), classOfT);
    }
}
