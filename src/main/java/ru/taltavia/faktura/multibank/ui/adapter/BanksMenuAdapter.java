/*
 * Shows the user's BankInfo entries in rows of a shared logo layout, marking the row whose id
 * equals the id BanksHelper reports as selected and drawing a divider under every row but the
 * last. Each bound row keeps its BankInfo as a view tag. A tap reads that tag back and passes the
 * bank to BanksHelper.setSelectedBank. If the returned flag is true, every row is redrawn, and the
 * listener then gets that flag. The caller's list is stored as given, not copied, so later changes
 * to it show only after a notify call.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;

/**
 * The user's banks to switch between; the selected bank is marked. A tap selects the bank.
 */
public class BanksMenuAdapter extends RecyclerView.Adapter<BanksMenuAdapter.BankHolder> implements View.OnClickListener {

    private final List<BankInfo> banks;
    private final ClickListener listener;

    public BanksMenuAdapter(List<BankInfo> banks, ClickListener listener) {
        this.banks = banks;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty menu rather than a failure, and then onBindViewHolder is
        // never reached.
        return banks == null ? 0 : banks.size();
    }

    @NonNull
    @Override
    public BankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_logo, parent, false);
        // The adapter itself is the one click listener for every row. It finds the tapped bank
        // from the row's tag, set in onBindViewHolder, not from the holder's position.
        view.setOnClickListener(this);
        return new BankHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BankHolder holder, int position) {
        BankInfo bank = banks.get(position);
        holder.itemView.setTag(R.id.tag_req_key, bank);
        holder.name.setText(bank.getName());
        holder.city.setText(bank.getCity());
        // The mark is read from BanksHelper at bind time, so a selection changed elsewhere shows
        // only after the rows are bound again.
        holder.selectIcon.setVisibility(bank.getId() == BanksHelper.getSelectedBankId() ? View.VISIBLE : View.GONE);
        // Example: with three banks, positions 0 and 1 get a divider and position 2 does not,
        // since 2 + 1 is not below the count of 3.
        holder.divider.setVisibility(position + 1 < getItemCount() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Object bank = v.getTag(R.id.tag_req_key);
        if (bank instanceof BankInfo) {
            // Only a tag holding a BankInfo reaches here; a row without one ignores the tap.
            boolean changed = BanksHelper.setSelectedBank((BankInfo) bank);
            if (changed) {
                // All rows are rebound because two marks move at once, on the old row and the new
                // one. When the flag is false, nothing is redrawn.
                notifyDataSetChanged();
            }
            // The listener hears about every tap on a bank row, the unchanged case included, and
            // gets the same flag that decided the redraw.
            if (listener != null) {
                listener.onBankClick(changed);
            }
        }
    }

    /**
     * Finds the row's views once, when the holder is built, so binding only sets texts and
     * visibility.
     */
    public static class BankHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView city;
        final ImageView selectIcon;
        final View divider;

        BankHolder(View v) {
            super(v);
            name = v.findViewById(android.R.id.text1);
            city = v.findViewById(android.R.id.text2);
            selectIcon = v.findViewById(R.id.selectIcon);
            divider = v.findViewById(R.id.divider);
            // banks have no logo here
            v.findViewById(R.id.logo_cardView).setVisibility(View.GONE);
            v.findViewById(R.id.logo).setVisibility(View.GONE);
        }
    }

    /**
     * Told after each tap on a bank, once the selection has been passed to BanksHelper.
     */
    public interface ClickListener {
        void onBankClick(boolean bankChanged);
    }
}
