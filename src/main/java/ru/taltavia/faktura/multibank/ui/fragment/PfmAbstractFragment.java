/*
 * Base class for screens that list personal finance (PFM) operations. The PfmFilter is chosen once
 * in onCreate, taking the saved state first, then the fragment arguments, then a new
 * PfmFilter(true). Each view creation sets up the list, the view state and pull-to-refresh, and
 * registers a local broadcast receiver. Through UpdateHost, that receiver can call
 * updateOperations or updatePfmAdapter. Subclasses supply the layout, the nested-scroll choice and
 * the PfmTapeRequest, and onRefresh and setOperationsRequest send that request.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.PfmTapeRequest;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.ui.inner.LastDividerDecoration;
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.network.request.Request;

public abstract class PfmAbstractFragment extends DataDroidFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        PfmTapeRequest.UpdateHost,
        PfmOperationDetailFragment.Host {

    protected static final String FILTER_KEY = "fft_key";
    protected static final String OPERATIONS_KEY = "operations_key";

    /**
     * Created in onCreateView and unregistered in onDestroy, so it receives update broadcasts for
     * as long as it stays registered.
     */
    private PfmTapeRequest.UpdateReceiver<PfmAbstractFragment> receiver;

    protected SwipeRefreshLayout swipeLayout;
    protected RecyclerView recyclerView;
    protected LastDividerDecoration dividerDecoration;
    protected SwipeOpenItemTouchHelper swipeHelper;
    protected ViewState viewState;
    protected PfmFilter filter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The saved filter comes first, so the user's changes survive recreation and are not
        // replaced by the filter first passed in the arguments.
        filter = savedInstanceState == null ? null : (PfmFilter) savedInstanceState.getParcelable(FILTER_KEY);
        if (filter == null)
            filter = args != null ? (PfmFilter) args.getParcelable(FILTER_KEY) : null;
        if (filter == null)
            filter = new PfmFilter(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(getLayout(), container, false);

        Context context = getContext();
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        dividerDecoration = new LastDividerDecoration(context);
        recyclerView.addItemDecoration(dividerDecoration);

        // For a nested scroll layout, the view state is built around the RecyclerView itself
        // instead of the whole inflated view.
        viewState = isNestedScrollView()
                ? ViewState.getViewStateForNestedRecycler(recyclerView, savedInstanceState, getEmptyImageId())
                : new ViewState(view, savedInstanceState, true, getEmptyImageId());
        if (FakturaApp.isLiteMode()) {
            view.setBackgroundResource(R.drawable.page_bg_dark);
            viewState.inverseControls(true);
        }

        swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.content, this);

        // A new receiver is registered on every view creation; the previous one is unregistered first.
        if (receiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver = new PfmTapeRequest.UpdateReceiver<>(this);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, PfmTapeRequest.getUpdateFilter());
        return view;
    }

    protected abstract boolean isNestedScrollView();

    @NonNull
    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void updateOperations() {
        onRefresh();
    }

    @Override
    public void updatePfmAdapter() {
        // Called from update broadcasts, so it checks whether the view or adapter exists yet
        // before refreshing the rows.
        if(recyclerView != null && recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // requestList is cleared first, so the error check below looks only at the fresh request.
        requestList.clear();
        setOperationsRequest(true);
    }

    protected abstract PfmTapeRequest createOperationsRequest();
    protected void setOperationsRequest(boolean isProgress) {
        sendRequest(createOperationsRequest(), isProgress);
    }

    protected int getEmptyImageId() {
        return R.drawable.empty_history;
    }

    /**
     * Returns true for an empty requestList, or when every PfmTapeRequest in it is marked as
     * returned with an error.
     */
    protected boolean containsOperationsRequestsOnlyWithError() {
        for (Request r : requestList) {
            if (r instanceof PfmTapeRequest && !r.isReturnWithError())
                return false;
        }
        return true;
    }

    public PfmFilter getPfmFilter(){
        return filter;
    }

    abstract protected int getLayout();

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the filter here is what lets onCreate prefer it over the arguments.
        outState.putParcelable(FILTER_KEY, filter);
        if (swipeHelper != null) {
            swipeHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering the receiver stops broadcasts from reaching a destroyed fragment.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }
}
