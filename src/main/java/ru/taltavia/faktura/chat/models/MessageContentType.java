/*
 * Types a list item can implement to declare content that needs its own row layout in the message
 * list.
 */
package ru.taltavia.faktura.chat.models;

import androidx.annotation.Nullable;

/**
 * Kinds of message content the list shows with their own layouts.
 */
public interface MessageContentType {

    /**
     * A message that may carry a picture; with a null URL it is shown as a text message.
     */
    interface Image extends MessageContentType {
        @Nullable
        String getImageUrl();
    }
}
