/*
 * A group known only by its child count, which sets how many rows it adds.
 */
package ru.taltavia.faktura.multibank.ui.inner.expandablerecyclerview.models;

/**
 * A group of an expandable list: a header with its children.
 */
public interface ExpandableGroup {

    int getChildCount();
}
