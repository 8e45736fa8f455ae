/*
 * Turns a FreeDocForm into rows of controls. createForm clears the layout, adds the top-level
 * fields, then adds the form's struct as the first-level structure. addRow recurses depth-first
 * into each field's children, so nested rows follow right after their parent. A field with no type
 * becomes a heading instead of a control: a title row at inner levels, or a big title from its
 * hint for the top struct.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.model.forms.Field.Input;
import ru.taltavia.faktura.multibank.model.forms.FreeDocField.Type;
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;

public class FreeDocFormLayout extends FormLayout {


	public FreeDocFormLayout(Context context) {
		super(context);
	}

	public FreeDocFormLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


    /* Методы */

	public void createForm(FreeDocForm form, FormFragment formFragment) {
		// Clearing first makes repeated calls rebuild the form instead of appending to it; a null
		// form leaves it empty.
		clearForm();

		if (form == null) {
			return;
		}

		if (form.getFields() != null) {
			for (FreeDocField field : form.getFields()) {
				addRow(field, false, formFragment);
			}
		}
		if (form.getStruct() != null) {
			addRow(form.getStruct(), true, formFragment);
		}
	}

	/**
	 * Returns the created control, or null for a heading-only field or when neither switch finds a
	 * match.
	 */
	@SuppressLint("InflateParams")
	public View addRow(FreeDocField field, boolean isFirstLevelStruct, FormFragment formFragment) {
		final Context context = getContext();

		// Заголовок
		if (field.getType() == null) {
			// Inner-level heading showing name and hint; in lite mode both colours are overridden.
			if (!isFirstLevelStruct) {
				View title = inflate(context, R.layout.offer_title, null);
				final TextView textView = title.findViewById(ru.taltavia.faktura.R.id.title);
				textView.setText(field.getName());
				final TextView subTextView = title.findViewById(R.id.info);
				subTextView.setText(field.getHint());
				if (FakturaApp.isLiteMode()) {
					textView.setTextColor(UiUtils.TOOLBAR_BG_DARK_COLOR);
					subTextView.setTextColor(UiUtils.getColor(R.color.toolbar_subtext));
				}
				addToLayout(title);
			} else {
				// The struct's hint may be null.
				if (field.getHint() != null && field.getHint().length() > 0) {
					addBigTitle(field.getHint());
				}
			}
		}

		// Контрол
		ValidateControl view = null;
		// The control is chosen in two steps: type-specific controls first, then by input.
		// CURRENCY is not in this switch, so its COMBOBOX input gives a ComboboxControl; a STRING
		// field whose value list made its input COMBOBOX also gets one.
		Type type = field.getType();
		if (type != null) {
			switch (type) {
				case FILE:
					view = new FileControl(context);
					break;
				case DEPOSIT:
				case LOAN:
					view = new ComboboxControl(context);
					break;
				case CARD:
				case ACCOUNT:
					view = new AccountsControl(context);
					break;
				case DEPARTMENT:
					view = new SelectDepartmentControl(context);
					break;
				case TEXT:
					view = new WikiTextControl(context, this.getClass().getSimpleName());
					break;
			}
		}

		Input input = field.getInput();
		if (view == null && input != null) {
			switch (input) {
				case TEXTBOX:
				case MEMO:
				case COUNTERBOX:
				case CURRENCYBOX:
					view = new TextboxControl(context);
					break;
				case COMBOBOX:
					view = new ComboboxControl(context);
					break;
				case DATE:
					view = new DateControl(context);
					break;
				case CHECKBOX:
				case AGREEMENT:
					view = new CheckboxControl(context);
					break;
			}
		}
		if (view != null) {
			addAllOptions(view, field, formFragment);
		}
		// NoPayAccountsException is recorded and not rethrown, so addRow still adds the children
		// and returns the control.
		if (view instanceof AccountsControl) {
			try {
				((AccountsControl) view).addToAccountsRequestHelper(formFragment);
			} catch (NoPayAccountsException e) {
				FakturaApp.crashlytics.recordException(e);
				e.printStackTrace();
			}
		}

		// Children are always added as inner level, so an untyped child gets a small title, never
		// a big one.
		if (field.getFields() != null) {
			for (FreeDocField innerField : field.getFields()) {
				addRow(innerField, false, formFragment);
			}
		}

		return view;
	}
}
