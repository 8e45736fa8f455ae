/*
 * A do-nothing listener: the result is dropped, and through the base every error and progress
 * report is ignored.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.os.Bundle;

/**
 * A listener that does nothing with the result or the errors.
 */
public class EmptyRequestListener extends BaseRequestListener {

    @Override
    public void setBundle(Bundle resultData) {
        // nothing to do
    }
}
