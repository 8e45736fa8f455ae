/*
 * Lists the bank's offers from the answer held in the arguments. getOffers filters the
 * applications to those with a credit variant and puts the chosen one first. OffersAdapter binds
 * each offer and hides every title and value the offer lacks. takeOffer turns an offer's variant
 * into the arguments of the application form. The list is built once, in onViewCreated, from the
 * arguments alone; the fragment keeps no other state.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.model.CreditProduct;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditApplicationVariantTO;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditVariantsTO;
import ru.taltavia.faktura.multibank.ui.adapter.CreditVariantsAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.credit_form_fragment.CreditFormFragment;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The bank's offers on the user's credit applications (the applications of an answer of
 * json/getCreditProductsVariants that have an offer), the chosen one first: the amount, term,
 * rate and monthly payment of each. Taking an offer opens the credit application form with it;
 * "more" opens the application's details.
 */
public class CreditVariantsFragment extends BaseFragment {

    /**
     * The whole answer travels in the arguments as a Parcelable under VARIANTS_KEY.
     */
    private static final String VARIANTS_KEY = "credit_variants";
    private static final String POSITION_KEY = "credit_variants_position";
    private static final String FROM_LIST_KEY = "credit_variants_from_list";
    private static final String PPR_ID_KEY = "credit_variants_ppr_id";
    /** The unit of an offer's term: the offers give it in months. */
    private static final String TERM_UNIT_MONTH = "MONTH";

    /**
     * @param variants the answer with the applications
     * @param position the application chosen (index in the answer's applications)
     * @param fromList the screen is opened from the list of applications
     * @param pprId    the id of the chosen application
     */
    @NonNull
    public static CreditVariantsFragment newInstance(@Nullable CreditVariantsTO variants, int position,
                                                     boolean fromList, long pprId) {
        CreditVariantsFragment fragment = new CreditVariantsFragment();
        Bundle args = new Bundle();
        args.putParcelable(VARIANTS_KEY, variants);
        args.putInt(POSITION_KEY, position);
        args.putBoolean(FROM_LIST_KEY, fromList);
        args.putLong(PPR_ID_KEY, pprId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no offers the empty image is shown, and the recycler gets an adapter with no items.
        List<CreditApplicationVariantTO> offers = getOffers();
        view.findViewById(R.id.imageViewEmpty).setVisibility(offers.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView recycler = view.findViewById(R.id.recyclerVariantsCredit);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(new OffersAdapter(offers));
    }

    /** The applications with an offer, the chosen one (by position, else by pprId) first. */
    @NonNull
    private List<CreditApplicationVariantTO> getOffers() {
        List<CreditApplicationVariantTO> result = new ArrayList<>();
        Bundle args = getArguments();
        // Without arguments or applications the result stays empty.
        CreditVariantsTO variants = args == null ? null : args.getParcelable(VARIANTS_KEY);
        List<CreditApplicationVariantTO> applications = variants == null ? null : variants.getCreditApplications();
        if (applications == null) {
            return result;
        }
        // args is non-null here, since variants came from it.
        int position = args.getInt(POSITION_KEY);
        long pprId = args.getLong(PPR_ID_KEY);
        // A position out of range, e.g. -1, leaves chosen null, and the pprId search below takes
        // over.
        CreditApplicationVariantTO chosen = position >= 0 && position < applications.size()
                ? applications.get(position) : null;
        // The position is trusted only if its application has the given pprId; otherwise the first
        // application with that pprId is chosen. Example: position 0 with pprId 42 at index 2 puts
        // index 2 first.
        if (chosen == null || chosen.getPprId() != pprId) {
            for (CreditApplicationVariantTO application : applications) {
                if (application.getPprId() == pprId) {
                    chosen = application;
                    break;
                }
            }
        }
        // A chosen application without an offer is left out, since the loop below also requires an
        // offer.
        if (chosen != null && chosen.getCreditVariant() != null) {
            result.add(chosen);
        }
        // The identity check skips only the chosen object; the rest keep the answer's order.
        for (CreditApplicationVariantTO application : applications) {
            if (application != chosen && application.getCreditVariant() != null) {
                result.add(application);
            }
        }
        return result;
    }

    private boolean isFromList() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(FROM_LIST_KEY);
    }

    /** The application form with the offer taken. */
    private void takeOffer(@NonNull CreditApplicationVariantTO application) {
        CreditApplicationVariantTO.CreditVariant variant = application.getCreditVariant();
        if (variant == null) {
            return;
        }
        Integer months = variant.getTerm();
        // The term becomes a Period of the offer's months with unit MONTH, labeled with the same
        // string as the list. With no months the term is null.
        CreditProduct.Period term = months == null ? null
                : new CreditProduct.Period(months, TERM_UNIT_MONTH, getString(R.string.fra_credit_term_months, months));
        // The amount is the offer's, else the amount the application asked for, else 0.
        double amount = variant.getAmount() != null ? variant.getAmount()
                : application.getAmount() != null ? application.getAmount() : 0;
        // the form is one screen deeper when the offers were opened from the list
        CreditVariantsAdapter.setOneMoreStepBack(isFromList());
        // No product id is passed; the offer is identified by the variant's id and the
        // application's pprId, and the insurance is false.
        innerClick(CreditFormFragment.newInstance(null, amount, term, false, variant.getId(),
                application.getPprId(), false));
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_credit_offers);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_credit_variants", null);
    }

