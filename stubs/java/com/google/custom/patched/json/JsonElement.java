// Stand-in for com.google.custom.patched.json, a repackaged Gson (not served by any registry here):
// only the members this project calls, handed on to com.google.gson (gson 2.10.1).
package com.google.custom.patched.json;

import java.math.BigDecimal;

/**
 * A JSON value. Each instance wraps a com.google.gson element; wrappers returned by getters
 * share it, so changes made through them show in the tree they came from.
 */
public abstract class JsonElement {

    /** The gson element this one stands for. */
    abstract com.google.gson.JsonElement delegate();

    /** Wraps a gson element in the matching class of this package (null stays null). */
    static JsonElement wrap(com.google.gson.JsonElement element) {
        // Each call builds a new wrapper around the shared gson element, so a value read twice is
        // equal but not the same object, unlike gson, whose getters return the stored instance.
        if (element == null) return null;
        if (element.isJsonObject()) return new JsonObject(element.getAsJsonObject());
        if (element.isJsonArray()) return new JsonArray(element.getAsJsonArray());
        if (element.isJsonPrimitive()) return new JsonPrimitive(element.getAsJsonPrimitive());
        return JsonNull.INSTANCE;
    }

    /** The gson element for a value of this package; null becomes JSON null. */
    static com.google.gson.JsonElement unwrap(JsonElement element) {
        return element == null ? com.google.gson.JsonNull.INSTANCE : element.delegate();
    }

    /** An independent copy of this value. */
    public abstract JsonElement deepCopy();

    public boolean isJsonArray() {
        return delegate().isJsonArray();
    }

    public boolean isJsonObject() {
        return delegate().isJsonObject();
    }

    public boolean isJsonPrimitive() {
        return delegate().isJsonPrimitive();
    }

    public boolean isJsonNull() {
        return delegate().isJsonNull();
    }

    public JsonObject getAsJsonObject() {
        if (isJsonObject()) return (JsonObject) this;
        throw new IllegalStateException("Not a JSON Object: " + this);
    }

    public JsonArray getAsJsonArray() {
        if (isJsonArray()) return (JsonArray) this;
        throw new IllegalStateException("Not a JSON Array: " + this);
    }

    public JsonPrimitive getAsJsonPrimitive() {
        if (isJsonPrimitive()) return (JsonPrimitive) this;
        throw new IllegalStateException("Not a JSON Primitive: " + this);
    }

    public boolean getAsBoolean() {
        return delegate().getAsBoolean();
    }

    public Number getAsNumber() {
        return delegate().getAsNumber();
    }

    public String getAsString() {
        return delegate().getAsString();
    }

    public double getAsDouble() {
        return delegate().getAsDouble();
    }

    public BigDecimal getAsBigDecimal() {
        return delegate().getAsBigDecimal();
    }

    public long getAsLong() {
        return delegate().getAsLong();
    }

    public int getAsInt() {
        return delegate().getAsInt();
    }

    /** The compact JSON text of this value. */
    @Override
    public String toString() {
        return delegate().toString();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof JsonElement && delegate().equals(((JsonElement) o).delegate()));
    }

    @Override
    public int hashCode() {
        return delegate().hashCode();
    }
}
