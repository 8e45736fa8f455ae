/*
 * Only holds the Host interface; the private constructor keeps the class from being instantiated.
 */
package ru.taltavia.faktura.multibank.map;

/**
 * The sliding panel with a point's details under a map.
 */
public final class SlidingPanelHelper {

    /** The map screen hosting the panel: builds a route to a point on request. */
    public interface Host {
        void routeTo(InputPoint point);
    }

    private SlidingPanelHelper() {
    }
}
