/*
 * Totals the period's expenses by spending category and currency and shows them as a list with
 * each category's share. onCreate sets this month as the default period. onCreateView then either
 * restores the saved sums or asks for the period's operations. PeriodListener hands the loaded
 * operations to setOperations. sumExpenses builds the CategorySum rows, and these go into the
 * shared categories list. LegendAdapter draws that list, and a tapped row opens
 * PfmCategoryDetailFragment with the row's category, currency and sum.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPFMCategoriesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.PfmTapeRequest;
import ru.taltavia.faktura.multibank.databinding.ItemPfmLegendBinding;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.multibank.model.PfmOperationsList;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The expenses by spending (PFM) category: the operations of the period of the filter (this month
 * by default) with a negative sum are added up by category and currency, with each category's
 * share. A category opens its operations (PfmCategoryDetailFragment).
 */
public class PfmFragment extends PfmAbstractFragment {

    /** How many operations of the period are asked for to add them up. */
    static final int PERIOD_OPERATIONS_COUNT = 1000;
    /**
     * Bundle key under which onSaveInstanceState stores the computed sums; onCreateView reads them
     * back, so a recreated screen needs no new request.
     */
    private static final String CATEGORIES_KEY = "pfm_categories_sums";

    /**
     * The one list that LegendAdapter reads. It is cleared and refilled in place, never replaced,
     * so the adapter always sees the current rows.
     */
    private final ArrayList<CategorySum> categories = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A default is only set when the filter has no period at all. Opened on the 17th, for
        // example, the period runs from the 1st to the 17th of the same month.
        if (filter.getDateFrom() == null && filter.getDateTo() == null) {
            Calendar calendar = Calendar.getInstance();
            // The end date is formatted before the calendar is moved back to day 1; reversing the
            // two steps would give a one-day period.
            String to = TimeUtils.formatServerDate(calendar.getTime());
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            filter.setPeriod(TimeUtils.formatServerDate(calendar.getTime()), to);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        recyclerView.setAdapter(new LegendAdapter());
        // A restored list is shown at once. Only a first creation, or a state without saved sums,
        // starts a request with progress shown.
        ArrayList<CategorySum> saved = savedInstanceState == null ? null
                : savedInstanceState.getParcelableArrayList(CATEGORIES_KEY);
        if (saved != null) {
            categories.addAll(saved);
            showCategories();
        } else {
            setOperationsRequest(true);
        }
        return view;
    }

    @Override
    protected PfmTapeRequest createOperationsRequest() {
        // Only the first PERIOD_OPERATIONS_COUNT operations of the period are fetched, so any
        // beyond that are left out of the sums.
        PfmTapeRequest request = createPeriodRequest(filter, PERIOD_OPERATIONS_COUNT);
        request.addListener(new PeriodListener(this));
        return request;
    }

    /** The operations of the filter's products and period, at most count of them. */
    static PfmTapeRequest createPeriodRequest(@Nullable PfmFilter filter, int count) {
        PfmTapeRequest request = PfmTapeRequest.getFirstOperations(count);
        // Without a filter the request carries only the count.
        if (filter != null) {
            request.appendParameter("productId", filter.getProductId());
            request.appendParameter("pfmCategory", filter.getPfmCategory());
            request.appendParameter("dateFrom", filter.getDateFrom());
            request.appendParameter("dateTo", filter.getDateTo());
        }
        return request;
    }

    private void setOperations(@Nullable List<PfmOperation> operations) {
        // Clearing first makes a reload replace the rows instead of adding to them.
        categories.clear();
        categories.addAll(sumExpenses(operations));
        showCategories();
    }

    /** Adds up the expenses (negative sums) by category and currency, the biggest first. */
    static List<CategorySum> sumExpenses(@Nullable List<PfmOperation> operations) {
        // LinkedHashMap keeps the order in which keys are first seen, which the stable sort below
        // keeps for equal sums. The second map holds one expense total per currency code.
        Map<String, CategorySum> sums = new LinkedHashMap<>();
        Map<String, Double> totals = new LinkedHashMap<>();
        if (operations != null) {
            for (PfmOperation operation : operations) {
                Double amount = operation.getAmount();
                // Incomes, zero sums and operations without a sum are not expenses and are
                // skipped.
                if (amount == null || amount >= 0) {
                    continue;
                }
                // An operation without a currency is keyed by the empty code. The percent loop
                // below looks up totals with the same fallback.
                String currency = operation.getCurrency() == null ? "" : operation.getCurrency().getCode();
                String code = operation.getPfmCategory();
                // For example, category "food" in RUB gives the key "food|RUB". A null category
                // code concatenates as "null", so all such operations share one row per currency.
                String key = code + '|' + currency;
                CategorySum sum = sums.get(key);
                if (sum == null) {
                    sum = new CategorySum(code, operation.getCurrency());
                    sums.put(key, sum);
                }
                // Amounts here are negative, so negating them keeps sums and totals positive.
                sum.sum += -amount;
                Double total = totals.get(currency);
                totals.put(currency, (total == null ? 0 : total) - amount);
            }
        }
        ArrayList<CategorySum> result = new ArrayList<>(sums.values());
        for (CategorySum sum : result) {
            Double total = totals.get(sum.currency == null ? "" : sum.currency.getCode());
            // The share is taken within the row's own currency. For example, RUB expenses of 30 in
            // A and 10 in B give a total of 40, so A gets 75 and B gets 25. A zero or missing
            // total gives 0 and avoids a division by zero.
            sum.percent = total == null || total == 0 ? 0 : sum.sum * 100 / total;
        }
        // Biggest sum first. ArrayList.sort is stable, so equal sums keep the order in which they
        // were first seen.
        result.sort((a, b) -> Double.compare(b.sum, a.sum));
        return result;
    }

