/*
 * A no-argument callback with no result, used to report that a value changed.
 */
package ru.taltavia.faktura.multibank.model.forms;

/**
 * Called by a control when its value changes.
 */
public interface Callable {
    void methodToPass();
}
