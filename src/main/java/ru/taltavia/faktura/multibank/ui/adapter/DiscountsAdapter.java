/*
 * Shows Discount items through a BaseAdapter. Each row holds the category icon, the name joined
 * with the discount, and a divider under every row but the last. Icons load through one
 * ImageWorker kept across rows. The count is zero when there is no context or no list.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Discount;
import ru.taltavia.faktura.multibank.model.PfmIcon;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.util.StringUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The discounts of the partners by category: the icon, the name and the discount. The item id is
 * the discount's id (the map filters its points by it).
 */
public class DiscountsAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<Discount> discounts;
    private ImageWorker imageWorker;

    public DiscountsAdapter(Context context, List<Discount> discounts) {
        this.inflater = context == null ? null : LayoutInflater.from(context);
        this.discounts = discounts;
    }

    @Override
    public int getCount() {
        return inflater == null || discounts == null ? 0 : discounts.size();
    }

    @Override
    public Discount getItem(int position) {
        return discounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the discount itself, and hasStableIds tells the list view that an item
        // keeps its id.
        return discounts.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder: a recycled row's views are looked up again on each call.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.discount, parent, false);
        Discount discount = getItem(position);
        PfmImageView image = view.findViewById(R.id.image);
        TextView text = view.findViewById(R.id.left);
        View divider = view.findViewById(R.id.divider);

        text.setText(StringUtils.join(discount.getName(), discount.getDiscount()));
        PfmIcon icon = discount.getIcon();
        // loadPfmIcon gets the worker from earlier rows, and what it returns is kept for the next
        // row. A missing icon passes a null image.
        imageWorker = ImageWorker.loadPfmIcon(imageWorker, icon == null ? null : icon.getIcon(), image);
        // The background is updated for every row, a null icon included.
        image.updateBg(icon);
        // Example: with five discounts, rows 0 to 3 get a divider and row 4 does not.
        divider.setVisibility(position + 1 < getCount() ? View.VISIBLE : View.GONE);
        return view;
    }
}
