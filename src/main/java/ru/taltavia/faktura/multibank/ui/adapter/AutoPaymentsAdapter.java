/*
 * Lists phone auto payments in swipeable rows built on a shared actions layout. The row content,
 * the edit view and the delete view each carry the auto payment as a tag set at bind time. So the
 * listeners, made once per holder, always report the item the row shows now. Edit and delete close
 * the row before passing the item on. The list is kept as given, and a null list shows no rows.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PhoneAutoPay;
import ru.taltavia.faktura.multibank.ui.inner.SwipeRecyclerViewHolder;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.StringUtils;

/**
 * The auto payments of phones: the name, the phone with the balance that triggers the payment,
 * the sum. A row swipes aside to be edited or deleted; a tap opens it.
 */
public class AutoPaymentsAdapter extends RecyclerView.Adapter<AutoPaymentsAdapter.AutoPayHolder> {

    private final OnActionListener listener;
    private final List<PhoneAutoPay> autoPays;

    public AutoPaymentsAdapter(OnActionListener listener, List<PhoneAutoPay> autoPays) {
        this.listener = listener;
        this.autoPays = autoPays;
    }

    @Override
    public int getItemCount() {
        return autoPays == null ? 0 : autoPays.size();
    }

    @NonNull
    @Override
    public AutoPayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swipe_actions, parent, false);
        AutoPayHolder holder = new AutoPayHolder(view, v -> {
            Object autoPay = v.getTag(R.id.tag_req_key);
            if (listener != null && autoPay instanceof PhoneAutoPay) listener.onOpen((PhoneAutoPay) autoPay);
        });
        holder.edit.setOnClickListener(v -> {
            Object autoPay = v.getTag(R.id.tag_req_key);
            // Closed before the callback, so the row is not left open whatever the listener does.
            holder.close();
            if (listener != null && autoPay instanceof PhoneAutoPay) listener.editAutoPay((PhoneAutoPay) autoPay);
        });
        holder.delete.setOnClickListener(v -> {
            Object autoPay = v.getTag(R.id.tag_req_key);
            holder.close();
            if (listener != null && autoPay instanceof PhoneAutoPay) listener.deleteAutoPay((PhoneAutoPay) autoPay);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull AutoPayHolder holder, int position) {
        holder.bind(autoPays.get(position));
    }

    public static class AutoPayHolder extends SwipeRecyclerViewHolder {
        final TextView title;
        final TextView subtitle;
        final SumTextView sum;
        final View edit;
        final View delete;

        AutoPayHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            title = v.findViewById(R.id.swipe_item_title);
            subtitle = v.findViewById(R.id.swipe_item_subtitle);
            sum = v.findViewById(R.id.swipe_item_sum);
            edit = v.findViewById(R.id.swipe_item_edit);
            delete = v.findViewById(R.id.swipe_item_delete);
        }

        void bind(PhoneAutoPay autoPay) {
            // Closed before the new tags are set, so a recycled holder does not appear swiped open
            // on another item.
            close();
            swipeableContent.setTag(R.id.tag_req_key, autoPay);
            edit.setTag(R.id.tag_req_key, autoPay);
            delete.setTag(R.id.tag_req_key, autoPay);
            // A missing phone stays null instead of being formatted.
            String phone = TextUtils.isEmpty(autoPay.getPhone()) ? null : StringUtils.formatPhoneNumber(autoPay.getPhone());
            // The name is the title; when there is no name, the formatted phone takes its place.
            title.setText(TextUtils.isEmpty(autoPay.getName()) ? phone : autoPay.getName());
            // Set only when a threshold is known: the rouble sum is formatted into the
            // auto_payment_threshold string.
            String threshold = autoPay.getThreshold() == null ? null
                    : itemView.getContext().getString(R.string.auto_payment_threshold,
                    SumTextView.format(autoPay.getThreshold(), Currency.RUB));
            // The phone goes here only when the name took the title, so it is never shown twice.
            // With no name, the subtitle gets only the threshold part.
            subtitle.setText(StringUtils.join(TextUtils.isEmpty(autoPay.getName()) ? null : phone, threshold));
            // The amount is always shown in roubles.
            sum.setSum(autoPay.getAmount(), Currency.RUB);
        }
    }

    /**
     * Callbacks are skipped when the adapter was given no listener.
     */
    public interface OnActionListener {
        void deleteAutoPay(PhoneAutoPay autoPay);

        void editAutoPay(PhoneAutoPay autoPay);

        void onOpen(PhoneAutoPay autoPay);
    }
}
