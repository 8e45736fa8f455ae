/*
 * Checked, so every caller building a form must handle it; the message constructor supplies the
 * user text.
 */
package ru.taltavia.faktura.multibank.datamanager;

/**
 * Thrown while a form is built when the server sent no usable form; the message is shown to the
 * user.
 */
public class NoValidFormException extends Exception {

    public NoValidFormException() {
        super();
    }

    public NoValidFormException(String message) {
        super(message);
    }
}
