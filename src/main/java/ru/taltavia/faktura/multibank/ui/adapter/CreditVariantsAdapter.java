/*
 * Holds one process-wide flag in a static field; the class has no instances. Screens set the flag
 * with setOneMoreStepBack and read it with getOneMoreStepBack.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

/**
 * The list of credit offers: keeps whether the application form was opened from it, one screen
 * deeper than usual ({@link #getOneMoreStepBack()}); the form reads it to leave the right number
 * of screens after the application is sent.
 */
public final class CreditVariantsAdapter {

    // the application form was opened from the list of offers
    private static boolean oneMoreStepBack;

    private CreditVariantsAdapter() {
    }

    /** Whether the application form lies one screen deeper: it was opened from the offers. */
    public static boolean getOneMoreStepBack() {
        return oneMoreStepBack;
    }

    /**
     * The value stays until the next call, and nothing in this class ever resets it.
     */
    public static void setOneMoreStepBack(boolean oneMoreStepBack) {
        CreditVariantsAdapter.oneMoreStepBack = oneMoreStepBack;
    }
}
