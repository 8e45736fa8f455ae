/*
 * Shows a screen's request over its content. When the request ends, the view state's progress is
 * hidden, and errors appear in a simple dialog over the screen; showDialog skips the dialog on a
 * detached fragment.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.network.request.Request;

/**
 * Progress over the screen's content; errors in a dialog over it.
 */
public abstract class OverContentRequestListener<T extends DataDroidFragment> extends FragmentRequestListener<T> {

    public OverContentRequestListener(T fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return TYPE_OVER_CONTENT;
    }

    @Override
    protected void hideProgress() {
        ViewStateInterface viewState = getViewState();
        // A screen without a view state has no progress to hide.
        if (viewState != null) {
            viewState.progressHide();
        }
    }

    @Override
    protected void showError(Request request, String message) {
        showDialog(message);
    }
}
