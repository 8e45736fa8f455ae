package ru.taltavia.faktura.multibank.ui;

/**
 * A screen with its own Back handling.
 */
public interface BackInterface {

    /** @return true when the screen handled Back itself and nothing else is to be done. */
    boolean customBackBehaviour();
}
