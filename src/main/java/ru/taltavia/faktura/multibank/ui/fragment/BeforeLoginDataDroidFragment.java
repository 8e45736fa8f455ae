/*
 * Marks a screen as usable before login: its requests need no session, and it is not reset when
 * resumed after the session expired.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import ru.taltavia.faktura.network.AbstractSession;

/**
 * A screen that is open before the user logs in (news, courses, discounts): its requests need
 * no session and it stays when the session expires.
 */
public abstract class BeforeLoginDataDroidFragment extends DataDroidFragment
        implements AbstractSession.AvailableHost {

    @Override
    public boolean availableWithoutSession() {
        return true;
    }

    @Override
    public boolean noNeedResetWhenResumeAndSessionExpired() {
        return true;
    }
}
