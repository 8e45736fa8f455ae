/*
 * News screen that shows RSS items in a RecyclerView with pull-to-refresh. Items come from saved
 * state first, then from the arguments, then from the local database. A refresh runs an
 * RssRequest; on success the list is re-read from the database and a new adapter is set. Tapping
 * an item opens an RssPopup with the whole list and the tapped position.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.NotVisibleRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.RssRequest;
import ru.taltavia.faktura.multibank.api.db.RssDbHelper;
import ru.taltavia.faktura.multibank.model.RSSItem;
import ru.taltavia.faktura.multibank.ui.adapter.RssAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.RssPopup;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

public class RssFragment extends BeforeLoginDataDroidFragment
        implements SwipeRefreshLayout.OnRefreshListener, RssAdapter.ClickListener {
    private static final String RSS_ITEMS_KEY = "rss_items_key";

    private ViewState viewState;
    private RecyclerView list;
    private ArrayList<RSSItem> items;
    private SwipeRefreshLayout swipeLayout;
    private RssDbHelper dbHelper = RssDbHelper.getInstance();

    public static RssFragment newInstance(ArrayList<RSSItem> items) {
        RssFragment fragment = new RssFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(RSS_ITEMS_KEY, items);
        fragment.setArguments(args);
        return fragment;
    }

    public ArrayList<RSSItem> getItems() {
        // Assumes arguments exist; onCreateView checks for them before calling this.
        return getArguments().getParcelableArrayList(RSS_ITEMS_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);

        viewState = new ViewState(view, savedInstanceState, false,
                R.drawable.empty_news);
        // The recycler id is taken from the ru.taltavia.faktura.itb R class, not this module's R.
        list = view.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
        list.setLayoutManager(new LinearLayoutManager(getContext()));

        // Saved state wins over the arguments, so items survive recreation without another
        // database read.
        if (savedInstanceState != null) {
            items = savedInstanceState.getParcelableArrayList(RSS_ITEMS_KEY);
        } else if (getArguments() != null) {
            items = getItems();
        } else {
            items = dbHelper.getMessages();
        }

        setData();

        // Pull-to-refresh calls onRefresh on this fragment.
        swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.content, this);

        return view;
    }

    @Override
    public void onRefresh() {
        setRequest();
    }

    public void setRequest() {
        Request request = new RssRequest();
        request.addListener(new RssRequestListener());
        requestManager.execute(request);
        // Each refresh request is also kept in requestList.
        requestList.add(request);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.news);
    }

    private void setData() {
        // A new adapter is made on every call; an empty list shows the no-news view instead of the
        // content.
        RssAdapter adapter = new RssAdapter(items, this);
        list.setAdapter(adapter);

        if (adapter.getItemCount() == 0) viewState.setEmptyShow(R.string.no_news);
        else viewState.setContentShow();
    }

    /**
     * Refreshes the whole list, but only when the given item is one of the displayed items.
     */
    public void updateList(RSSItem message) {

        if (items.contains(message)) {
            list.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current items, including ones reloaded after a refresh, for onCreateView to
        // restore.
        outState.putParcelableArrayList(RSS_ITEMS_KEY, items);
    }

    @Override
    public void onRssClick(RSSItem rssItem, int position) {
        // If a popup tagged "up" is already showing, the tap is ignored, so a double tap cannot
        // open two popups.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("up") != null) return;
        DialogFragment fragment = RssPopup.newInstance(items, position);
        fragment.setTargetFragment(this, 42);
        fragment.show(getActivity().getSupportFragmentManager(), "up");
    }

    /**
     * Inner class, so it updates this fragment's fields directly when the request finishes.
     */
    protected class RssRequestListener extends NotVisibleRequestListener {

        @Override
        public void setBundle(Bundle resultData) {
            // The spinner is stopped on both success and error; on error the current list stays.
            swipeLayout.setRefreshing(false);
            // Re-reads the database rather than the result bundle, so the list shows whatever the
            // request stored.
            items = dbHelper.getMessages();
            setData();
        }

        @Override
        public void onError(Request request) {
            swipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_news", null);
    }
}
