package ru.taltavia.faktura.multibank.ui.dialog;

/**
 * A screen choosing the kind of a payment or transfer: it is added over the current screen
 * without hiding it.
 */
public interface ModeDialog {
}
