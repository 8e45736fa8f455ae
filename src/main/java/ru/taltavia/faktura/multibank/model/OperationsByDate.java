package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The operations of one day of the history.
 */
public class OperationsByDate implements Parcelable {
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

    private final String date;
    private final ArrayList<PfmOperation> operations;

    public OperationsByDate(@Nullable String date) {
        this.date = date;
        this.operations = new ArrayList<>();
    }

    protected OperationsByDate(Parcel in) {
        date = in.readString();
        ArrayList<PfmOperation> list = in.createTypedArrayList(PfmOperation.CREATOR);
        operations = list == null ? new ArrayList<PfmOperation>() : list;
    }

    /**
     * Adds the operation to the group of its day, creating the group at the end of the list when
     * the day is new. Without an order the operation goes to the end of its group; with one it is
     * put before the first operation the order places after it.
     */
    public static void addOperation(@NonNull List<OperationsByDate> list, @NonNull PfmOperation operation,
                                    @Nullable Comparator<PfmOperation> order) {
        String day = operation.getDay();
        OperationsByDate group = null;
        for (OperationsByDate byDate : list) {
            if (day == null ? byDate.date == null : day.equals(byDate.date)) {
                group = byDate;
                break;
            }
        }
        if (group == null) {
            group = new OperationsByDate(day);
            list.add(group);
        }
        int index = group.operations.size();
        if (order != null) {
            for (int i = 0; i < group.operations.size(); i++) {
                if (order.compare(operation, group.operations.get(i)) < 0) {
                    index = i;
                    break;
                }
            }
        }
        group.operations.add(index, operation);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeTypedList(operations);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The day, as the day part of the operations' dates. */
    public String getDate() {
        return date;
    }

    public ArrayList<PfmOperation> getOperations() {
        return operations;
    }
}
