/*
 * Specialises the inherited account-opening form for a deposit, supplying hooks that the base form
 * calls. createProductsRequest asks for the deposit list, findProduct picks this product out of
 * the answer, and fillProduct builds the header, branch choice, term block, props rows and terms
 * text. The remaining overrides supply the currencies, least sum, texts and request address.
 * fillProduct inflates the term block and keeps it in the term field, which onAmountChanged
 * updates each time the sum changes. Until then the field is null and onAmountChanged does
 * nothing, so fillProduct calls it once itself right after the inflate.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.DepositProductsRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.OpenAccountRequest;
import ru.taltavia.faktura.multibank.databinding.DepositProductOpenTermBinding;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositProduct;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The application to open a deposit of the given product (json/depositProducts) in the chosen
 * currency: the product's term with the sum it is opened with (DepositProductOpenTermBinding; the
 * sum's field says in red when the sum is below the product's least), its least sum and rate, the
 * account the sum is taken from, the terms and the agreement. The button sends json/openDeposit
 * (with the confirmation code when the bank asks it).
 */
public class DepositOpenFormFragment extends AccountOpenFormFragment {

    /**
     * Rows of the deposit's term and of the sum it opens with, held for onAmountChanged; null
     * until fillProduct inflates them, which is why onAmountChanged checks it first.
     */
    @Nullable
    private DepositProductOpenTermBinding term;

    /**
     * @param productId    the deposit product
     * @param currencyCode the currency chosen (null: the product's first)
     * @param oneProduct   the product was the only one of the list, which Back leaves too
     */
    @NonNull
    public static DepositOpenFormFragment newInstance(long productId, @Nullable String currencyCode, boolean oneProduct) {
        // Packs the three values into the fragment through the inherited withArguments helper;
        // findProduct compares ids against getProductId.
        return withArguments(new DepositOpenFormFragment(), productId, currencyCode, oneProduct);
    }

    @Override
    protected Request createProductsRequest() {
        // The two arguments pass as they stand; findProduct reads the answer's list under
        // DepositProductsRequest.URL.
        return new DepositProductsRequest(false, null);
    }

    @Nullable
    @Override
    protected Parcelable findProduct(Bundle resultData) {
        ArrayList<DepositProduct> products = resultData.getParcelableArrayList(DepositProductsRequest.URL);
        // A missing list ends the loop through its products != null test with no exception. The
        // first product whose id equals getProductId is returned, so with duplicate ids the
        // earlier one wins.
        for (int i = 0; products != null && i < products.size(); i++) {
            if (products.get(i).getId() == getProductId()) {
                return products.get(i);
            }
        }
        // Reached when the list is absent or holds no product with this id.
        return null;
    }

    @Override
    protected List<Currency> getCurrencies() {
        // product is the object findProduct returned, so the cast to DepositProduct holds.
        return ((DepositProduct) product).getCurrencies();
    }

    @Nullable
    @Override
    protected String fillProduct() {
        DepositProduct deposit = (DepositProduct) product;
        // The header's second line falls back to the product's target when the description is null
        // or empty.
        fillHeader(deposit.getName(), !TextUtils.isEmpty(deposit.getDescription()) ? deposit.getDescription()
                : deposit.getTarget(), deposit.getImage());
        // The product's branches are offered in a combobox under the key branchId; the false and
        // null arguments pass as they stand.
        binding.bankBranch.setField(Field.newCombobox("branchId", R.string.forms_choose_department,
                deposit.getBranches(), false, null));
        binding.formLayout.createForm(null, this);

        // Attached to binding.additionalTerms at once, so the term rows come before the props rows
        // PropsHelper adds below.
        term = DepositProductOpenTermBinding.inflate(LayoutInflater.from(getContext()), binding.additionalTerms, true);
        term.currencyLayout.termTitle.setText(R.string.fra_deposit_period);
        term.currencyLayout.termValue.setText(deposit.getPeriod());
        // term is set now, so this first call fills the sum for whatever amount is already in the
        // field and shows its message if any.
        onAmountChanged();
        PropsHelper props = new PropsHelper(binding.additionalTerms);
        props.addPropsView(R.string.account_props_currency, currency == null ? null : currency.getDisplayCode());
        props.addPropsView(R.string.fra_deposit_min_amount, deposit.getMinAmount() == null ? null
                : SumTextView.format(deposit.getMinAmount(), currency));
        props.addPropsView(R.string.fra_deposit_max_rate, deposit.getMaxRate() == null ? null
                : NumberUtils.formatPercent(deposit.getMaxRate()));

        // Example: detail terms "A" and additional terms "B" give "A<br/>B". Either one alone is
        // passed without the break, and neither gives an empty string.
        StringBuilder html = new StringBuilder();
        if (!TextUtils.isEmpty(deposit.getDetailTerms())) {
            html.append(deposit.getDetailTerms());
        }
        if (!TextUtils.isEmpty(deposit.getAdditionalTerms())) {
            html.append(html.length() > 0 ? "<br/>" : "").append(deposit.getAdditionalTerms());
        }
        fillTerms(html.toString(), null);
        return null;
    }

    /** The sum the deposit is opened with, and the form's message while it is below the least. */
    @Override
    protected void onAmountChanged() {
        if (term == null) {
            return;
        }
        String value = binding.amount.getValue();
        Double sum;
        try {
            // Double.valueOf throws NumberFormatException on text that isn't a number, and the sum
            // then becomes null. For example, "1500.5" gives 1500.5, while "" or "abc" give null.
            sum = Double.valueOf(value);
        } catch (NumberFormatException e) {
            sum = null;
        }
        // The term block shows the parsed sum in the form's currency, or null while the text isn't
        // a number.
        term.sumForOpen.setSum(sum, currency);
        Field field = binding.amount.getField();
        // A message is shown only while a number is typed and the field has a Field to validate
        // it. Text that isn't a number yet clears any message instead of showing one.
        binding.amount.setError(sum == null || field == null ? null : field.validate(value));
    }

    @Nullable
    @Override
    protected Double getMinAmount() {
        // Returned as the product gives it, null included.
        return ((DepositProduct) product).getMinAmount();
    }

    @Override
    protected int getAmountName() {
        return R.string.fra_deposit_open_amount;
    }

    @Override
    protected int getButtonText() {
        return R.string.open_deposit;
    }

    @Override
    protected int getNoProductText() {
        return R.string.no_products_deposits;
    }

    @Override
    protected String getOpenUrl() {
        return OpenAccountRequest.DEPOSIT_URL;
    }

    @Override
    protected void onConfirmed() {
        // The base class handles the confirmation first; the success screen is logged only after
        // it.
        super.onConfirmed();
        Analytics.onScreenView(Analytics.SCREEN_OPEN_DEPOSIT_SEND_SUCCESS, null);
    }

    @Override
    public void setTitle() {
        setTitle(R.string.open_deposit);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_open_deposit_form", null);
    }
}
