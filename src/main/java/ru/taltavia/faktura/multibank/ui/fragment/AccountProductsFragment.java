package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The accounts the bank opens. The app has no request that lists the bank's account products
 * (or opens an account), so the screen says an account is opened at the bank and offers the
 * bank's contacts.
 */
public class AccountProductsFragment extends BaseFragment implements ViewStateWithBtn.Host {

    private ViewStateWithBtn viewState;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recycler_with_btn, container, false);
        viewState = new ViewStateWithBtn(view, savedInstanceState, false, R.drawable.ic_open_product, R.id.btn, this);
        viewState.setEmptyShowImmediately(getString(R.string.fra_account_open_contact_bank));
        viewState.setBtnText(R.string.contact_the_bank);
        viewState.setBtnShow();
        return view;
    }

    @Override
    public void onBtnClick() {
        innerClick(new ContactsFragment());
    }

    @Override
    public void setTitle() {
        setTitle(R.string.fra_open_account);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_open_account_list", null);
    }
}
