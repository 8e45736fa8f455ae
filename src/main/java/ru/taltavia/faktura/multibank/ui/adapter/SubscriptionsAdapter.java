/*
 * Flattens the services into one list of rows: each service gives a header row, followed by one
 * row for each of its non-null subscriptions. The list is built once in the constructor and never
 * changes afterwards. A row's kind depends only on whether it has a subscription, and every holder
 * uses the same swipe layout. bind stores the shown row as a tag on the content, edit and delete
 * views, so the click handlers made once per holder always find the current row. Clicks go to the
 * OnActionListener with the service's code and name.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Subscription;
import ru.taltavia.faktura.multibank.model.SubscriptionNotifications.SubscriptionService;
import ru.taltavia.faktura.multibank.ui.inner.SwipeRecyclerViewHolder;

/**
 * The services that notify of charges, each with its subscriptions. A service row adds a
 * subscription; a subscription opens on a tap and swipes aside to be edited or deleted.
 */
public class SubscriptionsAdapter extends RecyclerView.Adapter<SubscriptionsAdapter.RowHolder> {

    /**
     * Both types inflate the same layout; the type only lets RecyclerView keep service holders and
     * subscription holders in separate pools.
     */
    private static final int TYPE_SERVICE = 0;
    private static final int TYPE_SUBSCRIPTION = 1;

    private final OnActionListener listener;
    // a row: the service and, for a subscription row, the subscription
    private final List<Row> rows = new ArrayList<>();

    /**
     * A null list gives an empty adapter, and null services and null subscriptions are skipped, so
     * every Row has a non-null service. Example: service A with [s1, null, s2] and service B with
     * none give the rows A, A/s1, A/s2, B.
     */
    public SubscriptionsAdapter(OnActionListener listener, List<SubscriptionService> services) {
        this.listener = listener;
        if (services != null) {
            for (SubscriptionService service : services) {
                if (service == null) continue;
                rows.add(new Row(service, null));
                if (service.getSubscriptions() != null) {
                    for (Subscription subscription : service.getSubscriptions()) {
                        if (subscription != null) rows.add(new Row(service, subscription));
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A row without a subscription is a service header.
        return rows.get(position).subscription == null ? TYPE_SERVICE : TYPE_SUBSCRIPTION;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_actions, parent, false);
        // The row is read from the tag set in bind, not from a captured position, because the
        // holder is reused for other rows.
        RowHolder holder = new RowHolder(view, v -> {
            Row row = (Row) v.getTag(R.id.tag_req_key);
            if (row == null || listener == null) return;
            if (row.subscription == null) {
                // a new subscription of the service
                listener.editSubscription(row.service.getServiceCode(), row.service.getServiceName(), null);
            } else {
                listener.onOpen(row.service.getServiceCode(), row.service.getServiceName(), row.subscription);
            }
        });
        // The swiped row is closed before the listener runs, and the row is passed whole, with its
        // subscription.
        holder.edit.setOnClickListener(v -> {
            Row row = (Row) v.getTag(R.id.tag_req_key);
            holder.close();
            if (row != null && listener != null) {
                listener.editSubscription(row.service.getServiceCode(), row.service.getServiceName(), row.subscription);
            }
        });
        // Only the service code and the subscription go to deleteSubscription; the service name is
        // not passed.
        holder.delete.setOnClickListener(v -> {
            Row row = (Row) v.getTag(R.id.tag_req_key);
            holder.close();
            if (row != null && listener != null) {
                listener.deleteSubscription(row.service.getServiceCode(), row.subscription);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        holder.bind(rows.get(position));
    }

    /**
     * Pairs a service with an optional subscription and never changes; a null subscription marks
     * the header row.
     */
    private static final class Row {
        final SubscriptionService service;
        @Nullable
        final Subscription subscription;

        Row(SubscriptionService service, @Nullable Subscription subscription) {
            this.service = service;
            this.subscription = subscription;
        }
    }

    public static class RowHolder extends SwipeRecyclerViewHolder {
        final TextView title;
        final TextView subtitle;
        final View edit;
        final View delete;

        /**
         * The shared layout's sum view is hidden, because these rows show no amount.
         */
        RowHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            title = v.findViewById(R.id.swipe_item_title);
            subtitle = v.findViewById(R.id.swipe_item_subtitle);
            edit = v.findViewById(R.id.swipe_item_edit);
            delete = v.findViewById(R.id.swipe_item_delete);
            v.findViewById(R.id.swipe_item_sum).setVisibility(View.GONE);
        }

        void bind(Row row) {
            // Closes any swipe left open by the row this holder showed before.
            close();
            swipeableContent.setTag(R.id.tag_req_key, row);
            edit.setTag(R.id.tag_req_key, row);
            delete.setTag(R.id.tag_req_key, row);
            if (row.subscription == null) {
                title.setText(row.service.getServiceName());
                subtitle.setText(R.string.subscription_add);
            } else {
                title.setText(row.subscription.getName());
                subtitle.setText(row.subscription.getDocumentNumber());
            }
            // Hides the subtitle when it is empty, for example for a subscription whose document
            // number is null or empty.
            subtitle.setVisibility(TextUtils.isEmpty(subtitle.getText()) ? View.GONE : View.VISIBLE);
            // only subscriptions have actions: the row of a service does not swipe
            if (actions != null) {
                actions.setVisibility(row.subscription == null ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getActionsWidth() {
            // Reports zero whenever the actions view is hidden or absent, so service rows give no
            // swipe distance; otherwise the base width is used.
            return actions == null || actions.getVisibility() != View.VISIBLE ? 0 : super.getActionsWidth();
        }
    }

    /**
     * Implemented by the screen; editSubscription with a null subscription means a new
     * subscription for that service.
     */
    public interface OnActionListener {
        void deleteSubscription(String serviceCode, Subscription subscription);

        void editSubscription(String serviceCode, String serviceName, Subscription subscription);

        void onOpen(String serviceCode, String serviceName, Subscription subscription);
    }
}
