/*
 * Shows the user's notification history as a paged, category-filtered list with pull-to-refresh.
 * Pages are fetched by setMessagesRequest; MessagesRequestListener passes each result to setData.
 * setData adds the page to the full list in messages and adds the category-filtered subset to
 * filteredMessages, which is the list the MessagesAdapter displays. The EndlessScrollListener asks
 * for later pages as the user scrolls. onRefresh and the category callback both reset the scroll
 * listener's page counters together with the lists, so paging starts again from a known state.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.PageRequest;
import ru.taltavia.faktura.multibank.model.Message;
import ru.taltavia.faktura.multibank.ui.EndlessScrollListener;
import ru.taltavia.faktura.multibank.ui.adapter.EndlessAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.MessagesAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.notifications_fragment.NotificationsCategory;
import ru.taltavia.faktura.multibank.ui.fragment.notifications_fragment.NotificationsCategoryAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

public class NotificationsFragment extends DataDroidFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView recyclerView;
    private ViewState viewState;
    private SwipeRefreshLayout swipeLayout;
    /**
     * Holds every message received so far, before filtering. This is the list written to saved
     * state, so a restored screen filters it again.
     */
    private ArrayList<Message> messages;
    /**
     * Is the same list instance the MessagesAdapter was given, so it is always cleared and added
     * to in place, never replaced.
     */
    private ArrayList<Message> filteredMessages = new ArrayList<>();
    private EndlessScrollListener scrollListener;
    private NotificationsCategoryAdapter notificationsCategoryAdapter;
    /**
     * Holds the categories the user has toggled on, and is passed to the filter for each incoming
     * page. It is not saved with the instance state.
     */
    private ArrayList<NotificationsCategory> notificationsCategories = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.fr_bg));
        viewState = new ViewState(view, savedInstanceState, true, R.drawable.empty_notifications);
        swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.content, this);
        recyclerView = viewState.getContent().findViewById(R.id.notificationsList);
        messages = new ArrayList<>();
        // The adapter displays filteredMessages, not messages, so only the messages that pass the
        // filter are shown.
        recyclerView.setAdapter(new MessagesAdapter(getActivity(), filteredMessages));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        scrollListener = createScrollListener(mLayoutManager, savedInstanceState);
        recyclerView.addOnScrollListener(scrollListener);

        ArrayList<Message> parcelable = null;
        // Messages restored from a saved state are shown at once with no network call; a first
        // start requests page 1 instead.
        if (savedInstanceState != null) {
            parcelable = savedInstanceState.getParcelableArrayList("saved_bundle_data");
        }
        if (parcelable == null) {
            setMessagesRequest(1);
        } else {
            setData(parcelable);
        }
        createNotificationsFragmentToolbar(view);
        return view;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.notifications);
    }

    @Override
    public void onRefresh() {
        viewState.setProgressAdd();
        // Zeroing the listener's previous total stops its item-count comparison from treating the
        // reloaded, shorter list as stale.
        scrollListener.previousTotalItemCount = 0;
        scrollListener.setCurrentPage(1);
        EndlessAdapter adapter = (EndlessAdapter) recyclerView.getAdapter();
        adapter.setNeedProgress(true);
        adapter.notifyDataSetChanged();
        setMessagesRequest(1);
    }

    private void setMessagesRequest(int page) {
        Request request = PageRequest.getMessageHistory(page);
        request.addListener(new MessagesRequestListener(this, swipeLayout));
        requestManager.execute(request);
        requestList.add(request);
    }

    protected static class MessagesRequestListener extends
            InsteadOfContentRequestListener<NotificationsFragment> {
        MessagesRequestListener(NotificationsFragment fragment, SwipeRefreshLayout swipeLayout) {
            super(fragment, swipeLayout);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // A page-1 result replaces the lists instead of adding to them. Both onRefresh and the
            // first load request page 1.
            if (resultData.getInt("page.extra.page") == 1) {
                fragment.messages.clear();
                fragment.filteredMessages.clear();
            }
            // The result is read under the same key that onSaveInstanceState uses for the saved
            // messages.
            ArrayList<Message> parcelableArrayList = resultData.getParcelableArrayList("saved_bundle_data");
            fragment.setData(parcelableArrayList);
        }
    }

    /**
     * Returns true when requestList holds no PageRequest, or when every PageRequest in it is
     * marked as returned with an error. isLoading negates this, so loading counts as in progress
     * while any PageRequest in the list is not marked as failed.
     */
    protected boolean containsPageRequestsOnlyWithError() {
        for (Request r : requestList) {
            if (r instanceof PageRequest && !r.isReturnWithError())
                return false;
        }
        return true;
    }

    private EndlessScrollListener createScrollListener(LinearLayoutManager mLayoutManager,
                                                       Bundle savedInstanceState) {
        return scrollListener = new EndlessScrollListener(mLayoutManager, savedInstanceState) {
            @Override
            public void onLoadMore(int currentPage) {
                setMessagesRequest(currentPage);
            }

            @Override
            public boolean isLoading() {
                return !containsPageRequestsOnlyWithError();
            }

            @Override
            public boolean isDataEnd() {
                // Data counts as ended once the adapter stops showing its progress item, and
                // setData turns that item off when a page arrives empty.
                return !((EndlessAdapter) recyclerView.getAdapter()).isShowProgress();
            }
        };
    }

    private void setData(List<Message> partOfMessages) {
        EndlessAdapter adapter = ((EndlessAdapter) recyclerView.getAdapter());
        // An empty page marks the end of the data. The empty-state view is shown only when nothing
        // at all has arrived, so the earlier pages stay on screen.
        if (partOfMessages.isEmpty()) {
            if (messages.isEmpty()) {
                viewState.setEmptyShow(R.string.no_messages);
            }
            adapter.setNeedProgress(false);
        } else {
            messages.addAll(partOfMessages);
            filteredMessages.addAll(UtilsKt.filterMessage(partOfMessages, notificationsCategories));
            // The check uses the total filtered count, not this page's count. Example: page 1
            // gives 20 messages and 4 pass the filter, so page 2 is requested at once; once 12
            // have passed, no more pages are pulled this way.
            if (filteredMessages.size() < 10) {
                // сделать загрузку следующей страници, если
                // отобрановшихся данные слишком мало ( пока 10 элементов )
                int currentPage = scrollListener.getCurrentPage() + 1;
                scrollListener.setCurrentPage(currentPage);
                scrollListener.onLoadMore(currentPage);
                adapter.notifyDataSetChanged();
                // Returning early leaves the progress indicator showing, because another page is
                // already on its way.
                return;
            } else {
                viewState.emptyHide();
            }
        }
        adapter.notifyDataSetChanged();
        viewState.progressHide();
        viewState.contentShow();
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (messages != null) {
            outState.putParcelableArrayList("saved_bundle_data", messages);
        }
        // The listener's paging state is saved together with the messages, so a restored screen
        // keeps paging from the right page.
        scrollListener.saveState(outState);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_push", null);
    }

    private void createNotificationsFragmentToolbar(@NonNull View view) {
        View backButton = view.findViewById(R.id.notificationsBackButton);
        backButton.setOnClickListener(v -> NotificationsFragment.this.onBackPressed());

        createNotificationsCategoryList(view);
    }


    private void createNotificationsCategoryList(@NonNull View view) {
        final RecyclerView financeList = view.findViewById(R.id.notificationsCategoryList);
        financeList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        financeList.setNestedScrollingEnabled(false);
        // financeAdapterCallback is a field initializer, so it is already set when the fragment is
        // built, before this method runs from onCreateView.
        financeList.setAdapter(notificationsCategoryAdapter = new NotificationsCategoryAdapter(financeAdapterCallback));
    }

    /**
     * Toggles the tapped category, then discards every loaded message and resets the page counter
     * to 0 and the previous total to 0. It sends no request itself; it only sets the adapter's
     * progress flag and refreshes the now-empty list.
     */
    private NotificationsCategoryAdapter.Callback financeAdapterCallback = category -> {
        if (notificationsCategories.contains(category)) {
            notificationsCategories.remove(category);
        } else {
            notificationsCategories.add(category);
        }
        messages.clear();
        filteredMessages.clear();
        scrollListener.setCurrentPage(0);
        scrollListener.previousTotalItemCount = 0;
        EndlessAdapter adapter = (EndlessAdapter) recyclerView.getAdapter();
        adapter.setNeedProgress(true);
        adapter.notifyDataSetChanged();
    };
}
