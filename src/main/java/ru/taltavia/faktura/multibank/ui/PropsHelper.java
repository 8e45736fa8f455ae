/*
 * Builds a product's property list in code by adding views to one vertical LinearLayout. The calls
 * chain, and each one returns the helper. Every row, line and gap is a new view added at the end,
 * so the order of the calls is the order on screen. Rows and lines with empty text add nothing, so
 * callers can pass optional values without checking them first. The static setHeader works apart
 * from the layout: it fills two views of a header, found by id.
 */
package ru.taltavia.faktura.multibank.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.CurrencyPropertyDetails;
import ru.taltavia.faktura.multibank.model.CurrencyPropertyDetailsWithGroup;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;

/**
 * Fills a vertical layout with the properties of a product: a title line over its value.
 * Properties without a value are left out.
 */
public class PropsHelper {

    /**
     * All views the helper creates go into this layout. Its context and resources also supply the
     * strings, colours and display density.
     */
    private final LinearLayout layout;
    /** The values can be selected (to copy them). */
    private final boolean selectable;

    /**
     * Values are not selectable with this constructor.
     */
    public PropsHelper(@NonNull LinearLayout layout) {
        this(layout, false);
    }

    public PropsHelper(@NonNull LinearLayout layout, boolean selectable) {
        this.layout = layout;
        this.selectable = selectable;
        // Set to vertical so that each added row stacks under the one before, whatever orientation
        // the layout was inflated with.
        layout.setOrientation(LinearLayout.VERTICAL);
    }

    /** Puts the product's name and hint into the header of the screen (product_name, contract_number). */
    public static void setHeader(@Nullable String name, @Nullable String hint, @NonNull View view) {
        // Either view may be absent from the given view, and a missing one is simply skipped.
        TextView nameView = view.findViewById(R.id.product_name);
        if (nameView != null) {
            nameView.setText(name);
        }
        TextView hintView = view.findViewById(R.id.contract_number);
        if (hintView != null) {
            hintView.setText(hint);
            // A null or empty hint hides its view with GONE, so it takes no space. A non-empty
            // hint makes the view visible again, which matters when the same header is filled a
            // second time.
            hintView.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        }
    }

    public PropsHelper addPropsView(@StringRes int title, @Nullable String value) {
        // Same look as the string overload: a 14sp title over a 16sp value.
        return addRow(layout.getContext().getString(title), value, 14, 16);
    }

    public PropsHelper addPropsView(@Nullable String title, @Nullable String value) {
        return addRow(title, value, 14, 16);
    }

    /** The title of the whole list (e.g. the application's number and date), in bold. */
    public PropsHelper addTitle(@Nullable String title) {
        // Uses 18sp bold with no top padding and 8dp below. An empty title adds nothing.
        return addLine(title, 18, true, 0, 8);
    }

    /** The name of a part of the list, above its properties. */
    public PropsHelper addMediumPropsName(@Nullable String name) {
        return addLine(name, 16, true, 16, 4);
    }

    /**
     * Resolves the string resource and passes it to the string overload, which uses a smaller 13sp
     * title.
     */
    public PropsHelper addPropsViewProductDetali(@StringRes int title, @Nullable String value) {
        return addPropsViewProductDetali(layout.getContext().getString(title), value);
    }

    public PropsHelper addPropsViewProductDetali(@Nullable String title, @Nullable String value) {
        return addRow(title, value, 13, 16);
    }

    /** A group of properties: the group's name, then its properties. */
    public PropsHelper addPropsViewProductDetaliExpend(@NonNull CurrencyPropertyDetailsWithGroup group) {
        // A group with no details adds nothing, not even its name.
        if (group.getDetails() == null || group.getDetails().isEmpty()) {
            return this;
        }
        if (!TextUtils.isEmpty(group.getName())) {
            // Unlike addMediumPropsName, this header is not bold and keeps the default TextView
            // colour and layout params.
            TextView header = new TextView(layout.getContext());
            header.setText(group.getName());
            header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            header.setPadding(0, dp(16), 0, dp(4));
            layout.addView(header);
        }
        for (CurrencyPropertyDetails detail : group.getDetails()) {
            addPropsViewProductDetali(detail.getName(), detail.getValue());
        }
        return this;
    }

    /** A sum with its currency. */
    public PropsHelper addDetailSum(@StringRes int title, @Nullable Number sum, @Nullable Currency currency) {
        // A null sum gives a null value, and addRow then drops the row. Otherwise the sum is
        // formatted together with its currency.
        return addPropsView(title, sum == null ? null : SumTextView.format(sum, currency));
    }

    public PropsHelper addSpace() {
        Space space = new Space(layout.getContext());
        // A fixed 16dp gap that spans the full width.
        layout.addView(space, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(16)));
        return this;
    }

    private PropsHelper addLine(@Nullable String text, int sp, boolean bold, int topDp, int bottomDp) {
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        TextView line = new TextView(layout.getContext());
        line.setText(text);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        line.setTextColor(ContextCompat.getColor(layout.getContext(), R.color.primary_text));
        if (bold) {
            // Keeps the current typeface family and only adds bold.
            line.setTypeface(line.getTypeface(), android.graphics.Typeface.BOLD);
        }
        line.setPadding(0, dp(topDp), 0, dp(bottomDp));
        layout.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private PropsHelper addRow(@Nullable String title, @Nullable String value, int titleSp, int valueSp) {
        // The row is skipped when the value is empty, even if the title is set. An empty title
        // with a value still shows the value, under a blank title.
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        Context context = layout.getContext();
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // Each row has 8dp above and 8dp below, so two neighbouring values are 16dp apart.
        row.setPadding(0, dp(8), 0, dp(8));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSp);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.text_9397A1));
        row.addView(titleView);

        TextView valueView = new TextView(context);
        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, valueSp);
        valueView.setTextColor(ContextCompat.getColor(context, R.color.primary_text));
        // Only the value follows the selectable flag given at construction; the title never does.
        valueView.setTextIsSelectable(selectable);
        row.addView(valueView);

        layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    private int dp(int value) {
        // Converts dp to pixels using the screen density and rounds to the nearest pixel. For
        // example, with density 2.75, dp(8) is 22 and dp(16) is 44.
        return Math.round(value * layout.getResources().getDisplayMetrics().density);
    }
}
