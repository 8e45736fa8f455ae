/*
 * Signals data that cannot be read, such as a failed parse or decryption. Its text is a string
 * resource that ResourcesException resolves.
 */
package ru.taltavia.faktura.network.exception;

/**
 * The data could not be read: an unparsable answer, a failed decryption and the like.
 */
public class DataException extends ResourcesException {

    private static final long serialVersionUID = 1L;

    public DataException(int messageResId) {
        super(messageResId);
    }

    public DataException(int messageResId, Throwable cause) {
        super(messageResId, cause);
    }
}
