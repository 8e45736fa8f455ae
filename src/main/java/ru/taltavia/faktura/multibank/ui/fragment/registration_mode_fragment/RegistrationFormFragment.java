/*
 * Builds and runs a registration form whose fields depend on a form-type argument (card, login,
 * passport or account) and on the RegistrationSettings passed in the arguments. createForm adds
 * the type-specific controls first, then the shared name, keyword, phone, email, help and
 * agreement controls. validate checks the card view before the parent form's checks. When fast
 * registration is on, sending first goes through a phone-state permission step; the parent then
 * sends the RegisterRequest built by createRequest, and FormRequestListener passes the response to
 * goToTheNextFragment. The inherited hostControl field, cleared before each send, decides whether
 * the permission callbacks answer for this fragment or defer to the parent.
 */
package ru.taltavia.faktura.multibank.ui.fragment.registration_mode_fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.RecoverLoginRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.RegisterRequest;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.model.RegistrationSettings;
import ru.taltavia.faktura.multibank.model.RegistrationType;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.LabelControl;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.dialog.contacts_bottomsheet.ContactsBottomSheetDialog;
import ru.taltavia.faktura.multibank.ui.fragment.ChangePasswordFragment;
import ru.taltavia.faktura.multibank.ui.fragment.ContactsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PinCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.RegistrationSetLoginFragment;
import ru.taltavia.faktura.multibank.ui.view.CardPantailView;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.ValidatorUtils;
import ru.taltavia.faktura.multibank.util.ViewUtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.analytics.AnalyticsUtils;
import ru.taltavia.faktura.multibank.util.analytics.SelfRegistrationAnalyticEvent;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;

/**
 * Фрагмент заполнения формы регистрации
 */
public class RegistrationFormFragment extends FormFragment implements PermissionUtils.Host, CompoundButton.OnCheckedChangeListener, BackInterface {
    /**
     * Argument key for the form type; its values are the four constants below, grouped by the
     * TypeMode annotation.
     */
    public static final String FORM_TYPE = "registration_form_type";
    public static final int BY_CARD = 0;
    public static final int BY_LOGIN = 1;
    public static final int BY_PASSPORT = 2;
    public static final int BY_ACC = 3;

    /**
     * Request code given to the client-not-found dialog as its target code and matched again in
     * onPositiveButtonClicked.
     */
    private static final int CONTACT_BTN = 43210;
    /**
     * Character count passed to setNextFocusEditText, after which focus jumps from the pantail
     * field to the name field.
     */
    private static final int CARD_PAN_LENGTH = 4;
    private static final String SETTINGS = "registration_settings";
    /**
     * Saved-state key recording whether the foreign-document field was visible.
     */
    private static final String FOREIGN_CHECKED = "foreign_checked";

    /**
     * Read from the arguments in createForm; sendActionRequest, createRequest and
     * goToTheNextFragment use it without a null check.
     */
    private RegistrationSettings settings;
    /**
     * Set only in passport mode and null otherwise, which is why onCheckedChanged and
     * onSaveInstanceState check for null.
     */
    private View rfPassport, foreignDocument;
    /**
     * Non-null only in card mode, so validate and createRequest use its presence to tell card mode
     * apart.
     */
    private CardPantailView cardPantailView;

    /**
     * Taken from the saved bundle in requestData and read by createForm to choose which radio
     * button starts checked.
     */
    private boolean tempForeignDocumentChecked;

