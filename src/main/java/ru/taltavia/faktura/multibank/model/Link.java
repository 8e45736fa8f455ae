/*
 * A plain holder for one new-product link and its description, with an empty constructor for
 * reflective filling and a two-argument one for building a link in code.
 */
package ru.taltavia.faktura.multibank.model;

/**
 * A link to a new product on the start screen (json/getNewProductsLinks): the address to open and
 * its description. Read with Gson, so the field names are the JSON keys.
 */
public class Link {

    private String link;
    private String describe;

    public Link() {
    }

    public Link(String link, String describe) {
        this.link = link;
        this.describe = describe;
    }

    /**
     * The address (or deep link) to open.
     */
    public String getLink() {
        return link;
    }

    public String getDescribe() {
        return describe;
    }
}
