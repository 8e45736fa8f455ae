/*
 * Lets code reach the hosting activity without knowing the concrete fragment type.
 */
package ru.taltavia.faktura.common;

import androidx.fragment.app.FragmentActivity;

/**
 * Something living in an activity (a fragment): gives the activity, null once detached.
 */
public interface ActivityHost {
    FragmentActivity getActivity();
}
