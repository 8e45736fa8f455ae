/*
 * Copies an array into a fresh, changeable ArrayList and drops the null elements.
 */
package ru.taltavia.faktura.multibank.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    /**
     * A list of the non-null items of the array, in order.
     */
    @NonNull
    public static <T> List<T> generateList(@Nullable T[] items) {
        // The capacity is the array length, which is an upper bound. For example, {a, null, b}
        // reserves 3 slots and yields [a, b]. A null array yields an empty list, never null.
        List<T> list = new ArrayList<>(items == null ? 0 : items.length);
        if (items != null) {
            for (T item : items) {
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }
}
