/*
 * Edits the operations-history filter and returns it to the screen that opened it. newInstance
 * puts the host's current filter in the arguments and makes the host the target fragment, and
 * onCreate takes the filter from the saved state or the arguments. onCreateView fills the
 * comboboxes, period, sums and account spinner from the filter; when any product may be chosen, it
 * also asks for the accounts, whose answer refills the spinner. apply checks the sums and the
 * period, writes the chosen values into the filter and passes it to Host.setNewFilter before going
 * back. The spinner rows and productIds are kept in step by position.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPFMCategoriesRequest;
import ru.taltavia.faktura.multibank.databinding.FragmentPfmFilterBinding;
import ru.taltavia.faktura.multibank.datamanager.AccountsListsHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.model.forms.PeriodControl;
import ru.taltavia.faktura.multibank.model.forms.SelectItem;
import ru.taltavia.faktura.multibank.model.forms.TextboxControl;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.utils.FakturaLog;

/**
 * The filter of the history of operations: the account or card, the operation type, the expenses
 * type, the PFM category, the period and the sums from and to. The host (the target fragment)
 * gives the current filter and gets the new one when the button is pressed.
 */
public class PfmFilterFragment extends DataDroidFragment {

    /** The screen whose operations are filtered. */
    public interface Host {
        /**
         * Read only once, in newInstance.
         */
        PfmFilter getPfmFilter();

        /**
         * Receives the same filter object that apply has filled in.
         */
        void setNewFilter(PfmFilter newFilter);
    }

    private static final String FILTER_KEY = "pfm_filter_key";

    private PfmFilter filter;
    private FragmentPfmFilterBinding binding;
    private PeriodControl period;
    /** The product ids of the account spinner's rows (null: all products). */
    private final List<String> productIds = new ArrayList<>();

