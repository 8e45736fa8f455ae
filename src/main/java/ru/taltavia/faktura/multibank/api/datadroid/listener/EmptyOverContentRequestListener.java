/*
 * Lets a screen run a request only for its effect. The over-content base still hides the progress
 * and shows errors in a dialog, and the result is dropped.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import android.os.Bundle;

import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;

/**
 * An over-content listener that only hides the progress and shows errors; the result is not used.
 */
public class EmptyOverContentRequestListener extends OverContentRequestListener<DataDroidFragment> {

    public EmptyOverContentRequestListener(DataDroidFragment fragment) {
        super(fragment);
    }

    @Override
    public void setBundle(Bundle resultData) {
        // the result is not used
    }
}
