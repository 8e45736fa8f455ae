/*
 * Gson fills the private fields by reflection, so field names must match the JSON keys. pairs
 * stays null when its key is absent, and id is 0 when missing.
 */
package ru.taltavia.faktura.multibank.model;

import java.util.List;

/**
 * A list of id-text pairs read with Gson from a remote config value (e.g. texts of deposit
 * products by product id): {"pairs":[{"id":1,"text":"..."}]}.
 */
public class Pairs {

    private List<Pair> pairs;

    public List<Pair> getPairs() {
        return pairs;
    }

    public static class Pair {
        private long id;
        private String text;

        public long getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
