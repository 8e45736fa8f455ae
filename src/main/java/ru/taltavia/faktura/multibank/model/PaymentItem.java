package ru.taltavia.faktura.multibank.model;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Something a payment can be started from in the lists and in the search: a template, a service,
 * a contact, an app section.
 */
public interface PaymentItem {

    /** The screen that starts the payment, or null when the item opens none. */
    @Nullable
    Fragment getFormFragment();

    /** Text the local search matches the query against. */
    @Nullable
    String getDescribe();
}
