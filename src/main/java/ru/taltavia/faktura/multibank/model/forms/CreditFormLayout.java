/*
 * Builds the loan application form row by row. addRow picks a control class for the field: its
 * special credit type first, then its input type, then whether it has values. It then gives the
 * control an id and the host fragment, and inserts it at an index. Ids come from a static counter
 * shared by every instance, so the build order must stay the same between rebuilds for ids to
 * match. getFields walks the whole view tree, skipping hidden views, prefixing the keys of nested
 * layouts and turning repeated groups into JSON text. getJsonFields gathers a slice of the direct
 * children into one JSON object.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.custom.patched.json.Gson;
import com.google.custom.patched.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CreditUserForm;
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.SearchItemFragment;
import ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment.RelativesCreditViewsId;

/**
 * Form layout of the loan application. Rows get view ids from a counter (setStartId) so that a
 * rebuilt form has the same ids and its saved state comes back. A nested layout sends its values
 * under its own request key (nestedKey), e.g. "contactPerson.fio"; a repeated group
 * (MultipleAddLayout) sends its groups as one JSON array under its key.
 */
public class CreditFormLayout extends FormLayout {

    /** Special controls of the loan application form. */
    public enum Type {
        /**
         * The special types are checked in createControl before Field.Input. They add a search by
         * organisation and a search over a list of items, which have no Field.Input equivalent
         * here.
         */
        DATE, NEWMOBILEBOX, SEARCH_ORG, SEARCH_BY_ITEMS, CHECKBOX
    }

    /**
     * Static, so it is shared by all layouts and keeps counting across forms until setStartId
     * resets it. Example: after setStartId(100), three addRow calls with id 0 get the ids 100, 101
     * and 102.
     */
    private static int nextId = 1;

    /**
     * Handed to each new control through setFragment. When it is null the controls have no host;
     * BarcodeControl's scan, for example, then does nothing.
     */
    protected FormFragment fragment;
    /**
     * The prefix under which an enclosing layout's getFields sends this layout's rows. Null or
     * empty means the rows are sent under their own keys.
     */
    protected String nestedKey;

    public CreditFormLayout(Context context) {
        this(context, null);
    }

    public CreditFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Ids of the rows added from now on start at startId. */
    public static void setStartId(int startId) {
        nextId = startId;
    }

    /**
     * Post-increment: returns the current counter value, then moves it on by one.
     */
    protected static int newId() {
        return nextId++;
    }

    public CreditFormLayout setFragment(FormFragment fragment, String nestedKey) {
        this.fragment = fragment;
        this.nestedKey = nestedKey;
        return this;
    }

    public String getNestedKey() {
        return nestedKey;
    }

    public TextView addCreditTitle(int title) {
        return addColorTitle(title);
    }

    // Rows

    public ValidateControl addRow(Field field) {
        return addRow(field, 0, -1, null);
    }

    /** dialogTitle is the title of the date picker of a date row. */
    public ValidateControl addRow(Field field, String dialogTitle) {
        return addRow(field, 0, -1, dialogTitle);
    }

    /** id 0 takes the next id of the counter; index -1 adds at the end. */
    public ValidateControl addRow(Field field, int id, int index) {
        return addRow(field, id, index, null);
    }

    public ValidateControl addRow(Field field, int id, int index, String dialogTitle) {
        ValidateControl control = createControl(field, dialogTitle);
        // A non-zero id is used as given and does not advance the counter. Only id 0 consumes a
        // counter value.
        control.setId(id != 0 ? id : newId());
        if (fragment != null) {
            control.setFragment(fragment);
        }
        // The field is set after the id and the fragment, so the control already has both when it
        // applies the field.
        control.setField(field);
        addAt(control, index);
        return control;
    }

    /**
     * Row of a relatives group: the ids made for the group (ids) are used for the rows the group
     * links together (not working, retiree, organisation, sector, position, salary).
     */
    public ValidateControl addRowWithId(Field field, int id, int index, RelativesCreditViewsId ids) {
        // An explicit id always wins. The group's ids are used only when id is 0 and the field has
        // a request key. Keys outside the six listed leave id at 0, so addRow then takes the next
        // counter id.
        if (id == 0 && ids != null && field != null && field.getReqKey() != null) {
            switch (field.getReqKey()) {
                case MultipleAddLayout.NOT_WORK:
                    id = ids.getNotWorkId();
                    break;
                case MultipleAddLayout.RETIREE:
                    id = ids.getRetireeId();
                    break;
                case MultipleAddLayout.ORG_NAME:
                    id = ids.getOrgNameId();
                    break;
                case MultipleAddLayout.ECONOMY_SECTOR:
                    id = ids.getEconomySectorId();
                    break;
                case MultipleAddLayout.POSITION:
                    id = ids.getPositionId();
                    break;
                case MultipleAddLayout.SALARY:
                    id = ids.getSalaryId();
                    break;
                default:
                    break;
            }
        }
        return addRow(field, id, index);
    }

