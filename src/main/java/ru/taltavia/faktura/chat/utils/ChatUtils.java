/*
 * Copies text to the system clipboard for the chat screen.
 */
package ru.taltavia.faktura.chat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Small helpers of the chat screen.
 */
public final class ChatUtils {

    private ChatUtils() {
    }

    /** Puts the text on the clipboard as plain text. */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The clip's label is the text itself; without a clipboard service nothing is copied.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }
}
