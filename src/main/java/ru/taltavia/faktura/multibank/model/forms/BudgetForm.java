/*
 * Is a thin subtype of FreeDocForm for budget payments. parse builds an instance and fills it
 * through the inherited fill, and CREATOR restores it through the parent's Parcel constructor. It
 * adds no fields or logic of its own.
 */
package ru.taltavia.faktura.multibank.model.forms;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Extra fields of a budget (tax) payment (FormParams "budgetForm"), described like a document form.
 */
public class BudgetForm extends FreeDocForm {

    protected BudgetForm() {
    }

    protected BudgetForm(Parcel in) {
        super(in);
    }

    /** Null for a null source. */
    public static BudgetForm parse(JSONObject source) {
        if (source == null) {
            return null;
        }
        BudgetForm form = new BudgetForm();
        form.fill(source);
        return form;
    }

    /**
     * Lets a BudgetForm read from a Parcel keep its own type.
     */
    public static final Creator<BudgetForm> CREATOR = new Creator<BudgetForm>() {
        public BudgetForm createFromParcel(Parcel in) {
            return new BudgetForm(in);
        }

        public BudgetForm[] newArray(int size) {
            return new BudgetForm[size];
        }
    };
}
