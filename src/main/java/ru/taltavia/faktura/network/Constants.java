/*
 * Holds the network layer's shared charset in a class that cannot be instantiated; HttpUtils falls
 * back to it whenever an answer names none.
 */
package ru.taltavia.faktura.network;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Constants of the network layer.
 */
public final class Constants {

    /** The charset of request bodies and of answers that name no charset. */
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Constants() {
    }
}
