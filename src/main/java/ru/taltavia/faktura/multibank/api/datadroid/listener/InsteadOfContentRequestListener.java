package ru.taltavia.faktura.multibank.api.datadroid.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.network.request.Request;

/**
 * Progress and errors take the place of the screen's content; the screen's setBundle shows the
 * content again. A pull-to-refresh layout, if given, stops when the request ends.
 */
public abstract class InsteadOfContentRequestListener<T extends DataDroidFragment> extends FragmentRequestListener<T> {

    protected final SwipeRefreshLayout swipeLayout;

    public InsteadOfContentRequestListener(T fragment, SwipeRefreshLayout swipeLayout) {
        super(fragment);
        this.swipeLayout = swipeLayout;
    }

    @Override
    public int getType() {
        return TYPE_INSTEAD_OF_CONTENT;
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
            viewState.setErrorShow(message);
        } else {
            showDialog(message);
        }
    }
}
