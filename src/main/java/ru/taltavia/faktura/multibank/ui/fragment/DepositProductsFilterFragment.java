/*
 * Builds the deposit filter screen. It gets a DepositProductsFilter of available options in one of
 * three ways: from the list fragment that opened it, from saved state, or from a network request.
 * It then shows only the controls for options the filter offers and presets them from the filter's
 * current helper filter. On the button press, the user's choices are collected into a
 * DepositProductsHelperFilter and handed to the products list, either by returning to an existing
 * list or by opening a new one. Both fragments link to each other as target fragments and share
 * the same DepositProductsFilter object, so setData also pushes the filter back into the list
 * fragment.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.DepositProductsFilterRequest;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositProductsFilter;
import ru.taltavia.faktura.multibank.model.DepositProductsHelperFilter;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.SeekBarComboboxControl;
import ru.taltavia.faktura.multibank.model.forms.SeekBarTextboxControl;
import ru.taltavia.faktura.multibank.ui.adapter.CurrenciesAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class DepositProductsFilterFragment extends DataDroidFragment
    implements ViewStateWithBtn.Host, CurrenciesAdapter.ClickListener {

  /**
   * Switches the screen between content, empty state and the bottom action button; getViewState
   * exposes it to the base class.
   */
  private ViewStateWithBtn viewsState;

  private static final String FILTER_KEY = "filter_key";
  private static final String CURRENCY_KEY = "currency_key";

  private SeekBarTextboxControl amount;
  private SeekBarComboboxControl period;
  private ComboboxControl chooseFilialBank;
  private ComboboxControl chooseCapitalizationPeriod;
  private CheckboxControl capitalizationOnDeposit;
  private CheckboxControl capitalizationOnAccount;
  private CheckboxControl reinforcement; //Пополнение
  private CheckboxControl withdraw; // Снятие
  private CheckboxControl prolongation; //Пролонгация
  protected DepositProductsFilter filter;
  private CurrenciesAdapter currencyAdapter;
  private RecyclerView currenciesList;

  /**
   * String forms of the booleans, used by setData as default values of the checkbox controls.
   */
  private static final String TRUE_STRING = String.valueOf(true);
  private static final String FALSE_STRING = String.valueOf(false);

  /**
   * Stops of the amount control, passed to it in onCreateView.
   */
  public static final int[] VALUES = new int[]{0, 50000, 300000, 1000000, 5000000, 30000000};

  @NonNull
  public static DepositProductsFilterFragment newInstance(DepositProductsFragment depositProductsFragment) {
    final DepositProductsFilterFragment fragment = new DepositProductsFilterFragment();
    fragment.setTargetFragment(depositProductsFragment, 42);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_deposit_filter, container, false);
    viewsState = new ViewStateWithBtn(view, savedInstanceState, true, ru.taltavia.faktura.itb.R.id.btn, this);
    currenciesList = view.findViewById(R.id.currencies_list);
    currenciesList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    amount = view.findViewById(R.id.amount);
    amount.setValues(VALUES);
    period = view.findViewById(R.id.period);
    period.hideName();
    period.setHostFragment(this);
    capitalizationOnDeposit = view.findViewById(R.id.capitalization_on_deposit);
    capitalizationOnAccount = view.findViewById(R.id.capitalization_on_account);
    reinforcement = view.findViewById(R.id.reinforcement);
    withdraw = view.findViewById(R.id.withdraw);
    prolongation = view.findViewById(R.id.prolongation);
    chooseFilialBank = view.findViewById(R.id.choose_filial);
    chooseCapitalizationPeriod = view.findViewById(R.id.capitalization_period);
    // A currency is restored only from saved state; on first creation it stays null and setData
    // falls back to the currency stored in the helper filter.
    Currency currency = null;
    // On first creation, reuse the options filter the list fragment already holds; after
    // recreation, use the saved copy.
    if (savedInstanceState == null) {
      final DepositProductsFragment fragment = getDepositProductsFragment();
      filter = fragment == null ? null : fragment.getFilter();
    } else {
      filter = savedInstanceState.getParcelable(FILTER_KEY);
      currency = savedInstanceState.getParcelable(CURRENCY_KEY);
    }
    // With no filter available, load it; FilterRequestListener stores the result in the field and
    // calls setData.
    if (filter == null) {
      setRequest();
    } else {
      setData(currency);
    }

    ImageButton backButton = view.findViewById(ru.taltavia.faktura.itb.R.id.payBackButton);
    backButton.setOnClickListener(v -> onBackPressed());
    return view;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    MotionLayout motionLayout = getView().findViewById(R.id.motion_layout);
    AppBarLayout appBarLayout = getView().findViewById(R.id.appBar);

    appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
      float scrollRange = appBarLayout1.getTotalScrollRange();
    });
  }

  @Nullable
  private DepositProductsFragment getDepositProductsFragment() {
    // Null when the screen was not opened from a list, for example when newFragmentForOpenDeposit
    // creates it directly.
    return (DepositProductsFragment) getTargetFragment();
  }

  @Override
  public void setTitle() {
    setTitle(R.string.choose_deposit);
  }

  @Nullable
  public DepositProductsFilter getFilter() {
    return filter;
  }

  /**
   * Called by the list after its clear button, so the controls are re-rendered from the filter's
   * current helper filter and not from a saved currency.
   */
  public void updateFilter() {
    setData(null);
  }

  @Override
  public void onBtnClick() {
    // Hidden controls add nothing: period becomes null when its control is hidden, the checkboxes
    // count only if visible and checked, and getCurrency returns null unless the currency list is
    // shown.
    final DepositProductsHelperFilter helperFilter = new DepositProductsHelperFilter();
    helperFilter
        .setCurrency(getCurrency())
        .setAmount(amount.getDoubleValue())
        .setPeriod(period.getVisibility() == View.VISIBLE ? period.getValue() : null)
        .setCapitalization(capitalizationOnDeposit.isVisibilityAndChecked(),
            capitalizationOnAccount.isVisibilityAndChecked())
        .setReinforcement(reinforcement.isVisibilityAndChecked()) //Пополнение
        .setWithdraw(withdraw.isVisibilityAndChecked()) //Снятие
        .setProlongation(prolongation.isVisibilityAndChecked()) //Пролонгация
        .setCapitalizationPeriods(chooseCapitalizationPeriod.getValue())
        .setFilialId(chooseFilialBank.getValue());
    final DepositProductsFragment fragment = getDepositProductsFragment();
    // Without a list behind it, the choice is stored in the shared filter and a new list is opened
    // with this screen as its target; that list reads the filter through getFilter. Otherwise the
    // existing list gets the helper filter, reloads only if it differs, and the screen goes back.
    if (fragment == null) {
      filter.setDepositProductsHelperFilter(helperFilter);
      innerClick(DepositProductsFragment.newInstance(this));
    } else {
      fragment.setHelperFilter(helperFilter);
      getActivity().onBackPressed();
    }
  }

  protected void setData(Currency currency) {
    // Reached with a null filter only when the options could not be obtained, so the empty state
    // is shown instead of the form.
    if (filter == null) {
      viewsState.setEmptyImage(R.drawable.ic_not_found_deposit);
      viewsState.setEmptyShow(R.string.no_objects_deposit);
    } else {
      final DepositProductsFragment fragment = getDepositProductsFragment();
      if (fragment != null) {
        // Keeps the list fragment holding the same filter object, so its setHelperFilter updates
        // what this screen reads.
        fragment.setFilter(filter);
      }
      // This local shadows the field: it holds the user's previous choices and may be null, while
      // this.filter holds the available options.
      final DepositProductsHelperFilter filter = this.filter.getCurrentHelperFilter();
      if (this.filter.getCurrencies() == null || this.filter.getCurrencies().isEmpty()) {
        currenciesList.setVisibility(View.GONE);
      } else {
        // A currency restored from saved state wins over the one in the helper filter; if both are
        // null, the adapter gets null.
        if (currency == null && filter != null) {
          currency = filter.getCurrency();
        }
        currencyAdapter = new CurrenciesAdapter(this, this.filter.getCurrencies(), currency);
        currenciesList.setAdapter(currencyAdapter);
        currenciesList.setVisibility(View.VISIBLE);
      }
      amount.setValue(filter == null ? null : filter.getAmount());
      // no adapter exists when the filter has no currencies
      if (currencyAdapter != null) {
        amount.setCurency(currencyAdapter.getCurrent());
      }
      // Each option group is hidden when the filter lists no values for it, and onBtnClick then
      // ignores it.
      if (this.filter.getPeriods() == null || this.filter.getPeriods().isEmpty()) {
        period.setVisibility(View.GONE);
      } else {
        // The previous period is set as the default before the list of periods is loaded into the
        // control.
        period.setNewDefValue(filter == null ? null : filter.getPeriod());
        period.validateLoadedData(
            DepositProductsFilter.Period.toSpinnerList(this.filter.isExactPeriod(), this.filter.getPeriods()));
        period.setVisibility(View.VISIBLE);
      }

      if (this.filter.getFilialBank() == null || this.filter.getFilialBank().isEmpty()) {
        chooseFilialBank.setVisibility(View.GONE);
      } else {
        chooseFilialBank.validateLoadedData(this.filter.getFilialBank());
        chooseFilialBank.setVisibility(View.VISIBLE);
      }

      // Called with null only to test whether any periods exist; the list actually shown is built
      // with the localized "any" label.
      if (this.filter.getCapitalizationPeriods(null) == null || this.filter.getCapitalizationPeriods(null).isEmpty()) {
        chooseCapitalizationPeriod.setVisibility(View.GONE);
      } else {
        chooseCapitalizationPeriod.validateLoadedData(
            this.filter.getCapitalizationPeriods(getResources().getString(R.string.any))
        );
        chooseCapitalizationPeriod.setVisibility(View.VISIBLE);
      }
      capitalizationOnDeposit.setVisibility(this.filter.hasCapitalizationOnDeposit() ? View.VISIBLE : View.GONE);
      capitalizationOnAccount.setVisibility(this.filter.hasCapitalizationOnAccount() ? View.VISIBLE : View.GONE);
      // ANY checks both boxes, DEPOSIT checks only the deposit one, and OTHER_ACCOUNT checks only
      // the account one. A null capitalization leaves the checkbox defaults untouched.
      final DepositProductsFilter.Capitalization capitalization = filter == null ? null : filter.getCapitalization();
      if (capitalization == DepositProductsFilter.Capitalization.ANY) {
        capitalizationOnDeposit.setDefValue(TRUE_STRING);
        capitalizationOnAccount.setDefValue(TRUE_STRING);
      } else if (capitalization == DepositProductsFilter.Capitalization.DEPOSIT) {
        capitalizationOnDeposit.setDefValue(TRUE_STRING);
        capitalizationOnAccount.setDefValue(FALSE_STRING);
      } else if (capitalization == DepositProductsFilter.Capitalization.OTHER_ACCOUNT) {
        capitalizationOnDeposit.setDefValue(FALSE_STRING);
        capitalizationOnAccount.setDefValue(TRUE_STRING);
      }

      reinforcement.setVisibility(this.filter.hasReinforcement() ? View.VISIBLE : View.GONE);
      // The checkbox is preset as checked whenever the helper filter holds any non-null value for
      // that option, whatever the value.
      reinforcement.setDefValue(filter != null && filter.getReinforcement() != null ? TRUE_STRING : FALSE_STRING);
      withdraw.setVisibility(this.filter.hasWithdraw() ? View.VISIBLE : View.GONE);
      withdraw.setDefValue(filter != null && filter.getWithdraw() != null ? TRUE_STRING : FALSE_STRING);
      prolongation.setVisibility(this.filter.hasProlongation() ? View.VISIBLE : View.GONE);
      prolongation.setDefValue(filter != null && filter.getProlongation() != null ? TRUE_STRING : FALSE_STRING);
      // Content and the action button appear only once options are loaded.
      viewsState.setContentShow();
      viewsState.setBtnShow();
    }
  }

  private void setRequest() {
    sendRequest(new DepositProductsFilterRequest()
        .addListener(new FilterRequestListener(this)));
  }

  private Currency getCurrency() {
    // Reads the selection only while the currency list is shown and has an adapter; otherwise the
    // result is null, and that null is also what gets saved.
    if (currenciesList.getVisibility() == View.VISIBLE && currenciesList.getAdapter() != null) {
      return ((CurrenciesAdapter) currenciesList.getAdapter()).getCurrent();
    }
    return null;
  }

  @Override
  public ViewState getViewState() {
    return viewsState;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // The filter is saved only once loaded; after recreation a missing value gives null, and
    // onCreateView requests it again.
    if (filter != null) {
      outState.putParcelable(FILTER_KEY, filter);
    }
    outState.putParcelable(CURRENCY_KEY, getCurrency());
  }

  @Override
  public void onScreenView() {
    Analytics.onScreenView("screen_open_deposit_filter", null);
  }

  @Override
  public void onCurrencyClick() {
    // Keeps the amount control's currency in step with the currency the user picks in the list.
    amount.setCurency(currencyAdapter.getCurrent());
  }

  /**
   * Reads the filter from the result bundle and renders it. If the bundle holds none, filter stays
   * null and setData shows the empty state.
   */
  protected static class FilterRequestListener extends InsteadOfContentRequestListener<DepositProductsFilterFragment> {
    FilterRequestListener(DepositProductsFilterFragment fragment) {
      super(fragment, null);
    }

    @Override
    public void setBundle(Bundle resultData) {
      fragment.filter = resultData.getParcelable("json/depositProductsFilter");
      fragment.setData(null);
    }
  }

}
