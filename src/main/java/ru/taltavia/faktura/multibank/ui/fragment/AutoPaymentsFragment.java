/*
 * Lists the user's phone auto-payments with pull-to-refresh and swipe-open item actions. The list
 * comes either from the saved instance state or from a request whose listener passes it to
 * updateList and then setData. Deleting an item sends a request whose success reloads the whole
 * list. On a first load that finds no auto-payments, the form for a new one opens once; firstLoad
 * records this and survives recreation.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPhoneAutoPayListRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.PhoneAutoPayRequest;
import ru.taltavia.faktura.multibank.model.PhoneAutoPay;
import ru.taltavia.faktura.multibank.model.PhoneAutoPayList;
import ru.taltavia.faktura.multibank.ui.adapter.AutoPaymentsAdapter;
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Экран автоплатежей
 */
public class AutoPaymentsFragment extends DataDroidFragment
        implements SwipeRefreshLayout.OnRefreshListener,
        AutoPaymentsAdapter.OnActionListener, PhoneAutoPaymentFormFragment.ListHost {
    /**
     * Saved-state key for firstLoad.
     */
    public static final String FIRST_PAGE_LOAD = "rpage_load";
    private ViewState viewState;
    private RecyclerView recyclerView;
    private PhoneAutoPayList phoneAutoPayList;
    /**
     * True until the form has been opened for an empty list; defaults to true on a fresh start.
     */
    private boolean firstLoad;
    private SwipeOpenItemTouchHelper swipeHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_auto_payments, container, false);
        viewState = new ViewState(vg, args, true);
        viewState.settingSwipeRefreshLayout(R.id.content, args, this);
        recyclerView = vg.findViewById(R.id.recycler);
        // Here args is the saved instance state: a fresh start counts as a first load, and a
        // recreated fragment takes its saved flag.
        firstLoad = (args == null || args.getBoolean(FIRST_PAGE_LOAD));
        // A saved list skips the network request; the key matches the one written in
        // onSaveInstanceState.
        phoneAutoPayList = (args == null ? null :
                (PhoneAutoPayList) args.getParcelable("saved_bundle_data"));
        if (phoneAutoPayList == null) {
            requestInfo(true);
        } else {
            setData(args);
        }
        return vg;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.auto_payments);
    }

    @Override
    public void onRefresh() {
        // A swipe refresh requests without the progress flag, unlike the initial load and reloads
        // after an update.
        requestInfo(false);
    }

    /**
     * The progress flag is passed on to sendRequest; the response reaches updateList through
     * PaymentsRequestListener.
     */
    @Override
    public void requestInfo(boolean progress) {
        sendRequest(new GetPhoneAutoPayListRequest()
                .addListener(new PaymentsRequestListener(this)), progress);
    }

    protected void updateList(PhoneAutoPayList list) {
        this.phoneAutoPayList = list;
        setData(null);
    }

    /**
     * Needs phoneAutoPayList to be non-null. Saved state is passed only when restoring, so
     * swipe-open state is restored then, and updateList passes null. If this is the first load and
     * the list is null or empty, the new-payment form opens and firstLoad is cleared, so later
     * empty results do not reopen it.
     */
    private void setData(Bundle savedInstanceState) {
        List<PhoneAutoPay> list = phoneAutoPayList.getPhoneAutoPayList();
        if (firstLoad && (list == null || list.isEmpty())) {
            innerClick(PhoneAutoPaymentFormFragment.newInstance(null, this, true));
            firstLoad = false;
        }
        AutoPaymentsAdapter adapter = new AutoPaymentsAdapter(this, phoneAutoPayList.getPhoneAutoPayList());
        recyclerView.setAdapter(adapter);
        // The helper is rebuilt on every call; the newest one is the one saved in
        // onSaveInstanceState.
        swipeHelper = SwipeOpenItemTouchHelper.createOperationActionsHelper(recyclerView, savedInstanceState);
        viewState.setContentShow();
    }

    @Override
    public void deleteAutoPay(PhoneAutoPay autoPay) {
        // Deletes by id; on success UpdateListener reloads the whole list with progress.
        sendRequest(PhoneAutoPayRequest.delete(autoPay.getId())
                .addListener(new UpdateListener(this)));
    }

    @Override
    public void editAutoPay(PhoneAutoPay autoPay) {
        innerClick(PhoneAutoPaymentFormFragment.newInstance(autoPay, this, false));
    }

    /**
     * Opening an item does the same as editing it.
     */
    @Override
    public void onOpen(PhoneAutoPay autoPay) {
        editAutoPay(autoPay);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(FIRST_PAGE_LOAD, firstLoad);
        outState.putParcelable("saved_bundle_data", phoneAutoPayList);
        // swipeHelper stays null until setData has run once.
        if (swipeHelper != null) {
            swipeHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_auto_payment", null);
    }

    /**
     * Passes the list response to updateList.
     */
    protected static class PaymentsRequestListener extends InsteadOfContentRequestListener<AutoPaymentsFragment> {
        PaymentsRequestListener(AutoPaymentsFragment f) {
            super(f, null);
        }

        @Override
        public void setBundle(Bundle b) {
            fragment.updateList((PhoneAutoPayList) b.getParcelable("json/getPhoneAutoPayList"));
        }
    }

    /**
     * Any successful update response triggers a full reload rather than a local list change.
     */
    protected static class UpdateListener extends OverContentRequestListener<AutoPaymentsFragment> {
        UpdateListener(AutoPaymentsFragment f) {
            super(f);
        }

        @Override
        public void setBundle(Bundle b) {
            fragment.requestInfo(true);
        }
    }
}