    public static PfmFilterFragment newInstance(Host host) {
        PfmFilterFragment fragment = new PfmFilterFragment();
        Bundle args = new Bundle();
        // A null host gives a null filter, which onCreate replaces with a new one.
        args.putParcelable(FILTER_KEY, host == null ? null : host.getPfmFilter());
        fragment.setArguments(args);
        if (host instanceof Fragment) {
            fragment.setTargetFragment((Fragment) host, 0);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the saved filter is used instead of the one in the arguments.
        Bundle source = savedInstanceState != null ? savedInstanceState : getArguments();
        filter = source == null ? null : source.getParcelable(FILTER_KEY);
        if (filter == null) {
            // A missing filter falls back to new PfmFilter(true).
            filter = new PfmFilter(true);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPfmFilterBinding.inflate(inflater, container, false);
        // Each combobox starts at the filter's current value, and its first row is the "all" row
        // with an empty id.
        binding.operationType.setField(Field.newCombobox("operationType", R.string.fr1_pfm_filter_operation_type,
                items(R.string.fr1_pfm_filter_all, "INCOME", R.string.fr1_pfm_filter_income,
                        "EXPENSE", R.string.fr1_pfm_filter_expense), false, filter.getOperationType()));
        binding.expensesType.setField(Field.newCombobox("expensesType", R.string.fr1_pfm_filter_expenses_type,
                items(R.string.fr1_pfm_filter_all, "CASH", R.string.fr1_pfm_filter_cash,
                        "CASHLESS", R.string.fr1_pfm_filter_cashless), false, filter.getExpensesType()));
        binding.pfmCategory.setField(Field.newCombobox("pfmCategory", R.string.fr1_pfm_filter_category,
                categories(), false, filter.getPfmCategory()));
        // The period control is added to the form layout without a host and starts from the
        // filter's dates.
        period = binding.formLayout.addControl(new PeriodControl(getContext()), null);
        period.setDefValues(filter.getDateFrom(), filter.getDateTo());
        setSum(binding.sumFrom, filter.getSumFrom());
        setSum(binding.sumTo, filter.getSumTo());
        // Called with null first so the spinner shows at once, with the "all products" row and the
        // filter's product id if one is set.
        showProducts(null);
        // The account choice is open only to an all-products filter; otherwise the spinner stays
        // disabled and no accounts are requested.
        binding.account.setEnabled(filter.isAllProducts());
        if (filter.isAllProducts()) {
            sendRequest(GetFinancesRequest.newAccountsRequest().addListener(new AccountsListener(this)));
        }
        binding.btn.setOnClickListener(v -> apply());
        return binding.getRoot();
    }

    private List<SelectItem> items(int all, String id1, int name1, String id2, int name2) {
        return new ArrayList<>(Arrays.asList(new SelectItem("", getString(all)),
                new SelectItem(id1, getString(name1)), new SelectItem(id2, getString(name2))));
    }

    /** The PFM categories the app keeps from json/getPFMCategories, after the "all" row. */
    private List<SelectItem> categories() {
        List<SelectItem> result = new ArrayList<>();
        result.add(new SelectItem("", getString(R.string.fr1_pfm_filter_all)));
        try {
            // The categories are stored as a JSON array of objects with a code and a name; when
            // nothing is stored, the default "[]" leaves only the "all" row.
            JSONArray array = new JSONArray(FakturaApp.getPrefs().getString(GetPFMCategoriesRequest.PREFS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject category = array.getJSONObject(i);
                result.add(new SelectItem(category.optString("code"), category.optString("name")));
            }
        } catch (JSONException e) {
            // A malformed entry stops the loop, and the rows read before it are kept.
            FakturaLog.e("PfmFilterFragment", "pfm categories", e);
        }
        return result;
    }

    /** The account spinner: all products, then each account with its cards. */
    private void showProducts(@Nullable List<Account> accounts) {
        List<String> names = new ArrayList<>();
        productIds.clear();
        names.add(getString(R.string.fr1_pfm_filter_all_products));
        // The null id of the first row stands for all products; names and productIds are filled in
        // the same order, so one spinner position indexes both.
        productIds.add(null);
        if (accounts != null) {
            for (PayProduct product : AccountsListsHelper.getAccountsAndCards(new ArrayList<>(accounts)).getProducts()) {
                String digits = product instanceof Card ? ((Card) product).getLast4Pan() : null;
                // Cards show their last four digits after two bullets, as a name followed by "••
                // 1234"; other products show only their name.
                names.add(TextUtils.isEmpty(digits) ? product.getName() : product.getName() + " \u2022\u2022 " + digits);
                productIds.add(product.getProductId());
            }
        }
        // A chosen product that is not in the list, as happens before the accounts arrive, is
        // added with its raw id as the label so it stays selected.
        if (filter.getProductId() != null && !productIds.contains(filter.getProductId())) {
            names.add(filter.getProductId());
            productIds.add(filter.getProductId());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.account.setAdapter(adapter);
        // indexOf gives -1 for a missing id, which Math.max turns into the first row; a null
        // product id matches the first row.
        binding.account.setSelection(Math.max(0, productIds.indexOf(filter.getProductId())));
    }

    private static void setSum(@Nullable TextboxControl control, @Nullable Double sum) {
        if (control != null && sum != null) {
            control.setValue(NumberUtils.formatSum(sum));
        }
    }

    @Nullable
    private static Double getSum(@Nullable TextboxControl control) {
        String value = control == null ? null : control.getValue();
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Commas become dots and spaces are removed, so "1 234,50" becomes "1234.50", which is
            // 1234.5; text that still fails to parse counts as no limit.
            return Double.valueOf(value.replace(',', '.').replace(" ", "").replace("\u00a0", ""));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Checks the period and the range and gives the filter to the host. */
    private void apply() {
        Double from = getSum(binding.sumFrom);
        Double to = getSum(binding.sumTo);
        // The sums are checked before the period, and only when both are given: with from 500 and
        // to 100 the error shows and nothing is applied.
        if (from != null && to != null && from > to) {
            binding.rangeError.setVisibility(View.VISIBLE);
            binding.rangeError.setText(R.string.fr1_pfm_filter_range_error);
            return;
        }
        if (!period.validate()) {
            return;
        }
        int position = binding.account.getSelectedItemPosition();
        // The product id changes only for an all-products filter and a position inside productIds;
        // otherwise the filter keeps its product.
        if (filter.isAllProducts() && position >= 0 && position < productIds.size()) {
            filter.setProductId(productIds.get(position));
        }
        filter.setOperationType(binding.operationType.getValue());
        filter.setExpensesType(binding.expensesType.getValue());
        filter.setPfmCategory(binding.pfmCategory.getValue());
        // All values are written into the same filter object held since onCreate, which is also
        // what onSaveInstanceState stores.
        filter.setPeriod(period.getPeriodBegin(), period.getPeriodEnd());
        filter.setSumFrom(from);
        filter.setSumTo(to);
        Fragment target = getTargetFragment();
        // A missing target, or one that is not a Host, gets nothing, but the screen still closes.
        if (target instanceof Host) {
            ((Host) target).setNewFilter(filter);
        }
        onBackPressed();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fr1_pfm_filter_title);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(FILTER_KEY, filter);
    }

    /** The user's accounts with their cards fill the account spinner. */
    private static class AccountsListener extends OverContentRequestListener<PfmFilterFragment> {

        AccountsListener(PfmFilterFragment fragment) {
            super(fragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            ProductsInfo info = resultData.getParcelable(GetFinancesRequest.BUNDLE_EXTRA_RESPONSE);
            // The answer can come after the fragment is gone, and binding is null until
            // onCreateView has run; in either case the spinner is left as it is.
            if (isFragmentAlive() && fragment.binding != null && info != null) {
                fragment.showProducts(info.getAccounts());
            }
        }
    }
}
