/*
 * Leaves the fetching and caching of each message picture to the implementation supplied.
 */
package ru.taltavia.faktura.chat.utils;

import android.widget.ImageView;

/**
 * Loads the picture of a message into its view; the chat screen supplies it.
 */
public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
