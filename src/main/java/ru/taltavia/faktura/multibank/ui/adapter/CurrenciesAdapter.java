/*
 * Holds a list of Currency values and the index of the chosen one, drawing each as its symbol on a
 * circle. The chosen one is filled with the accent colour, or with white when inverted. The others
 * are outlined, or drawn on a given drawable. The selection can change by a tap, by
 * setSelectedPosition, or through the SSLayoutManager's setCurrent, and each change rebinds every
 * row. Only a tap calls the listener. With a null context, neither the inflater nor the list is
 * stored, so the list stays empty.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.ui.inner.SSLayoutManager;
import ru.taltavia.faktura.multibank.util.UiUtils;

/**
 * Horizontal choice of a currency: each currency is its sign in a circle, the chosen one is filled.
 */
public class CurrenciesAdapter extends RecyclerView.Adapter<CurrenciesAdapter.CurrencyHolder>
        implements SSLayoutManager.SSAdapter, View.OnClickListener {

    private LayoutInflater inflater;
    private List<Currency> values;
    /**
     * -1 means no selection. It stays that way only when there is no context, or the list is null
     * or empty.
     */
    private int selectedPosition = -1;
    private ClickListener listener;
    @DrawableRes
    private int nonSelectedDrawable;
    // selected item white on a dark background instead of the accent colour on a light one
    private boolean invertSelection;

    /**
     * With a null context, values is not stored either, so getCurrent returns null and
     * setSelectedPosition ignores every position.
     */
    public CurrenciesAdapter(Context context, List<Currency> values, Currency selected) {
        if (context != null) {
            inflater = LayoutInflater.from(context);
            this.values = values;
            selectedPosition = indexOf(selected);
            // With no selection given, the first value is preselected.
            if (selectedPosition < 0 && values != null && !values.isEmpty()) {
                selectedPosition = 0;
            }
        }
    }

    public CurrenciesAdapter(ClickListener listener, List<Currency> values, Currency selected) {
        // The listener also supplies the context, so it must not be null here. It is stored only
        // after the other constructor has run.
        this(listener.getContext(), values, selected);
        this.listener = listener;
    }

    private int indexOf(Currency currency) {
        // Matching goes through List.indexOf, so Currency.equals decides. An unknown currency
        // gives -1.
        return currency == null || values == null ? -1 : values.indexOf(currency);
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public void setNonSelectedDrawable(@DrawableRes int nonSelectedDrawable) {
        this.nonSelectedDrawable = nonSelectedDrawable;
        notifyDataSetChanged();
    }

    public void setInvertSelection(boolean invertSelection) {
        this.invertSelection = invertSelection;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions are ignored and the old selection stays. Example: with three
        // currencies, setSelectedPosition(3) changes nothing.
        if (values != null && position >= 0 && position < values.size()) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public Currency getCurrent() {
        // No selection, or an index outside the list, gives null rather than an exception.
        return values == null || selectedPosition < 0 || selectedPosition >= values.size()
                ? null : values.get(selectedPosition);
    }

    @Override
    public void setCurrent(Parcelable current) {
        // The cast needs a Currency; any other Parcelable fails with ClassCastException. A
        // currency that is not in the list leaves the selection as it was.
        int position = indexOf((Currency) current);
        if (position >= 0) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return inflater == null || values == null ? 0 : values.size();
    }

    @NonNull
    @Override
    public CurrencyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_currency, parent, false);
        v.setOnClickListener(this);
        return new CurrencyHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CurrencyHolder holder, int position) {
        // The position is stored as the row's tag so onClick knows which row was hit. It is set
        // again on every bind because holders are reused.
        holder.itemView.setTag(R.id.tag_req_key, position);
        holder.bind(values.get(position), position == selectedPosition, invertSelection, nonSelectedDrawable);
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_req_key);
        if (!(tag instanceof Integer)) {
            return;
        }
        // The position tag is trusted as is; no range check is made.
        int position = (Integer) tag;
        // tapping the current currency changes nothing and tells nobody
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
            if (listener != null) {
                listener.onCurrencyClick();
            }
        }
    }

    protected static class CurrencyHolder extends RecyclerView.ViewHolder {
        private final TextView sign;

        CurrencyHolder(View v) {
            super(v);
            sign = v.findViewById(R.id.currency_sign);
        }

        void bind(Currency currency, boolean selected, boolean invert, @DrawableRes int nonSelectedDrawable) {
            sign.setText(currency.getCurrencySymbol());
            if (selected) {
                // A stroke colour of 0 tells circle() to draw no outline, so the chosen currency
                // is a plain filled disc.
                sign.setBackground(circle(invert ? Color.WHITE : UiUtils.ACCENT_COLOR, 0));
                sign.setTextColor(invert ? UiUtils.TOOLBAR_BG_DARK_COLOR : Color.WHITE);
            } else {
                // A given drawable replaces the outlined circle and forces white text.
                if (nonSelectedDrawable != 0) {
                    sign.setBackgroundResource(nonSelectedDrawable);
                } else {
                    sign.setBackground(circle(Color.TRANSPARENT, UiUtils.SECONDARY_TEXT));
                }
                // Example: with no inversion and no drawable, the sign is in the secondary text
                // colour inside an outline of that colour. With a drawable set, it is white.
                sign.setTextColor(invert || nonSelectedDrawable != 0 ? Color.WHITE : UiUtils.SECONDARY_TEXT);
            }
        }

        private GradientDrawable circle(int fill, int stroke) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(fill);
            if (stroke != 0) {
                // The outline is one density-independent pixel, rounded, and never under one
                // pixel. Example: a density of 2.75 gives 3 px, and 0.75 gives 1 px.
                int width = Math.max(1, Math.round(sign.getResources().getDisplayMetrics().density));
                drawable.setStroke(width, stroke);
            }
            return drawable;
        }
    }

    /**
     * Supplies the context for the second constructor and hears about taps that change the chosen
     * currency.
     */
    public interface ClickListener {
        Context getContext();

        void onCurrencyClick();
    }
}
