package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The opening of an account of the given product. The app has no request that describes an
 * account product or opens an account, so the screen says an account is opened at the bank and
 * offers the bank's contacts. Opened as the only product of a list (oneProduct), Back leaves the
 * list as well.
 */
public class AccountOpenFormFragment extends BaseFragment implements BackInterface {

    private static final String PRODUCT_ID_KEY = "account_open_product_id";

    /** Parts of the layout that need data the app does not get. */
    static final int[] FORM_VIEWS = {R.id.appBar, R.id.account, R.id.additional_terms,
            R.id.additional_terms_title, R.id.agreement, R.id.amount, R.id.attach_container,
            R.id.bank_branch, R.id.currencies_list, R.id.replenish_block, R.id.fragmentAccountOpenFormDecorator,
            R.id.fragmentAccountOpenFormImage, R.id.url, R.id.content};

    /**
     * @param productId  the account product
     * @param oneProduct the product was the only one of the list, which Back leaves too
     */
    @NonNull
    public static AccountOpenFormFragment newInstance(long productId, boolean oneProduct) {
        AccountOpenFormFragment fragment = new AccountOpenFormFragment();
        Bundle args = new Bundle();
        args.putLong(PRODUCT_ID_KEY, productId);
        args.putBoolean(ONE_PRODUCT_KEY, oneProduct);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_open_form, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : FORM_VIEWS) {
            view.findViewById(id).setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.fragmentAccountOpenFormTitleAccount)).setText(R.string.fra_open_account);
        ((TextView) view.findViewById(R.id.description)).setText(R.string.fra_account_open_contact_bank);
        TextView button = view.findViewById(R.id.btn);
        button.setText(R.string.contact_the_bank);
        button.setOnClickListener(this);
        view.findViewById(R.id.fragmentAccountOpenFormBackButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn) {
            innerClick(new ContactsFragment());
        } else if (v.getId() == R.id.fragmentAccountOpenFormBackButton) {
            onBackPressed();
        }
    }

    @Override
    public boolean customBackBehaviour() {
        return oneProductBackBehaviour();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_open_account);
    }

    @Override
    protected void setBundleInfoForLogScreen() {
        Bundle args = getArguments();
        if (args != null) {
            bundleInfo.putLong("product_id", args.getLong(PRODUCT_ID_KEY));
        }
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_open_account_form", null);
    }
}
