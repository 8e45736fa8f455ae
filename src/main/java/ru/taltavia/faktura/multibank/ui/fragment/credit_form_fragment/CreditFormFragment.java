/*
 * Runs a four-step loan application form: it loads the user's credit form from the server, builds
 * one CreditFormLayout per step from it, moves between steps with the action button and Back, and
 * finally sends the collected answers. When isMainVariant is false, requestData first sends
 * SetMainVariantRequest, and MainVariantListener then calls sendRequestUserForm.
 * ProductsRequestListener stores the loaded form in creditForm and calls checkForm; createForm
 * then fills formLayouts from that form. The steps share formLayouts, stepView and scrollView.
 * createRequest reads the fragment arguments written by the newInstance overloads and passes the
 * four layouts, in step order, to SendCreditFormRequest.
 */
package ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.taltavia.faktura.itb.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.CreditUserFormRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.SendCreditFormRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.SetMainVariantRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.CreditProduct;
import ru.taltavia.faktura.multibank.model.CreditUserForm;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.forms.AddressControl;
import ru.taltavia.faktura.multibank.model.forms.ChangeListener;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.CreditFormLayout;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.FormLayout;
import ru.taltavia.faktura.multibank.model.forms.MaskControl;
import ru.taltavia.faktura.multibank.model.forms.MultipleAddLayout;
import ru.taltavia.faktura.multibank.model.forms.SearchItemControl;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.model.forms.ValidateControl;
import ru.taltavia.faktura.multibank.model.forms.Validator;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.adapter.CreditVariantsAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.FormFragment;
import ru.taltavia.faktura.multibank.ui.fragment.SearchItemFragment;
import ru.taltavia.faktura.multibank.ui.view.ExtendScrollView;
import ru.taltavia.faktura.multibank.ui.view.StepView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.BundleUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.ValidatorUtils;
import ru.taltavia.faktura.network.request.Request;

public class CreditFormFragment extends FormFragment implements ChangeListener, BackInterface, SearchItemFragment.NestedHost {

    /**
     * Keys of the fragment argument bundle. They are written by the newInstance overloads and read
     * by sendRequestUserForm, requestData and createRequest.
     */
    private static final String PRODUCT_ID = "lpid";
    /**
     * Public because it is also the field key of the applicant's mobile phone row built in
     * createStepZero.
     */
    public static final String MOBILE_PHONE = "mobilePhone";
    private static final String PRODUCT_AMOUNT = "lpa";
    private static final String PRODUCT_TERM = "lpt";
    private static final String PRODUCT_INS = "lpins";
    private static final String TOTAL_INCOME = "total_income";
    private static final String PPR_ID = "pprid";

    /*
    Отедльная переменная для того чтобы запоминать положение позиции.
    */
    private static final String CURRENT_STEP = "step";

    /**
     * One layout per step, indexed by step number: 0 personal data, 1 addresses, 2 work, 3 other
     * info. The array length decides both the last step and the send button text.
     */
    private CreditFormLayout[] formLayouts = new CreditFormLayout[4];
    /**
     * Set only by addRelativesArray. addMoneyArray uses a local of the same name, so income and
     * expense layouts never end up here.
     */
    private MultipleAddLayout multipleAddLayout;

    /**  Используется, если создание было из варианта ТП в случае, если тип заявки "Увеличение лимита" */
    private static final String IS_REQUEST_TYPE_INCREASE_LIMIT = "is_request_type_increase_limit";
    /**
     * Read only when isMainVariant is false, as the second id sent to SetMainVariantRequest.
     */
    private static final String VARIANT_ID = "variant_id";
    /**
     * Passed to CreditFormLayout.setStartId at the start of requestData.
     */
    private static final int START_ID = 1_000;

    /**
     * Stays null until ProductsRequestListener stores the server response. requestData checks it
     * to avoid reloading, and createForm throws NoValidFormException while it is null.
     */
    private CreditUserForm creditForm;
    /**
     * Shared by the previous-name field and the contact person's name. Relatives use a three-word
     * validator instead.
     */
    private List<Validator> fioValidators;
    private ScrollView scrollView;
    private StepView stepView;
    /**
     * Toggled by the "no cohabiting relatives" checkbox in step 3 and sent as-is by createRequest.
     */
    private boolean isNoCohabitingRelative = false;
    /**
     * Defaults to true, so the user form is requested directly. It must be set to false before
     * requestData runs for the main-variant request to be sent first.
     */
    private boolean isMainVariant = true;

