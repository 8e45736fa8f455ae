/*
 * A single yes-or-no question that a screen answers about its own layout.
 */
package ru.taltavia.faktura.multibank.ui;

/**
 * A screen that may be drawn under the status bar, without the toolbar's top padding.
 */
public interface FullScreen {

    boolean isFullScreen();
}
