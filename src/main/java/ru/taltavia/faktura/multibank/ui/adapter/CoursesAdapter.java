/*
 * Turns a list of CurrencyRate into a flat list of CurrencyRateMod rows through
 * CurrencyRateMod.convert. The rows are headers and rate tiers, each carrying a group number. Only
 * part of that list is shown: visible() rebuilds the shown rows from ratesMod on every count, type
 * and bind call, so the expand flags inside ratesMod are the only state. A tap on a row's arrow
 * flips its group's flags through CurrencyRateMod.expendGroup and redraws the whole list. Headers
 * take a flag image from flagsMap by currency code, plus either buy and sale captions or the
 * central bank rate. Without a context the list is empty.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CourseValue;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.CurrencyRate;
import ru.taltavia.faktura.multibank.model.CurrencyRateMod;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Currency rates: per currency a header (flag, name, column captions or the central bank rate)
 * and its rate rows, one per sum tier. Groups with several tiers show the first one and expand
 * to all of them.
 */
public class CoursesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * The view type follows isTitle alone: a header row or a rate row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_RATE = 1;

    @Nullable
    private final LayoutInflater inflater;
    @Nullable
    private final Map<String, Integer> flagsMap;
    @Nullable
    private final CourseExpendClickListener listener;
    // all rows, the hidden tiers included; subclasses may change the expand flags
    protected ArrayList<CurrencyRateMod> ratesMod;

    public CoursesAdapter(@Nullable Context context, @Nullable List<CurrencyRate> rates, @Nullable Map<String, Integer> flagsMap) {
        this(context, rates, flagsMap, null);
    }

    public CoursesAdapter(@Nullable Context context, @Nullable List<CurrencyRate> rates, @Nullable Map<String, Integer> flagsMap,
                          @Nullable CourseExpendClickListener listener) {
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.flagsMap = flagsMap;
        this.listener = listener;
        // A null list is converted as an empty one, so ratesMod is non-null once construction
        // ends.
        this.ratesMod = CurrencyRateMod.convert(rates == null ? Collections.<CurrencyRate>emptyList() : rates);
    }

    /**
     * The rows shown now: headers, the first tier of every group and the tiers of expanded groups.
     */
    private List<CurrencyRateMod> visible() {
        List<CurrencyRateMod> list = new ArrayList<>();
        // afterTitle is true only for the row right after a header, which is the group's first
        // tier. That row is shown even when its expend flag is false.
        boolean afterTitle = false;
        for (CurrencyRateMod mod : ratesMod) {
            // Example: rows H1, A, B, H2, C with no expend flags show H1, A, H2, C. Flagging B as
            // well shows all five rows.
            if (mod.isTitle() || afterTitle || mod.isExpend()) {
                list.add(mod);
            }
            afterTitle = mod.isTitle();
        }
        return list;
    }

    @Override
    public int getItemCount() {
        // No inflater means no rows, which also keeps onCreateViewHolder away from the null
        // inflater.
        return inflater == null ? 0 : visible().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each call rebuilds the visible list, so positions always match the current expand flags.
        return visible().get(position).isTitle() ? TYPE_HEADER : TYPE_RATE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeaderItem(inflater.inflate(R.layout.header_for_courses, parent, false));
        }
        RateListItem holder = new RateListItem(inflater.inflate(R.layout.item_for_courses, parent, false));
        // Only the arrow takes taps. RateListItem.bind sets its tag to the row whose group it
        // toggles, or to null when the arrow is hidden.
        holder.expendAll.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The visible list is built once here, so the row at this position and the look at the
        // next row come from the same snapshot.
        List<CurrencyRateMod> rows = visible();
        CurrencyRateMod mod = rows.get(position);
        // Only the header at position 0 drops its top padding. A rate row is also told whether its
        // group is open, which sets the arrow's direction.
        if (holder instanceof HeaderItem) {
            ((HeaderItem) holder).bind(mod, position == 0, getFlag(mod.getCurrency()));
        } else if (holder instanceof RateListItem) {
            // the divider closes a group: none under its last shown row
            boolean lastInGroup = position + 1 >= rows.size() || rows.get(position + 1).getGroupNumber() != mod.getGroupNumber();
            ((RateListItem) holder).bind(mod, lastInGroup, isGroupExpanded(mod.getGroupNumber()));
        }
    }

    private int getFlag(Currency currency) {
        // Any missing piece gives 0, which HeaderItem.bind takes as no flag and hides the image.
        if (flagsMap == null || currency == null || currency.getCode() == null) {
            return 0;
        }
        Integer flag = flagsMap.get(currency.getCode());
        return flag == null ? 0 : flag;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag(R.id.tag_req_key);
        if (!(tag instanceof CurrencyRateMod)) {
            return;
        }
        CurrencyRateMod mod = (CurrencyRateMod) tag;
        // The tap toggles the group as a whole. Its current state comes from isGroupExpanded, not
        // from the tapped row's own flag.
        boolean expand = !isGroupExpanded(mod.getGroupNumber());
        CurrencyRateMod.expendGroup(mod.getGroupNumber(), expand, ratesMod);
        // Rows appear or vanish, so the whole list is redrawn rather than one item.
        notifyDataSetChanged();
        // the tiers of the last group open below the screen edge: the host scrolls to them
        if (expand && listener != null && !ratesMod.isEmpty()
                && ratesMod.get(ratesMod.size() - 1).getGroupNumber() == mod.getGroupNumber()) {
            listener.clickLastGroup();
        }
    }

    private boolean isGroupExpanded(int groupNumber) {
        // Counts the group's tiers met so far, so the first tier can be skipped when reading the
        // state.
        int tiers = 0;
        for (CurrencyRateMod mod : ratesMod) {
            // Example: for a group with tiers A, B and C, the result is true if B or C carries the
            // expend flag. A's flag is never consulted, and a group with one tier never reads as
            // expanded.
            if (!mod.isTitle() && mod.getGroupNumber() == groupNumber) {
                // the first tier is always shown, the others tell the state
                if (tiers > 0 && mod.isExpend()) {
                    return true;
                }
                tiers++;
            }
        }
        // Reached when no later tier of the group is flagged, or when no row has this group
        // number.
        return false;
    }

    public static class HeaderItem extends RecyclerView.ViewHolder {
        final LinearLayout item;
        final ImageView flag;
        final TextView currency;
        final TextView buy;
        final TextView sale;
        final View topPadding;

        public HeaderItem(View v) {
            super(v);
            item = v.findViewById(R.id.item);
            flag = v.findViewById(R.id.flag);
            currency = v.findViewById(R.id.currency);
            buy = v.findViewById(R.id.buy);
            sale = v.findViewById(R.id.sale);
            topPadding = v.findViewById(R.id.top_padding);
        }

        void bind(CurrencyRateMod mod, boolean first, int flagRes) {
            // The first header sits at the top of the list and needs no gap above it.
            topPadding.setVisibility(first ? View.GONE : View.VISIBLE);
            if (flagRes != 0) {
                flag.setImageResource(flagRes);
                flag.setVisibility(View.VISIBLE);
            } else {
                // Holders are reused, so the previous currency's flag is cleared instead of being
                // left in place.
                flag.setImageDrawable(null);
                flag.setVisibility(View.GONE);
            }
            // The currency is read without a null check, so every header must carry one.
            currency.setText(mod.getCurrency().getDisplayCode());
            if (mod.isCb()) {
                // the central bank gives one rate, shown in place of the captions
                buy.setText(R.string.courses_cb);
                // With no central bank rate, the sale field is left empty rather than showing a
                // zero.
                sale.setText(mod.getCb() == null ? null : SumTextView.format(mod.getCb(), Currency.RUB));
            } else {
                buy.setText(R.string.courses_buy);
                sale.setText(R.string.courses_sale);
            }
        }
    }

    public static class RateListItem extends RecyclerView.ViewHolder {
        final View contentItem;
        final ImageView flag;
        final ImageView expendAll;
        final TextView leftTop;
        final TextView leftBottom;
        final SumTextView buy;
        final SumTextView sale;
        final View divider;

        public RateListItem(View v) {
            super(v);
            contentItem = v.findViewById(R.id.content_item);
            flag = v.findViewById(R.id.flag);
            expendAll = v.findViewById(R.id.expend_all);
            leftTop = v.findViewById(R.id.left_top);
            leftBottom = v.findViewById(R.id.left_bottom);
            buy = v.findViewById(R.id.buy);
            sale = v.findViewById(R.id.sale);
            divider = v.findViewById(R.id.divider);
        }

        void bind(CurrencyRateMod mod, boolean lastInGroup, boolean groupExpanded) {
            // The rate layout has a flag view too, but only headers show a flag.
            flag.setVisibility(View.GONE);
            leftTop.setText(mod.getCurrency().getDisplayCode());
            CourseValue value = mod.getValue();
            Double amount = value == null ? null : value.getAmount();
            // Example: an amount of 1000 fills the from_lower_value text with 1000 formatted by
            // SumTextView.formatNumber. A row with no value or no amount hides this line.
            if (amount != null) {
                leftBottom.setText(leftBottom.getContext().getString(R.string.from_lower_value, SumTextView.formatNumber(amount)));
                leftBottom.setVisibility(View.VISIBLE);
            } else {
                leftBottom.setText(null);
                leftBottom.setVisibility(View.GONE);
            }
            // rates are quoted in roubles
            buy.setSumWithCurrencyColor(value == null ? null : value.getBuy(), Currency.RUB);
            sale.setSumWithCurrencyColor(value == null ? null : value.getSale(), Currency.RUB);

            // isShowExpend may be null, and only TRUE shows the arrow.
            boolean showExpend = Boolean.TRUE.equals(mod.isShowExpend());
            expendAll.setVisibility(showExpend ? View.VISIBLE : View.GONE);
            // Clearing the tag on rows without an arrow keeps a reused view from toggling some
            // other group.
            expendAll.setTag(R.id.tag_req_key, showExpend ? mod : null);
            // While the group is open, the arrow is turned half a circle to point the other way.
            expendAll.setRotation(groupExpanded ? 180f : 0f);
            divider.setVisibility(lastInGroup ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Told only when a tap opens the group that ends the whole list. It is not called when a group
     * closes.
     */
    public interface CourseExpendClickListener {
        void clickLastGroup();
    }
}
