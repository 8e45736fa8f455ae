/*
 * Lists the user's documents page by page in a RecyclerView, optionally limited to one kind, and
 * opens the matching detail fragment when a row is clicked. Pages are fetched with
 * PageRequest.getDocs and handled by DocsRequestListener: page 1 first clears freeDocs, and each
 * page is appended through setData. EndlessScrollListener asks for later pages while the user
 * scrolls. freeDocs is the same list the adapter was built with, so changes show after
 * notifyDataSetChanged. Across recreation the list is kept in FragmentCache and the scroll state
 * in the saved Bundle. A local broadcast receiver reloads or redraws the list when a document is
 * answered or changes status.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.FreeDocIsReadRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.PageRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.AccountDoc;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.CardReissueDoc;
import ru.taltavia.faktura.multibank.model.DepositDoc;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.model.LoanEarlyRepaymentDoc;
import ru.taltavia.faktura.multibank.model.VCardIssueDoc;
import ru.taltavia.faktura.multibank.model.freedoc.CardIssueDoc;
import ru.taltavia.faktura.multibank.model.freedoc.CardLockDoc;
import ru.taltavia.faktura.multibank.model.freedoc.FreeDoc;
import ru.taltavia.faktura.multibank.ui.EndlessScrollListener;
import ru.taltavia.faktura.multibank.ui.adapter.DocsAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.EndlessAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.loan_early_repayment_doc_fragment.LoanEarlyRepaymentDocFragment;
import ru.taltavia.faktura.multibank.ui.fragment.vcard_issue_doc_fragment.VCardIssueDocFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.FragmentCache;
import ru.taltavia.faktura.multibank.util.image.ImageCache;
import ru.taltavia.faktura.network.request.Request;

public class DocsFragment extends DataDroidFragment implements DocsAdapter.ClickListener, View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {

    private static final String LIST_KEY = "docs_key";
    private static final String DOC_KIND_KEY = "doc_kind_key";
    private static final String SELECT_ID = "select_id";
    /**
     * Action for which the receiver only redraws the rows, without reloading any page.
     */
    public static final String STATE_CHANGED_RECEIVER = "status_changed";

    /**
     * Holds every Document type, not only FreeDoc. The adapter shares this list, so it is filled
     * in place rather than replaced.
     */
    private ArrayList<Document> freeDocs;
    private SwipeRefreshLayout swipeLayout;

    private ViewState viewState;
    private RecyclerView recyclerView;
    private FreeDocReceiver receiver;
    private EndlessScrollListener scrollListener;

    /**
     * A null kind is stored as null; getDocsKind then returns null and the request is sent without
     * a kind.
     */
    public static DocsFragment newInstance(Document.DocKind docKind) {
        DocsFragment fragment = new DocsFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DOC_KIND_KEY,
                docKind == null ? null : docKind.name());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * selectDocId must not be null, since putLong unboxes it. This instance carries no kind, so
     * every page is requested without one.
     */
    public static DocsFragment newInstance(Long selectDocId) {
        DocsFragment fragment = new DocsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(SELECT_ID, selectDocId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String getDocsKind() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getString(DOC_KIND_KEY);
    }

    /**
     * Gives 0 when the key is absent, as with instances made by the kind factory, and 0 means
     * nothing to select. Gives null only when there are no arguments.
     */
    private Long getSelectDocId() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getLong(SELECT_ID, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean isLiteMode = FakturaApp.isLiteMode();
        // Lite mode uses a layout without the floating button; the write button is then added in
        // code further down.
        int contentId = isLiteMode ? R.layout.fragment_recycler_for_lite : R.layout.fragment_recycler_with_fab;
        ViewGroup view = (ViewGroup) inflater.inflate(contentId, container, false);

        viewState = new ViewState(view, savedInstanceState, true, R.drawable.empty_free_doc);
        viewState.inverseForm(FakturaApp.isLiteMode());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // A fresh list is made for each view; restored or fetched documents reach it only through
        // setData.
        freeDocs = new ArrayList<>();
        recyclerView.setAdapter(new DocsAdapter(this, freeDocs));
        scrollListener = new EndlessScrollListener(layoutManager, savedInstanceState) {
            @Override
            public void onLoadMore(int page) {
                setRequest(page);
            }

            @Override
            public boolean isLoading() {
                // Reports loading while requestList holds any PageRequest that did not return with
                // an error. With no PageRequest at all it reports not loading.
                return !containsPageRequestsOnlyWithError();
            }

            @Override
            public boolean isDataEnd() {
                EndlessAdapter adapter = (EndlessAdapter) recyclerView.getAdapter();
                // The data counts as ended once the adapter stops showing its progress footer,
                // which setData turns off on a short or empty page.
                return adapter != null && !adapter.isShowProgress();
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.content, this);
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // The write button appears only when the selected bank allows creating documents. Lite
        // mode adds a green button next to the content; otherwise the layout's btn_new is shown.
        // Both route to onClick.
        if (bankSettings != null && bankSettings.canCreateFreeDocs()) {
            if (isLiteMode) {
                UiUtils.addGreenBtnToRelativeLayout(view, viewState.getContent(), R.string.write_to_the_bank,
                        R.drawable.ic_fab_pencil, this);
            } else {
                View btnWrite = view.findViewById(R.id.btn_new);
                btnWrite.setVisibility(View.VISIBLE);
                btnWrite.setOnClickListener(this);
            }
        }

        ArrayList<Document> inputFreeDocs;
        // A fresh start always requests page 1. On restore the cached list is used, and if the
        // cache no longer holds it, page 1 is requested as well.
        if (savedInstanceState == null)
            inputFreeDocs = null;
        else {
            FragmentCache cache = FragmentCache.getInstance(getFragmentManager());
            //noinspection unchecked
            inputFreeDocs = cache.get(LIST_KEY);
        }

        if (inputFreeDocs == null)
            setRequest(1);
        else
            setData(inputFreeDocs);

        // Registered here and unregistered in onDestroy, so it outlives view recreation within the
        // fragment's lifetime; a receiver from an earlier view is unregistered first.
        Context context = getContext();
        if (context != null && receiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        receiver = new FreeDocReceiver();
        // Both actions reach FreeDocReceiver, which tells them apart by action.
        IntentFilter intentFilter = ActionUtils.createIntentFilter(
                "free_doc_is_answered", STATE_CHANGED_RECEIVER);

        if (context != null)
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);

        return view;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.free_docs);
    }

    @Override
    public void onFreeDocClick(FreeDoc model) {
        // Only an unread offer is marked read locally, redrawn at once and reported through
        // FreeDocIsReadRequest; the detail screen opens in every case.
        if (model.isUnread() && model.isOffer()) {
            model.setUnread(false);
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            requestManager.execute(new FreeDocIsReadRequest(model.getId(), model.getOnlineOfferId()));
        }

        innerClick(FreeDocDetailFragment.newInstance(model));
    }

    @Override
    public void onDepositDocClick(DepositDoc model) {
        innerClick(DepositDocFragment.newInstance(model));
    }

    @Override
    public void onLoanRepaymentDocClick(LoanEarlyRepaymentDoc loanRepaymentDoc) {
        innerClick(LoanEarlyRepaymentDocFragment.newInstance(loanRepaymentDoc));
    }

    @Override
    public void onAccountDocClick(AccountDoc model) {
        innerClick(AccountDocFragment.newInstance(model));
    }

    @Override
    public void onCardReissueDocClick(CardReissueDoc cardReissueDoc) {
        innerClick(CardReissueDocFragment.newInstance(cardReissueDoc));
    }

    @Override
    public void onVCardIssueDocClick(VCardIssueDoc cardReissueDoc) {
        innerClick(VCardIssueDocFragment.newInstance(cardReissueDoc));
    }

    @Override
    public void onCardLockDocClick(CardLockDoc cardLockDoc) {
        innerClick(CardLockDocFragment.newInstance(cardLockDoc));
    }

    @Override
    public void onCardIssueDocClick(CardIssueDoc cardIssueDoc) {
        innerClick(CardIssueDocFragment.newInstance(cardIssueDoc));
    }

    @Override
    public void onClick(View view) {
        innerClick(new FreeDocTypesFragment());
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1; the old rows stay until that page's result arrives and
        // the listener clears them.
        setRequest(1);
    }

    /**
     * The parameter shadows the field, which is written as this.freeDocs. An empty page stops the
     * footer and shows the empty message only if the adapter has no rows, so an empty page 3 after
     * two full pages keeps the list. A page of 37 items is appended and also stops the footer.
     */
    protected void setData(List<Document> freeDocs) {
        EndlessAdapter adapter = (EndlessAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            if (freeDocs.isEmpty()) {
                adapter.setNeedProgress(false);
                if (adapter.getItemCount() == 0)
                    viewState.setEmptyShow(R.string.no_messages);
            } else {
                this.freeDocs.addAll(freeDocs);
                // неполная страница означает конец списка
                if (freeDocs.size() < 50)
                    adapter.setNeedProgress(false);
                viewState.setContentShow();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each request is kept in requestList, which containsPageRequestsOnlyWithError scans for the
     * scroll listener.
     */
    private void setRequest(int page) {
        Request request = PageRequest.getDocs(page, getDocsKind()).addListener(new DocsRequestListener(this));
        requestManager.execute(request);
        requestList.add(request);
    }

    private boolean containsPageRequestsOnlyWithError() {
        for (Request request : requestList)
            if (request instanceof PageRequest && !request.isReturnWithError())
                return false;
        return true;
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // FragmentCache holds the list because the Bundle does not. The scroll listener writes its
        // own state into outState, and its constructor reads it back in onCreateView.
        super.onSaveInstanceState(outState);
        FragmentCache cache = FragmentCache.getInstance(getFragmentManager());
        cache.put(LIST_KEY, freeDocs);
        scrollListener.saveState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Context context = getContext();
        // Pairs with the registration in onCreateView, so the receiver lives for the whole
        // fragment and not just one view.
        if (context != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

        ImageCache.setCacheExpires("img/");
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_dsf", "dsf");
    }

    private static class DocsRequestListener extends InsteadOfContentRequestListener<DocsFragment> {

        DocsRequestListener(DocsFragment fragment) {
            // swipeLayout must already be assigned when a request is made; onCreateView sets it
            // before its first setRequest(1) call.
            super(fragment, fragment.swipeLayout);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void setBundle(Bundle resultData) {
            // A page-1 result, whether from the first load, a refresh or the answered broadcast,
            // replaces the list instead of adding to it.
            if (resultData.getInt("page.extra.page") == 1) {
                fragment.freeDocs.clear();
            }
            ArrayList<Document> pageFreeDocs = resultData.getParcelableArrayList("saved_bundle_data");
            if (pageFreeDocs != null) {
                Long selectDocId = fragment.getSelectDocId();
                // When a document id was requested and it is in this page, its detail screen opens
                // once and the page is still added; the match is assumed to be a FreeDoc.
                if (selectDocId != null && selectDocId != 0) {
                    for (Document doc : pageFreeDocs) {
                        if (doc.getId() == selectDocId) {
                            // Zeroing the argument keeps a refresh or a later page from opening
                            // the same document again.
                            fragment.getArguments().putLong(SELECT_ID, 0);
                            fragment.innerClick(FreeDocDetailFragment.newInstance(((FreeDoc) doc)));
                            break;
                        }
                    }
                }
                fragment.setData(pageFreeDocs);
            }
        }
    }

    /**
     * Этот BroadcastReceiver обновляет список документов при ответе на документ или смене его статуса.
     */
    protected class FreeDocReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (TextUtils.isEmpty(action))
                return;

            switch (action) {
                // An answered document scrolls a non-empty list to the top and then reloads from
                // page 1.
                case "free_doc_is_answered":
                    if (freeDocs != null && !freeDocs.isEmpty())
                        recyclerView.scrollToPosition(0);
                    onRefresh();
                    break;
                case STATE_CHANGED_RECEIVER:
                    // A status change only redraws the rows already loaded; no request is sent.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    break;
            }
        }
    }
}
