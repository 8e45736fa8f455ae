/*
 * Registration step in which the user chooses a login. createForm adds a title, one textbox capped
 * at 35 characters and, unless the arguments mark an outer registration, a note about a temporary
 * password. createRequest wraps the textbox value in a RegisterLoginRequest, and its result goes
 * to SetLoginListener. On success the listener saves the login and opens the password-change
 * screen with the same arguments. Failed requests with an error code other than 1 are reported to
 * self-registration analytics before the usual error handling.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.widget.TextView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.RegisterLoginRequest;
import ru.taltavia.faktura.multibank.model.RegistrationType;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.Metrics;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.SelfRegistrationAnalyticEvent;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

public class RegistrationSetLoginFragment extends FormFragment {
    private static final int MAX_LENGTH = 35;
    private TextboxControl login;

    /**
     * Missing arguments or a missing "json/register" entry count as a normal, not outer,
     * registration.
     */
    private boolean isOuterRegistration() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            final RegistrationType registrationType = arguments.getParcelable("json/register");
            if (registrationType != null) {
                return registrationType.isOuterRegistration();
            }
        }
        return false;
    }

    @Override
    protected void createForm() {
        TextView title = new TextView(getContext());
        title.setText(R.string.registration_invent_login);
        UiUtils.setStyleCompat(title, R.style.MediumPrimary);
        title.setPadding(Metrics.EDGE_MARGIN, 0, 0, Metrics.ITEM_INDENT);
        formLayout.addView(title);

        login = formLayout.addTextbox(getLoginField());

        if (!isOuterRegistration()) {
            TextView helper = new TextView(getContext());
            helper.setText(R.string.registration_sent_temp_pass);
            UiUtils.setStyleCompat(helper, R.style.HelperText);
            helper.setPadding(Metrics.EDGE_MARGIN, 0, 0, Metrics.ITEM_INDENT);
            formLayout.addView(helper);
        }

        viewsState.setBtnText(R.string.registration_set_login_btn);
    }

    @Override
    protected void requestData(Bundle filterData) {

    }

    @Override
    protected Request createRequest() {
        // Reads the textbox at submit time, so the request carries whatever was entered last.
        return new RegisterLoginRequest(login.getValue());
    }

    @Override
    protected RequestListener getVerifyListener() {
        return new SetLoginListener(this);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.registration_set_login);
    }

    private Field getLoginField() {
        Field field = Field.newTextbox(R.string.registration_set_login_field, null, false, false, true);
        // Input longer than MAX_LENGTH, 35 characters, fails validation.
        field.addValidator(Validator.maxLength(MAX_LENGTH));
        return field;
    }

    protected static class SetLoginListener extends OverContentRequestListener<RegistrationSetLoginFragment> {

        SetLoginListener(RegistrationSetLoginFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // If the fragment is no longer attached, nothing is saved and the screen does not
            // change.
            MainActivity mainActivity = (MainActivity) fragment.getActivity();
            if (mainActivity != null) {
                // Saves the chosen login under "fragment_login" and turns off the greetings page
                // flag.
                FakturaApp.getPrefs().edit()
                        .putString("fragment_login", fragment.login.getValue())
                        .putBoolean("greetings_fragment_show_greetings_page", false).apply();
                // The current back-stack entry is popped synchronously before the change-password
                // fragment replaces the last fragment, carrying the registration arguments along.
                mainActivity.getSupportFragmentManager().popBackStackImmediate();
                mainActivity.replaceLastFragment(ChangePasswordFragment.fromRegistration(fragment.getArguments()));
            }
        }
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException exception, Request request, int type) {
        // Error code 1 is not reported. Without arguments the type defaults to 1, but with
        // arguments and no key, getInt gives 0.
        if (exception.getErrorCode() != 1) {
            int registrationType = getArguments() != null ?
                    getArguments().getInt("registration_form_type") : 1;
            SelfRegistrationAnalyticEvent.sendEvent(registrationType, false, exception.getMessage());
        }
        return super.showCustomErrorDialog(exception, request, type);
    }
}
