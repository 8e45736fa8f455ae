/*
 * A callback that takes one int: the view id of the checkbox that changed.
 */
package ru.taltavia.faktura.multibank.model.forms;

/**
 * Told by a checkbox control when it is toggled; the argument is the control's view id.
 */
public interface ChangeListener {
    void methodToPass(int idCheckbox);
}
