/*
 * Carries a server-reported error code, a message and a Bundle of details through Java
 * serialization, which is how RequestService puts it into a result Bundle. Bundle is not
 * Serializable, so the details field is transient. The custom writeObject and readObject turn the
 * details into Parcel bytes and back, after the default fields.
 */
package ru.taltavia.faktura.network.exception;

import android.os.Bundle;
import android.os.Parcel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The server answered with a result code other than success. Carries the code, the server's
 * message and optional details parsed from the answer.
 */
public class CustomRequestException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;
    /** Details travel as a Bundle; they are written as parcel bytes when serialized. */
    private transient Bundle details;

    public CustomRequestException(int errorCode) {
        this(errorCode, null, null);
    }

    public CustomRequestException(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public CustomRequestException(int errorCode, String message, Bundle details) {
        super(message);
        this.errorCode = errorCode;
        this.details = details;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return the details of the error, never null
     */
    public Bundle getDetails() {
        // Created on first access so callers can add details without a null check. The new empty
        // bundle then stays on the exception.
        if (details == null) {
            details = new Bundle();
        }
        return details;
    }

    public void setDetails(Bundle details) {
        this.details = details;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // A null array is written when there are no details. This way readObject always has
        // exactly one extra object to read, and details stays null after reading.
        byte[] bytes = null;
        if (details != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.writeBundle(details);
                bytes = parcel.marshall();
            } finally {
                // Recycled in finally, so the pooled parcel goes back to the pool even when
                // writing the bundle throws.
                parcel.recycle();
            }
        }
        out.writeObject(bytes);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        if (bytes != null) {
            Parcel parcel = Parcel.obtain();
            try {
                parcel.unmarshall(bytes, 0, bytes.length);
                // unmarshall leaves the position at the end of the data, so it is rewound before
                // readBundle reads from the first byte.
                parcel.setDataPosition(0);
                // This class's loader is passed so Parcelable values stored inside the bundle can
                // be recreated.
                details = parcel.readBundle(CustomRequestException.class.getClassLoader());
            } finally {
                parcel.recycle();
            }
        }
    }
}
