package ru.taltavia.faktura.chat.utils;

/**
 * What a tap on a link in a message (or on a message's picture) does.
 */
public interface LinksBehaviour {

    /**
     * @param url the tapped link (a web address, "tel:" or "mailto:" link) or the picture's URL
     * @return true when handled; false lets the link open the default way
     */
    boolean onLinkClick(String url);
}
