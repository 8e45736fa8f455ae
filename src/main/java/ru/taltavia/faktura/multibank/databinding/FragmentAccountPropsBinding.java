/*
 * Binds the views of the account properties layout, rooted at a RelativeLayout, to typed public
 * fields. The inflate overloads build the tree from R.layout.fragment_account_props and pass the
 * root to bind. bind looks up thirteen child views in a fixed order and calls the private
 * constructor only when all of them are found. The first lookup that returns null ends the search,
 * and its id is reported in a NullPointerException, so no instance is ever created with a missing
 * view.
 */
package ru.taltavia.faktura.multibank.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.RobotoTextView;

public final class FragmentAccountPropsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout accountProps;

    @NonNull
    public final ImageButton accountPropsBackButton;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final RobotoTextView contractNumber;

    @NonNull
    public final LinearLayout loanCodes;

    @NonNull
    public final RobotoTextView productName;

    @NonNull
    public final AppCompatButton propsShare;

    @NonNull
    public final ImageView qr;

    @NonNull
    public final RecyclerView recyclerCurrencies;

    @NonNull
    public final RobotoTextView repayAccountBalanceComment;

    @NonNull
    public final RobotoTextView repayAccountBalanceDate;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private, so only bind builds instances, after its null checks. Four parameters are
     * RobotoTextView and two are LinearLayout, so swapping any of them in bind's call would still
     * compile and would bind the wrong views.
     */
    private FragmentAccountPropsBinding(@NonNull RelativeLayout rootView,
            @NonNull LinearLayout accountProps, @NonNull ImageButton accountPropsBackButton,
            @NonNull AppBarLayout appBar, @NonNull RobotoTextView contractNumber,
            @NonNull LinearLayout loanCodes, @NonNull RobotoTextView productName,
            @NonNull AppCompatButton propsShare, @NonNull ImageView qr,
            @NonNull RecyclerView recyclerCurrencies,
            @NonNull RobotoTextView repayAccountBalanceComment,
            @NonNull RobotoTextView repayAccountBalanceDate, @NonNull TextView titleText,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountProps = accountProps;
        this.accountPropsBackButton = accountPropsBackButton;
        this.appBar = appBar;
        this.contractNumber = contractNumber;
        this.loanCodes = loanCodes;
        this.productName = productName;
        this.propsShare = propsShare;
        this.qr = qr;
        this.recyclerCurrencies = recyclerCurrencies;
        this.repayAccountBalanceComment = repayAccountBalanceComment;
        this.repayAccountBalanceDate = repayAccountBalanceDate;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the RelativeLayout that bind received, so callers can use it without a cast.
        return rootView;
    }

    @NonNull
    public static FragmentAccountPropsBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and no attach; the caller must add the returned root to
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountPropsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached so that the layout root, not parent, comes back; parent, when
        // given, only supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_account_props, parent, false);
        // Requires a non-null parent when true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountPropsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it names the first view that was
        // not found.
        int id;
        missingId: {
            id = R.id.account_props;
            // accountProps is looked up first, so it is the view named when it and others are
            // missing together.
            LinearLayout accountProps = rootView.findViewById(R.id.account_props);
            if (accountProps == null) {
                break missingId;
            }

            id = R.id.account_props_back_button;
            ImageButton accountPropsBackButton = rootView.findViewById(R.id.account_props_back_button);
            if (accountPropsBackButton == null) {
                break missingId;
            }

            id = R.id.appBar;
            AppBarLayout appBar = rootView.findViewById(R.id.appBar);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.contract_number;
            // Each assignment casts the found view to the declared type. A view of the wrong class
            // under this id throws ClassCastException instead of the missing-view error.
            RobotoTextView contractNumber = rootView.findViewById(R.id.contract_number);
            if (contractNumber == null) {
                break missingId;
            }

            id = R.id.loan_codes;
            LinearLayout loanCodes = rootView.findViewById(R.id.loan_codes);
            if (loanCodes == null) {
                break missingId;
            }

            // product_name is resolved through the ru.taltavia.faktura.itb R class, unlike the other
            // ids here.
            id = ru.taltavia.faktura.itb.R.id.product_name;
            RobotoTextView productName = rootView.findViewById(ru.taltavia.faktura.itb.R.id.product_name);
            if (productName == null) {
                break missingId;
            }

            id = R.id.props_share;
            AppCompatButton propsShare = rootView.findViewById(R.id.props_share);
            if (propsShare == null) {
                break missingId;
            }

            id = R.id.qr;
            ImageView qr = rootView.findViewById(R.id.qr);
            if (qr == null) {
                break missingId;
            }

            id = R.id.recycler_currencies;
            RecyclerView recyclerCurrencies = rootView.findViewById(R.id.recycler_currencies);
            if (recyclerCurrencies == null) {
                break missingId;
            }

            id = R.id.repay_account_balance_comment;
            RobotoTextView repayAccountBalanceComment = rootView.findViewById(R.id.repay_account_balance_comment);
            if (repayAccountBalanceComment == null) {
                break missingId;
            }

            id = R.id.repay_account_balance_date;
            RobotoTextView repayAccountBalanceDate = rootView.findViewById(R.id.repay_account_balance_date);
            if (repayAccountBalanceDate == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = rootView.findViewById(R.id.title_text);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(R.id.toolbar);
            if (toolbar == null) {
                break missingId;
            }

            // The RelativeLayout cast runs last, so a root of another type passes every lookup and
            // then fails with ClassCastException.
            return new FragmentAccountPropsBinding((RelativeLayout) rootView, accountProps,
                    accountPropsBackButton, appBar, contractNumber, loanCodes, productName,
                    propsShare, qr, recyclerCurrencies, repayAccountBalanceComment,
                    repayAccountBalanceDate, titleText, toolbar);
        }
        // Example: if only qr is missing, the first seven lookups succeed and id is left at
        // R.id.qr. The message then ends in "<package>:id/qr", the name returned by
        // getResourceName.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
