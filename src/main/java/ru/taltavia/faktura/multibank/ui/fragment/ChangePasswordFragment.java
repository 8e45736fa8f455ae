package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The setting of a password: after the login was chosen in the registration
 * ({@link #fromRegistration}, with the registration's arguments) or when the server asks for a
 * new password at the login ({@link #fromLogin()}). The login is the one the registration saved.
 * The app has no request that sets a password, so the screen says the password is changed at the
 * bank and offers the bank's contacts.
 */
public class ChangePasswordFragment extends BaseFragment implements ViewStateWithBtn.Host {

    private static final String FROM_LOGIN_KEY = "change_password_from_login";
    /** Where the registration and the login screen keep the login. */
    private static final String LOGIN_PREF = "fragment_login";

    /** After the registration; its arguments are kept. */
    @NonNull
    public static ChangePasswordFragment fromRegistration(@Nullable Bundle registrationArgs) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = registrationArgs == null ? new Bundle() : new Bundle(registrationArgs);
        args.putBoolean(FROM_LOGIN_KEY, false);
        fragment.setArguments(args);
        return fragment;
    }

    /** The server asked for a new password at the login. */
    @NonNull
    public static ChangePasswordFragment fromLogin() {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putBoolean(FROM_LOGIN_KEY, true);
        fragment.setArguments(args);
        return fragment;
    }

    public boolean isFromLogin() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(FROM_LOGIN_KEY);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_with_btn, container, false);
        ViewStateWithBtn viewState = new ViewStateWithBtn(view, savedInstanceState, false,
                R.drawable.ic_login_password, R.id.btn, this);
        String login = FakturaApp.getPrefs().getString(LOGIN_PREF, null);
        String message = getString(R.string.fra_change_password_contact_bank);
        if (!TextUtils.isEmpty(login)) {
            message = getString(R.string.fra_change_password_login, login) + "\n\n" + message;
        }
        viewState.setEmptyShowImmediately(message);
        viewState.setBtnText(R.string.contact_the_bank);
        viewState.setBtnShow();
        return view;
    }

    @Override
    public void onBtnClick() {
        innerClick(new ContactsFragment());
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_change_password);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(isFromLogin() ? "screen_change_password_login" : "screen_change_password_registration", null);
    }
}
