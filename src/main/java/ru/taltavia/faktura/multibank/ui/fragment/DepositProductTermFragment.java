/*
 * Shows one deposit product, passed by newInstance as a Parcelable argument, and wires its button
 * to the opening form. onCreateView fills the title, purpose, a table of term rows, the detail and
 * additional terms and the card image. Rows go through addTerm, which skips empty values, so a
 * product lacking a value simply shows one row fewer, and the table title hides when no row is
 * left. The click position and the product name are put into the bundle logged with the screen. A
 * missing product leaves the screen bare, with only the back button working and the open button
 * hidden.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.databinding.DepositProductTermBinding;
import ru.taltavia.faktura.multibank.databinding.FragmentDepositProductBinding;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositProduct;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * The terms of a deposit product picked in the list of deposits to open (DepositProductsFragment):
 * name, purpose, a table of currency, term, minimal amount and rate, and the bank's detail and
 * additional terms. The button goes on to the opening of the deposit.
 */
public class DepositProductTermFragment extends BaseFragment {

    /**
     * Argument keys: the product goes as a Parcelable, the click position as an int.
     */
    private static final String PRODUCT_KEY = "deposit_product_key";
    private static final String POSITION_KEY = "deposit_product_position";

    /**
     * Created on first use in onCreateView and reused if the view is built again.
     */
    @Nullable
    private ImageWorker imageWorker;

    /**
     * @param depositProduct the product clicked
     * @param clickPos       its position in the list (logged with the screen)
     */
    @NonNull
    public static DepositProductTermFragment newInstance(DepositProduct depositProduct, int clickPos) {
        DepositProductTermFragment fragment = new DepositProductTermFragment();
        Bundle args = new Bundle();
        args.putParcelable(PRODUCT_KEY, depositProduct);
        args.putInt(POSITION_KEY, clickPos);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    private DepositProduct getProduct() {
        Bundle args = getArguments();
        // null when there are no arguments or no product under the key; every caller checks for
        // that.
        return args == null ? null : args.getParcelable(PRODUCT_KEY);
    }

    @Override
    protected void setBundleInfoForLogScreen() {
        Bundle args = getArguments();
        DepositProduct product = getProduct();
        // Position and name are each put only when present, so without arguments no position is
        // logged.
        if (args != null) {
            bundleInfo.putInt("position", args.getInt(POSITION_KEY));
        }
        if (product != null) {
            bundleInfo.putString("item_id", product.getName());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDepositProductBinding binding = FragmentDepositProductBinding.inflate(inflater, container, false);
        // Set before the early return, so Back works even when the product is missing.
        binding.buttonBackDepositProduct.setOnClickListener(v -> onBackPressed());
        DepositProduct product = getProduct();
        if (product == null) {
            binding.btn.setVisibility(View.GONE);
            return binding.getRoot();
        }
        binding.titleDeposit.setText(product.getName());
        // The purpose falls back to the product's target when the description is null or empty.
        binding.desc.setText(!TextUtils.isEmpty(product.getDescription()) ? product.getDescription() : product.getTarget());

        // A null list is treated as empty, so the currency row is skipped and no currency is
        // chosen.
        List<Currency> currencies = product.getCurrencies() == null ? new ArrayList<>() : product.getCurrencies();
        // one currency: it goes with the amount and on to the opening; several: none is chosen yet
        Currency currency = currencies.size() == 1 ? currencies.get(0) : null;
        // Removes any rows the layout already holds before the product's rows are added.
        binding.termTable.removeAllViews();
        addTerm(inflater, binding, R.string.account_props_currency, getCurrenciesText(currencies));
        addTerm(inflater, binding, R.string.fra_deposit_period, product.getPeriod());
        addTerm(inflater, binding, R.string.fra_deposit_min_amount,
                product.getMinAmount() == null ? null : SumTextView.format(product.getMinAmount(), currency));
        addTerm(inflater, binding, R.string.fra_deposit_max_rate,
                product.getMaxRate() == null ? null : NumberUtils.formatPercent(product.getMaxRate()));
        binding.termsTitle.setText(R.string.product_detail_terms);
        // The title shows only when at least one row was added, that is, when not every value was
        // empty.
        binding.termsTitle.setVisibility(binding.termTable.getChildCount() > 0 ? View.VISIBLE : View.GONE);

        boolean detail = !TextUtils.isEmpty(product.getDetailTerms());
        binding.detailTermsTitle.setVisibility(detail ? View.VISIBLE : View.GONE);
        binding.detailTerms.setVisibility(detail ? View.VISIBLE : View.GONE);
        // The HTML is parsed only when there is text; otherwise the view is cleared and hidden
        // together with its title.
        binding.detailTerms.setText(detail ? UiUtils.getHtmlFromString(product.getDetailTerms()) : null);
        boolean additional = !TextUtils.isEmpty(product.getAdditionalTerms());
        binding.additionalTermsTitle.setVisibility(additional ? View.VISIBLE : View.GONE);
        // Cleared first so the additional terms appear only once; they are held in a single
        // TextView built in code from the parsed HTML.
        binding.additionalTerms.removeAllViews();
        if (additional) {
            TextView text = new TextView(inflater.getContext());
            text.setText(UiUtils.getHtmlFromString(product.getAdditionalTerms()));
            binding.additionalTerms.addView(text);
        }

        // Without an image address the card frame is hidden; otherwise the image is loaded into
        // that frame.
        if (TextUtils.isEmpty(product.getImage())) {
            binding.depositCardFrame.setVisibility(View.GONE);
        } else {
            if (imageWorker == null) imageWorker = ImageWorker.freeDocNewCache();
            imageWorker.loadImage(product.getImage(), binding.depositCardFrame);
        }

        binding.btn.setText(R.string.open_deposit);
        binding.btn.setOnClickListener(v -> {
            onClick(v);
            // Passes the product id and the single currency's code. With several currencies it
            // passes null, leaving the choice to the form. oneProduct is passed as false.
            innerClick(DepositOpenFormFragment.newInstance(product.getId(),
                    currency == null ? null : currency.getCode(), false));
        });
        return binding.getRoot();
    }

    private static void addTerm(LayoutInflater inflater, FragmentDepositProductBinding binding, int title,
                                @Nullable CharSequence value) {
        // Null or empty values add no row.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Inflated without attaching to the table, then added to it by hand below.
        DepositProductTermBinding row = DepositProductTermBinding.inflate(inflater, binding.termTable, false);
        row.termTitle.setText(title);
        row.termValue.setText(value);
        binding.termTable.addView(row.getRoot());
    }

    @Nullable
    private static String getCurrenciesText(List<Currency> currencies) {
        StringBuilder text = new StringBuilder();
        // Null items are skipped and display codes are joined with ", ", so currencies A, null and
        // B give "A, B".
        for (Currency item : currencies) {
            if (item == null) continue;
            if (text.length() > 0) text.append(", ");
            text.append(item.getDisplayCode());
        }
        // Returns null rather than an empty string when nothing was added, so addTerm skips the
        // currency row.
        return text.length() == 0 ? null : text.toString();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.open_deposit);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_OPEN_DEPOSIT_DETAILS, null);
    }
}
