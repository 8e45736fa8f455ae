/*
 * Shows a card permission as a switch and can also host editable amount boxes for a limit
 * category's periods. The switch value is the text "true" or "false". addLimitsViews must run
 * before the change methods: hasChangedLimits, getChangedLimits and applyLimits compare each box's
 * typed amount with the category's stored amount. applyLimits writes the typed amounts back, so
 * later comparisons see no change. validate checks both the switch's own field and every limit
 * box.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.taltavia.faktura.multibank.api.datadroid.request.ControlCardLimitRequest;
import ru.taltavia.faktura.multibank.model.CardSecurity;

/**
 * Switch row for a card operation permission; the value is "true" or "false". It may also hold the
 * limits of a category of operations, one amount box per period (addLimitsViews).
 */
public class TrnSwitchControl extends ValidateControl {

    /**
     * Built by createInput during the base constructor, so it exists before any constructor body
     * here runs.
     */
    protected Switch switchView;
    /** Amount boxes of the limits by period. */
    private Map<String, TextboxControl> limitViews;

    public TrnSwitchControl(Context context) {
        super(context);
    }

    public TrnSwitchControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        switchView = new Switch(context);
        addView(switchView);
        // setChecked also fires this listener, so a value set by applyValue is reported as a
        // change too.
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onValueChanged());
    }

    @Override
    public void setName(String name) {
        switchView.setText(name);
        // The switch shows the label itself, so the title line is hidden to avoid showing it
        // twice.
        nameView.setVisibility(GONE);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    /** The switch is hidden; the row only hosts the limit views. */
    public void hideSwitch() {
        switchView.setVisibility(GONE);
    }

    @Override
    public String getValue() {
        return String.valueOf(switchView.isChecked());
    }

    @Override
    protected void applyValue(String value) {
        // Anything but "true" (case ignored), including null, leaves the switch off.
        switchView.setChecked(Boolean.parseBoolean(value));
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        switchView.setEnabled(!readOnly);
    }

    // Limits

    /** Adds an amount box for each period limit of the category (empty: no limit). */
    public void addLimitsViews(CardSecurity.LimitCategory category) {
        if (category == null) {
            return;
        }
        if (limitViews == null) {
            // LinkedHashMap keeps the boxes in the category's period order.
            limitViews = new LinkedHashMap<>();
        }
        // The boxes go before the error line.
        int index = indexOfChild(errorView);
        for (CardSecurity.PeriodLimit limit : category.getLimits()) {
            TextboxControl box = new TextboxControl(getContext());
            // The period becomes the box's request key and the stored amount its default; e.g.
            // 5000.0 is passed as "5000" and then shown through the sum formatting.
            Field field = new Field(limit.getName(), limit.getPeriod()).setSum().setDefValue(format(limit.getAmount()));
            if (limit.getMaxAmount() != null) {
                field.addValidator(Validator.maxValue(limit.getMaxAmount()));
            }
            box.setField(field);
            // Padding removed so stacked boxes sit close together inside the row.
            box.hideSpace();
            // The host re-checks the changes once the amount is typed.
            box.getEditText().setOnFocusChangeListener((v, hasFocus) -> {
                if (!hasFocus) {
                    callMethodToPass();
                }
            });
            box.getEditText().setOnEditorActionListener((v, actionId, event) -> {
                callMethodToPass();
                // Returning false lets the editor action still move focus or close the keyboard as
                // usual.
                return false;
            });
            // index++ places each box right after the previous one, all before the error line.
            addView(box, index++);
            // Keyed by period so getLimitAmount can find the box for a limit.
            limitViews.put(limit.getPeriod(), box);
        }
    }

    private static String format(Double amount) {
        // stripTrailingZeros and toPlainString give e.g. 1500.0 → "1500" and 1.0E7 → "10000000",
        // which match the number pattern that applyValue reformats.
        return amount == null ? null : BigDecimal.valueOf(amount).stripTrailingZeros().toPlainString();
    }

    /** The amount typed for the period; null when the box is empty (no limit). */
    private Double getLimitAmount(String period) {
        TextboxControl box = limitViews == null ? null : limitViews.get(period);
        // Unreadable text also gives null, so it counts the same as an empty box.
        return box == null ? null : box.getDoubleValue();
    }

    private boolean isChanged(CardSecurity.PeriodLimit limit) {
        // Periods without a box never count as changed.
        if (limitViews == null || !limitViews.containsKey(limit.getPeriod())) {
            return false;
        }
        Double amount = getLimitAmount(limit.getPeriod());
        // Changed when exactly one side is null, or both are numbers that differ; e.g. stored
        // 1000.0 with typed "1000" is unchanged, while a cleared box against 1000.0 is changed.
        return amount == null ? limit.getAmount() != null
                : limit.getAmount() == null || Double.compare(amount, limit.getAmount()) != 0;
    }

    public boolean hasChangedLimits(CardSecurity.LimitCategory category) {
        if (category != null) {
            for (CardSecurity.PeriodLimit limit : category.getLimits()) {
                if (isChanged(limit)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The limits whose amount was changed, as sent to the server; null for no category. */
    public List<ControlCardLimitRequest.Limit> getChangedLimits(CardSecurity.LimitCategory category) {
        if (category == null) {
            return null;
        }
        List<ControlCardLimitRequest.Limit> result = new ArrayList<>();
        for (CardSecurity.PeriodLimit limit : category.getLimits()) {
            if (isChanged(limit)) {
                // A cleared box sends a null amount, which stands for no limit.
                result.add(new ControlCardLimitRequest.Limit(category.getCode(), limit.getPeriod(),
                        getLimitAmount(limit.getPeriod())));
            }
        }
        return result;
    }

    /** Makes the typed amounts the category's limits (after they were saved). */
    public void applyLimits(CardSecurity.LimitCategory category) {
        if (category == null) {
            return;
        }
        for (CardSecurity.PeriodLimit limit : category.getLimits()) {
            if (isChanged(limit)) {
                // After this, isChanged is false for these periods until the user types again.
                limit.setAmount(getLimitAmount(limit.getPeriod()));
            }
        }
    }

    /** The switch is always valid; the limit boxes check their amounts. */
    @Override
    public boolean validate() {
        // The base runs the switch's own field validators, if it has any.
        boolean valid = super.validate();
        if (limitViews != null) {
            for (TextboxControl box : limitViews.values()) {
                // The non-short-circuit &= makes every box run validate and show its error, not
                // just the first failing one.
                valid &= box.validate();
            }
        }
        return valid;
    }
}
