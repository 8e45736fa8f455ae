/*
 * Static access for code outside the class to a fragment's live request list; it gives null for a
 * null fragment.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import java.util.List;

import ru.taltavia.faktura.network.request.Request;

/**
 * Gives the request listeners (api.datadroid.listener) the list of requests a fragment has sent,
 * which DataDroidFragment keeps in its requestList field.
 */
public final class DataDroidRequests {

    private DataDroidRequests() {
    }

    public static List<Request> of(DataDroidFragment fragment) {
        return fragment == null ? null : fragment.requestList;
    }
}
