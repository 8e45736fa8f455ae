/*
 * A single callback that carries only the id of the tapped action.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

/**
 * Gets the taps on the actions of a product (the action's id).
 */
public interface ActionListener {

    void clickAction(int id);
}
