/*
 * Keeps three kinds of service data in the services table of CacheDbHelper: the category codes as
 * one text entry, a subcategory list for each category and city pair, and the list of services on
 * the main page. Each is read back as null when it is absent, and a list also reads as null when
 * its bytes cannot be read. clear drops all three kinds at once.
 */
package ru.taltavia.faktura.multibank.api.db;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.model.Service;
import ru.taltavia.faktura.multibank.model.SubCategory;

/**
 * The payment categories and services loaded from the server: the available category codes, the
 * subcategories of a category in a city and the services shown on the main page.
 */
public final class ServicesDbHelper {

    private static final String T = CacheDbHelper.TABLE_SERVICES;
    private static final String CATEGORIES = "categories";
    private static final String ON_MAIN = "services_on_main";

    private ServicesDbHelper() {
    }

    /**
     * @return the available category codes as the server sent them (comma separated), or null
     */
    public static String getCategories() {
        return CacheDbHelper.getInstance().getText(T, CATEGORIES);
    }

    public static void saveCategories(String categories) {
        CacheDbHelper.getInstance().putText(T, CATEGORIES, categories);
    }

    /**
     * @return the subcategories of the category in the city, or null if they were not loaded
     */
    public static ArrayList<SubCategory> getSubCategories(String categoryCode, long cityId) {
        // The key is built from both arguments, so each pair of category and city has its own
        // entry.
        return CacheDbHelper.getInstance().getList(T, subCategoriesKey(categoryCode, cityId));
    }

    public static void saveSubCategories(String categoryCode, long cityId, List<SubCategory> subCategories) {
        // A null list removes only this pair's entry.
        CacheDbHelper.getInstance().putList(T, subCategoriesKey(categoryCode, cityId), subCategories);
    }

    public static ArrayList<Service> getServicesOnMain() {
        return CacheDbHelper.getInstance().getList(T, ON_MAIN);
    }

    public static void saveServicesOnMain(List<Service> services) {
        CacheDbHelper.getInstance().putList(T, ON_MAIN, services);
    }

    public static void clear() {
        // Removes the categories, every subcategory list and the main-page services together,
        // since they share one table.
        CacheDbHelper.getInstance().clear(T);
    }

    private static String subCategoriesKey(String categoryCode, long cityId) {
        // For category "tv" and city 12 the key is "sub_tv_12"; a null category gives
        // "sub_null_12".
        return "sub_" + categoryCode + "_" + cityId;
    }
}
