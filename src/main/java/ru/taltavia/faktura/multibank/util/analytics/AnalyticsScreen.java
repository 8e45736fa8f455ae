/*
 * Implemented by screens so each sends its own screen-view event when opened.
 */
package ru.taltavia.faktura.multibank.util.analytics;

/**
 * A screen that reports its view to analytics when it is opened.
 */
public interface AnalyticsScreen {
    void onScreenView();
}
