/*
 * A single call with no arguments; the screen decides for itself which title to show.
 */
package ru.taltavia.faktura.multibank.ui;

/**
 * A screen that puts its title into the toolbar.
 */
public interface TitleInterface {

    void setTitle();
}
