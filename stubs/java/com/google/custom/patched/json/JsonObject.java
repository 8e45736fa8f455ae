// Stand-in for com.google.custom.patched.json, a repackaged Gson (not served by any registry here):
// only the members this project calls, handed on to com.google.gson (gson 2.10.1).
package com.google.custom.patched.json;

import java.util.Set;

/** A JSON object: named members, in insertion order. */
public final class JsonObject extends JsonElement {

    private final com.google.gson.JsonObject delegate;

    JsonObject(com.google.gson.JsonObject delegate) {
        this.delegate = delegate;
    }

    public JsonObject() {
        this(new com.google.gson.JsonObject());
    }

    @Override
    com.google.gson.JsonObject delegate() {
        return delegate;
    }

    @Override
    public JsonObject deepCopy() {
        return new JsonObject(delegate.deepCopy());
    }

    /** Sets a member; null is stored as JSON null. */
    public void add(String property, JsonElement value) {
        delegate.add(property, unwrap(value));
    }

    public JsonElement remove(String property) {
        return wrap(delegate.remove(property));
    }

    public void addProperty(String property, String value) {
        delegate.addProperty(property, value);
    }

    public void addProperty(String property, Number value) {
        delegate.addProperty(property, value);
    }

    public void addProperty(String property, Boolean value) {
        delegate.addProperty(property, value);
    }

    public void addProperty(String property, Character value) {
        delegate.addProperty(property, value);
    }

    public boolean has(String memberName) {
        return delegate.has(memberName);
    }

    /** The member's value, or null when there is no such member. */
    public JsonElement get(String memberName) {
        // Gives a new wrapper on each call, unlike gson's stored instance, though changes made
        // through it still reach this object.
        return wrap(delegate.get(memberName));
    }

    public JsonPrimitive getAsJsonPrimitive(String memberName) {
        return (JsonPrimitive) get(memberName);
    }

    public JsonArray getAsJsonArray(String memberName) {
        return (JsonArray) get(memberName);
    }

    public JsonObject getAsJsonObject(String memberName) {
        return (JsonObject) get(memberName);
    }

    public Set<String> keySet() {
        return delegate.keySet();
    }

    public int size() {
        return delegate.size();
    }
}