    private void showCategories() {
        // The adapter is null before onCreateView sets it; then only the view state is switched.
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (categories.isEmpty()) {
            viewState.setEmptyShow(R.string.no_operations);
        } else {
            viewState.setContentShow();
        }
    }

    /**
     * The name of a spending category from the categories kept by GetPFMCategoriesRequest; the
     * code itself when the category is not known, "other" for none.
     */
    @NonNull
    public static String getCategoryName(@Nullable String code) {
        // A null or empty code is shown as the "other" category.
        if (TextUtils.isEmpty(code)) {
            return FakturaApp.getContext().getString(R.string.pfm_category_other);
        }
        // The stored JSON array is parsed again and searched linearly on every call, once for each
        // bound row.
        String saved = FakturaApp.getPrefs().getString(GetPFMCategoriesRequest.PREFS_KEY, null);
        if (!TextUtils.isEmpty(saved)) {
            try {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject category = array.optJSONObject(i);
                    if (category != null && code.equals(category.optString("code"))) {
                        String name = category.optString("name");
                        // A matching entry with an empty name falls back to the code.
                        return TextUtils.isEmpty(name) ? code : name;
                    }
                }
            } catch (JSONException ignored) {
                // a broken list: the code is shown
            }
        }
        return code;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_pfm;
    }

    @Override
    protected boolean isNestedScrollView() {
        return false;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.pfm_title);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_PFM, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The computed rows are saved, so a restore skips both the request and the summing.
        outState.putParcelableArrayList(CATEGORIES_KEY, categories);
    }

    /** The expenses of one category in one currency. */
    static class CategorySum implements android.os.Parcelable {
        @Nullable
        final String code;
        @Nullable
        final Currency currency;
        /**
         * sum is the positive total of the category's expenses in this currency. percent is its
         * share of all expenses in that currency, from 0 to 100.
         */
        double sum;
        double percent;

        CategorySum(@Nullable String code, @Nullable Currency currency) {
            this.code = code;
            this.currency = currency;
        }

        /**
         * Fields are read in the same order in which writeToParcel writes them; changing one side
         * alone would mix up the values.
         */
        CategorySum(android.os.Parcel in) {
            code = in.readString();
            currency = in.readParcelable(Currency.class.getClassLoader());
            sum = in.readDouble();
            percent = in.readDouble();
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeParcelable(currency, flags);
            dest.writeDouble(sum);
            dest.writeDouble(percent);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CategorySum> CREATOR = new Creator<CategorySum>() {
            @Override
            public CategorySum createFromParcel(android.os.Parcel in) {
                return new CategorySum(in);
            }

            @Override
            public CategorySum[] newArray(int size) {
                return new CategorySum[size];
            }
        };
    }

    /**
     * Draws the rows of the fragment's categories list, which it reads directly, in the order
     * sumExpenses gave.
     */
    private class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.Holder> {

        @Nullable
        private ImageWorker imageWorker;

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(ItemPfmLegendBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            CategorySum item = categories.get(position);
            // The first row has no divider above it.
            holder.binding.divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            holder.binding.name.setText(getCategoryName(item.code));
            holder.binding.percent.setText(String.format(Locale.getDefault(), "%s%%",
                    NumberUtils.formatAnySum(item.percent, 1)));
            holder.binding.sum.setSum(item.sum, item.currency);
            // One ImageWorker is reused across rows: the current one is passed in and replaced by
            // what loadPfmIcon returns.
            imageWorker = ImageWorker.loadPfmIcon(imageWorker, item.code, holder.binding.icon);
            // The detail screen gets the row's code, currency and sum, plus this screen's filter,
            // so it covers the same products and period.
            holder.itemView.setOnClickListener(v ->
                    innerClick(PfmCategoryDetailFragment.newInstance(item.code, item.currency, item.sum, filter)));
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ItemPfmLegendBinding binding;

            Holder(ItemPfmLegendBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }

    /**
     * Static, so the listener holds the fragment only through its base class and not through an
     * implicit outer reference.
     */
    private static class PeriodListener extends InsteadOfContentRequestListener<PfmFragment> {

        PeriodListener(PfmFragment fragment) {
            super(fragment, fragment.swipeLayout);
        }

        @Override
        public void setBundle(Bundle resultData) {
            PfmOperationsList list = resultData.getParcelable(PfmTapeRequest.BUNDLE_EXTRA_OPERATIONS);
            // A result that arrives after the fragment is gone is dropped.
            if (isFragmentAlive()) {
                fragment.setOperations(list == null ? null : list.getPfmOperations());
            }
        }
    }
}
