/*
 * Carries one server answer from ApiProvider to its subscriber: the envelope's code and message,
 * the converted payload and the raw text. Only the payload field is public and writable.
 */
package ru.taltavia.faktura.multibank.network;

/**
 * One answer of the server read by {@link ApiProvider}: the result code, the message, the payload
 * converted to the call's model, and the raw text (for ErrorHandler.processErrors).
 */
public class ApiResponse {

    private int resultCode;
    private String resultMessage;
    /** The payload converted to the model of the call; null on an error. */
    public Object object;
    /** The whole answer as the server sent it. */
    private String raw;

    /**
     * The code is left at 0, so an empty instance reports isSuccess as true.
     */
    public ApiResponse() {
    }

    public ApiResponse(int resultCode, String resultMessage, Object object, String raw) {
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.object = object;
        this.raw = raw;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public String getRaw() {
        return raw;
    }

    /**
     * @return the payload cast to the type the caller expects
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject() {
        // The cast is unchecked, so a wrong T fails with a ClassCastException where the caller
        // uses the result, not here.
        return (T) object;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }
}
