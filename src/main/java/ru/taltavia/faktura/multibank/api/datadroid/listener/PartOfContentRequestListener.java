/*
 * Shows a request's error in one part of a screen, through whatever view state getViewState
 * returns; by default that is the fragment's own. Progress is not hidden here, because
 * hideProgress keeps the base no-op.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.network.request.Request;

/**
 * Progress and errors in a part of the screen: the view state that {@link #getViewState()}
 * returns (subclasses give the part's own).
 */
public abstract class PartOfContentRequestListener<T extends DataDroidFragment> extends FragmentRequestListener<T> {

    public PartOfContentRequestListener(T fragment) {
        super(fragment);
    }

    @Override
    public int getType() {
        return TYPE_PART_OF_CONTENT;
    }

    @Override
    protected void showError(Request request, String message) {
        ViewStateInterface viewState = getViewState();
        // Without a view state the error is dropped; unlike the instead-of-content kind, there is
        // no dialog fallback.
        if (viewState != null) {
            viewState.setErrorShow(message);
        }
    }
}
