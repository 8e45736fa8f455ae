/*
 * Two-level picker. The field's cities fill the first spinner, and each city change clears the
 * office list and asks the hosting fragment, when it implements GetDepartments, to load offices
 * for this control's view id. The host answers through setDepartments, which also selects the
 * office whose id matches the value kept by applyValue. Both spinner listeners skip their work
 * while settingValue is raised around code-made adapter and selection changes. getValue reads the
 * office spinner and is null while that spinner is hidden.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * Bank office picker: a city list (the field's values) and the offices of the chosen city. When the
 * city changes the host (GetDepartments) loads the offices and hands them to setDepartments. The
 * value is the id of the chosen office.
 */
public class SelectDepartmentControl extends ValidateControl {

    /** Loads the offices of the city for the control whose view id is code. */
    public interface GetDepartments {
        void cityChanged(String city, int code);
    }

    protected Spinner citySpinner;
    protected Spinner departmentSpinner;
    protected TextView departmentTitle;
    private List<ComboboxAdapter.IItem> cities;
    private List<ComboboxAdapter.IItem> departments;
    /**
     * The office id from applyValue. It is matched each time offices arrive and is kept, not
     * cleared, after a match.
     */
    private String pendingValue;
    /**
     * Raised only around adapter and selection changes made by this class.
     */
    private boolean settingValue;

    public SelectDepartmentControl(Context context) {
        super(context);
    }

    public SelectDepartmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createInput(Context context) {
        TextView cityTitle = new TextView(context);
        cityTitle.setText(R.string.forms_choose_city);
        addView(cityTitle);
        citySpinner = new Spinner(context);
        addView(citySpinner);
        departmentTitle = new TextView(context);
        departmentTitle.setText(R.string.forms_choose_department);
        departmentTitle.setVisibility(GONE);
        addView(departmentTitle);
        departmentSpinner = new Spinner(context);
        departmentSpinner.setVisibility(GONE);
        addView(departmentSpinner);
        // The id goes to the host along with the city, so each control needs one to be told apart;
        // a generated id is used when none was set.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!settingValue) {
                    onCityChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!settingValue) {
                    setError(null);
                    onValueChanged();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public ValidateControl setField(Field field) {
        super.setField(field);
        setCities(field == null ? null : field.getValues());
        return this;
    }

    public void setCities(List<? extends ComboboxAdapter.IItem> values) {
        cities = values == null ? new ArrayList<>() : new ArrayList<>(values);
        settingValue = true;
        // setCities then reloads the offices itself for whichever city the new adapter shows.
        citySpinner.setAdapter(new ComboboxAdapter<>(getContext(), cities));
        settingValue = false;
        onCityChanged();
    }

    private ComboboxAdapter.IItem getCity() {
        Object item = citySpinner.getSelectedItem();
        return item instanceof ComboboxAdapter.IItem ? (ComboboxAdapter.IItem) item : null;
    }

    /** Clears the offices and asks the host for the offices of the chosen city. */
    private void onCityChanged() {
        // Clearing first hides the previous city's offices and keeps getValue null until the host
        // replies, including when the city has no id.
        setDepartments(null);
        ComboboxAdapter.IItem city = getCity();
        if (city == null || TextUtils.isEmpty(city.getId())) {
            return;
        }
        // The host receives the city's name, not its id, plus this control's view id.
        if (fragment instanceof GetDepartments) {
            ((GetDepartments) fragment).cityChanged(city.getName(), getId());
        }
    }

    /** Offices of the chosen city; null or empty hides the office list. */
    public void setDepartments(ArrayList<SelectItem> items) {
        departments = items == null ? new ArrayList<>() : new ArrayList<>(items);
        boolean visible = !departments.isEmpty();
        settingValue = true;
        departmentSpinner.setAdapter(new ComboboxAdapter<>(getContext(), departments));
        // Example: pendingValue "12" and offices with ids "10" and "12" select index 1; with no
        // match, the spinner keeps its first entry.
        if (visible && pendingValue != null) {
            for (int i = 0; i < departments.size(); i++) {
                if (pendingValue.equals(departments.get(i).getId())) {
                    departmentSpinner.setSelection(i);
                    break;
                }
            }
        }
        settingValue = false;
        departmentTitle.setVisibility(visible ? VISIBLE : GONE);
        departmentSpinner.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // The error is cleared only when offices are shown; an empty list keeps any error.
            setError(null);
        }
    }

    @Override
    public String getValue() {
        // A hidden office list means there is no city or no offices yet, so there is no value.
        if (departmentSpinner.getVisibility() != VISIBLE) {
            return null;
        }
        Object item = departmentSpinner.getSelectedItem();
        if (!(item instanceof ComboboxAdapter.IItem)) {
            return null;
        }
        String id = ((ComboboxAdapter.IItem) item).getId();
        return TextUtils.isEmpty(id) ? null : id;
    }

    /** The value is an office id, so it is kept until the offices come. */
    @Override
    protected void applyValue(String value) {
        // Nothing is shown here: the id waits for the next setDepartments call, and an office list
        // that is already loaded is not searched again.
        pendingValue = value;
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        super.setReadOnly(readOnly);
        // Both spinners follow the read-only state along with the base state.
        citySpinner.setEnabled(!readOnly);
        departmentSpinner.setEnabled(!readOnly);
    }
}
