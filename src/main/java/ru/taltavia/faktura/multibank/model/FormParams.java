/*
 * Holds the settings read from JSON for a payment form: the category and whether it may change,
 * several optional sub-forms, an info block, cross services, a charge, and flags for templates and
 * QR. Values come either from the JSON constructor through parse or from a Parcel. writeToParcel
 * and the Parcel constructor must keep the same field order. Only the category code, billing form
 * and budget form can be changed after construction.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.model.forms.BillingForm;
import ru.taltavia.faktura.multibank.model.forms.BudgetForm;
import ru.taltavia.faktura.multibank.model.forms.CurrencyTransferForm;

public class FormParams implements Parcelable {

    public static final Creator<FormParams> CREATOR = new Creator<FormParams>() {
        public FormParams createFromParcel(Parcel source) {
            return new FormParams(source);
        }

        public FormParams[] newArray(int size) {
            return new FormParams[size];
        }
    };
    private boolean canChangePfmCategory;
    private String pfmCategory;
    private OrderForm orderForm;
    private BillingForm billingForm;
    private BudgetForm budgetForm;
    private CurrencyTransferForm currencyTransferForm;
    private boolean canSaveTemplate;
    private InfoBlock infoBlock;
    private List<CrossService> crossServices;
    private Charge charge;
    private Me2MeAcceptForm me2meAcceptForm;
    private boolean qr;

    /**
     * Leaves every field null or false; parse uses it when there is no JSON to read.
     */
    protected FormParams() {

    }

    /**
     * Expects a non-null object; parse checks for null before calling it. Each sub-form is handed
     * its own optJSONObject, which is null when the key is missing or is not an object.
     */
    public FormParams(JSONObject object) {
        pfmCategory = JsonParser.getNullableString(object, "pfmCategory");
        canChangePfmCategory = JsonParser.getBoolean(object, "canChangePfmCategory");
        orderForm = OrderForm.parse(object.optJSONObject("orderForm"));
        billingForm = BillingForm.parse(object.optJSONObject("billingForm"));
        budgetForm = BudgetForm.parse(object.optJSONObject("budgetForm"));
        currencyTransferForm = CurrencyTransferForm.parse(object.optJSONObject("currencyTransferForm"));
        canSaveTemplate = JsonParser.getBoolean(object, "canSaveTemplate");
        infoBlock = InfoBlock.parse(object.optJSONObject("infoBlock"));

        // crossServices stays null when the array is absent. Otherwise it is a list with one
        // parsed entry per array element.
        JSONArray array = object.optJSONArray("crossServices");
        if (array != null) {
            this.crossServices = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                this.crossServices.add(CrossService.parse(array.optJSONObject(i)));
            }
        }

        // The charge is read from the subscriptionChargeFormTO key, not from a key named after the
        // field.
        charge = Charge.parse(object.optJSONObject("subscriptionChargeFormTO"));

        me2meAcceptForm = Me2MeAcceptForm.parse(object.optJSONObject("me2meAcceptForm"));

        this.qr = JsonParser.getBoolean(object, "qr");
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
     * mirrored in the other.
     */
    protected FormParams(Parcel in) {
        pfmCategory = in.readString();
        canChangePfmCategory = in.readByte() != 0;
        orderForm = in.readParcelable(OrderForm.class.getClassLoader());
        billingForm = in.readParcelable(BillingForm.class.getClassLoader());
        budgetForm = in.readParcelable(BudgetForm.class.getClassLoader());
        currencyTransferForm = in.readParcelable(CurrencyTransferForm.class.getClassLoader());
        canSaveTemplate = in.readByte() != 0;
        infoBlock = in.readParcelable(InfoBlock.class.getClassLoader());
        crossServices = in.createTypedArrayList(CrossService.CREATOR);
        charge = in.readParcelable(Charge.class.getClassLoader());
        me2meAcceptForm = in.readParcelable(Me2MeAcceptForm.class.getClassLoader());
        qr = in.readByte() != 0;
    }

    /**
     * Never returns null: missing params give an empty instance, so callers can use the getters
     * without checking the result for null.
     */
    public static FormParams parse(JSONObject params) {
        if (params == null) {
            return new FormParams();
        }
        return new FormParams(params);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pfmCategory);
        dest.writeByte(this.canChangePfmCategory ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.orderForm, flags);
        dest.writeParcelable(this.billingForm, flags);
        dest.writeParcelable(this.budgetForm, flags);
        dest.writeParcelable(this.currencyTransferForm, flags);
        dest.writeByte(this.canSaveTemplate ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.infoBlock, flags);
        // A null list is written as a marker that createTypedArrayList reads back as null, keeping
        // absent cross services distinct from an empty list.
        dest.writeTypedList(this.crossServices);
        dest.writeParcelable(this.charge, flags);
        dest.writeParcelable(this.me2meAcceptForm, flags);
        dest.writeByte(this.qr ? (byte) 1 : (byte) 0);
    }

    public boolean isCanChangePfmCategory() {
        return this.canChangePfmCategory;
    }

    public OrderForm getOrderForm() {
        return this.orderForm;
    }

    public String getPfmCategoryCode() {
        return this.pfmCategory;
    }

    public void setPfmCategoryCode(String pfmCategory) {
        this.pfmCategory = pfmCategory;
    }

    public BillingForm getBillingForm() {
        return this.billingForm;
    }

    public CurrencyTransferForm getCurrencyTransferForm() {
        return this.currencyTransferForm;
    }

    public void setBillingForm(BillingForm billingForm) {
        this.billingForm = billingForm;
    }

    public BudgetForm getBudgetForm() {
        return this.budgetForm;
    }

    public void setBudgetForm(BudgetForm budgetForm) {
        this.budgetForm = budgetForm;
    }

    public boolean isCanSaveTemplate() {
        return this.canSaveTemplate;
    }

    public InfoBlock getInfoBlock() {
        return this.infoBlock;
    }

    public List<CrossService> getCrossServices() {
        return this.crossServices;
    }

    public Charge getCharge() {
        return this.charge;
    }

    public Me2MeAcceptForm getMe2meAcceptForm() {
        return this.me2meAcceptForm;
    }

    public boolean isQr() {
        return this.qr;
    }
}
