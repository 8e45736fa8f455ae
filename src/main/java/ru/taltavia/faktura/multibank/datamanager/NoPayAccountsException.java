/*
 * A checked exception, so form-building callers must catch or declare it; the message is optional.
 */
package ru.taltavia.faktura.multibank.datamanager;

/**
 * Thrown while a form is built when the user has no account or card to pay from.
 */
public class NoPayAccountsException extends Exception {

    public NoPayAccountsException() {
        super();
    }

    public NoPayAccountsException(String message) {
        super(message);
    }
}
