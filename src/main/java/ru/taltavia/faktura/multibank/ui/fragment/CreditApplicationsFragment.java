/*
 * Shows a user's credit applications in a RecyclerView and sends a tap to the right screen. The
 * CreditVariantsTO answer comes from saved state first, then from the arguments. Failing both, a
 * CreditProductsVariantsRequest loads it, using the credit type kept in the activity's
 * OpenedLoanViewModel. VariantsListener stores the answer in variants, and setData builds an
 * ApplicationsAdapter from it; a swipe refresh repeats the request. getFragmentForApplications
 * makes the same choice of screen for callers that already hold an answer. CreditApplication
 * copies one application and its offer into a Parcelable for CreditApplicationFragment.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.CreditProductsVariantsRequest;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditApplicationVariantTO;
import ru.taltavia.faktura.multibank.model.creditvariants.CreditVariantsTO;
import ru.taltavia.faktura.multibank.model.creditvariants.OpenedLoanViewModel;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The user's credit applications (json/getCreditProductsVariants), with the bank's comment
 * above them. An application the bank has made an offer on opens its offers
 * ({@link CreditVariantsFragment}), another one its details ({@link CreditApplicationFragment}).
 * The list is loaded, or given by a screen that has loaded it
 * ({@link #newInstanceForNewCreditVariants}).
 */
