/*
 * Shows a screen's request in the space of its content. When the request ends, the view state
 * switches back to the content and any given SwipeRefreshLayout stops. A failure puts the error
 * text in the content's place.
 */
package ru.taltavia.faktura.multibank.api.datadroid.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.network.request.Request;

/**
 * Progress and errors take the place of the screen's content; the content shows again when the
 * request ends, before the screen's setBundle. A pull-to-refresh layout, if given, stops when the request ends.
 */
public abstract class InsteadOfContentRequestListener<T extends DataDroidFragment> extends FragmentRequestListener<T> {

    /**
     * May be null for screens without pull-to-refresh; removeSwipeRefreshing then does nothing.
     */
    protected final SwipeRefreshLayout swipeLayout;

    public InsteadOfContentRequestListener(T fragment, SwipeRefreshLayout swipeLayout) {
        super(fragment);
        this.swipeLayout = swipeLayout;
    }

    @Override
    public int getType() {
        return TYPE_INSTEAD_OF_CONTENT;
    }

    /** The progress took the content's place: the content comes back. */
    @Override
    protected void hideProgress() {
        ViewStateInterface viewState = getViewState();
        if (viewState != null) {
            viewState.setContentShow();
        }
    }

    @Override
    protected void removeSwipeRefreshing() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void showError(Request request, String message) {
        ViewStateInterface viewState = getViewState();
        if (viewState != null) {
            // Without a view state the message goes to a dialog instead, so it is still shown
            // while the fragment is attached.
            viewState.setErrorShow(message);
        } else {
            showDialog(message);
        }
    }
}
