/*
 * Builds the payments screen with four blocks: saved templates in a horizontal list, grids of
 * transfer, payment and service categories, a contacts block for phone transfers, and a one-time
 * QR payment onboarding. Templates come from the fragment arguments or saved state. If neither
 * holds a list, an activity-scoped view model flag triggers a network request, and its listener
 * pushes the result back into the same view model for the observer to render. The category grids
 * are built from locally stored categories and rebuilt when a regions-and-categories request
 * finishes. Picking a contact, from the row or the system picker, sends a phone lookup. Its
 * callbacks then open one of several transfer screens.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.FindUserByPhoneNumberRequest;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetRegionsAndCategories;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetTemplatesRequest;
import ru.taltavia.faktura.multibank.api.db.ServicesDbHelper;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.ContactsHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.CategoryType;
import ru.taltavia.faktura.multibank.model.PaymentItem;
import ru.taltavia.faktura.multibank.model.Service;
import ru.taltavia.faktura.multibank.model.Template;
import ru.taltavia.faktura.multibank.model.User;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.dialog.ModeDialog;
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PaymentSearchHostFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferByPhoneFragment;
import ru.taltavia.faktura.multibank.ui.fragment.VadsTransferFragment;
import ru.taltavia.faktura.multibank.ui.fragment.fps_fragment.FpsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingFragment;
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.phone_transfer.ChoosePhoneTransferDialog;
import ru.taltavia.faktura.multibank.ui.fragment.phone_transfer.PhoneTransferFragment;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductDetaliViewModel;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.ViewUtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.permissions.PermissionUtils;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.request.Request;

public class PaymentsWithTemplatesFragment extends PaymentSearchHostFragment implements AdapterView.OnItemClickListener,
        GetTemplatesRequest.TemplateHost,
        PermissionUtils.PageHost, 
        FpsContactsAdapter.FpsListener,
        ChoosePhoneTransferDialog.Callback {

    /**
     * Analytics item_id values logged under the "click_phone_transfer_block" event, one for each
     * kind of choice in the phone-transfer block.
     */
    private static final String FPS_ALL = "Выбрана кнопка все";
    private static final String FPS_SELF = "Выбран перевод себе в другой банк";
    private static final String FPS_OTHER = "Выбран перевод по номеру телефона";
    private static final String FPS_REPEAT_CONTACT = "Выбран контакт по которому рание осуществлялась оплата";

    /**
     * Puts the list under the same "saved_bundle_data" key that onSaveInstanceState uses, so a
     * fragment created with templates renders them without sending a template request.
     */
    public static Fragment newInstance(ArrayList<Template> templates) {
        Fragment f = new PaymentsWithTemplatesFragment();
        Bundle b = new Bundle();
        b.putParcelableArrayList("saved_bundle_data", templates);
        f.setArguments(b);
        return f;
    }

    /**
     * The templates "show all" link is visible only when there are more than this many templates:
     * 5 shows it, 4 hides it.
     */
    private static final int NUMBER_ALL_CONDITION = 4;
    /**
     * All three view models are taken from the activity scope, so their data outlives this
     * fragment's view and is shared with other fragments of the same activity.
     */
    private ProductDetaliViewModel productDetaliViewModel;
    private TemplatesViewModel viewModel;
    private FpsPaymentsViewModel fpsPaymentsViewModel;
    private ArrayList<Template> templates;
    private RecyclerView templatesRecycler;
    private View allEmptyView;
    private ViewState viewState;
    private View templatesTitle;
    private TextView showAllTemplate;
    private GetTemplatesRequest.UpdateReceiver receiver;
    private View transfersTitle;
    private RecyclerView transfersRecycler;
    private View servicesTitle;
    private RecyclerView servicesRecycler;
    private View paymentTitle;
    private RecyclerView paymentRecycler;
    /**
     * Set only by the FPS "show all" click and cleared on permission denial. action() opens the
     * contact picker only while it is true.
     */
    private boolean isClickShowAllContacts = false;
    /**
     * Number and name of the last contact chosen. They are kept so the lookup error handler and
     * the VADS callback can reuse them after the asynchronous lookup returns.
     */
    private String numberFromContacts;
    private String namemContacts;

    /**
     * Ignores the result bundle and rebuilds every category grid from the database once the
     * regions-and-categories request completes.
     */
    protected static class PaymentsRequestListener extends OverContentRequestListener<PaymentsWithTemplatesFragment> {
        PaymentsRequestListener(PaymentsWithTemplatesFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(final Bundle resultData) {
            fragment.setPaymentsData();
        }
    }

    /**
     * Sends the loaded list into the shared view model instead of touching views. The templates
     * observer in setTemplatesData then redraws, even if this fragment's view was recreated
     * meanwhile.
     */
    protected static class TemplatesRequestListener extends InsteadOfContentRequestListener<DataDroidFragment> {
        private TemplatesViewModel viewModel;

        TemplatesRequestListener(DataDroidFragment fragment,TemplatesViewModel viewModel) {
            super(fragment, null);
            this.viewModel = viewModel;
        }

        @Override
        public void setBundle(final Bundle resultData) {
            viewModel.setTemplatesLists(resultData.getParcelableArrayList("com.ftc.faktura.extra.TemplateResponse"));
        }
    }

    public PaymentsWithTemplatesFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        productDetaliViewModel = ViewModelProviders.of(getActivity()).get(ProductDetaliViewModel.class);
        FragmentActivity activity = getActivity();
        if(activity != null) {
            viewModel = ViewModelProviders.of(activity).get(TemplatesViewModel.class);
            fpsPaymentsViewModel = ViewModelProviders.of(activity).get(FpsPaymentsViewModel.class);
        }
        View view = inflater.inflate(R.layout.fragment_payments, container, false);

        viewState = new ViewState(view.findViewById(R.id.templates_container), savedInstanceState, true);
        templatesRecycler = (RecyclerView) view.findViewById(R.id.templates_recycler);
        templatesRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        templatesRecycler.setNestedScrollingEnabled(false);
        // The click handler reads the templates field at click time, so it always indexes the list
        // most recently delivered by the observer.
        templatesRecycler.setAdapter(new TemplatesAdapterRecycler(true, (view1, position) -> {
            onCategoryOrTemplateClick(PaymentsWithTemplatesFragment.this, templates.get(position), view);
            return null;
        }));
        allEmptyView = view.findViewById(R.id.all_empty);
        
        // Saved state wins over the arguments. Both use the same key, so a list restored after
        // recreation replaces the one given to newInstance.
        Bundle b = savedInstanceState != null ? savedInstanceState : getArguments();
        templates = b != null ? b.<Template>getParcelableArrayList("saved_bundle_data") : null;
        if (templates == null) {
            // Only sets the view model flag. The request itself is sent by the flag's observer,
            // registered later in onViewCreated, which still receives the latest value when it
            // starts observing.
            requestTemplates();
        } else {
            viewModel.setTemplatesLists(templates);
            // Posted rather than called directly: setTemplatesData uses templatesTitle,
            // showAllTemplate and transfersRecycler, which are assigned further down in this
            // method. Posting defers the call until after onCreateView returns.
            templatesRecycler.post(() -> setTemplatesData());
        }
        templatesTitle = view.findViewById(R.id.templates_title);
        
        //payments
        transfersTitle = view.findViewById(R.id.transfers_title);
        transfersRecycler = (RecyclerView) view.findViewById(R.id.transfers_and_payments_grid);
        servicesTitle = view.findViewById(R.id.service_title);
        servicesRecycler = (RecyclerView) view.findViewById(R.id.service_recycler);
        paymentTitle = view.findViewById(R.id.payments_title);
        paymentRecycler = (RecyclerView) view.findViewById(R.id.payments_recycler);

        // Grids are filled at once from whatever categories are stored. The request below runs
        // only when they have not yet been refreshed, and its listener fills the grids again.
        setPaymentsData();
        if (!GetRegionsAndCategories.isUpdated()) {
            sendRequest(new GetRegionsAndCategories().addListener(new PaymentsRequestListener(this)), false);
        }
        
        // The receiver is registered in onCreateView and unregistered in onDestroy. It lets
        // template changes made elsewhere refresh this list.
        // A receiver left from an earlier view of this fragment is unregistered before a new one
        // is registered.
        if (receiver != null && getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
        receiver = new GetTemplatesRequest.UpdateReceiver<>(this);
        Context context = getContext();
        if (context != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, GetTemplatesRequest.getUpdateFilter());
        }

        createToolbar(view);

        showAllTemplate  = (TextView) view.findViewById(R.id.templates_show_all);
        // Hidden until templates arrive. setTemplatesData later decides visibility from the list
        // size.
        showAllTemplate.setVisibility(View.GONE);
        showAllTemplate.setOnClickListener(view1 -> innerClick(new TemplatesFragment()));

        createFpsBlock(view);
        
        return view;
    }

    private void createFpsBlock(View view) {
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // Java evaluates && before ||, so the block is shown when both FPS transfer and phone
        // transfers are enabled, or when the Visa alias flag is set on its own. For example, FPS
        // disabled with the alias flag on still shows it. A null settings object hides the block.
        if (bankSettings == null || !(bankSettings.isTransferFpsEnabled()
                && bankSettings.isShowTransfersByPhone()
                || bankSettings.isGetVisaAlias())) {
            view.findViewById(R.id.content_fps).setVisibility(View.GONE);
        } else {
            TextView fpsShowAll = view.findViewById(R.id.fps_show_all);
            fpsShowAll.setOnClickListener(view1 -> {
                Analytics.logEventPushWithParameter("click_phone_transfer_block", "item_id", FPS_ALL);
                isClickShowAllContacts = true;
                // The show-all flag is raised before the permission check, so action() knows this
                // request came from the show-all link.
                PermissionUtils.safeCalledAction(PaymentsWithTemplatesFragment.this);
            });
            FpsContactsAdapter adapter = new FpsContactsAdapter(this);
            RecyclerView fpsRecycler = view.findViewById(R.id.fps_recycler);
            fpsRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
            fpsRecycler.setAdapter(adapter);

            // Observed with the fragment as lifecycle owner, not the view. Every list update
            // replaces the adapter items, and the link appears only when there are more than two
            // entries: 3 shows it, 2 hides it.
            fpsPaymentsViewModel.getListFpsItems().observe(this, listFpsContacts -> {
                adapter.setItems(listFpsContacts);
                if (listFpsContacts.size() > 2) {
                    fpsShowAll.setVisibility(View.VISIBLE);
                } else {
                    fpsShowAll.setVisibility(View.GONE);
                }
            });

            // The dimension is converted to pixels and truncated to an int before it is handed to
            // the contact loader.
            int paddingRectangle = (int) getResources().getDimension(R.dimen.padding_56);
            fpsPaymentsViewModel.retriveSavedContacts(FakturaApp.getAppContext(), paddingRectangle);
        }
    }

    @Override
    public void clickFpsItem(String number, String name) {
        // "fps_another_bank" and "fps_enter_number" are the identifiers of the two fixed actions
        // in the row. Any other value is treated as a real contact number.
        if (number.equals("fps_another_bank")){
            Analytics.logEventPushWithParameter("click_phone_transfer_block", "item_id", FPS_SELF);
            innerClick(FpsFragment.newInstance(User.USER_PHONE, false));
        } else if (number.equals("fps_enter_number")){
            Analytics.logEventPushWithParameter("click_phone_transfer_block", "item_id", FPS_OTHER);
            innerClick(PhoneTransferFragment.newInstance());
        } else {
            Analytics.logEventPushWithParameter("click_phone_transfer_block", "item_id", FPS_REPEAT_CONTACT);
            // Stored normalized so the error handler and callbacks reuse the same number. This
            // fragment is passed both as the host and as the third listener argument.
            numberFromContacts = ContactsHelper.normalizeNumber(number);
            namemContacts = name;
            sendRequest(new FindUserByPhoneNumberRequest(numberFromContacts).addListener(
                    new PhoneTransferFragment.FindUserListener(PaymentsWithTemplatesFragment.this, numberFromContacts, this)));
        }
    }

    @Override
    public boolean showCustomErrorDialog(CustomRequestException e, Request request, int type) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null && e != null) {
            // Error codes -300 and 10 are handled here by opening the FPS transfer screen for the
            // stored contact number, returning true. Other codes go to the base handler. With no
            // activity or no exception, the method returns false.
            switch (e.getErrorCode()) {
                case -300:
                case 10:
                    UiUtils.hideKeyboard(getActivity());
                    innerClick(FpsFragment.newInstance(ContactsHelper.normalizeNumber(numberFromContacts), false));
                    return true;
                default:
                    return super.showCustomErrorDialog(e, request, type);
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTemplatesObserve();

        // getView() is non-null here because onViewCreated runs after onCreateView has returned
        // the view.
        MotionLayout motionLayout = getView().findViewById(R.id.motion_templates);
        motionLayout.transitionToEnd();

        // Checked again and recorded inside showOnBoarding, so the onboarding appears at most once
        // per installation's preferences.
        if (!FakturaApp.getPrefs().getBoolean("qr_pay_on_boarding_payments_with_templates_already_show_key", false)) {
            showOnBoarding();
        }
    }

    private void setTemplatesObserve(){
        // Bound to the view lifecycle, so observers from an earlier view stop when it is destroyed
        // and cannot touch stale views.
        viewModel.getTemplatesList().observe(getViewLifecycleOwner(), templates -> {
            this.templates = templates;
            setTemplatesData();
        });

        viewModel.getNeedStartRequest().observe(getViewLifecycleOwner(), aBoolean -> {
            // Each true value sends a new template request. The flag is set by requestTemplates,
            // whether called in onCreateView or by the update receiver through the host interface.
            if (aBoolean) {
               sendRequest(new GetTemplatesRequest().addListener(new TemplatesRequestListener(this, viewModel)));
               ((TemplatesAdapterRecycler) templatesRecycler.getAdapter()).startLoadedData();
            }
        });
    }


    /**
     * A PaymentItem opens its own form. Anything else, null included, is cast to CategoryType and
     * resolved by category. When a pay product is already chosen in the shared product view model,
     * the new screen replaces the last one instead of stacking. A ModeDialog is added with a null
     * target fragment.
     */
    private void onCategoryOrTemplateClick(@NonNull BaseFragment fragment, @Nullable Object categoryOrTemplate, @Nullable View view) {
        Fragment f = null;
        if (categoryOrTemplate instanceof PaymentItem) {
            f = ((PaymentItem) categoryOrTemplate).getFormFragment();
        } else {
            f = CategoryType.getPayFragmentByCategory(view, fragment.getContext(), (CategoryType) categoryOrTemplate, getAnalyticsFragmentName());
        }
        
        if (this.productDetaliViewModel.getChoosenPayProduct().getValue() != null && f != null) {
            fragment.replaceLastFragment(f);
        } else if (f != null) {
            fragment.addToBackStack(f, f instanceof ModeDialog ? null : fragment);
        }
    }    
    
    @Override
    public void setTitle() {
        setTitle(R.string.payments_and_transfers);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // A null parent passes a null item, which takes the category branch with a null category.
        onCategoryOrTemplateClick(this, parent != null ? parent.getAdapter().getItem(position) : null, view);
    }

    private void setTemplatesData(){
        // The template section also stays visible while a request is pending (the flag is true)
        // and the list is still null or empty, so the adapter can show its loading state.
        boolean show = (templates != null && !templates.isEmpty()) || viewModel.getNeedStartRequest().getValue();
        ViewUtilsKt.setVisibility(templatesTitle, show,true);
        ViewUtilsKt.setVisibility(showAllTemplate, show, true);
        ViewUtilsKt.setVisibility(templatesRecycler, show, true);
        // The adapter is only updated for a non-empty list. An emptied list leaves the old items
        // in the adapter, with the section hidden when no request is pending.
        if (templates != null && !templates.isEmpty()) {
            ((TemplatesAdapterRecycler) templatesRecycler.getAdapter()).setTemplates(templates);
            showAllTemplate.setVisibility(getShowAllTemplateVisibiliti());
        }
        checkAllEmpty();
    }

    private int getShowAllTemplateVisibiliti() {
        return templates != null && templates.size() > NUMBER_ALL_CONDITION ? View.VISIBLE : View.GONE;
    }

    private void setPaymentsData() {

        // All three sections read from this one categories value, so they reflect the same
        // database snapshot.
        String categories = ServicesDbHelper.getCategories();

        //Переводы
        List<CategoryType> transferCategories = CategoryType.getAvailableTransfers(categories, false);
        // A section is filled and titled only when it has items. Otherwise its title keeps its
        // layout visibility and its recycler gets no adapter, which checkAllEmpty relies on.
        if (transferCategories != null && !transferCategories.isEmpty()) {
            transfersTitle.setVisibility(View.VISIBLE);
            transfersRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            TransferAndServiceAdapter adapter = new TransferAndServiceAdapter((view, position) -> {
                onCategoryOrTemplateClick(PaymentsWithTemplatesFragment.this, transferCategories.get(position), getView());
                return null;
            });
            transfersRecycler.setAdapter(adapter);
            // The cast requires the category helper to return an ArrayList. Any other List type
            // throws ClassCastException here.
            adapter.setTransferList((ArrayList<CategoryType>) transferCategories);
        }

        //Платежи
        List<CategoryType> paymentCategories = CategoryType.getAvailablePayment(categories);
        ArrayList<Service> servicesOnMain = ServicesDbHelper.getServicesOnMain();
        if (paymentCategories != null && !paymentCategories.isEmpty()) {
            paymentTitle.setVisibility(View.VISIBLE);
            // Positions past the payment categories fall through to the main-screen services in
            // getItem.
            TransferAndServiceAdapter adapter = new TransferAndServiceAdapter((view, position) -> {
                onCategoryOrTemplateClick(PaymentsWithTemplatesFragment.this, getItem(position,
                        paymentCategories, servicesOnMain), getView());
                return null;
            });
            paymentRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            paymentRecycler.setAdapter(adapter);
            adapter.setTransferList((ArrayList<CategoryType>) paymentCategories);
        }

        //Серисы
        List<CategoryType> serviceCategory = CategoryType.getAvailableService();
        // The services section appears when either categories or main-screen services exist. The
        // adapter gets both, and clicks map positions to categories first, then services.
        if ((serviceCategory != null && !serviceCategory.isEmpty()) ||
                (servicesOnMain != null && !servicesOnMain.isEmpty())) {
            servicesTitle.setVisibility(View.VISIBLE);
            TransferAndServiceAdapter adapter = new TransferAndServiceAdapter((view, position) -> {
                onCategoryOrTemplateClick(PaymentsWithTemplatesFragment.this, getItem(position,
                        serviceCategory, servicesOnMain), getView());
                return null;
            });
            servicesRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            servicesRecycler.setAdapter(adapter);
            adapter.setTransferList((ArrayList<CategoryType>) serviceCategory);
            adapter.setCategoriesAndService(null, servicesOnMain);
        }

        checkAllEmpty();
    }

    /**
     * Positions below the category count pick a category. Later ones are shifted by that count
     * into the services list. For example, with 4 categories, position 5 returns
     * servicesOnMain.get(1). A null list fails here.
     */
    private Object getItem(int position, List<CategoryType> paymentCategories, ArrayList<Service> servicesOnMain) {
        if (position < paymentCategories.size()) {
            return paymentCategories.get(position);
        } else {
            return servicesOnMain.get(position - paymentCategories.size());
        }
    }

    /**
     * The empty placeholder appears only when all of these hold: the template list has loaded and
     * is empty, categories are refreshed, and neither the transfers nor the services grid received
     * an adapter. A still-null template list keeps it hidden.
     */
    private void checkAllEmpty() {
        boolean b = templates != null && templates.isEmpty()
                && GetRegionsAndCategories.isUpdated()
                && transfersRecycler.getAdapter() == null
                && servicesRecycler.getAdapter() == null;
        allEmptyView.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The same key is read back in onCreateView, so a restored fragment shows its last list
        // without a new request.
        outState.putParcelableArrayList("saved_bundle_data", templates);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_payment", null);
    }

    @Override
    public void requestTemplates() {
        // setValue must run on the main thread. Its observer then sends the request and switches
        // the section to loading.
        viewModel.getNeedStartRequest().setValue(true);
    }

    @Override
    public void deleteTemplate(Template template) {
        if (templates != null) {
            // Removes by equality from the shared list instance, then redraws through
            // setTemplatesData.
            templates.remove(template);
        }
        notifyTemplateDataSetChanged();
    }

    @Override
    public void notifyTemplateDataSetChanged(){
        setTemplatesData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView. The receiver lives until the fragment is
        // destroyed, not just its view.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    //PermissionUtils for Fps
    @NonNull
    @Override
    public String getPermission() {
        // Contacts permission is needed before the system contact picker is opened from the FPS
        // "show all" link.
        return Manifest.permission.READ_CONTACTS;
    }

    @Override
    public Fragment getFragment() {
        return PaymentsWithTemplatesFragment.this;
    }

    @Override
    public int getDeniedText() {
        return 0;
    }

    @Override
    public void showDenied() {
        // Clearing the flag stops a later action() call from opening the picker without a new
        // show-all click.
        isClickShowAllContacts = false;
    }

    @Override
    public void action() {
        if (isClickShowAllContacts) {
            // request code 1: contact picker result
            ActionUtils.chooseContact(this, 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled or failed result returns early, including for request codes this fragment
        // does not handle, so the base class never sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (data != null && data.getData() != null) {
                    Cursor cursor = null;
                    try {
                        // Columns 0 and 1 follow the projection order: phone number, then display
                        // name. Only the first row is used.
                        cursor = getActivity().getContentResolver().query(data.getData(),
                                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.Contacts.DISPLAY_NAME},
                                null, null, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            numberFromContacts = cursor.getString(0);
                            namemContacts = cursor.getString(1);
                            // The raw picker number is sent without normalization, unlike the
                            // number from the contacts row.
                            sendRequest(new FindUserByPhoneNumberRequest(numberFromContacts).addListener(
                                    new PhoneTransferFragment.FindUserListener(PaymentsWithTemplatesFragment.this, numberFromContacts, this)));
                        }
                    } finally {
                        // Closing in finally releases the cursor even if the query result or the
                        // request sending throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clickInsideBank(String namber, String name) {
        // The three callbacks below are the possible results of the phone lookup started for a
        // contact. Each opens the matching transfer screen for that number.
        innerClick(TransferByPhoneFragment.newInstance(namber, name, false));
    }

    @Override
    public void clickOutsideBank(String namber) {
        innerClick(FpsFragment.newInstance(namber, false, true));
    }

    @Override
    public void clickVads(String namber) {
        // Uses the name stored by the last contact selection, since this callback receives only
        // the number.
        innerClick(VadsTransferFragment.newInstance(namber, namemContacts));
    }

    private void showOnBoarding() {
        OnBoardingFragment newQRDialogFragment = OnBoardingFragment.newInstance(
                R.drawable.ic_qr_onboarding,
                R.string.qr_onboarding_title,
                new ArrayList<>(Arrays.asList(R.string.qr_onboarding_description_1, R.string.qr_onboarding_description_2, R.string.qr_onboarding_description_3)),
                R.string.qr_onboarding_button_text, () -> {
            this.onBackPressed();
            innerClick(
                    PayByQrCodeFragment.newPayInstanceWithoutIntroDialog(this.getAnalyticsFragmentName()));
        },
            false);

        SharedPreferences prefs = FakturaApp.getPrefs();
        if (!prefs.getBoolean("qr_pay_on_boarding_payments_with_templates_already_show_key", false)) {
            // The flag is written before the onboarding is shown, so it will not reappear even if
            // the user leaves it without pressing the button.
            prefs.edit().putBoolean("qr_pay_on_boarding_payments_with_templates_already_show_key", true).apply();
            innerClick(newQRDialogFragment);
        }
    }
}