    private void addAt(View view, int index) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A negative index, such as -1, or one past the child count appends to the end. An index
        // equal to getChildCount goes through addView with an index and also lands at the end.
        if (index < 0 || index > getChildCount()) {
            addView(view, params);
        } else {
            addView(view, index, params);
        }
    }

    /** The control for the field's special type, else for its input. */
    protected ValidateControl createControl(Field field, String dialogTitle) {
        Context context = getContext();
        // A credit type overrides the input type. For example, a field with the DATE credit type
        // gets a DateControl whatever its input is.
        Type type = field == null ? null : field.getCreditType();
        if (type != null) {
            switch (type) {
                case DATE:
                    DateControl date = new DateControl(context);
                    date.setDialogTitle(dialogTitle);
                    return date;
                case NEWMOBILEBOX:
                    return new MaskControl(context);
                case SEARCH_ORG:
                    SearchItemControl search = new SearchItemControl(context);
                    // The search control gets a host only when the fragment implements
                    // SearchItemFragment.Host. Otherwise it is added without one.
                    if (fragment instanceof SearchItemFragment.Host) {
                        search.setSearchHost((SearchItemFragment.Host) fragment);
                    }
                    return search;
                case SEARCH_BY_ITEMS:
                    return new SearchByItemsControl(context);
                case CHECKBOX:
                    return new CheckboxControl(context);
            }
        }
        Field.Input input = field == null ? null : field.getInput();
        if (input != null) {
            switch (input) {
                case DATE:
                    DateControl date = new DateControl(context);
                    date.setDialogTitle(dialogTitle);
                    return date;
                case CHECKBOX:
                case AGREEMENT:
                    return new CheckboxControl(context);
                case PHONE:
                    return new MaskControl(context);
                case COMBOBOX:
                    return new ComboboxControl(context);
                case ACCOUNT:
                    return new AccountsControl(context);
                default:
                    break;
            }
        }
        // A field with no special type and no input type listed above, but with a non-empty list
        // of values, becomes a combobox. Everything else, including a null field, becomes a text
        // box.
        if (field != null && field.getValues() != null && !field.getValues().isEmpty()) {
            return new ComboboxControl(context);
        }
        return new TextboxControl(context);
    }

    /**
     * Address block sent under reqKey, with the view id (0: the next id of the counter) and a
     * title (0: none). The first address of the layout has the R.id.building and R.id.flat boxes.
     */
    public AddressControl addAddress(CreditUserForm.Address address, String reqKey, int id, int title) {
        // A title of 0 adds no title row.
        if (title != 0) {
            addCreditTitle(title);
        }
        // This is true only while this layout's subtree has no view with R.id.flat or
        // R.id.building. So only the first address block added is created with withNamedIds true.
        boolean withNamedIds = findViewById(R.id.flat) == null && findViewById(R.id.building) == null;
        AddressControl control = new AddressControl(getContext());
        // The id is set before create, so the block's own id is fixed before its contents are
        // built.
        control.setId(id != 0 ? id : newId());
        control.create(fragment, reqKey, address, withNamedIds);
        addToLayout(control);
        return control;
    }

    /** Checkbox row with the view id (0: the next id of the counter). */
    public CheckboxControl addCheckbox(Field field, int id) {
        // Unlike addRow, this always appends and always creates a CheckboxControl, whatever the
        // field's input is.
        CheckboxControl control = new CheckboxControl(getContext());
        control.setId(id != 0 ? id : newId());
        if (fragment != null) {
            control.setFragment(fragment);
        }
        control.setField(field);
        addToLayout(control);
        return control;
    }

    /**
     * City phone: a title and two boxes, the city code and the number, sent under codeKey and
     * phoneKey.
     */
    public View addCityPhone(String code, String phone, int title, boolean required, String codeKey, String phoneKey) {
        LinearLayout block = new LinearLayout(getContext());
        block.setOrientation(VERTICAL);
        TextView name = new TextView(getContext());
        name.setText(title);
        name.setPadding(dp(16), dp(8), dp(16), 0);
        block.addView(name);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // The two boxes take the next two counter ids: the code box gets n and the number box gets
        // n+1. Their maximum lengths are 5 and 7 digits.
        TextboxControl codeControl = newPhonePart(codeKey, R.string.forms_phone_code, code, required, 5);
        TextboxControl phoneControl = newPhonePart(phoneKey, R.string.forms_phone_number, phone, required, 7);
        // A width of 0 with weights 1 and 2 splits the row's width, so the code box takes one
        // third and the number box two thirds.
        row.addView(codeControl, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(phoneControl, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2));
        block.addView(row);
        addToLayout(block);
        return block;
    }

    private TextboxControl newPhonePart(String reqKey, int hint, String value, boolean required, int maxLength) {
        TextboxControl control = new TextboxControl(getContext());
        control.setId(newId());
        if (fragment != null) {
            control.setFragment(fragment);
        }
        // The cast picks the constructor overload that takes a String name. The name is null
        // because the title is shown in the separate TextView above the boxes.
        Field field = new Field((String) null, reqKey).setDefValue(value).setDigitOnly(true).setRequired(required);
        field.setHint(getContext().getString(hint));
        control.setField(field);
        // TYPE_CLASS_NUMBER brings up the digit keypad. setDigitOnly on the field is set in
        // addition to it.
        control.setInputType(InputType.TYPE_CLASS_NUMBER);
        control.setMaxLength(maxLength);
        return control;
    }

    // Values

    /**
     * The keyed values of the visible rows: rows of a nested layout with a key are sent as
     * "nestedKey.key", a repeated group as a JSON array text under its key.
     */
    @Override
    public List<FieldToServer> getFields() {
        List<FieldToServer> result = new ArrayList<>();
        collectFields(this, "", result);
        return result;
    }

    /**
     * Recursive walk that carries the key prefix down the tree. Prefixes chain: a layout with key
     * "a" inside one with key "b" sends its row "fio" as "b.a.fio". Plain ViewGroups, such as the
     * city phone block, are walked without changing the prefix.
     */
    private static void collectFields(ViewGroup group, String prefix, List<FieldToServer> result) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A hidden child skips its whole subtree, so rows inside a hidden nested layout or
            // block are never sent.
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            if (child instanceof ValidateControl) {
                FieldToServer field = ((ValidateControl) child).getFieldToServer();
                // Controls whose getFieldToServer returns null are left out. Without a prefix the
                // control's own FieldToServer object is added as it is.
                if (field != null) {
                    result.add(prefix.isEmpty() ? field : new FieldToServer(prefix + field.getReqKey(), field.getValue()));
                }
            } else if (child instanceof MultipleAddLayout && !TextUtils.isEmpty(((MultipleAddLayout) child).getNestedKey())) {
                // The whole group becomes one string value: the JSON text of its array.
                Gson gson = new Gson();
                result.add(new FieldToServer(prefix + ((MultipleAddLayout) child).getNestedKey(),
                        gson.toJson(((MultipleAddLayout) child).getJsonArray(gson))));
            } else if (child instanceof CreditFormLayout && !TextUtils.isEmpty(((CreditFormLayout) child).getNestedKey())) {
                // The nested key plus a dot extends the prefix for everything below this layout.
                collectFields((ViewGroup) child, prefix + ((CreditFormLayout) child).getNestedKey() + ".", result);
            } else if (child instanceof ViewGroup) {
                collectFields((ViewGroup) child, prefix, result);
            }
        }
    }

    /** The keyed values of the rows from start (inclusive) to end (exclusive) as a JSON object. */
    public JsonObject getJsonFields(Gson gson, int end, int start) {
        // Note the argument order: end comes before start. Example: getJsonFields(gson, 5, 2)
        // reads children 2, 3 and 4. A negative start counts as 0, and an end past the child count
        // is clipped. Direct children are taken even when hidden; only views below them are
        // skipped when hidden. Each child is walked with an empty prefix, so its own nested key is
        // not applied. A repeated key overwrites the earlier property, so the last one wins.
        JsonObject result = new JsonObject();
        for (int i = Math.max(start, 0); i < end && i < getChildCount(); i++) {
            View child = getChildAt(i);
            List<FieldToServer> fields = new ArrayList<>();
            if (child instanceof ValidateControl) {
                FieldToServer field = ((ValidateControl) child).getFieldToServer();
                if (field != null) {
                    fields.add(field);
                }
            } else if (child instanceof ViewGroup) {
                collectFields((ViewGroup) child, "", fields);
            }
            for (FieldToServer field : fields) {
                result.addProperty(field.getReqKey(), field.getValue());
            }
        }
        return result;
    }
}
