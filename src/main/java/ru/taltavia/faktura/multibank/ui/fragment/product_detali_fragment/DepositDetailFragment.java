/*
 * Shows the detail screen of one deposit: its balance, next interest payment, action and settings
 * lists and a view pager, each filled for one contract account of the deposit at a time.
 * newInstance packs the deposit and the starting account position into the arguments. onCreateView
 * reads them back and calls updateContent, which fills the sums and rebuilds the actions and the
 * pager for that account. Picking another currency reruns updateContent through onCurrencyClick.
 * clickAction sends each action id to a child screen or to the target FinancesFragment, whose
 * visibility result comes back through productVisibilityChanged to redraw the settings list.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocTypesRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel;
import ru.taltavia.faktura.multibank.ui.adapter.ActionListener;
import ru.taltavia.faktura.multibank.ui.adapter.CurrenciesAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.AccountPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DepositMultiPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocTypesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.deposit_close_fragment.DepositCloseFragment;
import ru.taltavia.faktura.multibank.ui.view.ProgressDialogViewState;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

public class DepositDetailFragment extends ProductDetailFragment implements CurrenciesAdapter.ClickListener, ProductVisibilityDetail, ActionListener {


    /**
     * Arguments key for the index into the deposit's contract account list; clickAction also
     * rewrites it with the current selection before opening details or terms.
     */
    public static final String CURRENCY_POSITION_IN_DEPOSIT = "currency_position_in_deposit";
    private Deposit deposit;

    /**
     * Both stay null for a closed deposit, so updateContent then sets no interest sum or date.
     */
    private SumTextView interestAmount;
    private TextView nextInterestPayDate;
    private View rootView;
    /**
     * Created only in onViewCreated, so getViewState returns null before that callback has run.
     */
    private ProgressDialogViewState dialogViewState;

    public static DepositDetailFragment newInstance(@NonNull Deposit deposit, int currencyPositionInDeposit, Fragment targetFragment) {
        DepositDetailFragment fragment = new DepositDetailFragment();
        Bundle arguments = getProductArguments(deposit);
        arguments.putInt(CURRENCY_POSITION_IN_DEPOSIT, currencyPositionInDeposit);
        fragment.setArguments(arguments);
        // The target is later checked against FinancesFragment to decide whether the visibility
        // and rename settings can act.
        fragment.setTargetFragment(targetFragment, 42);
        return fragment;
    }

    public static Deposit getDeposit(Bundle arg) {
        // Casts whatever the bundle holds under this key; a missing key gives null, and a value of
        // another type throws ClassCastException.
        return (Deposit) arg.get("product_info_key");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before anything else because the title, status views, pager titles and account
        // content below all use this field.
        deposit = getDeposit(getArguments());
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // no pull: only a card's and an account's screen reload on one
        rootView.findViewById(R.id.container).setEnabled(false);
        title.setText(deposit.getProductName());
        // A closed deposit gets the closed icon and label and skips the interest views, so their
        // fields stay null.
        if (deposit.isClose()) {
            ImageView statusImage = rootView.findViewById(R.id.status_card_image);
            TextView statusText = rootView.findViewById(R.id.status_card_text);
            statusImage.setImageResource(R.drawable.ic_card_closed);
            statusText.setText(R.string.closed_deposit);
            statusImage.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
        } else {
            interestAmount = rootView.findViewById(ru.taltavia.faktura.itb.R.id.additional_amount);
            nextInterestPayDate = rootView.findViewById(ru.taltavia.faktura.itb.R.id.additional_hint);
        }
        if (deposit.isMultiCurrency()) {
            // Passing this makes the fragment the currency click listener, which leads to
            // onCurrencyClick and a content refresh.
            showMultiCurrencies(rootView, deposit.getCurrencyList(), this);
        }
        // Falls back to the first contract account when there are no arguments or the key is
        // absent.
        int currencyPositionInDeposit = getArguments() != null ? getArguments().getInt(CURRENCY_POSITION_IN_DEPOSIT, 0) : 0;
        setInvisibleViews(rootView);
        updateContent(currencyPositionInDeposit);
        // false means the hidden label follows the product's own hidden flag rather than a toggle
        // just made.
        createDepositSettings(false);
        return rootView;
    }

    private String[] getViewPagerTitles() {
        // Only the first contract account decides: a closed deposit whose first account cannot
        // produce a statement gets the title set without the history page, while an open deposit
        // always gets the full set.
        if (deposit.isClose() && (deposit.getContractAccounts() != null && !deposit.getContractAccounts().get(0).isCanDoStatement())) {
            return getResources().getStringArray(R.array.deposit_detali_without_story);
        } else {
            return getResources().getStringArray(R.array.deposit_detali);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialogViewState = new ProgressDialogViewState(getActivity());
        // Replaces the status text set in onCreateView with the closed label followed by the close
        // date, and swaps the icon for the closed card status icon.
        if (deposit.isClose()) {
            TextView statusText = view.findViewById(R.id.status_card_text);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.deposit_closed_colon) + " " + deposit.getCloseDate());
            ImageView statusImage = view.findViewById(R.id.status_card_image);
            statusImage.setVisibility(View.VISIBLE);
            statusImage.setImageResource(Card.Status.CLOSE.getIcon());
        }
    }

    @NonNull
    @Override
    public ViewStateInterface getViewState() {
        return dialogViewState;
    }

    /**
     * Заполняет список продуктовых действий для выбранного счёта вклада
     */
    private void createDepositActions(DepositContractAccount account) {
        ArrayList<SimpleImgAndTextRecourseModel> listActions = new ArrayList<>();

        // Order is fixed: operations, the application entry, then the info entry, details and
        // terms. For example an account that only allows replenishing gives REPLENISH, info,
        // DETAIL, plus TERMS if the deposit has a term.
        if (account.isDepositIn()) {
            listActions.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_replenish_new, R.string.action_replenish, REPLENISH));
        }
        if (account.isDepositOut()) {
            listActions.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_transfer_or_pay, R.string.special_action_take_off, CASH));
        }
        if (account.isDepositConversion()) {
            listActions.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_convert, R.string.deposit_actions_exchange_title, CONVECTION));
        }
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        if (bankSettings != null && bankSettings.isCanCreateFreeDocsDeposit()) {
            listActions.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_rename, R.string.submit_application, SUBMIT_APPLICATION));
        }
        // The info entry goes in only when at least one operation or the application entry was
        // added; otherwise the list starts with DETAIL.
        if (!listActions.isEmpty()) {
            listActions.add(new SimpleImgAndTextRecourseModel(R.string.info));
        }

        listActions.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_card_details, R.string.account_details, DETAIL));

        if (deposit.getTerm() != null) {

            listActions.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_detail_terms, R.string.product_detail_terms, TERMS));
        }

        productDetailViewModelGoogle.setActionsList(listActions);
    }


    /**
     * Заполняет список настроек продукта
     */
    private void createDepositSettings(boolean isPressChangeVisibility) {
        ArrayList<SimpleImgAndTextRecourseModel> listSettings = new ArrayList<>();
        if (product.canRename()) {
            listSettings.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_rename, R.string.product_rename, RENAME));
        }

        // The preference keyed by product id defaults to true, meaning the balance is shown, so
        // the entry offers hiding it; false offers showing it. Closed deposits and screens without
        // a loaded main sum get neither entry.
        if (FakturaApp.getPrefs().getBoolean(product.getProductId(), true)) {
            if (!deposit.isClose()) {
                if (mainSum != null && mainSum.getAmount() != null) {
                    listSettings.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_closed_new, R.string.balance_hide, CHANGE_VISIBILITY_LOCAL));
                }
            }
        } else {
            if (!deposit.isClose()) {
                if (mainSum != null && mainSum.getAmount() != null) {
                    listSettings.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_opened_new, R.string.balance_show, CHANGE_VISIBILITY_LOCAL));
                }
            }
        }

        // Offered only when the screen was opened from FinancesFragment, which performs the change
        // in clickAction.
        if (product.canChangeVisibility() && getTargetFragment() instanceof FinancesFragment) {
            boolean isHiddenProduct = getProductHiddenState(product.isHidden(), isPressChangeVisibility);
            listSettings.add(new SimpleImgAndTextRecourseModel(
                    isHiddenProduct ? R.drawable.ic_show_product_programly : R.drawable.ic_hide_product_programly,
                    isHiddenProduct ? R.string.product_in_list_show : R.string.product_in_list_hide,
                    CHANGE_VISIBILITY
            ));
        }


        if (deposit.isCloseEnabled()) {
            listSettings.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_close_deposit, R.string.close_the_deposit, CLOSE));
        }


        productDetailViewModelGoogle.setSettingsList(listSettings);
    }


    private void updateContent(int contractAccountPosition) {
        // The position must be inside the contract account list; it comes from the arguments or
        // the currency adapter.
        DepositContractAccount contractAccount = deposit.getContractAccounts().get(contractAccountPosition);
        if (mainSum != null) {
            setMainSum(contractAccount.getCurrentAmount(), contractAccount.getCurrency());

            Double nextInterestAmount = contractAccount.getNextInterestAmount();
            String nextDate = this.deposit.getNextDate(getContext(), nextInterestAmount);
            // A missing interest amount leaves this view untouched; otherwise it is shown only
            // when a next payment date exists.
            if (interestAmount != null && nextInterestAmount != null) {
                interestAmount.setSum(nextInterestAmount, contractAccount.getCurrency());
                interestAmount.setVisibility(nextDate != null ? View.VISIBLE : View.GONE);
            }
            // The date text is set even when null, and the view is hidden in that case.
            if (nextInterestPayDate != null) {
                nextInterestPayDate.setVisibility(nextDate == null ? View.GONE : View.VISIBLE);
                nextInterestPayDate.setText(nextDate);
            }
        }
        createDepositActions(contractAccount);
        if (rootView != null) {
            View frame = rootView.findViewById(R.id.frame);
            ViewPager viewPager = rootView.findViewById(R.id.viewPager);
            // The current page index is read before the pager is rebuilt and restored after, so
            // switching currency keeps the user on the same tab.
            int viewPagerCurrent = viewPager.getCurrentItem();
            createViewPager(
                    frame,
                    null,
                    this,
                    getViewPagerTitles(),
                    contractAccount,
                    null
            );
            viewPager.setCurrentItem(viewPagerCurrent);
        }

    }

    @Override
    public void clickAction(int id) {
        // Without a currency list, as for a single-currency deposit, the first contract account is
        // used.
        int selectedPosition = 0;
        if (recyclerCurrencies != null) {
            CurrenciesAdapter adapter = (CurrenciesAdapter) recyclerCurrencies.getAdapter();
            selectedPosition = adapter.getSelectedPosition();
        }
        DepositContractAccount contractAccount = deposit.getContractAccounts().get(selectedPosition);
        int selected = selectedPosition;
        switch (id) {
            case REPLENISH:
                innerClick(TransferInnerFragment.newDepositReplenishFragment(contractAccount, contractAccount.getAccount()));
                break;
            case CASH:
                innerClick(TransferInnerFragment.newDepositTakeOffFragment(contractAccount.getAccount()));
                break;
            case CONVECTION:
                innerClick(TransferInnerFragment.newDepositExchangeFragment(DepositContractAccount.getAccounts(deposit.getContractAccounts()), contractAccount.getAccount()));
                break;
            case CLOSE:
                goToFragment(DepositCloseFragment.Companion.newInstance());
                break;
            case DETAIL:
                AccountPropsFragment fragment2 = new AccountPropsFragment();
                // The new fragment gets no arguments of its own; the selected position is written
                // into this fragment's arguments Bundle instead.
                getArguments().putInt(CURRENCY_POSITION_IN_DEPOSIT, selected);
                goToFragment(fragment2);
                break;
            case TERMS:
                DepositMultiPropsFragment fragment = new DepositMultiPropsFragment();
                getArguments().putInt(CURRENCY_POSITION_IN_DEPOSIT, selected);
                goToFragment(fragment);
                break;
            case CHANGE_VISIBILITY:
                if (getTargetFragment() instanceof FinancesFragment) {
                    // The progress shown here is hidden in productVisibilityChanged, which
                    // FinancesFragment calls back because this is passed as the listener.
                    getViewState().progressShow();
                    ((FinancesFragment) getTargetFragment()).changeProductVisibility(getProductForChangeVisibility(), this);
                }
                break;
            case RENAME:
                if (getTargetFragment() instanceof FinancesFragment) {
                    ((FinancesFragment) getTargetFragment()).changeProductName(product, null);
                }
                break;
            case SUBMIT_APPLICATION:
                innerClick(FreeDocTypesFragment.newInstance(GetFreeDocTypesRequest.Type.DEPOSIT));
                break;
            case CHANGE_VISIBILITY_LOCAL:
                // Hands the local balance toggle to the click handler already attached to that
                // view, so both paths behave the same.
                imageHideProduct.performClick();
                break;
        }
    }

    @Override
    public void setTitle() {
        title.setText(deposit.getProductName());
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_deposit", null);
    }

    @Override
    public void onCurrencyClick() {
        // Called from the currency list click listener registered in onCreateView; the adapter's
        // selected position picks the account to show.
        CurrenciesAdapter adapter = (CurrenciesAdapter) recyclerCurrencies.getAdapter();
        if (adapter != null) {
            updateContent(adapter.getSelectedPosition());
        }
    }

    @Override
    public void productVisibilityChanged(boolean isSuccess) {
        getViewState().progressHide();
        // On success the settings list is rebuilt with isPressChangeVisibility true so the show or
        // hide entry flips; on failure the list stays as it was and a warning is shown.
        if (isSuccess) {
            createDepositSettings(true);
        } else {
            showWarningDialog(R.string.error_try_again_later);
        }
    }

    @Nullable
    @Override
    public LinearLayout getHeader() {
        // Returning null means this screen adds no extra header layout.
        return null;
    }
}
