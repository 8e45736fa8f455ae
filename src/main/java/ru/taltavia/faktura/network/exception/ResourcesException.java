/*
 * Stores a string resource id in place of message text, so the text comes out in the language of
 * the Context that shows it. getMessage() without a context uses the application context from
 * CoreApp. When no text can be found, it uses the plain exception message.
 */
package ru.taltavia.faktura.network.exception;

import android.content.Context;
import android.content.res.Resources;

import ru.taltavia.faktura.utils.CoreApp;

/**
 * An exception whose text is a string resource, resolved with the Context of whoever shows it.
 */
public abstract class ResourcesException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int messageResId;

    protected ResourcesException(int messageResId) {
        super();
        this.messageResId = messageResId;
    }

    protected ResourcesException(int messageResId, Throwable cause) {
        super(cause);
        this.messageResId = messageResId;
    }

    public int getMessageResId() {
        return messageResId;
    }

    /**
     * @return the text of the resource, or the plain message if no context can resolve it
     */
    public String getMessage(Context context) {
        if (context == null) {
            context = CoreApp.getAppContext();
        }
        // An id of 0 means no resource, so the lookup is skipped. An id that is not found is
        // caught and falls through the same way.
        if (context != null && messageResId != 0) {
            try {
                return context.getString(messageResId);
            } catch (Resources.NotFoundException ignored) {
                // fall through to the plain message
            }
        }
        // When the exception was built with a cause, this is the cause's toString(); otherwise it
        // is null.
        return super.getMessage();
    }

    @Override
    public String getMessage() {
        return getMessage(null);
    }
}
