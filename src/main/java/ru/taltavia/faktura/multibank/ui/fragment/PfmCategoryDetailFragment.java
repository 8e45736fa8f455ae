/*
 * Shows one PFM category's header and hosts its operations list as a child fragment. newInstance
 * stores the code, currency, sum and filter in the arguments. onCreateView reads them back to fill
 * the name, sum and icon, and builds a new filter from the given one with the category added. The
 * title is taken from the same code.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.PfmFilter;
import ru.taltavia.faktura.multibank.ui.view.PfmImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * A spending category of PfmFragment: its name, icon and expenses over the list of its operations,
 * which is a child screen (PfmOperationsByCategoryFragment, the first child: BaseActivity gives it
 * back its toolbar colour).
 */
public class PfmCategoryDetailFragment extends BaseFragment {

    private static final String CODE_KEY = "pfm_category_code";
    private static final String CURRENCY_KEY = "pfm_category_currency";
    private static final String SUM_KEY = "pfm_category_sum";
    private static final String FILTER_KEY = "pfm_category_filter";

    /**
     * @param code     the category's code (null: operations without a category)
     * @param sum      the category's expenses shown in the header
     * @param filter   the products and period of the operations (the category is added to it)
     */
    public static PfmCategoryDetailFragment newInstance(@Nullable String code, @Nullable Currency currency,
                                                        double sum, @Nullable PfmFilter filter) {
        PfmCategoryDetailFragment fragment = new PfmCategoryDetailFragment();
        Bundle args = new Bundle();
        args.putString(CODE_KEY, code);
        args.putParcelable(CURRENCY_KEY, currency);
        args.putDouble(SUM_KEY, sum);
        args.putParcelable(FILTER_KEY, filter);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pfm_category_detail, container, false);
        // Missing arguments act as an empty bundle: the code and currency become null and the sum
        // 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String code = args.getString(CODE_KEY);
        ((TextView) view.findViewById(R.id.pfm_name)).setText(PfmFragment.getCategoryName(code));
        ((SumTextView) view.findViewById(R.id.sum)).setSum(args.getDouble(SUM_KEY),
                (Currency) args.getParcelable(CURRENCY_KEY));
        ImageWorker.loadPfmIcon(null, code, (PfmImageView) view.findViewById(R.id.pfm_image));
        // The child is added only when its container is empty, so after recreation the restored
        // child and its list are kept rather than replaced.
        if (getChildFragmentManager().findFragmentById(R.id.pfm_category_operations) == null) {
            PfmFilter filter = args.getParcelable(FILTER_KEY);
            // A new filter is built rather than changing the one in the arguments. With no filter
            // given it covers all products and has no product id or period.
            PfmFilter categoryFilter = new PfmFilter(filter == null || filter.isAllProducts());
            if (filter != null) {
                categoryFilter.setProductId(filter.getProductId());
                categoryFilter.setPeriod(filter.getDateFrom(), filter.getDateTo());
            }
            // A null code stays null here, which newInstance describes as operations without a
            // category.
            categoryFilter.setPfmCategory(code);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.pfm_category_operations, PfmOperationsByCategoryFragment.newInstance(categoryFilter))
                    .commit();
        }
        return view;
    }

    @Override
    public void setTitle() {
        Bundle args = getArguments();
        // Gives the same name as the header, read from the code in the arguments.
        setTitle(PfmFragment.getCategoryName(args == null ? null : args.getString(CODE_KEY)));
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView(Analytics.SCREEN_PFM_CATEGORY, null);
    }
}
