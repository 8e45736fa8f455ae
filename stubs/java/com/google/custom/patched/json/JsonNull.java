// Stand-in for com.google.custom.patched.json, a repackaged Gson (not served by any registry here):
// only the members this project calls, handed on to com.google.gson (gson 2.10.1).
package com.google.custom.patched.json;

/** The JSON null value. */
public final class JsonNull extends JsonElement {

    public static final JsonNull INSTANCE = new JsonNull();

    private JsonNull() {
    }

    @Override
    com.google.gson.JsonElement delegate() {
        return com.google.gson.JsonNull.INSTANCE;
    }

    @Override
    public JsonNull deepCopy() {
        return INSTANCE;
    }
}
