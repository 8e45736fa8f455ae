/*
 * Feeds a spinner from a list of Bank objects, one text row each. The closed spinner shows the
 * current item in white or in the primary text colour. The open list paints the host's selected
 * position in the accent colour. The host supplies the context, read once in the constructor, and
 * the selected position, read each time a drop-down row is bound. Without a context there is no
 * inflater, the count is zero, and no row is ever built.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Bank;
import ru.taltavia.faktura.multibank.model.BankDetails;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Banks (or filials) of a spinner by their names; the open list marks the chosen one.
 */
public class BanksSpinnerAdapter extends BaseAdapter {

    private final SpinnerHost host;
    private final List<? extends Bank> banks;
    private final LayoutInflater inflater;
    // white text for a spinner on a dark background
    private final boolean inverse;

    public BanksSpinnerAdapter(SpinnerHost host, List<? extends Bank> banks, boolean inverse) {
        this.host = host;
        this.banks = banks;
        this.inverse = inverse;
        // The context is taken once, so a host that has none yet at construction leaves this
        // adapter empty for good.
        Context context = host.getContext();
        this.inflater = context == null ? null : LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Either a missing context or a null list gives zero items. This keeps getTextView from
        // ever reaching the null inflater.
        return inflater == null || banks == null ? 0 : banks.size();
    }

    @Override
    public Bank getItem(int position) {
        return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the bank's own id, not its position in the list.
        return banks.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView, parent);
        view.setText(getName(getItem(position)));
        // The closed spinner ignores the selection colour: it shows only the current item.
        view.setTextColor(inverse ? Color.WHITE : UiUtils.PRIMARY_TEXT);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = getTextView(convertView, parent);
        view.setText(getName(getItem(position)));
        // The selected position is asked of the host at every bind, so this adapter keeps no
        // selection state of its own.
        view.setTextColor(position == host.getSelectedItemPosition() ? UiUtils.ACCENT_COLOR : UiUtils.PRIMARY_TEXT);
        return view;
    }

    private TextView getTextView(View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView, since the inflated item_spinner root
        // is cast to one.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        return (TextView) inflater.inflate(R.layout.item_spinner, parent, false);
    }

    /**
     * A BankDetails shows its name. Any other Bank falls back to toString, and a null item gives
     * no text.
     */
    private static String getName(Bank bank) {
        if (bank instanceof BankDetails) {
            return ((BankDetails) bank).getName();
        }
        // a filial shows its name as its string
        return bank == null ? null : bank.toString();
    }

    /**
     * Supplies what the adapter cannot hold itself: the context for inflating and the live
     * selected position.
     */
    public interface SpinnerHost {
        Context getContext();

        int getSelectedItemPosition();
    }
}