    /**
     * The "saved_bundle_data" entry here holds a string resource id, whereas goToTheNextFragment
     * reads the same key from the response bundle as a LoginResponse.
     */
    public static Fragment newInstance(int formType, RegistrationSettings settings) {
        Fragment fragment = new RegistrationFormFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FORM_TYPE, formType);
        bundle.putInt("saved_bundle_data", R.string.bank_title);
        bundle.putParcelable(SETTINGS, settings);
        bundle.putBoolean("opk_one_prod", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void requestData(Bundle bundle) {
        // A null bundle, as on a first launch, gives false, so the rf radio button starts checked.
        tempForeignDocumentChecked = bundle != null && bundle.getBoolean(FOREIGN_CHECKED);
    }

    @Override
    protected void createForm() {
        Bundle bundle = getArguments();
        settings = bundle.getParcelable(SETTINGS);
        ViewGroup vg = viewsState.getContent().findViewById(R.id.no_padding_container);
        // BY_LOGIN has no case here, so login mode gets only the shared fields added after the
        // switch.
        switch (bundle.getInt(FORM_TYPE)) {
            case BY_ACC:
                formLayout.addAccountTextbox(getAccField(), true);
                break;
            case BY_PASSPORT:
                // Because formLayout is passed as the root, the radio layout is attached to the
                // form and the radio buttons are found inside it.
                View radioContainer = View.inflate(getContext(), R.layout.registration_radio_btns, formLayout);
                View radioBtns = radioContainer.findViewById(R.id.radio_btns);
                RadioButton rf = radioBtns.findViewById(R.id.rf);
                RadioButton foreign = radioBtns.findViewById(R.id.foreign);
                // The listeners are set before either button is checked below, so the first
                // setChecked call already toggles field visibility.
                rf.setOnCheckedChangeListener(this);
                foreign.setOnCheckedChangeListener(this);
                // The mask has four slots, a space, then six slots, with the same character used
                // as the placeholder.
                rfPassport = formLayout.addMaskedTextbox(getPassportField(), this).setMask("ˍˍˍˍ ˍˍˍˍˍˍ", 'ˍ');
                // Both document fields use the key "passport"; onCheckedChanged shows one of them
                // at a time.
                foreignDocument = formLayout.addTextbox(getForeignDocumentField()).setMaxLength(20);
                if (tempForeignDocumentChecked) {
                    foreign.setChecked(true);
                } else {
                    rf.setChecked(true);
                }
                // For this flavor the radio group is hidden and rf is forced checked, overriding
                // any restored foreign choice.
                if (FakturaApp.isWildBerries()) {
                    radioBtns.setVisibility(View.GONE);
                    rf.setChecked(true);
                    if (fragmentFormRootView != null)
                        fragmentFormRootView.setFocusableInTouchMode(true);
                }
                break;
            case BY_CARD:
                View child = View.inflate(getContext(), R.layout.card_enter_pantail, vg);
                cardPantailView = child.findViewById(R.id.card_pantail);

                // Set Logo
                ImageView cardEnterLogo = cardPantailView.findViewById(R.id.cardEnterLogo);
                // getIdentifier returns 0 when the package has no drawable named logo_notext. Two
                // flavor checks override it, and only otherwise does 0 fall back to
                // menu_header_logo_white.
                int logo = getContext().getResources().getIdentifier("logo_notext", "drawable", getContext().getPackageName());
                if (FakturaApp.isDefault()) {
                    logo = R.drawable.logo_notext_multibank;
                } else if (FakturaApp.isVenets()) {
                    logo = R.drawable.logo_notext_venets;
                } else if (logo == 0) {
                    logo = R.drawable.menu_header_logo_white;
                }
                cardEnterLogo.setImageDrawable(getContext().getResources().getDrawable(logo));
        }

        TextboxControl name = formLayout.addTextbox(getNameField());
        name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        name.setNeedReplaceYo(true);

        // In card mode, focus chains from the card view to the name field once four characters
        // have been typed in the pantail field.
        if (cardPantailView != null) {
            cardPantailView.setNextFocus(name.getEditText().getId());
            ViewUtilsKt.setNextFocusEditText((EditText) cardPantailView.findViewById(R.id.pantail),
                    name.getEditText(), CARD_PAN_LENGTH);
        }

        if (settings.isUseKeyword()) {
            formLayout.addTextbox(getKeywordField());
        }

        if (settings.isShowPhone())
            formLayout.addMaskedTextbox(getPhoneField(), this);

        if (settings.isShowEmail()) {
            formLayout.addTextbox(getEmailField())
                    .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }

        if (FakturaApp.isNskbl() || FakturaApp.isAbsolut()) {
            formLayout.addToLayout(getHelpLabelControl());
        }

        // The agreement checkbox appears only when the settings carry non-empty agreement text;
        // its validate text is the agree warning.
        if (!TextUtils.isEmpty(settings.getAgreement())) {
            formLayout.addCheckbox(Field.newAgreement(settings.getAgreement(), null), this)
                    .setValidateText(getString(R.string.agree_warning));
        }

        viewsState.setBtnText(R.string.continue_btn);
    }

    /**
     * Builds an accent-coloured label that opens the contacts bottom sheet, passing a string
     * chosen by which of the two flavors is active.
     */
    private View getHelpLabelControl() {
        LabelControl help = new LabelControl(requireContext());
        help.setValueColor(getResources().getColor(R.color.accent_color));
        help.setValues(R.string.empty_string, getResources().getString(R.string.registration_i_need_help));
        help.setAction(false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsBottomSheetDialog.Companion.newInstance(FakturaApp.isNskbl() ? "isNskbl" : "isAbsolut")
                        .showNow(requireFragmentManager(), "up");
            }
        });
        return help;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            boolean checked = buttonView.getId() == R.id.rf;
            if (rfPassport != null)
                rfPassport.setVisibility(checked ? View.VISIBLE : View.GONE);
            if (foreignDocument != null)
                foreignDocument.setVisibility(checked ? View.GONE : View.VISIBLE);
            formLayout.requestFocus();
        }
    }

    @Override
    protected boolean validate() {
        if (cardPantailView != null) {
            String validate = cardPantailView.validate();
            if (!TextUtils.isEmpty(validate)) {
                showValidateError(validate);
                formLayout.validateSoft();
                return false;
            }
        }
        return super.validate();
    }

    @Override
    public void sendActionRequest() {
        // Clearing hostControl makes getPermission, getDeniedText and action below handle this
        // fragment's own phone-state flow instead of deferring to the parent.
        hostControl = null;
        // Fast registration hands off to PermissionUtils with this fragment as host; with
        // hostControl null, action() then calls the parent's sendActionRequest.
        if (settings.isFastRegistration()) {
            PermissionUtils.safeCalledAction(this);
        } else {
            super.sendActionRequest();
        }
    }

    @Override
    public void action() {
        // A non-null hostControl means the permission flow belongs to the parent, so the call is
        // forwarded to it.
        if (hostControl != null)
            super.action();
        else
            super.sendActionRequest();

    }

    @Override
    public String getPermission() {
        if (hostControl != null)
            return super.getPermission();
        else return Manifest.permission.READ_PHONE_STATE;
    }

    @Override
    public int getDeniedText() {
        if (hostControl != null)
            return super.getDeniedText();
        else return R.string.perm_enter;
    }

    @Override
    protected Request createRequest() {
        return new RegisterRequest(settings.isFastRegistration(),
                formLayout, cardPantailView == null ? null : cardPantailView.getValue());
    }

    @Override
    public boolean customBackBehaviour() {
        return oneProductBackBehaviour();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (foreignDocument != null)
            outState.putBoolean(FOREIGN_CHECKED,
                    foreignDocument.getVisibility() == View.VISIBLE);
    }

    /**
     * On a fast registration it records a success event and logs in with the LoginResponse from
     * the result. Otherwise it reads a RegistrationType from "json/register". Only an inner
     * registration that asks to recover the login sends RecoverLoginRequest; outer registrations
     * and all others open the set-login screen.
     */
    protected void goToTheNextFragment(Bundle resultData) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            if (settings.isFastRegistration()) {
                SelfRegistrationAnalyticEvent.sendEvent(getFormTape(), true, null);
                activity.onLogin((LoginResponse) resultData.getParcelable("saved_bundle_data"),
                        PinCodeFragment.fastRegistration());
            } else {
                RegistrationType registrationType = resultData.getParcelable("json/register");
                if (!registrationType.isOuterRegistration()) {
                    if (registrationType.isRecoverLogin()) {
                        sendRequest(new RecoverLoginRequest()
                                .addListener(new RecoverListener(this)));
                    } else {
                        goToRegistrationSetLoginFragment(resultData);
                    }
                } else {
                    goToRegistrationSetLoginFragment(resultData);
                }
            }
        }
    }

    private void goToRegistrationSetLoginFragment(Bundle resultData) {
        // The response bundle becomes the next screen's arguments, extended with this form's type.
        Fragment fragment = new RegistrationSetLoginFragment();
        resultData.putInt(FORM_TYPE, getFormTape());
        fragment.setArguments(resultData);
        innerClick(fragment);
    }

    @Override
    protected RequestListener getVerifyListener() {
        return new FormRequestListener(this);
    }

    @Override
    public boolean showCustomErrorDialog(@NonNull CustomRequestException exception,
                                         Request request, int type) {
        String errMessage = exception.getMessage();
        // Error code -95 gets its own dialog with a contacts button, and returning true tells the
        // caller the error is handled. Every other error is logged to analytics with its message
        // and passed to the parent.
        if (exception.getErrorCode() == -95) {
            SelfRegistrationAnalyticEvent.sendEvent(getFormTape(), false,
                    getString(R.string.registration_client_not_found));
            SimpleDialogFragment.createBuilder(this).setAppTitle()
                    .setMessage(R.string.registration_client_not_found)
                    .setPositiveButtonText(R.string.contacts)
                    .setTargetFragment(this, CONTACT_BTN).show();
            return true;
        } else {
            SelfRegistrationAnalyticEvent.sendEvent(getFormTape(), false, errMessage);
            return super.showCustomErrorDialog(exception, request, type);
        }
    }

    @Override
    public boolean onPositiveButtonClicked(int requestCode, Bundle resultData) {
        // A positive click on the client-not-found dialog opens the contacts screen; other request
        // codes go to the parent.
        if (requestCode == CONTACT_BTN) {
            innerClick(new ContactsFragment());
            return true;
        }
        return super.onPositiveButtonClicked(requestCode, resultData);
    }

    private Field getPassportField() {
        return Field.newTextbox("passport", R.string.registration_passport_field,
                R.string.empty, null, false, true, true);
    }

    /**
     * Differs from the passport field only in its label and the sixth argument; it has no mask,
     * and createForm limits its length to 20.
     */
    private Field getForeignDocumentField() {
        return Field.newTextbox("passport", R.string.registration_document_field,
                R.string.empty, null, false, false, true);
    }

    private Field getAccField() {
        Field field = Field.newTextbox("accNumber", R.string.registration_acc_field,
                R.string.registration_acc_field_hint, null, false, true, true);
        // The account validator from ValidatorUtils is added on top of the textbox settings.
        field.addValidator(ValidatorUtils.getAccountValidator(getContext(), true));
        return field;
    }

    private Field getNameField() {
        Field field = Field.newTextbox("fio", R.string.registration_fio_field, R.string.empty,
                null, false, false, true);
        // Names are limited to 160 characters and must contain an inner space once trimmed.
        field.addValidator(Validator.maxLength(160));
        field.addValidator(new Validator(Validator.ValidatorType.SPECIFIC, null, getString(R.string.check_value)) {
            @Override
            protected String specificValidate(String value) {
                // Trimming first means "  Ivan " becomes "Ivan" and fails with check_value, while
                // "Ivan Petrov" passes.
                value = value.trim();
                return value.contains(" ") ? null : getMessage();
            }
        });
        return field;
    }

    private Field getKeywordField() {
        return Field.newTextbox("keyword",
                R.string.registration_keyword_field, R.string.empty, null)
                .setRequired(true);
    }

    private Field getPhoneField() {
        return Field.newPhone("phone", R.string.registration_phone_field, true);
    }

    private Field getEmailField() {
        Field field = Field.newTextbox("email", R.string.registration_email_field,
                R.string.empty, null)
                .setRequired(true);
        field.addValidator(new Validator(Validator.ValidatorType.SPECIFIC, null, getString(R.string.check_value)) {
            @Override
            protected String specificValidate(String value) {
                return Patterns.EMAIL_ADDRESS.matcher(value).matches() ? null : getMessage();
            }
        });
        return field;
    }

    @Override
    public void onScreenView() {
        // The analytics screen name is chosen by form type.
        Analytics.onScreenView(AnalyticsUtils.getNameByRegType(getFormTape()), "registration");
    }

    private int getFormTape() {
        // Without arguments, login mode is assumed.
        return getArguments() != null ? getArguments().getInt(FORM_TYPE) : BY_LOGIN;
    }

    /**
     * Receives the login-recovery response; only a non-empty "json/recoverLogin" value leads on to
     * the change-password screen, and otherwise nothing happens.
     */
    protected static class RecoverListener extends OverContentRequestListener<RegistrationFormFragment> {
        RecoverListener(RegistrationFormFragment fr) {
            super(fr);
        }

        @Override
        public void setBundle(Bundle resultData) {
            String login = resultData.getString("json/recoverLogin");
            if (!TextUtils.isEmpty(login)) {
                fragment.goToChangePassword(login);
            }
        }
    }

    /**
     * Returned by getVerifyListener, so a successful registration response arrives here and is
     * routed through goToTheNextFragment.
     */
    protected static class FormRequestListener extends OverContentRequestListener<RegistrationFormFragment> {
        FormRequestListener(RegistrationFormFragment fr) {
            super(fr);
        }

        @Override
        public void setBundle(Bundle resultData) {
            fragment.goToTheNextFragment(resultData);
        }
    }

    private void goToChangePassword(String login) {
        // The login is stored in preferences before the current fragment is replaced by the
        // change-password screen built from this form's arguments.
        FakturaApp.getPrefs().edit().putString("fragment_login", login).apply();
        replaceLastFragment(ChangePasswordFragment.fromRegistration(getArguments()));
    }

    /**
     * Source-only IntDef for lint checks on form-type ints.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    @IntDef(value = {BY_CARD, BY_PASSPORT, BY_LOGIN, BY_ACC})
    public @interface TypeMode {
    }

    /**
     * Maps each form-type constant to its analytics screen name.
     */
    public enum RegistrationTypeMode {
        LOGIN(RegistrationFormFragment.BY_LOGIN, "screen_reg_login"),
        CARD(RegistrationFormFragment.BY_CARD, "screen_reg_card"),
        PASSPORT(RegistrationFormFragment.BY_PASSPORT, "screen_reg_passport"),
        ACC(RegistrationFormFragment.BY_ACC, "screen_reg_account");

        private int typeMode;
        private String analyticName;

        RegistrationTypeMode(int typeMode, String analyticName) {
            this.typeMode = typeMode;
            this.analyticName = analyticName;
        }

        public int getTypeMode() {
            return typeMode;
        }

        /**
         * Linear search over the four entries: 3 gives "screen_reg_account", and an int not among
         * the constants gives null.
         */
        public static String getAnalyticName(int typeMode) {
            for (RegistrationTypeMode t : RegistrationTypeMode.values()) {
                if (typeMode == t.getTypeMode()) return t.analyticName;
            }
            return null;
        }
    }
}
