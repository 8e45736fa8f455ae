/*
 * Extensions that add a value to a Gson JsonObject only when both the key and the value are
 * present, so request bodies leave out absent fields instead of sending nulls.
 */
package ru.taltavia.faktura.multibank.ext

import com.google.custom.patched.json.Gson
import com.google.custom.patched.json.JsonObject

/**
 * Adds the property only when it has a value: null and empty strings are left out of the body.
 */
fun JsonObject.addValidProperty(key: String?, value: String?) {
    // Both null and an empty string count as absent, for the key as well as the value.
    if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
        addProperty(key, value)
    }
}

/** Adds the property unless the value is null. */
fun JsonObject.addValidProperty(key: String?, value: Boolean?) {
    // false is still added; only null is skipped. The Number overload below likewise adds 0.
    if (!key.isNullOrEmpty() && value != null) {
        addProperty(key, value)
    }
}

/** Adds the property unless the value is null. */
fun JsonObject.addValidProperty(key: String?, value: Number?) {
    if (!key.isNullOrEmpty() && value != null) {
        addProperty(key, value)
    }
}

/**
 * Adds the list as a JSON array of strings; a null or empty list is left out.
 */
fun JsonObject.addValidListString(key: String?, list: List<String>?, gson: Gson) {
    if (!key.isNullOrEmpty() && !list.isNullOrEmpty()) {
        // toJsonTree turns the list into a JSON array of its strings.
        add(key, gson.toJsonTree(list))
    }
}
