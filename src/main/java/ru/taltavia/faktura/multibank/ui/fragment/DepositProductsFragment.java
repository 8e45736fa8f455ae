/*
 * Shows the list of deposit products available to open, loading them with a request built from the
 * current helper filter and the exact-period flag. It works with DepositProductsFilterFragment
 * whichever screen comes first: the screen that opens the other sets itself as that one's target.
 * On first creation, each screen reads the shared DepositProductsFilter from its target. A
 * different helper filter from the filter screen clears the list and reloads it, and a product
 * click opens the term screen.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.custom.patched.json.Gson;

import java.util.ArrayList;
import java.util.Objects;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.DepositProductsRequest;
import ru.taltavia.faktura.multibank.model.DepositProduct;
import ru.taltavia.faktura.multibank.model.DepositProductsFilter;
import ru.taltavia.faktura.multibank.model.DepositProductsHelperFilter;
import ru.taltavia.faktura.multibank.model.Pairs;
import ru.taltavia.faktura.multibank.ui.adapter.DepositProductsAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Фрагмент списка открываемых вкладов.
 *
 * @see ru.taltavia.faktura.multibank.api.datadroid.request.DepositProductsRequest
 */
public class DepositProductsFragment extends DataDroidFragment implements DepositProductsAdapter.ClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

  private static final String LIST_KEY = "dep_products_key";
  private static final String FILTER_KEY = "filter_key";

  /**
   * Shared with the filter screen; null when the list was opened without one, and then requests go
   * out unfiltered.
   */
  private DepositProductsFilter filter;
  /**
   * Null means not loaded yet; onCreateView and setHelperFilter trigger a request in that state.
   */
  private ArrayList<DepositProduct> products;
  private RecyclerView recyclerView;
  private ViewState viewState;

  public static Fragment newFragmentForOpenDeposit() {
    // In express mode the user starts on the filter screen, which opens the list itself; otherwise
    // the list comes first.
    return FakturaApp.isExpress() ? new DepositProductsFilterFragment() : new DepositProductsFragment();
  }

  /**
   * Return new instance of Fragment
   *
   * @param depositProductsFilterFragment fragment is filter
   * @return New Fragment
   */
  @NonNull
  public static DepositProductsFragment newInstance(DepositProductsFilterFragment depositProductsFilterFragment) {
    DepositProductsFragment fragment = new DepositProductsFragment();
    fragment.setTargetFragment(depositProductsFilterFragment, 42);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_deposit_products, container, false);
    viewState = new ViewState(view, savedInstanceState, true);
    viewState.settingSwipeRefreshLayout(R.id.content, savedInstanceState, this);
    recyclerView = view.findViewById(ru.taltavia.faktura.itb.R.id.recycler);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    ImageButton backButton = view.findViewById(R.id.button_back_deposit_products);
    backButton.setOnClickListener(v -> onBackPressed());

    // Products are restored only from saved state, so a first creation always loads them.
    if (savedInstanceState == null) {
      DepositProductsFilterFragment fragment = getDepositProductsFilterFragment();
      filter = fragment == null ? null : fragment.getFilter();
    } else {
      filter = savedInstanceState.getParcelable(FILTER_KEY);
      products = savedInstanceState.getParcelableArrayList(LIST_KEY);
    }
    if (products == null) {
      setRequest();
    } else {
      setData();
    }

    return view;
  }

  @Nullable
  private DepositProductsFilterFragment getDepositProductsFilterFragment() {
    return (DepositProductsFilterFragment) getTargetFragment();
  }

  @Override
  public void setTitle() {
    setTitle(R.string.open_deposit);
  }

  @Nullable
  public DepositProductsFilter getFilter() {
    return filter;
  }

  public void setFilter(DepositProductsFilter filter) {
    this.filter = filter;
  }

  private DepositProductsHelperFilter getHelperFilter() {
    return filter == null ? null : filter.getCurrentHelperFilter();
  }

  public void setHelperFilter(@Nullable DepositProductsHelperFilter newFilter) {
    // Reloads only when the new helper filter differs by Objects.equals, so returning with the
    // same choice keeps the current list. Products and adapter are cleared so a stale list is
    // neither shown nor saved while the request runs.
    if (!Objects.equals(getHelperFilter(), newFilter)) {
      filter.setDepositProductsHelperFilter(newFilter);
      products = null;
      recyclerView.setAdapter(null);
      setRequest();
    }
  }

  @Override
  public void onClick(View v) {
    final DepositProductsFilterFragment fragment = getDepositProductsFilterFragment();
    // The clear button drops the helper filter (triggering an unfiltered reload) only if one is
    // set, then refreshes the filter screen behind so its controls match.
    if (v.getId() == R.id.clear_btn) {
      if (filter != null && filter.getCurrentHelperFilter() != null) {
        setHelperFilter(null);
      }
      if (fragment != null) {
        fragment.updateFilter();
      }
    } else {
      // If this list was opened from the filter screen, going back returns to it rather than
      // stacking a new filter screen.
      if (fragment != null) {
        onBackPressed();
      } else {
        innerClick(DepositProductsFilterFragment.newInstance(this));
      }
    }
  }

  /*Клик по фильтру*/
  @Override
  public void onDepositFilterClick() {
    innerClick(DepositProductsFilterFragment.newInstance(this));
  }

  @Override
  public void onDepositProductClick(DepositProduct depositProduct, int clickPos) {
    innerClick(DepositProductTermFragment.newInstance(depositProduct, clickPos));
  }

  @Override
  public void onRefresh() {
    setRequest();
  }

  protected void setData() {
    boolean hint;
    DepositProductsHelperFilter helperFilter = getHelperFilter();
    // With no filter applied, the empty message says there are no products; otherwise it suggests
    // changing the filter.
    if (helperFilter == null || helperFilter.isEmpty()) {
      hint = true;
    } else {
      hint = false;
    }
    if ((products == null ? 0 : products.size()) == 0) {
      viewState.setEmptyShow(hint ? R.string.no_products_deposits : R.string.no_objects_change_filter);
    } else {
      // The adapter's extra data is parsed with Gson into Pairs from a remotely supplied string
      // stored under the "absolut" key.
      String prefix = UtilsKt.getStringFromRemote("absolut");
      Pairs pairs = new Gson().fromJson(prefix, Pairs.class);
      recyclerView.setAdapter(new DepositProductsAdapter(this, products, pairs));
      viewState.setContentShow();
    }
  }

  private void setRequest() {
    // Without a filter, the request uses a non-exact period and a null helper filter.
    boolean exactPeriod = filter != null && filter.isExactPeriod();
    sendRequest(
        new DepositProductsRequest(exactPeriod, getHelperFilter())
            .addListener(new ProductsRequestListener(this))
    );
  }

  /*абстр метод*/
  @Override
  public ViewState getViewState() {
    return viewState;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Products may be null here; saving null makes the recreated screen load again.
    outState.putParcelableArrayList(LIST_KEY, products);
    outState.putParcelable(FILTER_KEY, filter);
  }

  /*Аналитика*/
  @Override
  public void onScreenView() {
    Analytics.onScreenView("screen_open_deposit_list", null);
  }

  protected static class ProductsRequestListener extends InsteadOfContentRequestListener<DepositProductsFragment> {
    ProductsRequestListener(DepositProductsFragment fragment) {
      super(fragment, null);
    }

    @Override
    public void setBundle(Bundle resultData) {
      // If the bundle has no list, products stay null and setData shows the empty state.
      fragment.products = resultData.getParcelableArrayList("json/depositProducts");
      fragment.setData();
    }
  }
}
