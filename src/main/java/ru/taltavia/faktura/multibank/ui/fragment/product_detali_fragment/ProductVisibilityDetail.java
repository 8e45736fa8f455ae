package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment;

/**
 * A product screen that asked to hide or show its product on the finance list; told the outcome.
 */
public interface ProductVisibilityDetail {

    /** @param successful false when the request failed and the toggle has to be put back */
    void productVisibilityChanged(boolean successful);
}
