/*
 * Keeps a flat list of history operations in which each day's operations stand together.
 * addOperation compares getDay strings to find the new operation's day and chooses where to insert
 * it. It turns a plain PfmOperation into an OperationsByDate by copying it through a Parcel; this
 * works because this class's Parcel constructor only delegates to PfmOperation's.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Comparator;
import java.util.List;

/**
 * An operation of a history grouped by days: the list holds the operations themselves, those of one
 * day standing together, the days in the order they first came.
 */
public class OperationsByDate extends PfmOperation {
    public static final Creator<OperationsByDate> CREATOR = new Creator<OperationsByDate>() {
        @Override
        public OperationsByDate createFromParcel(Parcel in) {
            return new OperationsByDate(in);
        }

        @Override
        public OperationsByDate[] newArray(int size) {
            return new OperationsByDate[size];
        }
    };

    protected OperationsByDate(Parcel in) {
        super(in);
    }

    /**
     * An operation that already is an OperationsByDate is returned as is, so that same object goes
     * into the list. Any other operation is written to a Parcel and read back, and the Parcel is
     * recycled even if reading throws.
     */
    private static OperationsByDate of(PfmOperation operation) {
        if (operation instanceof OperationsByDate) {
            return (OperationsByDate) operation;
        }
        Parcel parcel = Parcel.obtain();
        try {
            operation.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return new OperationsByDate(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Adds the operation to the operations of its day: after the last of them, or at the end of the
     * list when the day is new. With an order it goes before the first of its day that the order
     * places after it.
     */
    public static void addOperation(@NonNull List<OperationsByDate> list, @NonNull PfmOperation operation,
                                    @Nullable Comparator<PfmOperation> order) {
        String day = operation.getDay();
        int end = -1;
        int before = -1;
        for (int i = 0; i < list.size(); i++) {
            String other = list.get(i).getDay();
            if (day == null ? other == null : day.equals(other)) {
                end = i + 1;
                // The insertion point is taken only from items of the same day, and only the first
                // one the order places after the new operation counts.
                if (before < 0 && order != null && order.compare(operation, list.get(i)) < 0) {
                    before = i;
                }
            }
        }
        // Example: with days [A, A, B], a new day-A operation and no order gives end 2, so it
        // lands at index 2. An order that places it before the second A gives before 1. A new day
        // C gives list.size(), which is 3.
        int index = before >= 0 ? before : end >= 0 ? end : list.size();
        list.add(index, of(operation));
    }
}
