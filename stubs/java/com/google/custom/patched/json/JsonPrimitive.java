// Stand-in for com.google.custom.patched.json, a repackaged Gson (not served by any registry here):
// only the members this project calls, handed on to com.google.gson (gson 2.10.1).
package com.google.custom.patched.json;

/** A JSON string, number or boolean. */
public final class JsonPrimitive extends JsonElement {

    private final com.google.gson.JsonPrimitive delegate;

    JsonPrimitive(com.google.gson.JsonPrimitive delegate) {
        this.delegate = delegate;
    }

    public JsonPrimitive(String string) {
        this(new com.google.gson.JsonPrimitive(string));
    }

    public JsonPrimitive(Number number) {
        this(new com.google.gson.JsonPrimitive(number));
    }

    public JsonPrimitive(Boolean bool) {
        this(new com.google.gson.JsonPrimitive(bool));
    }

    public JsonPrimitive(Character c) {
        this(new com.google.gson.JsonPrimitive(c));
    }

    @Override
    com.google.gson.JsonPrimitive delegate() {
        return delegate;
    }

    @Override
    public JsonPrimitive deepCopy() {
        return this;
    }

    public boolean isBoolean() {
        return delegate.isBoolean();
    }

    public boolean isNumber() {
        return delegate.isNumber();
    }

    public boolean isString() {
        return delegate.isString();
    }
}
