/*
 * Shows currency exchange rates for a bank picked from a spinner, loading them through a request
 * and drawing them in a list with optional HTML info blocks above and below. Creating the view
 * builds the spinner from the banks offered for rates, sets up the list and state view, and at
 * once requests rates for the spinner's current position. Later selections and refreshes send new
 * requests the same way. Each request's listener writes the received rates and info block into the
 * fragment's fields and calls setData, which switches between the empty and content states. Rates
 * are kept in the saved state bundle and redrawn when the view state is restored.
 */
package ru.taltavia.faktura.multibank.ui.fragment.courses_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetCoursesRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.CurrencyRate;
import ru.taltavia.faktura.multibank.model.InfoBlock;
import ru.taltavia.faktura.multibank.ui.adapter.BanksSpinnerAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.CoursesAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.BeforeLoginDataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

public class CoursesFragment extends BeforeLoginDataDroidFragment
        implements BanksSpinnerAdapter.SpinnerHost, SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemSelectedListener, View.OnClickListener, CoursesAdapter.CourseExpendClickListener {

    private static final String RATES_KEY = "rates_key";
    private static final int SIZE_FOR_EMPTY_RATES = 5;

    private RecyclerView coursesList;
    private HideEmptyTextView topInfoBlock;
    private ArrayList<CurrencyRate> rates;
    private InfoBlock infoBlock;
    private HideEmptyTextView bottomInfoBlock;
    private ViewState viewState;
    private List<BankInfo> availableBanks;
    private Spinner chooseBank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setRequest indexes this list by spinner position, so it must hold the bank behind every
        // position the spinner can report.
        availableBanks = BanksHelper.getBanksNameForCourses();
        final View view = inflater.inflate(R.layout.fragment_courses, container, false);
        chooseBank = view.findViewById(R.id.choose_bank_spinner);
        chooseBank.setAdapter(new BanksSpinnerAdapter(this, availableBanks, false));
        chooseBank.setOnItemSelectedListener(this);
        viewState = new ViewState(view, savedInstanceState, true, R.drawable.empty_course);
        coursesList = view.findViewById(ru.taltavia.faktura.itb.R.id.courses);
        coursesList.setLayoutManager(new LinearLayoutManager(getContext()));

        // With a single bank there is nothing to choose, so the spinner is disabled and its
        // background resource cleared.
        if (availableBanks.size() == 1) {
            chooseBank.setEnabled(false);
            chooseBank.setBackgroundResource(0);
        }
        topInfoBlock = view.findViewById(R.id.coursesTopInfoBlock);
        bottomInfoBlock = view.findViewById(R.id.coursesBottomInfoBlock);

        Button convert = view.findViewById(R.id.convert);
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        DrawerMenuLayout drawerMenu = getDrawerMenu();
        // The convert button is shown and given a click listener only when every condition holds.
        // Otherwise it keeps the visibility set in the layout and does nothing when tapped.
        if (drawerMenu != null && drawerMenu.isLogged() && !FakturaApp.isLiteMode() && bankSettings != null && bankSettings.isShowTransfersToMyAcc() && bankSettings.isShowExchangeSection()) {
            convert.setVisibility(View.VISIBLE);
            convert.setOnClickListener(this);
        }

        UiUtils.checkBots(view);
        view.findViewById(R.id.courses_back_button).setOnClickListener(v -> onBackPressed());
        // The first load uses whatever position the spinner has selected right after its adapter
        // is set.
        setRequest(chooseBank.getSelectedItemPosition());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the convert button registers this fragment as its click listener, so every click
        // opens the currency exchange screen.
        innerClick(TransferInnerFragment.newCurrencyExchangeFragment());
    }

    @Override
    public void setTitle() {
        setTitle(R.string.courses);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a fresh start, and the stored list may itself be null if no rates
        // had arrived before saving.
        if (savedInstanceState != null) {
            rates = savedInstanceState.getParcelableArrayList(RATES_KEY);
            if (rates != null) {
                setData();
            }
        }
    }

    private void setRequest(int pos) {
        // Every call creates and runs a new request and adds it to requestList, so repeated
        // selections or refreshes each add an entry. The listener gets no swipe layout to stand in
        // for content.
        Request request = new GetCoursesRequest(availableBanks.get(pos).getBic(), false, true);
        request.addListener(new CoursesRequestListener(this, null));
        requestManager.execute(request);
        requestList.add(request);
    }

    private void setData() {
        // Both a null list (no response yet) and an empty one show the no_rates message and hide
        // the list.
        if (rates == null || rates.isEmpty()) {
            viewState.setEmptyShow(R.string.no_rates);
            coursesList.setVisibility(View.GONE);
        } else {
            viewState.setContentShow();
            coursesList.setVisibility(View.VISIBLE);
            // The view model is scoped to the activity, so the flags map given to the adapter
            // outlives this fragment's view.
            CoursesViewModel model = ViewModelProviders.of(getActivity()).get(CoursesViewModel.class);
            coursesList.setAdapter(new CoursesAdapter(getContext(), rates, model.getFlagsMap(), this));
        }
        // After a restore from saved state, infoBlock is null because it is not saved, so both
        // blocks keep their current text.
        if (infoBlock != null) {
            topInfoBlock.setHtmlText(infoBlock.getTopInfoBlock(), null, false);
            bottomInfoBlock.setHtmlText(infoBlock.getBottomInfoBlock(), null, false);
        }
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the rates are saved; the info block must come from a new request.
        outState.putParcelableArrayList(RATES_KEY, rates);
    }

    @Override
    public void onRefresh() {
        setRequest(chooseBank.getSelectedItemPosition());
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A selection shows progress before loading, while onRefresh sends the same request
        // without changing the view state.
        viewState.setProgressShow();
        setRequest(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public int getSelectedItemPosition() {
        return chooseBank.getSelectedItemPosition();
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_currency", null);
    }

    @Override
    public void clickLastGroup() {
        // Scrolls down by the pixel value of the list's bottom edge so the expanded last group
        // comes into view.
        coursesList.smoothScrollBy(0, coursesList.getBottom());
    }

    protected static class CoursesRequestListener extends InsteadOfContentRequestListener<CoursesFragment> {

        CoursesRequestListener(CoursesFragment fragment, SwipeRefreshLayout insteadOfContent) {
            super(fragment, insteadOfContent);
        }

        @Override
        public void setBundle(Bundle data) {
            // These keys must match the ones the courses request puts into its result bundle; a
            // missing key yields null rates and the empty state.
            fragment.rates = data.getParcelableArrayList("com.ftc.faktura.extra.CurrencyRateResponse");
            fragment.infoBlock = data.getParcelable("infoBlock");
            fragment.setData();
        }
    }
}
