/*
 * Holds one chat message for the list: its server and local ids, text, optional image URL, side
 * and the server's time. Equality matches a sent copy with the server's echo of it through the
 * ids. getCreatedAt turns the server time into device time using the given clock difference.
 */
package ru.taltavia.faktura.chat.models;

import androidx.annotation.Nullable;

import java.util.Date;

import ru.taltavia.faktura.chat.utils.ChatDateFormatter;

/**
 * A chat message. id is the server's; localId is given by the app to a message it sends, so the
 * server's echo of it (carrying both ids) can be matched with the copy already shown.
 * date is the server's time string (see ChatDateFormatter), null until the server has it.
 */
public class Message implements MessageContentType.Image {

    /**
     * Not final, because a message sent from the app can get its server id later through setId.
     */
    @Nullable
    private Long id;
    @Nullable
    private final Long localId;
    @Nullable
    private final String text;
    /**
     * Not final, so a message can take the server's time once it arrives.
     */
    @Nullable
    private String date;
    private final boolean outgoing;
    @Nullable
    private final String imageUrl;

    public Message(@Nullable Long id, @Nullable Long localId, @Nullable String text,
                   @Nullable String date, boolean outgoing, @Nullable String imageUrl) {
        this.id = id;
        this.localId = localId;
        this.text = text;
        this.date = date;
        this.outgoing = outgoing;
        this.imageUrl = imageUrl;
    }

    @Nullable
    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Nullable
    public Long getLocalId() {
        return localId;
    }

    @Nullable
    public String getText() {
        return text;
    }

    /** The server's time string. */
    @Nullable
    public String getDate() {
        return date;
    }

    public void setDate(@Nullable String date) {
        this.date = date;
    }

    /** Sent by the user (true) or by the bank (false). */
    public boolean isOutgoing() {
        return outgoing;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The creation time on the device clock: the server time plus timeDifference (device minus
     * server, ms). A message the server has not dated yet counts as created now.
     */
    public Date getCreatedAt(long timeDifference) {
        Date created = ChatDateFormatter.parseDateFromServer(date, timeDifference);
        return created != null ? created : new Date();
    }

    /** Both messages come from the same side of the chat; false for null. */
    public boolean isSameAuthor(@Nullable Message other) {
        return other != null && other.outgoing == outgoing;
    }

    /**
     * Same message: equal server ids when both have one, else equal local ids when both have
     * one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Message)) return false;
        Message other = (Message) o;
        // Example: ids 42 and 43 give false even when the local ids are equal, because the server
        // id decides whenever both messages have one.
        if (id != null && other.id != null) return id.equals(other.id);
        // Example: a sent copy (id null, localId 5) equals the echo (id 42, localId 5). Two
        // distinct messages that both lack a local id are never equal.
        return localId != null && localId.equals(other.localId);
    }

    /** Equality may go through either id, so no field can feed the hash. */
    @Override
    public int hashCode() {
        // A constant hash puts all messages in one bucket, so hashed collections compare them by
        // equals alone.
        return 0;
    }

    /** The text, as copied to the clipboard; the image URL for a picture without text. */
    @Override
    public String toString() {
        // Never returns null: a message with neither text nor image gives an empty string.
        if (text != null && !text.isEmpty()) return text;
        return imageUrl != null ? imageUrl : "";
    }
}
