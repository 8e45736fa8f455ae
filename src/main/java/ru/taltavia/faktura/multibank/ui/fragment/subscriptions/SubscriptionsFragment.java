/*
 * Shows the user's subscription notifications in a pull-to-refresh list, with an SMS-delivery
 * switch and a last-update line. The data comes from a get request on first creation or on
 * refresh, or from saved instance state after recreation. Each request listener feeds its result
 * back into updateSubscriptions or the SMS flag, and the view is then rebuilt or resynced. The
 * subscriptionNotifications field is the shared state that setData, the switch, the listeners and
 * onSaveInstanceState all read. Editing opens a form fragment that reports back through ListHost,
 * and opening an item passes it to the charge view model before showing the charge screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment.subscriptions;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetSubscriptionNotificationsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.SetSubscriptionNotificationBySmsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.SetSubscriptionNotificationsRequest;
import ru.taltavia.faktura.multibank.model.Subscription;
import ru.taltavia.faktura.multibank.model.SubscriptionNotifications;
import ru.taltavia.faktura.multibank.ui.adapter.SubscriptionsAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.SubscriptionFormFragment;
import ru.taltavia.faktura.multibank.ui.inner.SwipeOpenItemTouchHelper;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class SubscriptionsFragment extends DataDroidFragment implements SwipeRefreshLayout.OnRefreshListener,
        CompoundButton.OnCheckedChangeListener, SubscriptionsAdapter.OnActionListener,
        SubscriptionFormFragment.ListHost {

    private ViewState viewState;

    private RecyclerView recyclerView;
    private TextView lastUpdateView;
    private CompoundButton receiveNotificationsView;
    private View divider;

    private SubscriptionNotifications subscriptionNotifications;
    private SwipeOpenItemTouchHelper swipeHelper;
    /**
     * Fetched from Koin when the fragment is constructed; onOpen stores the chosen subscription in
     * it before opening ChargeSubscriptionFragment.
     */
    private IChargeSubscriptionViewModel chargeViewModel = KoinJavaComponent.get(IChargeSubscriptionViewModel.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ViewGroup layout = (ViewGroup) inflater.inflate(
                R.layout.fragment_subscriptions, container, false);

        viewState = new ViewState(layout, savedInstanceState, true);
        viewState.settingSwipeRefreshLayout(R.id.content, savedInstanceState, this);
        recyclerView = layout.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        lastUpdateView = layout.findViewById(R.id.last_update_time);
        receiveNotificationsView = layout.findViewById(R.id.receive_notifications);
        divider = layout.findViewById(R.id.divider_sunscriptions);

        // On first creation savedInstanceState is null, so the list is fetched with progress
        // shown. After recreation, the data saved under the same key in onSaveInstanceState is
        // rebuilt directly, and the bundle is passed on so the swipe helper can restore its state.
        subscriptionNotifications = (savedInstanceState == null) ? null : savedInstanceState.getParcelable("saved_bundle_data");

        if (subscriptionNotifications == null) {
            requestInfo(true);
        } else {
            setData(savedInstanceState);
        }

        layout.findViewById(R.id.subscriptionsBackButton).setOnClickListener(v -> onBackPressed());

        return layout;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.subscriptions);
    }

    /**
     * Pull-to-refresh reloads without the progress that the first load shows.
     */
    @Override
    public void onRefresh() {
        requestInfo(false);
    }

    /**
     * Reached from UpdateListener, ServicesRequestListener and the form fragment through ListHost.
     * A null bundle makes the swipe helper start with no saved state.
     */
    @Override
    public void updateSubscriptions(SubscriptionNotifications subscriptionNotifications){
        this.subscriptionNotifications = subscriptionNotifications;
        setData(null);
    }

    /**
     * Null data, a null service list or an empty one all show the empty message. Otherwise the SMS
     * switch and divider appear only when hasSubscriptions is true. The last-update line gets HTML
     * text only for a non-empty time and is cleared otherwise. The adapter and swipe helper are
     * recreated on every call.
     */
    private void setData(Bundle savedInstanceState) {

        if (subscriptionNotifications == null || subscriptionNotifications.getServices() == null
                || subscriptionNotifications.getServices().isEmpty()) {
            viewState.setEmptyShow(R.string.no_subscriptions_available);
        } else {
            if (subscriptionNotifications.hasSubscriptions()) {
                lastUpdateView.setText(!TextUtils.isEmpty(subscriptionNotifications.getLastUpdateTimeMsk()) ?
                        UiUtils.getHtmlFromString(getString(R.string.subscriptions_last_update,
                                subscriptionNotifications.getLastUpdateTimeMsk())) : null);
                receiveNotificationsView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                updateReceiveNotificationsBySms();
            } else {
                lastUpdateView.setText(null);
                receiveNotificationsView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            recyclerView.setAdapter(new SubscriptionsAdapter(this, subscriptionNotifications.getServices()));
            swipeHelper = SwipeOpenItemTouchHelper.createOperationActionsHelper(recyclerView, savedInstanceState);
            viewState.setContentShow();
        }
    }

    private void updateReceiveNotificationsBySms() {
        // The listener is detached around setChecked so that a programmatic change does not reach
        // onCheckedChanged and send another SMS request.
        receiveNotificationsView.setOnCheckedChangeListener(null);
        receiveNotificationsView.setChecked(subscriptionNotifications.isNotificationBySMS());
        receiveNotificationsView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Each user toggle sends a request without reverting the switch here. BySmsRequestListener
        // writes the server's value back, and onCancelButtonClicked restores the stored value.
        sendRequest(new SetSubscriptionNotificationBySmsRequest(checked).addListener(new BySmsRequestListener(this)));
    }

    private void requestInfo(boolean withProgress) {
        sendRequest(new GetSubscriptionNotificationsRequest().addListener(new ServicesRequestListener(this)), withProgress);
    }

    /**
     * On cancel, the switch is reset to the stored flag, so a toggle whose request was cancelled
     * does not stay shown.
     */
    @Override
    public boolean onCancelButtonClicked(int requestCode) {
        updateReceiveNotificationsBySms();
        return super.onCancelButtonClicked(requestCode);
    }

    @Override
    public void deleteSubscription(String serviceCode, Subscription subscription) {
        // The delete response carries the updated notifications, and UpdateListener rebuilds the
        // list from them.
        sendRequest(SetSubscriptionNotificationsRequest.delete(serviceCode, subscription.getSubscriptionId())
                .addListener(new UpdateListener(this)));
    }

    @Override
    public void editSubscription(String serviceCode, String serviceName, Subscription subscription) {
        innerClick(SubscriptionFormFragment.newInstance(serviceName, serviceCode, subscription, this));
    }

    @Override
    public void onOpen(String serviceCode, String serviceName, Subscription subscription) {
        chargeViewModel.setSelectedSubscription(subscription);
        innerClick(new ChargeSubscriptionFragment());
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    /**
     * Uses the key that onCreateView reads back. Swipe state is saved only once setData has
     * created a helper.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("saved_bundle_data", subscriptionNotifications);
        if (swipeHelper != null) {
            swipeHelper.onSaveInstanceState(outState);
        }
    }

    /**
     * Reads the notifications returned by a delete and rebuilds the whole list.
     */
    protected static class UpdateListener extends OverContentRequestListener<SubscriptionsFragment> {

        UpdateListener(SubscriptionsFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            fragment.updateSubscriptions(bundle.getParcelable("json/setSubscriptionNotifications"));
        }
    }

    /**
     * Reads the full notifications parcel. If that parcel is null, setData shows the empty
     * message.
     */
    protected static class ServicesRequestListener extends InsteadOfContentRequestListener<SubscriptionsFragment> {
        ServicesRequestListener(SubscriptionsFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle bundle) {
            fragment.updateSubscriptions(bundle.getParcelable("json/getSubscriptionNotifications"));
        }
    }

    protected static class BySmsRequestListener extends OverContentRequestListener<SubscriptionsFragment> {

        BySmsRequestListener(SubscriptionsFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle bundle) {
            // Stores the server's flag in the shared model and then resyncs the switch with its
            // listener detached. A missing key reads as false.
            fragment.subscriptionNotifications.setNotificationBySMS(
                    bundle.getBoolean("json/setNotificationBySMS"));
            fragment.updateReceiveNotificationsBySms();
        }
    }

    @Override
    public void onScreenView() {
        // Reports this screen to analytics each time the base class signals a screen view.
        Analytics.onScreenView("screen_subscriptions", null);
    }

}
