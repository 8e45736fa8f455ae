/*
 * Groups the six view ids of one relative's rows. All six are taken from View.generateViewId when
 * the group is constructed and never change. Callers give these ids to the rows and later find the
 * rows by them.
 */
package ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment;

import android.view.View;

/**
 * The view ids of one group of a cohabiting relative's rows that the express form links together
 * (not working, retiree, organisation, economy sector, position, salary). Each group gets fresh
 * ids, so the rows of several relatives can be found apart.
 */
public class RelativesCreditViewsId {

    private final int notWorkId;
    private final int retireeId;
    private final int orgNameId;
    private final int economySectorId;
    private final int positionId;
    private final int salaryId;

    /**
     * View.generateViewId gives ids unique within the process that do not clash with resource ids.
     * A new group therefore never shares an id with an earlier one.
     */
    public RelativesCreditViewsId() {
        notWorkId = View.generateViewId();
        retireeId = View.generateViewId();
        orgNameId = View.generateViewId();
        economySectorId = View.generateViewId();
        positionId = View.generateViewId();
        salaryId = View.generateViewId();
    }

    public int getNotWorkId() {
        return notWorkId;
    }

    public int getRetireeId() {
        return retireeId;
    }

    public int getOrgNameId() {
        return orgNameId;
    }

    public int getEconomySectorId() {
        return economySectorId;
    }

    public int getPositionId() {
        return positionId;
    }

    public int getSalaryId() {
        return salaryId;
    }
}
