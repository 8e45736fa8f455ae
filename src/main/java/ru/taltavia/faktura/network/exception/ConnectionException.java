/*
 * Marks network failures. It keeps the HTTP status when the server answered with an error, and 0
 * when no answer arrived, for example on an I/O failure passed as the cause.
 */
package ru.taltavia.faktura.network.exception;

/**
 * The server could not be reached or answered with an HTTP error.
 */
public class ConnectionException extends ResourcesException {

    private static final long serialVersionUID = 1L;

    /** HTTP status of the answer, or 0 if there was none. */
    private final int code;

    public ConnectionException(int messageResId) {
        super(messageResId);
        code = 0;
    }

    public ConnectionException(int messageResId, Throwable cause) {
        super(messageResId, cause);
        code = 0;
    }

    public ConnectionException(int messageResId, int code) {
        super(messageResId);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
