/*
 * Shows the services of one category as an expandable list grouped by subcategory, with a city
 * picker as the list header. On creation it either waits for a running regions-and-categories
 * request through CitiesRequestListener or checks the cities at once. Picking a city stores its
 * position in the app preferences. It then loads subcategories from the local services database
 * or, when none are stored, fetches them with GetServicesRequest and receives them in
 * ServicesRequestListener. Every path ends in checkSubCategoriesVisibility, which fills the
 * adapter and switches the view state between content and an empty message.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetRegionsAndCategories;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetServicesRequest;
import ru.taltavia.faktura.multibank.api.db.ServicesDbHelper;
import ru.taltavia.faktura.multibank.model.CategoryType;
import ru.taltavia.faktura.multibank.model.Service;
import ru.taltavia.faktura.multibank.model.SubCategory;
import ru.taltavia.faktura.multibank.model.forms.CursorControl;
import ru.taltavia.faktura.multibank.ui.adapter.SubCategoryAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ItemsFilteredDialog;
import ru.taltavia.faktura.multibank.ui.fragment.pay_by_qr_code_fragment.PayByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;

public class ChooseServiceFragment extends PaymentSearchHostFragment
        implements ItemsFilteredDialog.IFilteredListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {

    /**
     * Preferences key under which onItemClick saves the picked city position as a decimal string;
     * checkCitiesVisibility reads it back, with null when nothing was saved yet.
     */
    public static final String CHOSEN_CITY_ID = "chosen_city_id";
    private static final String CATEGORY_CODE = "bundle_category_code_key";
    private static final String TITLE_KEY = "title_key_code_key";
    private ExpandableListView listView;
    private SubCategoryAdapter adapter;
    /**
     * Subcategories for the current city, or null before a pick or when the database has none.
     * onChildClick indexes it with list positions, so it must be the same list the adapter was
     * last filled with.
     */
    private List<SubCategory> subCategories;
    private CursorControl city;
    private String categoryCode;
    private ViewState viewState;

    /**
     * Stores the enum constant name so onCreateView can map it back with CategoryType.getType. The
     * title is resolved to text here with the given context because setTitle later reads it as a
     * plain string.
     */
    protected static Fragment newInstance(Context context, CategoryType categoryType) {
        Fragment fragment = new ChooseServiceFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_CODE, categoryType.name());
        args.putString(TITLE_KEY, context.getString(categoryType.getName()));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        categoryCode = arguments.getString(CATEGORY_CODE);

        View view = inflater.inflate(R.layout.fragment_choose_services, container, false);
        viewState = new ViewState(view, savedInstanceState, false);
        listView = (ExpandableListView) viewState.getContent();
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);

        TextView title = view.findViewById(R.id.titleChooseService);
        // getName is a string resource id, as its use with getString in newInstance shows, so
        // setText resolves it here.
        title.setText(CategoryType.getType(categoryCode).getName());

        // The picker is added as a header view, so it scrolls with the groups; the fragment is
        // passed along with the label, and a pick arrives in onItemClick.
        city = new CursorControl(getContext());
        city.setValues(R.string.cities_name, this);
        listView.addHeaderView(city);

        // The adapter starts without data; checkSubCategoriesVisibility fills it once
        // subcategories are known.
        adapter = new SubCategoryAdapter(getContext(), null);
        listView.setAdapter(adapter);


        // While the regions request is still running, a listener is attached and the request is
        // sent, so its completion reruns checkCitiesVisibility. Otherwise the regions are checked
        // immediately.
        GetRegionsAndCategories getRegions = new GetRegionsAndCategories();
        if (requestManager.isRequestInProgress(getRegions)) {
            CitiesRequestListener citiesRequestListener = new CitiesRequestListener(this);
            getRegions.addListener(citiesRequestListener);
            sendRequest(getRegions);
        } else {
            checkCitiesVisibility();
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        View profileBtn = view.findViewById(R.id.profileOrBackButton);
        profileBtn.setVisibility(View.INVISIBLE);
        view.findViewById(R.id.notification).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.chooseServiceBackButton).setOnClickListener(v -> onBackPressed());
        // The app bar scan button opens QR payment, tagged with this screen's analytics name.
        view.findViewById(R.id.scanQrFromAppBar).setOnClickListener(v -> innerClick(
                PayByQrCodeFragment.newPayInstance(getAnalyticsFragmentName())));

        createToolbar(view);
    }

    @Override
    public void setTitle() {
        setTitle(getArguments().getString(TITLE_KEY));
    }

    @Override
    public ViewStateInterface getViewState() {
        return viewState;
    }

    /**
     * getRegions gets the saved city id, null if none, and reports whether any regions exist.
     * Without regions the whole screen shows the no-services message instead of the list.
     */
    protected void checkCitiesVisibility() {
        String chosenCityId = FakturaApp.getPrefs().getString(CHOSEN_CITY_ID, null);
        boolean regions = city.getRegions(chosenCityId);
        if (regions) {
            checkSubCategoriesVisibility();
        } else {
            viewState.setEmptyShow(R.string.no_services);
        }
    }

    protected void checkSubCategoriesVisibility() {
        // Does nothing while requestList holds any entry; onItemClick clears it before starting a
        // new fetch, so a stale entry cannot block the redraw.
        if (!requestList.isEmpty())
            return;

        adapter.updateData(subCategories);
        // The empty-region image and text appear only when a city is chosen and it has zero
        // groups; with no city yet, an empty adapter is still shown as content. Otherwise every
        // group is expanded so services are visible without a tap.
        if (city.getValue() != null && adapter.getGroupCount() == 0) {
            viewState.setEmptyImage(R.drawable.ic_empty_service);
            viewState.setEmptyShowOnContent(R.string.no_services_region);
        } else {
            viewState.setContentShowImmediately();
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        }
    }

    /**
     * The group view's tag must be a HeaderItem. The arrow turns toward the state the group is
     * about to take: a collapsed group gives true. Returning false lets the list do the expand or
     * collapse itself.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ((SubCategoryAdapter.HeaderItem) v.getTag()).animateRotation(!listView.isGroupExpanded(groupPosition));
        return false;
    }

    @Override
    public void onItemClick(String code, long position) {
        // Clearing first keeps entries from an earlier pick from blocking
        // checkSubCategoriesVisibility.
        requestList.clear();

        city.updateValue(code, position);
        // The position doubles as the stored city id and the database key; for example position 5
        // is saved as the string 5.
        FakturaApp.getPrefs().edit().putString(CHOSEN_CITY_ID, position + "").apply();
        subCategories = ServicesDbHelper.getSubCategories(categoryCode, position);

        // Null means nothing is stored locally for this category and city. The list is emptied and
        // progress shown while services are fetched by the picker's value id; the result arrives
        // in ServicesRequestListener.
        if (subCategories == null) {
            adapter.updateData(null);
            viewState.setProgressAddImmediately();


            GetServicesRequest request = new GetServicesRequest(categoryCode, city.getValueId());
            ServicesRequestListener servicesRequestListener = new ServicesRequestListener(this);
            request.addListener(servicesRequestListener);
            sendRequest(request, false);
        } else {
            checkSubCategoriesVisibility();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // groupPosition and childPosition index straight into subCategories and its service lists.
        // Returning true marks the click as handled.
        Service service = subCategories.get(groupPosition).getServiceList().get(childPosition);

        Fragment serviceFragment = ServicePaymentFragment.newInstanceFromService(service.getName(), service.getId(),
                categoryCode);
        innerClick(serviceFragment);

        return true;
    }

    /**
     * Reads the fetched subcategories from the result bundle under saved_bundle_data, then redraws
     * through checkSubCategoriesVisibility.
     */
    protected static class ServicesRequestListener extends InsteadOfContentRequestListener<ChooseServiceFragment> {

        ServicesRequestListener(ChooseServiceFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle savedBundle) {
            fragment.subCategories = savedBundle.getParcelableArrayList("saved_bundle_data");
            fragment.checkSubCategoriesVisibility();
        }
    }

    /**
     * Only signals that the regions request finished; the bundle is not read, and the city check
     * is rerun.
     */
    protected static class CitiesRequestListener extends InsteadOfContentRequestListener<ChooseServiceFragment> {

        CitiesRequestListener(ChooseServiceFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle savedBundle) {
            fragment.checkCitiesVisibility();
        }
    }
}
