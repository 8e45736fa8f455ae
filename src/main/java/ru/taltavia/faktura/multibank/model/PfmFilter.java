/*
 * Holds the history filter as mutable criteria; only allProducts is fixed at construction. Screens
 * set criteria through the setters, and hasFilter tells whether anything the user chose is active.
 * The whole state crosses a Parcel in the order writeToParcel writes it, which the Parcel
 * constructor must read the same way.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter of the history of operations: product, kind of operation, spending category, sum
 * range and period. Unset criteria are null.
 */
public class PfmFilter implements Parcelable {
    public static final Creator<PfmFilter> CREATOR = new Creator<PfmFilter>() {
        @Override
        public PfmFilter createFromParcel(Parcel in) {
            return new PfmFilter(in);
        }

        @Override
        public PfmFilter[] newArray(int size) {
            return new PfmFilter[size];
        }
    };

    /**
     * Final, so a filter cannot switch between the all-products history and a one-product history
     * after it is created.
     */
    private final boolean allProducts;
    private String productId;
    private String operationType;
    private String expensesType;
    private String pfmCategory;
    /**
     * The bounds are boxed so that null means no bound; writeValue and readValue keep that null
     * across the Parcel.
     */
    private Double sumFrom;
    private Double sumTo;
    private String dateFrom;
    private String dateTo;

    /**
     * @param allProducts true for the history of all products; false when the history belongs to
     *                    one product, whose id is then set with {@link #setProductId}
     */
    public PfmFilter(boolean allProducts) {
        this.allProducts = allProducts;
    }

    protected PfmFilter(Parcel in) {
        allProducts = in.readByte() != 0;
        productId = in.readString();
        operationType = in.readString();
        expensesType = in.readString();
        pfmCategory = in.readString();
        sumFrom = (Double) in.readValue(Double.class.getClassLoader());
        sumTo = (Double) in.readValue(Double.class.getClassLoader());
        dateFrom = in.readString();
        dateTo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allProducts ? 1 : 0));
        dest.writeString(productId);
        dest.writeString(operationType);
        dest.writeString(expensesType);
        dest.writeString(pfmCategory);
        dest.writeValue(sumFrom);
        dest.writeValue(sumTo);
        dest.writeString(dateFrom);
        dest.writeString(dateTo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Whether the user has set any criterion (the product of a one-product history aside). */
    public boolean hasFilter() {
        // productId counts only in the all-products history, where the user picked it. Example:
        // new PfmFilter(false) with setProductId("x") gives false, while new PfmFilter(true) with
        // the same id gives true. Any other non-null criterion gives true in both cases.
        return (allProducts && productId != null) || operationType != null || expensesType != null
                || pfmCategory != null || sumFrom != null || sumTo != null
                || dateFrom != null || dateTo != null;
    }

    public boolean isAllProducts() {
        return allProducts;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String operationType) {
        this.operationType = operationType;
    }

    public String getExpensesType() {
        return expensesType;
    }

    public void setExpensesType(String expensesType) {
        this.expensesType = expensesType;
    }

    public String getPfmCategory() {
        return pfmCategory;
    }

    public void setPfmCategory(String pfmCategory) {
        this.pfmCategory = pfmCategory;
    }

    public Double getSumFrom() {
        return sumFrom;
    }

    public void setSumFrom(Double sumFrom) {
        this.sumFrom = sumFrom;
    }

    public Double getSumTo() {
        return sumTo;
    }

    public void setSumTo(Double sumTo) {
        this.sumTo = sumTo;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    /** The period; either end may be null. */
    public void setPeriod(String dateFrom, String dateTo) {
        // Both ends are replaced at once, so passing null for one end clears it even if it was set
        // before.
        this.dateFrom = dateFrom;
        this.dateTo = dateTo;
    }
}
