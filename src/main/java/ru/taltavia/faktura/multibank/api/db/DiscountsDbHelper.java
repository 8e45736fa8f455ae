/*
 * Stores the discount list as one entry under a fixed key in the discounts table of CacheDbHelper.
 */
package ru.taltavia.faktura.multibank.api.db;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.Discount;

/**
 * The discounts (partner offers) loaded from the server.
 */
public final class DiscountsDbHelper {

    private static final String T = CacheDbHelper.TABLE_DISCOUNTS;
    private static final String DISCOUNTS = "discounts";

    private static final DiscountsDbHelper INSTANCE = new DiscountsDbHelper();

    private DiscountsDbHelper() {
    }

    public static DiscountsDbHelper getInstance() {
        return INSTANCE;
    }

    /**
     * @return the stored discounts, or null if none were loaded
     */
    public static ArrayList<Discount> getDiscounts() {
        // Null both when nothing was saved and when the stored bytes could not be read back.
        return CacheDbHelper.getInstance().getList(T, DISCOUNTS);
    }

    public static void saveDiscounts(List<Discount> discounts) {
        // Saving null removes the entry; otherwise the new list replaces the earlier one whole.
        CacheDbHelper.getInstance().putList(T, DISCOUNTS, discounts);
    }

    public void clearTables() {
        // Empties the whole discounts table, not only the discounts key.
        CacheDbHelper.getInstance().clear(T);
    }
}
