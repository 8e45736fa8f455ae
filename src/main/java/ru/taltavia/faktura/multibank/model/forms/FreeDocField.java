/*
 * Builds field descriptions for free-form documents from JSON, recursively, so one field can hold
 * a tree of nested fields. parse reads the type name, then fills the common attributes and
 * validators through fillFields, then picks the input kind with generateInput, and last parses the
 * "fields" array into children. A field survives a Parcel round trip: its type travels as the enum
 * name and its children as a typed list, written and read in the same order. Type pairs each kind
 * with a default input widget and a flag that keeps the hint out of validator messages.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.Validator.ValidatorType;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public class FreeDocField extends Field {

	// Поля

	private Type type;
	/**
	 * Children parsed from the nested "fields" array; stays null when that array is absent or
	 * empty, so callers must null-check it.
	 */
	private List<FreeDocField> fields;

	// Методы

	private static void generateInput(FreeDocField field) {
		// A non-empty value list wins over the type, so an INT field with values becomes a
		// combobox and does not get digitOnly. With neither values nor a known type, input keeps
		// whatever value it already had.
		if (field.getValues() != null && !field.getValues().isEmpty()) {
			field.input = Input.COMBOBOX;
		} else if (field.getType() != null) {
			field.input = field.getType().getInput();
			if (field.getType() == Type.INT) {
				field.digitOnly = true;
			}
		}
	}

	/**
	 * Returns null only for a null source; an unknown or missing type name still yields a field,
	 * with a null type, which FreeDocFormLayout renders as a heading.
	 */
	protected static FreeDocField parse(final JSONObject source) {
		if (source == null) {
			return null;
		}
		FreeDocField field = new FreeDocField();

		// Чтение общих атрибутов полей
		String typeName = JsonParser.getNullableString(source, "customType");
		// customType overrides type when it is non-empty; for example customType "" and type
		// "DATE" give DATE.
		if (TextUtils.isEmpty(typeName)) {
			typeName = JsonParser.getNullableString(source, "type");
		}
		Type type = Type.getType(typeName);
		field.type = type;
		// Must run before generateInput, which reads the values list that fillFields sets.
		field.fillFields(source, type);

		// Поле "input" в зависимости от списка значений и "type"
		generateInput(field);

		// Чтение полей
		JSONArray innerFields = source.optJSONArray("fields");
		int count = innerFields != null ? innerFields.length() : 0;
		if (count > 0) {
			field.fields = new ArrayList<>(count);
			// Null or non-object entries make parse return null and are skipped, so the child list
			// can end up shorter than count.
			for (int i = 0; i < innerFields.length(); i++) {
				FreeDocField newField = parse(innerFields.optJSONObject(i));
				if (newField != null) {
					field.fields.add(newField);
				}
			}
		}

		return field;
	}

	protected void fillFields(JSONObject source, Type type) {
		reqKey = JsonParser.getNullableString(source, "code");
		name = JsonParser.getNullableString(source, "name");
		hint = JsonParser.getNullableString(source, "info");
		// For DATE fields the default comes from "dateS" instead of "value".
		defValue = JsonParser.getNullableString(source, type == Type.DATE ? "dateS" : "value");
		readOnly = false;
		onChangeEvent = false;
		final boolean required = JsonParser.getBoolean(source, "required");

		// "customValues" is tried first, and the select-value string replaces an empty hint as the
		// label; "values" is read only when that returns null.
		values = SelectItem.parseFreeDocValues(source, "customValues",
				TextUtils.isEmpty(hint) ?
						FakturaApp.getContext().getString(R.string.select_value) :
						hint,
				true
		);
		if (values == null) {
			// Here the select-value string is used only for a non-required field with no hint; a
			// required field passes its empty hint unchanged.
			values = SelectItem.parseFreeDocValues(source, "values",
					TextUtils.isEmpty(hint) && !required ?
							FakturaApp.getContext().getString(R.string.select_value) :
							hint,
					false
			);
		}

		// Types flagged showTooltip get null validator text, while other types and a null type
		// reuse the hint; for example STRING gives null, DATE gives the hint.
		String helpText = type != null && type.isShowTooltip() ? null : hint;
		if (required) {
			addValidator(new Validator(ValidatorType.REQUIRED, null, helpText));
		}

		String regexp = JsonParser.getNullableString(source, "regexp");
		if (!TextUtils.isEmpty(regexp)) {
			addValidator(new Validator(ValidatorType.REGEXP, regexp, helpText));
		}

		// The "max" and "min" bounds are kept only for types that getValidatorType maps; for DATE
		// or a null type they are dropped.
		String maxValue = JsonParser.getNullableString(source, "max");
		if (!TextUtils.isEmpty(maxValue)) {
			ValidatorType validatorType = getValidatorType(type, true);
			if (validatorType != null) {
				addValidator(new Validator(validatorType, maxValue, helpText));
			}
		}

		String minValue = JsonParser.getNullableString(source, "min");
		if (!TextUtils.isEmpty(minValue)) {
			ValidatorType validatorType = getValidatorType(type, false);
			if (validatorType != null) {
				addValidator(new Validator(validatorType, minValue, helpText));
			}
		}
	}

	/**
	 * Picks length bounds for text types and value bounds for numeric ones; for example STRING
	 * with max gives MAXLENGTH, SUM with min gives MINVALUE, DATE gives null.
	 */
	private static ValidatorType getValidatorType(Type type, boolean max) {
		if (type == Type.STRING || type == Type.MEMO) {
			return max ? ValidatorType.MAXLENGTH : ValidatorType.MINLENGTH;
		}
		if (type == Type.INT || type == Type.FLOAT || type == Type.SUM) {
			return max ? ValidatorType.MAXVALUE : ValidatorType.MINVALUE;
		}
		return null;
	}

	private FreeDocField() {
	}

	protected FreeDocField(String name, String reqKey) {
		super(name, reqKey);
	}

	public Type getType() {
		return type;
	}

	public List<FreeDocField> getFields() {
		return fields;
	}


	/**
	 * Reads what writeToParcel wrote after the superclass data, in the same order: the type name,
	 * then the children; a null name restores a null type.
	 */
	protected FreeDocField(final Parcel source) {
		super(source);
		type = Type.getType(source.readString());
		fields = source.createTypedArrayList(CREATOR);
	}

	/**
	 * Builds a required FILE field without JSON; generateInput is not run, so the layout picks its
	 * control by type alone.
	 */
	public static FreeDocField newPhotoField(String reqKey, String name, String errorText) {
		FreeDocField field = new FreeDocField(name, reqKey);
		field.type = Type.FILE;
		field.reqKey = reqKey;
		field.name = name;
		field.addValidator(new Validator(ValidatorType.REQUIRED, null, errorText));
		return field;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Stored as name(); getType compares against toString(), which matches because the enum
		// does not override it.
		dest.writeString(type == null ? null : type.name());
		dest.writeTypedList(fields);
	}

	public static final Parcelable.Creator<FreeDocField> CREATOR = new Parcelable.Creator<FreeDocField>() {
		public FreeDocField createFromParcel(final Parcel source) {
			return new FreeDocField(source);
		}

		public FreeDocField[] newArray(final int size) {
			return new FreeDocField[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean isFreeDocField() {
		return true;
	}

	/**
	 * A null Input marks types that FreeDocFormLayout maps to dedicated controls by type rather
	 * than by input.
	 */
	public enum Type {
		STRING(Input.TEXTBOX, true),
		MEMO(Input.MEMO, true),
		INT(Input.TEXTBOX, true),
		FLOAT(Input.COUNTERBOX, true),
		SUM(Input.CURRENCYBOX, true),
		DATE(Input.DATE, false),
		AGREEMENT(Input.AGREEMENT, true),
		BOOLEAN(Input.CHECKBOX, true),
		TEXT(Input.HTML, true),
		FILE(null, false),
		CURRENCY(Input.COMBOBOX, false),
		ACCOUNT(null, false),
		CARD(null, false),
		DEPOSIT(null, false),
		LOAN(null, false),
		DEPARTMENT(null, false);
		private Input input;
		private boolean showTooltip;

		/**
		 * Exact, case-sensitive match on the constant name; a null, empty or unknown name gives
		 * null.
		 */
		public static Type getType(String name) {
			if (TextUtils.isEmpty(name)) {
				return null;
			}
			for (Type m : Type.values()) {
				if (name.equals(m.toString())) {
					return m;
				}
			}
			return null;
		}

		Type(Input input, boolean showTooltip) {
			this.input = input;
			this.showTooltip = showTooltip;
		}

		public Input getInput() {
			return input;
		}

		public boolean isShowTooltip() {
			return showTooltip;
		}
	}
}
