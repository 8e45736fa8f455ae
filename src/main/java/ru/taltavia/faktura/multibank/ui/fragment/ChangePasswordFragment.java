/*
 * Builds the form that sets a new password after the registration or at a login. The factories
 * store whether it comes from the login, and everything else in the arguments is kept from the
 * registration. createForm shows the login saved in preferences and two password fields, the
 * second checked against the first. createRequest sends that login with the new password.
 * ChangeListener then treats the answer as a login response and passes it to the activity's
 * onLogin.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChangePasswordRequest;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * The setting of a password: after the login was chosen in the registration
 * ({@link #fromRegistration}, with the registration's arguments) or when the server asks for a
 * new password at the login ({@link #fromLogin()}). The login is the one the registration or the
 * login screen saved. The new password, typed twice, goes to the bank, which answers as to a
 * login: the flow goes on as after one (access code, main page).
 */
public class ChangePasswordFragment extends FormFragment {

    private static final String FROM_LOGIN_KEY = "change_password_from_login";
    /** Where the registration and the login screen keep the login. */
    private static final String LOGIN_PREF = "fragment_login";

    private TextboxControl password;

    /** After the registration; its arguments are kept. */
    @NonNull
    public static ChangePasswordFragment fromRegistration(@Nullable Bundle registrationArgs) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        // The registration's bundle is copied, so setting the flag below leaves the caller's
        // bundle unchanged.
        Bundle args = registrationArgs == null ? new Bundle() : new Bundle(registrationArgs);
        // The flag is written as false explicitly, which overrides any value the registration's
        // arguments carried.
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

    private static String getLogin() {
        // If neither the registration nor the login screen saved a login, the result is null.
        return FakturaApp.getPrefs().getString(LOGIN_PREF, null);
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        viewsState.setBtnText(R.string.fra_change_password_btn);
    }

    @Override
    protected void createForm() {
        String login = getLogin();
        if (!TextUtils.isEmpty(login)) {
            // The login line is shown only when a login is known.
            formLayout.addText(getString(R.string.fra_change_password_login, login));
        }
        password = formLayout.addTextbox(Field.newTextbox("password", R.string.fra_change_password_new,
                R.string.empty, null, false, false, true), this);
        password.showPasswordBtn();
        // The repeat field has no request key. createRequest reads only the first field.
        TextboxControl repeat = formLayout.addTextbox(Field.newTextbox(null, R.string.fra_change_password_repeat,
                R.string.empty, null, false, false, true), this);
        repeat.showPasswordBtn();
        repeat.addValidator(new Validator(Validator.ValidatorType.SPECIFIC, null,
                getString(R.string.fra_change_password_mismatch)) {
            @Override
            protected String specificValidate(String value) {
                // The value is compared with the first field at validation time, so "abc1" against
                // "abc2" gives the mismatch message.
                return value.equals(password.getValue()) ? null : getMessage();
            }
        });
    }

    @Override
    protected boolean validate() {
        boolean valid = super.validate();
        // Each press of the button logs whether the two fields passed validation.
        Analytics.logEvent(valid ? Analytics.CORRECT_NEW_PASSWORD : Analytics.INCORRECT_NEW_PASSWORD);
        return valid;
    }

    @Override
    protected Request createRequest() {
        // The login is read from preferences again here, not from the form.
        return new ChangePasswordRequest(getLogin(), password.getValue());
    }

    @Override
    protected RequestListener getVerifyListener() {
        // The base listener is replaced so that a successful answer continues into the login flow.
        return new ChangeListener(this);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_change_password);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(isFromLogin() ? "screen_change_password_login" : "screen_change_password_registration", null);
    }

    /** The password is set and the session started: on as after a login. */
    private static class ChangeListener extends OverContentRequestListener<ChangePasswordFragment> {

        ChangeListener(ChangePasswordFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // If the fragment has left its activity, the answer is dropped.
            BaseActivity activity = (BaseActivity) fragment.getActivity();
            if (activity != null) {
                // The greetings preference is set to false before the login flow starts.
                FakturaApp.getPrefs().edit().putBoolean("greetings_fragment_show_greetings_page", false).apply();
                // The login response is read from "saved_bundle_data", and PinCodeFragment decides
                // whether the access code still needs to be set up.
                activity.onLogin((LoginResponse) resultData.getParcelable("saved_bundle_data"),
                        PinCodeFragment.isNeedConfigurePin());
            }
        }
    }
}
