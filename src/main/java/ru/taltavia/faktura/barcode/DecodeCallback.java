package ru.taltavia.faktura.barcode;

/**
 * Result of decoding a QR code or barcode.
 */
public interface DecodeCallback {
    /** The text of the code. */
    void onDecoded(String text);

    /** Nothing could be decoded; the reason for the log. */
    void onError(String errorMessage);
}
