/*
 * A repeatable group of credit-form rows: each press of add appends one block holding one row per
 * template field, and remove drops the last block. Every child but one is treated as a field row,
 * hence the recurring getChildCount() - 1. In express mode the not-working and retiree checkboxes
 * of each new block are wired to its organisation, sector, position and salary controls, with ids
 * from the view model. The instance state keeps only the block count, and restoring it replays add
 * clicks.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.google.custom.patched.json.Gson;
import com.google.custom.patched.json.JsonArray;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CreditUserForm;
import ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment.CreditFormViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment.RelativesCreditViewsId;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public class MultipleAddLayout extends CreditFormLayout implements View.OnClickListener {

	/**
	 * Preset values applied when the not-working checkbox is checked.
	 */
	private static final String NUL_SUMM = "0";
	private static final CreditUserForm.Field NOT_WORK_ECONOMY = new CreditUserForm.Field("105", "БЕЗРАБОТНЫЙ");
	private static final CreditUserForm.Field NOT_WORK_POSITION = new CreditUserForm.Field("2000675", "БЕЗРАБОТНЫЙ");

	public static final String SALARY = "salary";
	public static final String ECONOMY_SECTOR = "economySector";
	public static final String POSITION = "position";
	public static final String ORG_NAME = "orgName";
	public static final String RETIREE = "Retiree";
	public static final String NOT_WORK = "notWork";


	/**
	 * Template fields, one per row in a block; null until addField is called.
	 */
	private List<Field> fields;
	private View addView;
	private View removeView;

	private CreditFormViewModel creditFormViewModel;

	public void setCreditFormViewModel(CreditFormViewModel creditFormViewModel) {
		this.creditFormViewModel = creditFormViewModel;
	}

	public MultipleAddLayout(Context context) {
		this(context, null);
	}

	public MultipleAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.form_multiple_layout, this);

		addView = findViewById(R.id.add);
		addView.setOnClickListener(this);
		removeView = findViewById(R.id.remove);
		removeView.setOnClickListener(this);
	}

	/**
	 * Block i spans rows i*n to (i+1)*n, passed as end then start. For example n = 3 and 7
	 * children give 6 rows, so blocks (3,0) and (6,3). Leftover rows are ignored. fields must be
	 * set and non-empty.
	 */
	public JsonArray getJsonArray(Gson gson) {
		JsonArray result = new JsonArray();
		int childCount = getChildCount() - 1;
		for (int i = 0; i < childCount / fields.size(); i++) {
			result.add(getJsonFields(gson, (i + 1) * fields.size(), i * fields.size()));
		}
		return result;
	}

	// Добавить или удалить строку
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Without a view model, ids stays null and the express wiring is skipped.
		if (id == R.id.add) {
			RelativesCreditViewsId ids = null;

			if (creditFormViewModel != null) {
				ids = creditFormViewModel.addViewsId();
			}

			for (Field p : fields) {
				addRowWithId(p, 0, getChildCount() - 1, ids);
			}
			addAdditionalLogicForExpress(ids);
		} else if (id == R.id.remove) {
			// Removes up to n children just below the last index, stopping at 0; for example n = 3
			// and 7 children remove indices 5, 4 and 3.
			int childCount = getChildCount() - 1;
			for (
					int i = childCount - 1;
					i >= childCount - fields.size() && i >= 0;
					i--
			) {
				removeViewAt(i);
			}
		}
		// Remove is hidden once only the non-row child remains.
		removeView.setVisibility(getChildCount() <= 1 ? GONE : VISIBLE);
	}

	/**
	 * Runs only in express mode with ids; needs creditFormViewModel set. Each call stores the
	 * latest block's full sector and position lists in the view model, which the retiree listener
	 * restores on uncheck.
	 */
	private void addAdditionalLogicForExpress(RelativesCreditViewsId ids) {
		if (!FakturaApp.isExpress() || ids == null) {
			return;
		}
		CheckboxControl notWorkControl = findViewById(ids.getNotWorkId());
		CheckboxControl retireeControl = findViewById(ids.getRetireeId());
		retireeControl.deleteTopAndBottomPadding();
		SearchItemControl orgNameControl = findViewById(ids.getOrgNameId());
		SearchByItemsControl economySectorControl = findViewById(ids.getEconomySectorId());
		SearchByItemsControl positionControl = findViewById(ids.getPositionId());
		TextboxControl salaryControl = findViewById(ids.getSalaryId());

		orgNameControl.deleteTopPadding();

		addReleaitedCheckboxListener(notWorkControl, retireeControl, orgNameControl, economySectorControl, positionControl, salaryControl);

		creditFormViewModel.setEconomyListFull((ArrayList) economySectorControl.items);
		creditFormViewModel.setPositionListFull((ArrayList) positionControl.items);
	}

	private void addReleaitedCheckboxListener(CheckboxControl notWorkControl,
											  CheckboxControl retireeControl,
											  SearchItemControl orgNameControl,
											  SearchByItemsControl economySectorControl,
											  SearchByItemsControl positionControl,
											  TextboxControl salaryControl) {
		// Checking fills the unemployed sector and position, sets salary to "0", clears retiree
		// and organisation. Unchecking only unlocks; the values stay. Organisation is locked while
		// either box is checked.
		notWorkControl.setListener((buttonView, isChecked) -> {
			if (isChecked) {
				retireeControl.setChecked(false);
				economySectorControl.updateValue(NOT_WORK_ECONOMY);
				positionControl.updateValue(NOT_WORK_POSITION);
				salaryControl.setDefValue(NUL_SUMM);
				orgNameControl.clear();
				orgNameControl.updateValue(null);
			}
			economySectorControl.setReadOnly(isChecked);
			positionControl.setReadOnly(isChecked);
			orgNameControl.setReadOnly(notWorkControl.isChecked() || retireeControl.isChecked());
		});

		// Checking clears not-working and organisation, and drops a sector or position choice
		// missing from the retiree lists; both lists switch to the retiree subsets, or back to the
		// full lists on uncheck.
		retireeControl.setListener((buttonView, isChecked) -> {
			if (isChecked) {
				notWorkControl.setChecked(false);


				orgNameControl.clear();
				orgNameControl.updateValue(null);

				if (economySectorControl.getSelectItem() != null &&
						!creditFormViewModel
								.getEconomyStringListForRetiree().contains(economySectorControl.getSelectItem().getName())) {
					economySectorControl.clear();
				}
				if (positionControl.getSelectItem() != null &&
						!creditFormViewModel.getPositionStringListForRetiree().contains(positionControl.getSelectItem().getName())) {
					positionControl.clear();
				}
			}
			economySectorControl.setItems(
					isChecked ?
							creditFormViewModel.getEconomyListForRetiree()
							:
							creditFormViewModel.getEconomyListFull()
			);
			positionControl.setItems(
					isChecked ?
							creditFormViewModel.getPositionListForRetiree()
							:
							creditFormViewModel.getPositionListFull()
			);
			orgNameControl.setReadOnly(notWorkControl.isChecked() || retireeControl.isChecked());
		});
	}

	// Сбрасывает значения по умолчанию и проверяет, что число строк кратно числу полей
	public boolean isValidAndResetFields() {
		// Returns false without a template; otherwise clears each template default so new rows
		// start empty, then checks that rows form whole blocks: 7 children with n = 3 gives 6 % 3
		// == 0, true.
		if (fields == null || fields.isEmpty()) {
			return false;
		}
		for (Field f : fields) {
			f.setDefValue(null);
		}
		return (getChildCount() - 1) % fields.size() == 0;
	}

	public void addClick() {
		onClick(addView);
	}

	public void addField(Field field) {
		if (field == null) {
			return;
		}
		if (fields == null) {
			fields = new ArrayList<>(5);
		}
		fields.add(field);
	}

	public void resetFields() {
		if (fields != null) {
			fields.clear();
		}
	}

	/**
	 * Unlike onClick, this resets the view model's id list first and does not check it for null;
	 * fields must already be set.
	 */
	public void open() {
		creditFormViewModel.clearListId();
		RelativesCreditViewsId ids = creditFormViewModel.addViewsId();
		for (Field p : fields) {
			addRowWithId(p, 0, getChildCount() - 1, ids);
		}
		addAdditionalLogicForExpress(ids);
	}

	/* Кастомное состояние */

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState state = new SavedState(superState);
		// Number of whole blocks; with no template the divisor is 1, so it counts rows.
		state.count = (getChildCount() - 1) / (fields != null ? fields.size() : 1);
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		// Blocks are rebuilt by replaying add before the superclass state is applied.
		if (ss.count == 0) {
			removeView.setVisibility(GONE);
		} else {
			for (int i = 0; i < ss.count; i++) {
				onClick(addView);
			}
		}
		super.onRestoreInstanceState(ss.getSuperState());
	}

	/**
	 * Holds only the block count; the values typed into rows are not part of this state.
	 */
	protected static class SavedState extends BaseSavedState {

		protected int count;

		SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * Reads count after the superclass data, matching the order in writeToParcel.
		 */
		SavedState(Parcel in) {
			super(in);
			count = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(count);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

}