    /**
     * An inner class, so binding can use the fragment's getString, takeOffer and innerClick.
     */
    private class OffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<CreditApplicationVariantTO> offers;

        OffersAdapter(List<CreditApplicationVariantTO> offers) {
            this.offers = offers;
        }

        @Override
        public int getItemCount() {
            return offers.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // These views are hidden once per created view, and binding never shows them again, so
            // recycled views keep them hidden.
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit_options, parent, false);
            // the layout's parts that an offer has no data for
            for (int id : new int[]{R.id.cancelRequest, R.id.dataRequestName, R.id.dataRequestValue,
                    R.id.insuranceValue, R.id.options, R.id.pan_tail_text, R.id.creditDataName, R.id.creditName}) {
                item.findViewById(id).setVisibility(View.GONE);
            }
            // ViewHolder is abstract, hence the empty subclass; no views are cached, so each bind
            // looks them up.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CreditApplicationVariantTO application = offers.get(position);
            CreditApplicationVariantTO.CreditVariant variant = application.getCreditVariant();
            View item = holder.itemView;
            setText(item, R.id.creditOptionsLoanProductName, application.getProductName());
            setText(item, R.id.numberRequestName, getString(R.string.fra_credit_application_number));
            setText(item, R.id.numberRequestValue, String.valueOf(application.getPprId()));
            // The status title appears only with a status; setText hides it when the text is null.
            setText(item, R.id.loanApplicationDecisionName, TextUtils.isEmpty(application.getStatus())
                    ? null : getString(R.string.fra_credit_application_status));
            setText(item, R.id.decisionRequest, application.getStatus());

            // The first sum is the amount asked for in the application, the next ones are the
            // offer's; each row disappears when its value is null.
            setSum(item, R.id.initial_credit_text, R.string.fra_credit_requested_amount,
                    R.id.initial_credit_amount, application.getAmount());
            setSum(item, R.id.loanAmountName, R.string.fra_credit_amount, R.id.loanAmount,
                    variant == null ? null : variant.getAmount());
            setSum(item, R.id.monthlyPaymentName, R.string.fra_credit_monthly_payment_title,
                    R.id.monthlyPaymentValue, variant == null ? null : variant.getMonthlyPayment());
            Double rate = variant == null ? null : variant.getRate();
            setText(item, R.id.loanRateName, rate == null ? null : getString(R.string.fra_credit_rate_title));
            setText(item, R.id.loanRateValue, rate == null ? null : NumberUtils.formatPercent(rate));
            Integer term = variant == null ? null : variant.getTerm();
            setText(item, R.id.loantermValue, term == null ? null : getString(R.string.fra_credit_term_months, term));

            TextView take = item.findViewById(R.id.buttonTakeCredit);
            take.setText(R.string.fra_credit_take);
            // The lambdas capture this position's application; a rebind replaces both listeners.
            take.setOnClickListener(v -> takeOffer(application));
            TextView more = item.findViewById(R.id.moreDetails);
            more.setText(R.string.fra_credit_more);
            more.setOnClickListener(v -> innerClick(CreditApplicationFragment.newInstance(
                    CreditApplicationsFragment.convertToCreditApplication(application), true)));
        }

        /**
         * A null or empty text hides the view, so a title set to null disappears together with its
         * value.
         */
        private void setText(View item, int id, @Nullable String text) {
            TextView view = item.findViewById(id);
            view.setText(text);
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        /**
         * The title text is read from a string resource; both the title and the sum are hidden
         * when the sum is null.
         */
        private void setSum(View item, int titleId, int title, int sumId, @Nullable Double sum) {
            setText(item, titleId, sum == null ? null : getString(title));
            SumTextView sumView = item.findViewById(sumId);
            sumView.setSum(sum, null);
            sumView.setVisibility(sum == null ? View.GONE : View.VISIBLE);
        }
    }
}
