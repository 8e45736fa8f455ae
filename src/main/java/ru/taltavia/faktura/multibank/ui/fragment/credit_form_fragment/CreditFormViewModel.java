/*
 * Keeps, across the credit form's recreations, the id groups of relatives' rows in the order they
 * were added, plus the two full lists of economy sectors and positions. The retiree lists are
 * derived from the full lists on every call and are not stored. Setters copy the incoming list;
 * getters return the held lists themselves.
 */
package ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.taltavia.faktura.multibank.ui.adapter.ComboboxAdapter;

/**
 * Kept by the activity for the credit form: the view ids of the relatives' groups and the lists
 * of economy sectors and positions, full and narrowed to the ones a retiree may choose.
 */
public class CreditFormViewModel extends ViewModel {

    /** Items whose name has this word are the choices of a retiree. */
    private static final String RETIREE_WORD = "ПЕНСИОН";

    /**
     * Groups in the order they were added; clearListId empties it when the rows are rebuilt.
     */
    private final List<RelativesCreditViewsId> viewsIds = new ArrayList<>();
    private ArrayList<ComboboxAdapter.IItem> economyListFull = new ArrayList<>();
    private ArrayList<ComboboxAdapter.IItem> positionListFull = new ArrayList<>();

    /** Fresh ids for the group of rows about to be added. */
    public RelativesCreditViewsId addViewsId() {
        // The new group is stored before it is returned, so getViewsIds includes it at once.
        RelativesCreditViewsId ids = new RelativesCreditViewsId();
        viewsIds.add(ids);
        return ids;
    }

    public void clearListId() {
        viewsIds.clear();
    }

    /**
     * This is the live list, not a copy. Changes made by the caller change the stored groups.
     */
    public List<RelativesCreditViewsId> getViewsIds() {
        return viewsIds;
    }

    public void setEconomyListFull(ArrayList<ComboboxAdapter.IItem> list) {
        // Copied, so later changes to the caller's list do not reach this one. Null becomes an
        // empty list.
        economyListFull = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public void setPositionListFull(ArrayList<ComboboxAdapter.IItem> list) {
        positionListFull = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public ArrayList<ComboboxAdapter.IItem> getEconomyListFull() {
        // The held list itself; the caller can change it in place.
        return economyListFull;
    }

    public ArrayList<ComboboxAdapter.IItem> getPositionListFull() {
        return positionListFull;
    }

    public ArrayList<ComboboxAdapter.IItem> getEconomyListForRetiree() {
        // Filtered again on every call from the current full list.
        return forRetiree(economyListFull);
    }

    public ArrayList<ComboboxAdapter.IItem> getPositionListForRetiree() {
        return forRetiree(positionListFull);
    }

    public List<String> getEconomyStringListForRetiree() {
        // The names may be fewer than the items, because items without a name are skipped.
        return names(getEconomyListForRetiree());
    }

    public List<String> getPositionStringListForRetiree() {
        return names(getPositionListForRetiree());
    }

    /** The retiree's items of the list; the whole list when it has none. */
    private static ArrayList<ComboboxAdapter.IItem> forRetiree(ArrayList<ComboboxAdapter.IItem> full) {
        // Matching is case-insensitive: names are upper-cased in the Russian locale before the
        // check. Null items and null names never match.
        ArrayList<ComboboxAdapter.IItem> result = new ArrayList<>();
        for (ComboboxAdapter.IItem item : full) {
            String name = item == null ? null : item.getName();
            if (name != null && name.toUpperCase(new Locale("ru")).contains(RETIREE_WORD)) {
                result.add(item);
            }
        }
        // For example, from [A, B with the word] only [B] is returned. From [A, C] a copy of both
        // comes back, so the choice is never empty unless the full list is.
        return result.isEmpty() ? new ArrayList<>(full) : result;
    }

    private static List<String> names(List<ComboboxAdapter.IItem> items) {
        List<String> result = new ArrayList<>(items.size());
        for (ComboboxAdapter.IItem item : items) {
            // Null items and null names are dropped, so indexes here need not line up with the
            // item list.
            if (item != null && item.getName() != null) {
                result.add(item.getName());
            }
        }
        return result;
    }
}
