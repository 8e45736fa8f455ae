/*
 * Lists cheques in a RecyclerView, with the adapter itself as the click listener of every row.
 * Each bind stores its cheque as a tag on the row view, and onClick reads it back. So a recycled
 * row always reports the cheque it shows now. The list is kept as given, not copied, and a null
 * list shows no rows.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.AdmitadCheque;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.State;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.TimeUtils;

/**
 * The cheques sent to the cashback programme: date, state, sum and the cashback approved.
 * A tap opens the cheque.
 */
public class AdmitadChequesAdapter extends RecyclerView.Adapter<AdmitadChequesAdapter.ChequeHolder>
        implements View.OnClickListener {

    private final ClickListener listener;
    private final List<AdmitadCheque> cheques;

    public AdmitadChequesAdapter(ClickListener listener, List<AdmitadCheque> cheques) {
        this.listener = listener;
        this.cheques = cheques;
    }

    @Override
    public int getItemCount() {
        return cheques == null ? 0 : cheques.size();
    }

    @NonNull
    @Override
    public ChequeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admitad_cheque, parent, false);
        // One listener serves all rows; the row's tag tells which cheque was tapped.
        view.setOnClickListener(this);
        return new ChequeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChequeHolder holder, int position) {
        holder.bind(cheques.get(position));
    }

    @Override
    public void onClick(View v) {
        Object cheque = v.getTag(R.id.tag_req_key);
        // A tap is ignored when there is no listener or the row has not been bound yet.
        if (listener != null && cheque instanceof AdmitadCheque) {
            listener.onClick((AdmitadCheque) cheque);
        }
    }

    public static class ChequeHolder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView state;
        final SumTextView amount;
        final SumTextView cashback;

        ChequeHolder(View v) {
            super(v);
            date = v.findViewById(R.id.cheque_date);
            state = v.findViewById(R.id.cheque_state);
            amount = v.findViewById(R.id.cheque_amount);
            cashback = v.findViewById(R.id.cheque_cashback);
        }

        void bind(AdmitadCheque cheque) {
            itemView.setTag(R.id.tag_req_key, cheque);
            // The date is formatted by TimeUtils using the row's context.
            date.setText(TimeUtils.formatHistoryDate(cheque.getDate(), itemView.getContext()));
            State status = cheque.getStatus();
            // A cheque with no status hides the state line, and a later bind with a status shows
            // it again.
            state.setText(status == null ? null : status.getName());
            state.setVisibility(status == null ? View.GONE : View.VISIBLE);
            // Sums are always shown in roubles, whatever the cheque.
            amount.setSum(cheque.getAmount(), Currency.RUB);
            // the cashback shows once it is approved
            cashback.setSum(cheque.getAmountRepayment(), Currency.RUB);
        }
    }

    public interface ClickListener {
        void onClick(AdmitadCheque cheque);
    }
}
