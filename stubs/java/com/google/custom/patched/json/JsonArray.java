// Stand-in for com.google.custom.patched.json, a repackaged Gson (not served by any registry here):
// only the members this project calls, handed on to com.google.gson (gson 2.10.1).
package com.google.custom.patched.json;

import java.util.Iterator;

/** A JSON array. */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    private final com.google.gson.JsonArray delegate;

    JsonArray(com.google.gson.JsonArray delegate) {
        this.delegate = delegate;
    }

    public JsonArray() {
        this(new com.google.gson.JsonArray());
    }

    @Override
    com.google.gson.JsonArray delegate() {
        return delegate;
    }

    @Override
    public JsonArray deepCopy() {
        return new JsonArray(delegate.deepCopy());
    }

    /** Appends an element; null is added as JSON null. */
    public void add(JsonElement element) {
        delegate.add(unwrap(element));
    }

    public void add(String string) {
        delegate.add(string);
    }

    public void add(Number number) {
        delegate.add(number);
    }

    public void add(Boolean bool) {
        delegate.add(bool);
    }

    /** Appends all elements of another array. */
    public void addAll(JsonArray array) {
        delegate.addAll(array.delegate);
    }

    public int size() {
        return delegate.size();
    }

    /**
     * Gives a new wrapper on each call (see wrap), not the stored element as gson does, though
     * changes made through it still reach this array.
     */
    public JsonElement get(int i) {
        return wrap(delegate.get(i));
    }

    public JsonElement remove(int index) {
        return wrap(delegate.remove(index));
    }

    @Override
    public Iterator<JsonElement> iterator() {
        final Iterator<com.google.gson.JsonElement> it = delegate.iterator();
        return new Iterator<JsonElement>() {
            @Override
            public boolean hasNext() {
                return it.hasNext();
            }

            @Override
            public JsonElement next() {
                return wrap(it.next());
            }

            @Override
            public void remove() {
                it.remove();
            }
        };
    }
}