public class CreditApplicationsFragment extends DataDroidFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One key serves both the arguments and the saved state.
     */
    private static final String VARIANTS_KEY = "credit_applications_variants";

    /**
     * Null until loaded or restored. onApplicationClick reads it, and rows exist only after
     * setData has built them from it.
     */
    @Nullable
    private CreditVariantsTO variants;
    private ViewState viewState;
    private SwipeRefreshLayout swipeLayout;
    private RecyclerView recycler;

    /** The applications of an answer already loaded. */
    @NonNull
    public static CreditApplicationsFragment newInstanceForNewCreditVariants(@Nullable CreditVariantsTO variants) {
        CreditApplicationsFragment fragment = new CreditApplicationsFragment();
        Bundle args = new Bundle();
        args.putParcelable(VARIANTS_KEY, variants);
        fragment.setArguments(args);
        return fragment;
    }

    /** The application in the form the application screen shows. */
    @NonNull
    public static CreditApplication convertToCreditApplication(@NonNull CreditApplicationVariantTO application) {
        return new CreditApplication(application);
    }

    /**
     * The screen for an answer of json/getCreditProductsVariants that holds applications: the
     * list when there are several of them or a comment, else the offers of the one application
     * (or its details when it has no offer). Null when there is no application.
     *
     * @param fromList the screen is opened over a list of the same flow
     */
    @Nullable
    public static Fragment getFragmentForApplications(@Nullable CreditVariantsTO variants, boolean fromList) {
        List<CreditApplicationVariantTO> applications = variants == null ? null : variants.getCreditApplications();
        if (applications == null || applications.isEmpty()) {
            return null;
        }
        // Example: a single application with a non-empty comment still gets the list, so the
        // comment is shown. A single one with no comment skips the list.
        if (applications.size() > 1 || !TextUtils.isEmpty(variants.getComment())) {
            return newInstanceForNewCreditVariants(variants);
        }
        CreditApplicationVariantTO application = applications.get(0);
        // With no offer, the details open; with one, its offers open at index 0.
        if (application.getCreditVariant() == null) {
            return CreditApplicationFragment.newInstance(convertToCreditApplication(application), fromList);
        }
        return CreditVariantsFragment.newInstance(variants, 0, fromList, application.getPprId());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_swipe_recycler, container, false);
        // The empty state shows the empty_free_doc picture.
        viewState = new ViewState(view, savedInstanceState, true, R.drawable.empty_free_doc);
        swipeLayout = viewState.settingSwipeRefreshLayout(R.id.content, savedInstanceState, this);
        recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Saved state wins over the arguments, so a restored fragment keeps the answer it last
        // had.
        if (savedInstanceState != null) {
            variants = savedInstanceState.getParcelable(VARIANTS_KEY);
        } else if (getArguments() != null) {
            variants = getArguments().getParcelable(VARIANTS_KEY);
        }
        // Nothing was saved or handed over, so the list is loaded.
        if (variants == null) {
            sendVariantsRequest();
        } else {
            setData();
        }
        return view;
    }

    private void sendVariantsRequest() {
        // Without an activity the type is null. The view model is scoped to the activity, so the
        // type is whatever another screen of the activity put there.
        String creditType = getActivity() == null ? null
                : ViewModelProviders.of(getActivity()).get(OpenedLoanViewModel.class).getCreditType();
        sendRequest(new CreditProductsVariantsRequest(0L, false, creditType)
                .addListener(new VariantsListener(this)));
    }

    @Override
    public void onRefresh() {
        sendVariantsRequest();
    }

    private void setData() {
        List<CreditApplicationVariantTO> applications = variants == null ? null : variants.getCreditApplications();
        String comment = variants == null ? null : variants.getComment();
        // The empty state appears only when there is neither an application nor a comment. A
        // comment alone gives a list of one row.
        if ((applications == null || applications.isEmpty()) && TextUtils.isEmpty(comment)) {
            viewState.setEmptyShow(R.string.fra_credit_no_applications);
            return;
        }
        // A null list becomes an empty one, so the adapter never holds null.
        recycler.setAdapter(new ApplicationsAdapter(comment,
                applications == null ? new ArrayList<>() : applications));
        viewState.setContentShow();
    }

    private void onApplicationClick(int position) {
        // position is an index into the answer's applications, with the comment row already left
        // out by the adapter.
        CreditApplicationVariantTO application = variants.getCreditApplications().get(position);
        if (application.getCreditVariant() != null) {
            innerClick(CreditVariantsFragment.newInstance(variants, position, true, application.getPprId()));
        } else {
            innerClick(CreditApplicationFragment.newInstance(convertToCreditApplication(application), true));
        }
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_credit_applications);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the answer survives recreation without a new request; a null answer is saved as
        // null.
        outState.putParcelable(VARIANTS_KEY, variants);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_credit_applications", null);
    }

    private static class VariantsListener extends InsteadOfContentRequestListener<CreditApplicationsFragment> {

        VariantsListener(CreditApplicationsFragment fragment) {
            // swipeLayout is already set, because onCreateView assigns it before any request is
            // sent.
            super(fragment, fragment.swipeLayout);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The answer is stored under the request's URL key.
            fragment.variants = resultData.getParcelable(CreditProductsVariantsRequest.URL);
            if (isFragmentAlive()) {
                fragment.setData();
            }
        }
    }

    /** The comment of the bank (if any) above the applications. */
    private class ApplicationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * At most one comment row comes first, then one row per application.
         */
        private static final int TYPE_COMMENT = 0;
        private static final int TYPE_APPLICATION = 1;

        @Nullable
        private final String comment;
        private final List<CreditApplicationVariantTO> applications;

        ApplicationsAdapter(@Nullable String comment, List<CreditApplicationVariantTO> applications) {
            // An empty comment counts as none, so no blank row is shown.
            this.comment = TextUtils.isEmpty(comment) ? null : comment;
            this.applications = applications;
        }

        /**
         * 1 when there is a comment row. Example: a comment and 3 applications give 4 rows, and
         * positions 1 to 3 map to indexes 0 to 2.
         */
        private int getOffset() {
            return comment == null ? 0 : 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < getOffset() ? TYPE_COMMENT : TYPE_APPLICATION;
        }

        @Override
        public int getItemCount() {
            return applications.size() + getOffset();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_COMMENT) {
                // The comment row is a plain TextView built in code, with edge_margin padding on
                // every side.
                TextView text = new TextView(parent.getContext());
                int padding = parent.getResources().getDimensionPixelSize(R.dimen.edge_margin);
                text.setPadding(padding, padding, padding, padding);
                // Anonymous subclasses, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(text) {
                };
            }
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_new_product_application, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_COMMENT) {
                ((TextView) holder.itemView).setText(comment);
                return;
            }
            // index no longer counts the comment row, so it matches the answer's list that
            // onApplicationClick reads.
            int index = position - getOffset();
            CreditApplicationVariantTO application = applications.get(index);
            ((ImageView) holder.itemView.findViewById(R.id.icon_application)).setImageResource(R.drawable.ic_loan);
            ((TextView) holder.itemView.findViewById(R.id.text_application)).setText(getDescription(application));
            holder.itemView.setOnClickListener(v -> onApplicationClick(index));
        }

        /**
         * Product and amount share one line, joined by ", ", and the status goes on the next line.
         * With no product the amount starts the text; with no status there is no line break.
         */
        private String getDescription(CreditApplicationVariantTO application) {
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(application.getProductName())) {
                text.append(application.getProductName());
            }
            if (application.getAmount() != null) {
                text.append(text.length() > 0 ? ", " : "").append(SumTextView.format(application.getAmount(), null));
            }
            if (!TextUtils.isEmpty(application.getStatus())) {
                text.append('\n').append(application.getStatus());
            }
            return text.toString();
        }
    }

    /**
     * A credit application as the application screen shows it: its number (pprId), product,
     * amount, status and comment, and the bank's offer on it if there is one.
     */
    public static class CreditApplication implements Parcelable {

        private final long pprId;
        @Nullable
        private final String productName;
        @Nullable
        private final Double amount;
        @Nullable
        private final String status;
        @Nullable
        private final String comment;
        @Nullable
        private final String variantId;
        @Nullable
        private final Double variantAmount;
        /** Months. */
        @Nullable
        private final Integer term;
        @Nullable
        private final Double rate;
        @Nullable
        private final Double monthlyPayment;

        /**
         * All offer fields stay null when the application has no offer.
         */
        CreditApplication(@NonNull CreditApplicationVariantTO application) {
            pprId = application.getPprId();
            productName = application.getProductName();
            amount = application.getAmount();
            status = application.getStatus();
            comment = application.getComment();
            CreditApplicationVariantTO.CreditVariant variant = application.getCreditVariant();
            variantId = variant == null ? null : variant.getId();
            variantAmount = variant == null ? null : variant.getAmount();
            term = variant == null ? null : variant.getTerm();
            rate = variant == null ? null : variant.getRate();
            monthlyPayment = variant == null ? null : variant.getMonthlyPayment();
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them. The boxed numbers go
         * through readValue, which gives back null for a null that was written.
         */
        protected CreditApplication(Parcel in) {
            pprId = in.readLong();
            productName = in.readString();
            amount = (Double) in.readValue(Double.class.getClassLoader());
            status = in.readString();
            comment = in.readString();
            variantId = in.readString();
            variantAmount = (Double) in.readValue(Double.class.getClassLoader());
            term = (Integer) in.readValue(Integer.class.getClassLoader());
            rate = (Double) in.readValue(Double.class.getClassLoader());
            monthlyPayment = (Double) in.readValue(Double.class.getClassLoader());
        }

        public long getPprId() {
            return pprId;
        }

        @Nullable
        public String getProductName() {
            return productName;
        }

        @Nullable
        public Double getAmount() {
            return amount;
        }

        @Nullable
        public String getStatus() {
            return status;
        }

        @Nullable
        public String getComment() {
            return comment;
        }

        /**
         * An offer counts when it has an id or an amount. A term, rate or payment alone does not
         * make this true.
         */
        public boolean hasVariant() {
            return variantId != null || variantAmount != null;
        }

        @Nullable
        public String getVariantId() {
            return variantId;
        }

        @Nullable
        public Double getVariantAmount() {
            return variantAmount;
        }

        @Nullable
        public Integer getTerm() {
            return term;
        }

        @Nullable
        public Double getRate() {
            return rate;
        }

        @Nullable
        public Double getMonthlyPayment() {
            return monthlyPayment;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order must match the Parcel constructor. writeValue keeps null for the boxed
            // numbers.
            dest.writeLong(pprId);
            dest.writeString(productName);
            dest.writeValue(amount);
            dest.writeString(status);
            dest.writeString(comment);
            dest.writeString(variantId);
            dest.writeValue(variantAmount);
            dest.writeValue(term);
            dest.writeValue(rate);
            dest.writeValue(monthlyPayment);
        }

        /**
         * Used by Bundle.getParcelable to rebuild the object from a Parcel.
         */
        public static final Creator<CreditApplication> CREATOR = new Creator<CreditApplication>() {
            @Override
            public CreditApplication createFromParcel(Parcel in) {
                return new CreditApplication(in);
            }

            @Override
            public CreditApplication[] newArray(int size) {
                return new CreditApplication[size];
            }
        };
    }
}