    /**
     * Builds arguments for a form started from a product: no PPR_ID or VARIANT_ID, so
     * createRequest passes null for the PPR id.
     */
    public static CreditFormFragment newInstance(String id, double amount, CreditProduct.Period term, boolean insurance, double totalIncome) {
        CreditFormFragment fragment = new CreditFormFragment();
        Bundle b = new BundleUtils()
                .putString(PRODUCT_ID, id)
                .putDouble(PRODUCT_AMOUNT, amount)
                .putParcelable(PRODUCT_TERM, term)
                .putBoolean(PRODUCT_INS, insurance)
                .putDouble(TOTAL_INCOME, totalIncome)
                .getBundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Builds arguments for a form started from a tariff variant. It carries VARIANT_ID and the
     * increase-limit flag, but no TOTAL_INCOME, so createRequest sends null for it.
     */
    public static CreditFormFragment newInstance(String id, double amount, CreditProduct.Period term, boolean insurance,
                                                 String variantId, Long pprId, boolean isRequestTypeIncreaseLimit) {
        CreditFormFragment fragment = new CreditFormFragment();
        Bundle b = new BundleUtils()
                .putString(PRODUCT_ID, id)
                .putDouble(PRODUCT_AMOUNT, amount)
                .putParcelable(PRODUCT_TERM, term)
                .putBoolean(PRODUCT_INS, insurance)
                .putString(VARIANT_ID, variantId)
                .putLong(PPR_ID, pprId)
                .putBoolean(IS_REQUEST_TYPE_INCREASE_LIMIT, isRequestTypeIncreaseLimit)
                .getBundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Builds arguments with only the PPR id, insurance flag and income. PRODUCT_ID is absent, so
     * sendRequestUserForm sends a null product id and createRequest sends null for both the amount
     * and the product id.
     */
    public static CreditFormFragment newInstance(long id, boolean insurance, double totalIncome) {
        CreditFormFragment fragment = new CreditFormFragment();
        Bundle b = new BundleUtils()
                .putLong(PPR_ID, id)
                .putBoolean(PRODUCT_INS, insurance)
                .putDouble(TOTAL_INCOME, totalIncome)
                .getBundle();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Only has an effect if called before requestData.
     */
    public void setMainVariant(boolean mainVariant) {
        isMainVariant = mainVariant;
    }

    @Override
    protected void requestData(Bundle savedState) {
        // Set before anything else in this method, ahead of any step layout being filled.
        CreditFormLayout.setStartId(START_ID);
        fioValidators = Arrays.asList(
                ValidatorUtils.getNameLoanPatternValidator(getContext()),
                ValidatorUtils.getMinTwoWordsValidator(getContext())
        );
        ViewState state = getViewState();
        // If the view state is missing, scrollView and stepView stay unset, yet both are used
        // below and by the navigation methods.
        if (state != null) {
            scrollView = state.getContent().findViewById(R.id.scroll);
            stepView = state.getContent().findViewById(R.id.step_view);
        }
        // The user form is loaded only once per instance. When creditForm is already present, for
        // example after the view is recreated, neither request is sent.
        if (creditForm == null && isMainVariant) {
            sendRequestUserForm();
        } else if (creditForm == null) {
                Bundle bundle = getArguments();
            if (bundle != null) {
                String accountId = bundle.getString(PRODUCT_ID);
                String variantId = bundle.getString(VARIANT_ID);

                // Null ids are replaced by an empty string before parsing, with 0L as the
                // fallback. On success MainVariantListener loads the user form, so the two
                // requests always run in that order.
                SetMainVariantRequest request = new SetMainVariantRequest(
                        NumberUtils.parseLong(accountId == null ? "" : accountId, 0L),
                        NumberUtils.parseLong(variantId == null ? "" : variantId, 0L));
                request.addListener(new MainVariantListener(this));
                sendRequest(request);
            }
        }

        // Restores the step saved by onSaveInstanceState. Without a saved state the form opens at
        // step 0.
        int step = 0;
        if (savedState != null) {
            step = savedState.getInt(CURRENT_STEP);
        }

        stepView.go(step);
        updateBtnText(step);
    }

    /**
     * Sends CreditUserFormRequest built from the arguments; if there are no arguments, nothing is
     * sent. PPR id is null when its key is absent.
     */
    private void sendRequestUserForm() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String id = bundle.getString(PRODUCT_ID);
            Long pprId = bundle.containsKey(PPR_ID) ? bundle.getLong(PPR_ID) : null;
            boolean isRequestTypeIncreaseLimit = bundle.getBoolean(IS_REQUEST_TYPE_INCREASE_LIMIT);
            // The third argument is 12 only for the increase-limit case and null otherwise.
            CreditUserFormRequest request = new CreditUserFormRequest(id, pprId,
                    isRequestTypeIncreaseLimit ? Integer.valueOf(12) : null);
            request.addListener(new ProductsRequestListener(this));
            sendRequest(request);
        }
    }

    @Override
    public void setTitle() {
        setTitle(R.string.loan_application);
    }

    /**
     * With four layouts, step 3 shows the send-application text and steps 0 to 2 show Continue.
     */
    private void updateBtnText(int step) {
        viewsState.setBtnText(step == formLayouts.length - 1 ? R.string.send_application_btn : R.string.text_continue);
    }

    /**
     * Validates only the visible step. On success it moves forward, or sends the form from the
     * last step. For example, from step 3 nextStep is 4, which is not below the length 4, so the
     * request is sent.
     */
    @Override
    public void onBtnClick() {
        final int currentStep = stepView.getCurrentStep();

        if (formLayouts[currentStep].validate()) {
            int nextStep = currentStep + 1;
            if (nextStep < formLayouts.length) {

                formLayouts[currentStep].setVisibility(View.GONE);

                formLayouts[nextStep].setVisibility(View.VISIBLE);
                stepView.go(nextStep);
                updateBtnText(nextStep);

                // The focus and scroll-to-top are posted with a short delay so they run after the
                // visibility change has been queued, not inside the click handling.
                stepView.postDelayed(() -> {
                    stepView.requestFocus();
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }, 2);

                // Passes the step just left, but focus is cleared in the layout that just became
                // visible.
                clearFockusInStepOneAndTwo(currentStep);
                return;
            }
            // Reached only when the last step validates.
            sendActionRequest();
        } else {
            UiUtils.showCenterToast(getContext(), R.string.loan_application_not_valid);
        }
    }

    /**
     * After leaving step 0, clears focus from the flat and building boxes of the address layout;
     * after leaving step 1, from those of the work layout. Other steps do nothing. It runs after
     * 50 ms, later than the 2 ms scroll in onBtnClick.
     */
    private void clearFockusInStepOneAndTwo(int currentStep) {
        if (currentStep == 0 || currentStep == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    View layout;
                    if (currentStep == 0) {
                        layout = viewsState.getContent().findViewById(R.id.form_layout_address);
                    } else {
                        layout = viewsState.getContent().findViewById(R.id.form_layout_work);
                    }
                    TextboxControl flat = layout.findViewById(R.id.flat);
                    flat.clearFocus();
                    TextboxControl building = layout.findViewById(R.id.building);
                    building.clearFocus();
                }
            }, 50);
        }
    }

    /**
     * переход на нужный экран, при нажатие на кноку Назад
     * @return true - надо произвести возврат
     *         false - пошагового бэка не требуется - произойдет выход из фрагмнта
     */
    @Override
    public boolean customBackBehaviour() {
        // Returns false on step 0, before the view is ready, and after
        // getBackStepCountAfterConfirm has disabled stepView, so Back then leaves the fragment
        // instead of stepping.
        if (stepView == null) {
            return false;
        }
        final int currentStep = stepView.getCurrentStep();

        if (!stepView.isEnabled() || currentStep <= 0) {
            return false;
        }

        // Mirrors the forward move in onBtnClick, but focuses and scrolls right away instead of
        // posting.
        formLayouts[currentStep].setVisibility(View.GONE);

        formLayouts[currentStep - 1].setVisibility(View.VISIBLE);
        stepView.go(currentStep - 1);
        updateBtnText(currentStep - 1);

        stepView.requestFocus();
        scrollView.fullScroll(ScrollView.FOCUS_UP);

        return true;
    }

    /**
     * All four steps are built on every call, but only the layout of the current step, which may
     * be a restored one, is made visible here.
     */
    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        if (creditForm == null) {
            throw new NoValidFormException(getString(R.string.no_objects));
        }
        createStepZero(creditForm.getPersonalInfo());
        createStepOne(creditForm.getAddressInfo());
        createStepTwo(creditForm.getWorkInfo());
        createStepThree(creditForm.getOtherInfo());

        formLayouts[stepView.getCurrentStep()].setVisibility(View.VISIBLE);
    }

    /**
     * "Паспортные данные и контактная инфорациия"
     */
    private void createStepZero(CreditUserForm.PersonalInfo info) {
        // Step 0 reuses the base class formLayout; steps 1 to 3 look their layouts up by id in the
        // content view.
        CreditFormLayout layout = (CreditFormLayout) formLayout;
        formLayouts[0] = layout.setFragment(this, null);

        layout.addCreditTitle(R.string.loan_passport_data);
        if (info.getFio() != null)
            layout.addRow(info.getFio().create(R.string.loan_fio, "fio").setReadOnly(true));
        if (info.getPreviousName() != null)
            layout.addRow(info.getPreviousName().create(R.string.loan_prev_fio, "previousName")
                    .addValidators(fioValidators));
        if (info.getBirthDate() != null)
            layout.addRow(info.getBirthDate().create(R.string.loan_birthdate, "birthDate").setReadOnly(true));
        // Gender must always offer at least one choice. When the server sends no list, or an empty
        // one, a single item is built from the field's own id and name. It is read-only only if a
        // value is already filled in.
        if (info.getGender() != null) {
            List<SelectItem> selectItems = info.getGender().getValues();
            if (selectItems == null) {
                selectItems = new ArrayList<>(1);
            }
            if (selectItems.isEmpty()) {
                selectItems.add(new SelectItem(info.getGender().getId(), info.getGender().getName()));
            }
            layout.addRow(info.getGender().create(R.string.loan_gender, "gender").
                    setValues(selectItems).setReadOnly(!TextUtils.isEmpty(info.getGender().getValue())).setRequired());
        }
        if (info.getCitizenship() != null)
            layout.addRow(info.getCitizenship().create(R.string.loan_citizenship, "citizenship").setReadOnly(true));
        if (info.getDocument() != null)
            layout.addRow(info.getDocument().create(R.string.loan_document, "document").setReadOnly(true));
        // The birth place row is added only when the field has a non-empty value.
        if (info.getBirthPlace() != null && info.getBirthPlace().getValue() != null
                && !info.getBirthPlace().getValue().isEmpty())
            layout.addRow(info.getBirthPlace().create(R.string.loan_birthplace, "birthPlace").setReadOnly(true));

        if (info.getMobilePhone() != null || info.getEmail() != null) {
            layout.addCreditTitle(R.string.loan_contact_data);

            if (info.getMobilePhone() != null) {
                // The NEWMOBILEBOX type is expected to produce a MaskControl, since the cast fails
                // otherwise.
                MaskControl phone = (MaskControl) layout.addRow(info.getMobilePhone().
                        create(R.string.loan_phone, MOBILE_PHONE).
                        setType(CreditFormLayout.Type.NEWMOBILEBOX).setRequired());
                phone.addNumberInPhone();
            }
            if (info.getEmail() != null) {
                // Email is checked against Android's built-in email pattern. The email keyboard is
                // set only when the control turns out to be a TextboxControl.
                ValidateControl email = layout.addRow(info.getEmail().
                        create(R.string.loan_email, "email").setRequired().
                        addValidator(new Validator(Validator.ValidatorType.REGEXP, Patterns.EMAIL_ADDRESS.pattern(), null)));
                if (email instanceof TextboxControl) {
                    ((TextboxControl) email).setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                }
            }
        }
    }

    /**
     * "Адрес и регистрация"
     */
    private void createStepOne(CreditUserForm.AddressInfo info) {
        // If there is no activity, the method returns after the ownership row, and none of the
        // date, temporary-address or residence rows are added.
        CreditFormLayout layout = viewsState.getContent().findViewById(R.id.form_layout_address);
        formLayouts[1] = layout.setFragment(this, null);

        if (info.getPermanentRegAddr() != null) {
            //Адрес постоянной регистрации
            layout.addCreditTitle(R.string.loan_permanent_address);
            layout.addAddress(info.getPermanentRegAddr(), "permanentRegAddr", 0, 0);
        }
        if (info.getPermanentRegAddrOwnership() != null) {
            layout.addRow(info.getPermanentRegAddrOwnership().create(R.string.loan_in_property, "permanentRegAddrOwnership").setRequired());
        }
        if (getActivity() == null) {
            return;
        }
        Resources res = getActivity().getResources();
        if (info.getPermanentRegDate() != null) {
            layout.addRow(info.getPermanentRegDate().create(R.string.loan_date_of_permanent_reg, "permanentRegDate").
                            setType(CreditFormLayout.Type.DATE).setVariable(true),
                    res.getString(R.string.loan_date_of_permanent_reg));
        }

        // The checkbox reports changes through this fragment's ChangeListener, which calls
        // methodToPass with its id.
        if (info.getTemporaryReg() != null) {
            //Чекбокс - проживает ли по другому адресу
            layout.addCheckbox(
                    info.getTemporaryReg().create(
                            R.string.loan_have_temp_reg, "temporaryReg"),
                    R.id.have_temp_reg)
                    .hideSpace().setChangeListener(this);

        }
        //Адрес временной регистрации
        //Показывать поля адресов, если temporaryReg выставлен, иначе скрывать.
        if (info.getTemporaryRegAddr() != null) {
            layout.addCreditTitle(R.string.loan_temp_address)
                    .setId(R.id.temp_address_title);
            layout.addAddress(info.getTemporaryRegAddr(), "temporaryRegAddr", R.id.temp_address, 0);
        }
        if (info.getTemporaryRegAddrFromDate() != null) {
            layout.addRow(info.getTemporaryRegAddrFromDate().
                            create(R.string.loan_temp_date, "temporaryRegAddrFromDate").
                            setType(CreditFormLayout.Type.DATE).setRequired().setVariable(true),
                    R.id.date_of_temp, -1,
                    res.getString(R.string.loan_temp_date));
        }
        if (info.getTemporaryRegAddrToDate() != null) {
            layout.addRow(info.getTemporaryRegAddrToDate().
                    create(R.string.loan_temp_date_prior_to, "temporaryRegAddrToDate").
                    setType(CreditFormLayout.Type.DATE).setRequired(), R.id.date_of_temp_prior_to, -1,
                    res.getString(R.string.loan_temp_date_prior_to));
        }

        // Runs after the temporary-address rows exist, so their first visibility follows the
        // checkbox. If temporaryReg was absent, no checkbox is found and the rows stay visible.
        methodToPass(R.id.have_temp_reg);

        //В зависимости от результата temporaryReg и residenceEqualsRegAddr скрываетя или показываются поля.
        boolean shouldShowResidenceEqualsReg = info.getResidenceEqualsRegAddr() != null
                && info.getResidenceEqualsRegAddr().getValue() != null
                && !info.getResidenceEqualsRegAddr().getValue().isEmpty();
        //факт проживания
        if (shouldShowResidenceEqualsReg) {
            layout.addCheckbox(
                    info.getResidenceEqualsRegAddr().create(
                            R.string.loan_address_of_residence_coincides_with_req,
                            "residenceEqualsRegAddr"), R.id.residence_equals_reg)
                    .hideSpace().setChangeListener(this);
        }

        // The residence address block is added whenever the coincidence checkbox is not shown,
        // even without a residence address, or when that address is present.
        if (!shouldShowResidenceEqualsReg || info.getResidenceAddr() != null) {
            layout.addCreditTitle(R.string.loan_residence_address)
                    .setId(R.id.residence_address_title);
            layout.addAddress(info.getResidenceAddr(), "residenceAddr", R.id.residence_address, 0);
        }

        if (info.getResidenceAddrOwnership() != null) {
            layout.addRow(info.getResidenceAddrOwnership().create(R.string.loan_in_property, "residenceAddrOwnership").setRequired(), R.id.residence_property, -1);
        }
        if (info.getResidenceStayFromDate() != null) {
            layout.addRow(info.getResidenceStayFromDate().create(R.string.loan_date_of_residence, "residenceStayFromDate").setType(CreditFormLayout.Type.DATE).setRequired().setVariable(true),
                    R.id.date_of_residence, -1, res.getString(R.string.loan_date_of_residence));
        }

        // Only applied when the checkbox exists, since setVisibleByCheckbox with the GONE default
        // would otherwise hide the residence fields.
        if (shouldShowResidenceEqualsReg) {
            methodToPass(R.id.residence_equals_reg);
        }
    }

    /**
     * Maps each toggling checkbox to the views it controls and to the layout that holds them. It
     * is called while the steps are built and again by ChangeListener on each change. Unknown ids
     * do nothing.
     */
    @Override
    public void methodToPass(int idCheckbox) {
        if (idCheckbox == R.id.have_temp_reg) {
            setVisibleByCheckbox(formLayouts[1], 0, idCheckbox,
                    R.id.temp_address_title,
                    R.id.temp_address,
                    R.id.date_of_temp,
                    R.id.date_of_temp_prior_to);
        } else if (idCheckbox == R.id.residence_equals_reg) {
            // GONE as default inverts the rule: a checked "residence equals registration" box
            // hides the separate residence fields.
            setVisibleByCheckbox(formLayouts[1], View.GONE, idCheckbox,
                    R.id.residence_address_title,
                    R.id.residence_address,
                    R.id.residence_property,
                    R.id.date_of_residence);
        } else if (idCheckbox == R.id.have_adults_dependents) {
            setVisibleByCheckbox(formLayouts[3], 0, idCheckbox,
                    R.id.quantity_of_adults_dependents);
        } else if (idCheckbox == R.id.have_children_dependents) {
            setVisibleByCheckbox(formLayouts[3], 0, idCheckbox,
                    R.id.quantity_of_children_dependents);
        }
    }

    /**
     * With defaultVisible 0 (VISIBLE), views show when the checkbox is missing or checked. With
     * any other value, they show only when the checkbox exists and is unchecked. For example,
     * residence_equals_reg unchecked gives 0 and shows the residence fields, while checked gives
     * GONE. Missing views are skipped.
     */
    private void setVisibleByCheckbox(ViewGroup viewGroup, int defaultVisible, int idCheckbox, int... idViews) {
        CheckboxControl  horizontalCheckBox = viewGroup.findViewById(idCheckbox);
        int visible = defaultVisible == 0 ?
                (horizontalCheckBox == null || horizontalCheckBox.isChecked()) ?
                        defaultVisible : View.GONE
                : (horizontalCheckBox != null &&  !horizontalCheckBox.isChecked()) ? 0 : View.GONE;
        for (int idView : idViews) {
            View view = viewGroup.findViewById(idView);
            if (view != null) {
                view.setVisibility(visible);
            }
        }
    }

    /**
     * "Информация о месте работы"
     */
    private void createStepTwo(CreditUserForm.WorkInfo info) {
        CreditFormLayout layout = viewsState.getContent().findViewById(R.id.form_layout_work);
        formLayouts[2] = layout.setFragment(this, null);

        // org is reassigned below, so the lambda uses the final copy searchItemControl instead.
        SearchItemControl org = null;
        if (info.getOrgName() != null)
            org = (SearchItemControl) layout.addRow(info.getOrgName().create(R.string.loan_org_name, "orgName").setType(CreditFormLayout.Type.SEARCH_ORG).setRequired());
        if (info.getEconomySector() != null)
            layout.addRow(info.getEconomySector().create(R.string.loan_economy_sector, "economySector").setType(CreditFormLayout.Type.SEARCH_BY_ITEMS).setRequired());
        if (info.getOrgAddr() != null) {
            AddressControl addressControl = layout.addAddress(info.getOrgAddr(), "orgAddr", 0, R.string.loan_office);
            if (addressControl != null && org != null) {
                SearchItemControl searchItemControl = org;
                // Picking an organisation copies its address into the office address control;
                // clearing the choice passes null. This link exists only when both controls were
                // created.
                org.setCallable(() -> {
                    CreditUserForm.OrgInfo item = (CreditUserForm.OrgInfo) searchItemControl.getSelectItem();

                    addressControl.setAddress(item == null ? null : item.getOrgAddr());
                });
            }
        }
        // A city phone row needs both the code and the number; if either is missing, the row is
        // skipped.
        if (info.getOrgPhoneCode() != null && info.getOrgPhone() != null)
            layout.addCityPhone(info.getOrgPhoneCode().getValue(), info.getOrgPhone().getValue(), R.string.loan_org_phone, true, "orgPhoneCode", "orgPhone");
        if (info.getPosition() != null)
            layout.addRow(info.getPosition().create(R.string.loan_position, "position").setType(CreditFormLayout.Type.SEARCH_BY_ITEMS).setRequired());
        if (info.getExperience() != null) {
            // Experience is limited to digits and, in a textbox, to three characters.
            ValidateControl experienceControl = layout.addRow(info.getExperience().
                    create(R.string.loan_experience, "experience").
                    setRequired().setDigitOnly());
            if (experienceControl instanceof TextboxControl) {
                ((TextboxControl) experienceControl).setMaxLength(3);
            }
        }
        if (info.getSalary() != null)
            layout.addTextbox(info.getSalary().create(R.string.loan_salary, "salary").setRequired().setSum()).setCurrency(Currency.RUB);
        if (info.getWorkplacePhoneCode() != null && info.getWorkplacePhone() != null)
            layout.addCityPhone(info.getWorkplacePhoneCode().getValue(), info.getWorkplacePhone().getValue(), R.string.loan_work_phone, true, "workplacePhoneCode", "workplacePhone");
        if (info.getEducation() != null)
            layout.addRow(info.getEducation().create(R.string.loan_education, "education").setRequired());
    }

    /**
     * The income, expense and relative lists are read with isEmpty without null checks, so the
     * form must supply them, even as empty lists.
     */
    private void createStepThree(CreditUserForm.OtherInfo info) {
        CreditFormLayout layout = viewsState.getContent().findViewById(R.id.other_layout_work);
        formLayouts[3] = layout.setFragment(this, null);

        if (!info.getIncomes().isEmpty()) {
            addMoneyArray(layout, info.getIncomes(), R.string.loan_additional_income, R.string.loan_income_type, R.string.loan_income_amount, "incomes");
        }
        if (!info.getExpenses().isEmpty()) {
            addMoneyArray(layout, info.getExpenses(), R.string.loan_expense, R.string.loan_expense_type, R.string.loan_expense_amount, "expenses");
        }

        // multipleAddLayout is set only by addRelativesArray; if the relatives list is empty, it
        // stays null and the listener below skips it.
        if (!info.getCohabitingRelatives().isEmpty()) {
            addRelativesArray(layout, info.getCohabitingRelatives());
        }

        // The label is a literal string, unlike the other titles, and the field value is null.
        // Checking it hides the relatives block, records the choice for createRequest and scrolls
        // to the checkbox; unchecking shows the block again.
        CheckboxControl noCohabitingRelative = layout.addCheckbox(new Field("У меня нет совместно проживающих", null), 0);
        noCohabitingRelative.setListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (multipleAddLayout != null) multipleAddLayout.setVisibility(View.GONE);
                isNoCohabitingRelative = true;
                startProgramScrollTo(noCohabitingRelative);
            } else {
                if (multipleAddLayout != null) multipleAddLayout.setVisibility(View.VISIBLE);
                isNoCohabitingRelative = false;
            }
        });

        if (info.getContactPerson() != null) {
            // The contact person is gathered in its own nested layout keyed "contactPerson" and
            // then added as a child of the step layout.
            CreditFormLayout creditFormLayout = new CreditFormLayout(getContext());
            creditFormLayout.setFragment(this, "contactPerson");

            creditFormLayout.addCreditTitle(R.string.loan_contact_person);
            if (info.getContactPerson().getFio() != null)
                ((TextboxControl) creditFormLayout.addRow(info.getContactPerson().getFio().create(R.string.loan_fio, "fio").setRequired().addValidators(fioValidators))).setSingleLine(true);
            if (info.getContactPerson().getPhone() != null) {
                MaskControl phone = (MaskControl) creditFormLayout.addRow(info.getContactPerson().getPhone().
                        create(R.string.loan_phone, "phone").
                        setType(CreditFormLayout.Type.NEWMOBILEBOX).setRequired());
                phone.addNumberInPhone();
            }
            if (info.getContactPerson().getRelationDegree() != null)
                creditFormLayout.addRow(info.getContactPerson().getRelationDegree().create(R.string.loan_relation_degree, "relationDegree").setRequired());
            layout.addToLayout(creditFormLayout);
        }

        if (info.getAdultDependents() != null || info.getChildrenDependents() != null) {
            layout.addCreditTitle(R.string.loan_dependents);
            // Each dependents count row is tied to its checkbox, and the methodToPass call right
            // after both are added sets the row's first visibility from the checkbox state.
            if (info.getAdultDependents() != null) {
                layout.addCheckbox(new Field(R.string.loan_adults_dependents, null), R.id.have_adults_dependents).setChangeListener(this);
                layout.addRow(info.getAdultDependents().create(R.string.loan_quantity_of_dependents, "adultDependents").setDigitOnly(true).setRequired(), R.id.quantity_of_adults_dependents, -1);
                methodToPass(R.id.have_adults_dependents);
            }
            if (info.getChildrenDependents() != null) {
                layout.addCheckbox(new Field(R.string.loan_children_dependents, null), R.id.have_children_dependents).setChangeListener(this);
                layout.addRow(info.getChildrenDependents().create(R.string.loan_quantity_of_dependents, "childrenDependents").setDigitOnly(true).setRequired(), R.id.quantity_of_children_dependents, -1);
                methodToPass(R.id.have_children_dependents);
            }
        }

        if (info.getAuto() != null || info.getOtherVehicles() != null) {
            layout.addCreditTitle(R.string.loan_owned_vehicles);

            if (info.getAuto() != null) {
                // Vehicle details are nested under the key "auto"; unlike most rows, none of them
                // is required.
                CreditFormLayout creditFormLayout = new CreditFormLayout(getContext());
                creditFormLayout.setFragment(this, "auto");
                if (info.getAuto().getModel() != null)
                    creditFormLayout.addRow(info.getAuto().getModel().create(R.string.loan_auto_model, "model"));
                if (info.getAuto().getNumber() != null)
                    creditFormLayout.addRow(info.getAuto().getNumber().create(R.string.loan_auto_number, "number"));
                if (info.getAuto().getMadeYear() != null)
                    creditFormLayout.addRow(info.getAuto().getMadeYear().create(R.string.loan_auto_made_year, "madeYear"));
                if (info.getAuto().getBuyYear() != null)
                    creditFormLayout.addRow(info.getAuto().getBuyYear().create(R.string.loan_auto_buy_year, "buyYear"));
                layout.addToLayout(creditFormLayout);
            }

            if (info.getOtherVehicles() != null)
                layout.addRow(info.getOtherVehicles().create(R.string.loan_other_vehicle, "otherVehicles"));
        }

        if (info.getSteadWithoutBuildings() != null || info.getSteadWithBuilding() != null
                || info.getFlatInHouse() != null || info.getIndividualHouseForPermanentResidence() != null) {
            layout.addCreditTitle(R.string.loan_property);
            // Property items are plain checkboxes with id 0, so methodToPass never reacts to them.
            if (info.getSteadWithoutBuildings() != null)
                layout.addCheckbox(info.getSteadWithoutBuildings().create(R.string.loan_stead_with_buildings, "steadWithoutBuildings"), 0);
            if (info.getSteadWithBuilding() != null)
                layout.addCheckbox(info.getSteadWithBuilding().create(R.string.loan_stead_with_building, "steadWithBuilding"), 0);
            if (info.getFlatInHouse() != null)
                layout.addCheckbox(info.getFlatInHouse().create(R.string.loan_flat_in_house, "flatInHouse"), 0);
            if (info.getIndividualHouseForPermanentResidence() != null)
                layout.addCheckbox(info.getIndividualHouseForPermanentResidence().create(R.string.loan_house_for_permanent_residence, "individualHouseForPermanentResidence"), 0);
        }
    }

    /**
     * Looks up the scroll view again from the fragment view instead of using the scrollView field.
     * The scroll runs 100 ms later and targets the checkbox's bottom coordinate.
     */
    private void startProgramScrollTo(View view) {
        if (getView() == null) return;
        ExtendScrollView scrollView = getView().findViewById(R.id.scroll);

        scrollView.postDelayed(() ->
                scrollView.smoothScrollTo(0, view.getBottom()), 100);
    }

    /**
     * Builds a repeatable group of type and amount rows under the given request key. Each server
     * entry refills the fields after resetFields. Income amounts also get SUM_VALIDATOR; expenses
     * do not.
     */
    private void addMoneyArray(CreditFormLayout layout, List<CreditUserForm.MoneyField> array, int title, int typeTitle, int amountTitle, String nestedRequestKey) {
        MultipleAddLayout multipleAddLayout = new MultipleAddLayout(getContext());
        multipleAddLayout.setFragment(this, nestedRequestKey);

        for (int i = 0; i < array.size(); i++) {
            multipleAddLayout.resetFields();

            final CreditUserForm.MoneyField field = array.get(i);
            if (field.getType() != null) {
                multipleAddLayout.addField(field.getType().create(typeTitle, "type").setRequired());
            }
            if (field.getAmount() != null) {
                Field amount = field.getAmount().create(amountTitle, "amount").setRequired().setSum();
                if (amountTitle == R.string.loan_income_amount) {
                    amount.addValidator(Validator.SUM_VALIDATOR);
                }
                multipleAddLayout.addField(amount);
            }

            // addClick runs for every entry except the last, and for the last one only if it has
            // values. For example, with three entries and an empty third one, it is called twice.
            if (i < array.size() - 1 || field.hasValues()) {
                multipleAddLayout.addClick();
            }
        }

        // The title and group are added only when isValidAndResetFields returns true; otherwise
        // the whole group is left out of the step.
        if (multipleAddLayout.isValidAndResetFields()) {
            layout.addCreditTitle(title);
            layout.addToLayout(multipleAddLayout);
        }
    }

    private void addRelativesArray(CreditFormLayout layout, List<CreditUserForm.CohabitingRelative> array) {
        // Unlike the money groups, the relatives group is kept in a field so the no-relatives
        // checkbox can hide it. It also gets the CreditFormViewModel scoped to the activity.
        multipleAddLayout = new MultipleAddLayout(getContext());
        multipleAddLayout.setCreditFormViewModel(ViewModelProviders.of(getActivity()).get(CreditFormViewModel.class));
        multipleAddLayout.setFragment(this, "cohabitingRelatives");

        for (int i = 0; i < array.size(); i++) {
            multipleAddLayout.resetFields();

            final CreditUserForm.CohabitingRelative field = array.get(i);
            // Relatives' names are checked with the three-word validator, while the applicant's
            // previous name uses the two-word one.
            if (field.getFio() != null)
                multipleAddLayout.addField(field.getFio().create(R.string.loan_fio, "fio").setInput(Field.Input.TEXTBOX).setRequired().
                        addValidator(ValidatorUtils.getNameLoanPatternValidator(getContext())).
                        addValidator(ValidatorUtils.getMinThreeWordsValidator(getContext())));

            if (field.getBirthDate() != null)
                multipleAddLayout.addField(field.getBirthDate().create(R.string.loan_birthdate, "birthDate").setType(CreditFormLayout.Type.DATE).setRequired().setVariable(true));

            if (field.getRelationDegree() != null)
                multipleAddLayout.addField(field.getRelationDegree().create(R.string.loan_relation_degree, "relationDegree"));

            // In express mode, two extra checkbox fields are added to each relative. Their values
            // come from the label strings, not from the server form.
            if (FakturaApp.isExpress()) {
                multipleAddLayout.addField(new CreditUserForm.Field(getString(R.string.loan_not_work)).
                        create(R.string.loan_not_work, "notWork").setType(CreditFormLayout.Type.CHECKBOX));
                multipleAddLayout.addField(new CreditUserForm.Field(getString(R.string.loan_retiree)).
                        create(R.string.loan_retiree, "Retiree").setType(CreditFormLayout.Type.CHECKBOX));
            }

            if (field.getOrgName() != null)
                multipleAddLayout.addField(field.getOrgName().create(R.string.loan_org_name, "orgName").setType(CreditFormLayout.Type.SEARCH_ORG));
            if (field.getEconomySector() != null)
                multipleAddLayout.addField(field.getEconomySector().create(R.string.loan_economy_sector, "economySector").setType(CreditFormLayout.Type.SEARCH_BY_ITEMS).setRequired());
            if (field.getPosition() != null)
                multipleAddLayout.addField(field.getPosition().create(R.string.loan_position, "position").setType(CreditFormLayout.Type.SEARCH_BY_ITEMS));
            if (field.getSalary() != null)
                multipleAddLayout.addField(field.getSalary().create(R.string.loan_salary, "salary").setSum());

            // Same trailing-entry rule as in addMoneyArray.
            if (i < array.size() - 1 || field.hasValues()) {
                multipleAddLayout.addClick();
            }
        }

        if (multipleAddLayout.isValidAndResetFields()) {
            layout.addCreditTitle(R.string.loan_cohabiting_relatives);
            layout.addToLayout(multipleAddLayout);
        }

        // A single empty relative is opened at once.
        if (array.size() == 1 && !array.get(0).hasValues()) {
            multipleAddLayout.open();
        }

    }

    /**
     * Assumes the arguments exist. Values whose key is missing become null, the four steps are
     * passed in index order, and the two literal arguments are always false and null.
     */
    @Override
    protected Request createRequest() {
        Bundle bundle = getArguments();
        return new SendCreditFormRequest(
                bundle.containsKey(PPR_ID) ? bundle.getLong(PPR_ID) : null,
                bundle.containsKey(PRODUCT_AMOUNT) ? bundle.getDouble(PRODUCT_AMOUNT) : null,
                bundle.getParcelable(PRODUCT_TERM),
                bundle.getBoolean(PRODUCT_INS),
                formLayouts[0],
                formLayouts[1],
                formLayouts[2],
                formLayouts[3],
                 isNoCohabitingRelative, false,
                bundle.containsKey(PRODUCT_ID) ? bundle.getString(PRODUCT_ID) : null,
                null,
                bundle.containsKey(TOTAL_INCOME) ? bundle.getDouble(TOTAL_INCOME)
                        : null);
    }

    /**
     * Looks up controls for error display in the current step only. A non-zero groupId other than
     * the step layout's own id switches to that nested FormLayout; if it is not a FormLayout, the
     * search stays in the step layout.
     */
    @Override
    public View getChildById(int groupId, int controlId) {
        FormLayout view;
        view = formLayouts[stepView.getCurrentStep()];
        //некоторые контролы лежат в FormLayout, поэтому когда возвращаются MultipleAddLayout из кастомной валидации,
        // то контрола верхнего уровня ищет не там. В результате воникает MultipleAddLayout$MultipleLayout в
        // проверках на валидность и показ ошибки не возможен.
        if (groupId != 0 && view.getId() != groupId) {
            View findGroupView = view.getChildById(groupId);
            if (findGroupView instanceof FormLayout) {
                view = (FormLayout) findGroupView;
            }
        }
        return view.getChildById(controlId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in requestData so a recreated fragment reopens on the same step.
        outState.putInt(CURRENT_STEP, stepView.getCurrentStep());
    }

    /**
     * Disabling stepView makes customBackBehaviour return false from now on. The step count is the
     * back stack size when a fragment manager is present, and otherwise 3 or 2 depending on
     * CreditVariantsAdapter.getOneMoreStepBack.
     */
    @Override
    public int getBackStepCountAfterConfirm() {
        stepView.setEnabled(false);
        if (getFragmentManager() == null) {
            return CreditVariantsAdapter.getOneMoreStepBack() ? 3 : 2;
        } else {
            return getFragmentManager().getBackStackEntryCount();
        }
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.unformal_application_complete);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_credit_form;
    }

    /**
     * Handles the reply to SetMainVariantRequest; the reply data is ignored and the user form
     * request is sent next.
     */
    protected static class MainVariantListener extends InsteadOfContentRequestListener<CreditFormFragment> {

        MainVariantListener(CreditFormFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle data) {
            fragment.sendRequestUserForm();
        }
    }

    /**
     * Handles the reply to CreditUserFormRequest: the form is read from the
     * "json/getCreditUserForm" entry, stored, and then checkForm runs.
     */
    protected static class ProductsRequestListener extends InsteadOfContentRequestListener<CreditFormFragment> {

        ProductsRequestListener(CreditFormFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle data) {
            fragment.creditForm = data.getParcelable("json/getCreditUserForm");
            fragment.checkForm();
        }
    }
}
