/*
 * Shows one bank account's detail screen: balance, name, closed status, linked cards, loan block,
 * an embedded operations list, and two item lists (actions and settings) put into a shared view
 * model. Taps on those items come back through clickAction, which opens sub-screens or forwards
 * rename and visibility changes to the FinancesFragment set as target. That fragment answers
 * visibility changes through productVisibilityChanged, which rebuilds the settings list. A
 * pull-to-refresh reloads the account and writes the new copy into the field, the inherited
 * product field and the arguments, so all three stay in step.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.NotVisibleRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocTypesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.RefreshLoanInfoRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.AccountCode;
import ru.taltavia.faktura.multibank.model.AccountSettings;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.Limit;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.adapter.ActionListener;
import ru.taltavia.faktura.multibank.ui.fragment.AbstractFinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AccountCloseFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AccountPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardStatementFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocTypesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanScheduleFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PfmProductOperationsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.CardInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.LoanInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.PaymentsWithTemplatesFragment;
import ru.taltavia.faktura.multibank.ui.view.ProgressDialogViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * Passes itself to createViewPager as the ActionListener for the item taps, and to
 * FinancesFragment as the callback for visibility changes.
 */
public class AccountDetailFragment extends ProductDetailFragment implements ActionListener, ProductVisibilityDetail {
  /**
   * Holds the same object as the inherited product field, set in onCreateView and replaced
   * together with it in onRefresh; the code below reads both.
   */
  private Account account;
  private ProgressDialogViewState dialogViewState;
  private SwipeRefreshLayout swipeLayout;

  /**
   * Builds through the two-argument factory and then adds the "without_backstack" flag; if that
   * factory left no arguments bundle, the flag is dropped and null is set back.
   */
  public static AccountDetailFragment newInstance(final Account account, Fragment fragment, boolean isWithoutBackStack) {
    AccountDetailFragment fragment_ = AccountDetailFragment.newInstance(account, fragment);
    Bundle arguments = fragment_.getArguments();
    if (arguments != null) {
      arguments.putBoolean("without_backstack", isWithoutBackStack);
    }
    fragment_.setArguments(arguments);
    return fragment_;
  }

  public static AccountDetailFragment newInstance(final Account account, Fragment fragment) {
    AccountDetailFragment fragment_ = new AccountDetailFragment();
    fragment_.setArguments((getProductArguments(account)));
    // RENAME and CHANGE_VISIBILITY act only when this target is a FinancesFragment.
    fragment_.setTargetFragment(fragment, 42);
    return fragment_;
  }

  /**
   * Reads the key that onRefresh overwrites, so on this fragment's arguments it returns the latest
   * refreshed account; a null bundle throws.
   */
  public static Account getAccount(Bundle arguments) {
    return (Account) arguments.get("product_info_key");
  }

  @Override
  public ViewStateInterface getViewState() {
    // Null until onCreateView runs, and clickAction and productVisibilityChanged call progressShow
    // and progressHide on it.
    return dialogViewState;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    dialogViewState = new ProgressDialogViewState(getActivity());
    // The account is taken from the inherited product before the parent view is built, and every
    // step below reads this field.
    account = (Account) product;
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // As on a card's screen: a pull reloads the account where the bank lets it, otherwise no pull is offered.
    swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.container, this::onRefresh);
    swipeLayout.setEnabled(account.getPermissions().isCanUpdateLoanInfo());

    // The operations list is added only while the container is empty, so a child fragment restored
    // by the manager is not joined by a second one.
    if (getChildFragmentManager().findFragmentById(R.id.container) == null) {
      // Without statement permission the list gets null instead of the account, e.g.
      // isCanDoStatement false gives newInstance(null) in either branch.
      DataDroidFragment fragment = FakturaApp.isAbsolut() ? CardStatementFragment.newInstance(account.getPermissions().isCanDoStatement() ? account : null) : PfmProductOperationsFragment.newInstance(account.getPermissions().isCanDoStatement() ? account : null);
      getChildFragmentManager().beginTransaction().replace(R.id.container, fragment, null).commit();
    }
    View view1 = view.findViewById(R.id.frame);

    if (account.getDetailSum() != null) {
      setMainSum(account.getDetailSum(), account.getCurrency());
    }

    title.setText(account.getName());

    setInvisibleViews(view);

    // The null second argument is passed on to both calls; the other-cards block is shown only
    // when at least one card belongs to the account.
    List<Card> cardList = getAllCardInAccount(account, null);
    if (!cardList.isEmpty()) {
      showAnotherCardInAccount(view, account, null);
    }
    showLoanBlock(view, account.getLoan());

    createViewPager(
      view1,
      account,
      this,
      getResources().getStringArray(R.array.account_detali),
      null,
      null
    );

    // Actions are built before settings, and both use the fields set above.
    createAccountMaps();

    createAccountSettings(false);
    // With no detail sum, the balance is replaced by a fixed text and the hide-balance icon and
    // its label are hidden. createAccountSettings likewise adds its local balance toggle only when
    // mainSum holds an amount.
    if (account.getDetailSum() == null) {
      setInvisibleViews(view);
      mainSum.setVisibility(View.GONE);
      TextView amountWithDot = view.findViewById(ru.taltavia.faktura.itb.R.id.additional_amount);
      amountWithDot.setVisibility(View.VISIBLE);
      amountWithDot.setText(R.string.account_detail_empty_money);
      view.findViewById(ru.taltavia.faktura.itb.R.id.image_hide_product).setVisibility(View.GONE);
      signHideText.setVisibility(View.GONE);
    }

    if (account.isClose()) {
      TextView statusCardText = view.findViewById(R.id.status_card_text);
      statusCardText.setVisibility(View.VISIBLE);
      // The closing date is appended to the label after one space.
      statusCardText.setText(getString(R.string.accound_closed_colon) + " " + account.getCloseDate());

      ImageView imageView = view.findViewById(R.id.status_card_image);
      imageView.setVisibility(View.VISIBLE);
      imageView.setImageResource(Card.Status.CLOSE.getIcon());
    }
    return view;
  }

  /** Reloads the account from the bank, as CardDetailFragment's pull does: its sum and name, and Все's row. */
  private void onRefresh() {
    // The loan id is sent only when a loan is attached; otherwise null goes with the account id.
    requestManager.execute(new RefreshLoanInfoRequest(account.getId(), account.getLoan() == null ? null : account.getLoan().getId())
      .addListener(new NotVisibleRequestListener() {
        @Override
        public void setBundle(Bundle resultData) {
          // The spinner is stopped first, so it also stops when the result is dropped below.
          swipeLayout.setRefreshing(false);
          Account fresh = resultData.getParcelable(RefreshLoanInfoRequest.URL);
          // A missing result or a detached fragment leaves the old account, title and arguments
          // untouched.
          if (fresh == null || getActivity() == null) {
            return;
          }
          account = fresh;
          product = fresh;
          // Overwriting the stored argument makes getAccount, and any recreation of this fragment,
          // see the refreshed account.
          getArguments().putParcelable("product_info_key", fresh);
          setMainSum(fresh.getDetailSum(), fresh.getCurrency());
          title.setText(fresh.getName());
          // The finances list gets the fresh account too, if that fragment can be found from the
          // activity.
          AbstractFinancesFragment financesFragment = FragmentHelper.getFinancesFragment(getActivity());
          if (financesFragment != null) {
            financesFragment.updateAccount(fresh);
          }
        }

        @Override
        public void onError(Request request) {
          // On failure only the spinner stops; the shown account stays as it was.
          swipeLayout.setRefreshing(false);
        }

        @Override
        public int getType() {
          return 0;
        }
      }));
  }

  @Override
  public void onScreenView() {
    Analytics.onScreenView("screen_account", null);
  }

  @Override
  public void clickAction(int idListener) {
    // Each case matches an id given to an item in createAccountMaps or createAccountSettings; any
    // other id does nothing.
    switch (idListener) {
      case REPLENISH:
        innerClick(getReplenishFragment());
        break;
      case PAY_NEW:
        innerClick(getPayNewragment());
        break;
      case DETAIL:
        goToFragment(new AccountPropsFragment());
        break;
      case CLOSE:
        goToFragment(new AccountCloseFragment());
        break;
      case RENAME:
        if (getTargetFragment() instanceof FinancesFragment) {
          ((FinancesFragment) getTargetFragment()).changeProductName(product, null);
        }
        break;
      case TERMS:
        goToFragment(new LoanPropsFragment());
        break;
      case CHANGE_VISIBILITY:
        // The progress shown here stays until FinancesFragment calls productVisibilityChanged on
        // this fragment. createAccountSettings adds this item only when the target is a
        // FinancesFragment, so the check normally passes.
        if (getTargetFragment() instanceof FinancesFragment) {
          getViewState().progressShow();
          ((FinancesFragment) getTargetFragment()).changeProductVisibility(getProductForChangeVisibility(), this);
        }
        break;
      case SUBMIT_APPLICATION:
        innerClick(FreeDocTypesFragment.newInstance(GetFreeDocTypesRequest.Type.CARDS_AND_ACCOUNTS));
        break;
      case CHANGE_VISIBILITY_LOCAL:
        // A simulated tap on the inherited hide icon sends the local balance toggle through that
        // icon's own handler.
        imageHideProduct.performClick();
        break;

      case ADDITIONAL_INFO:
        // Codes are filtered with an empty string, as in hasAccountCodes, which must be true for
        // this item to exist, so getCodes is non-null here. The cast requires filterCodes to
        // return an ArrayList.
        productDetailViewModelGoogle.setInfoList((ArrayList<AccountCode>) UtilsKt.filterCodes(account.getCodes(), ""), account.getCurrency());
        final Fragment additionalInfoFragmentAccount = new CardInfoFragment();
        additionalInfoFragmentAccount.setTargetFragment(this, 44);
        goToFragment(additionalInfoFragmentAccount);
        break;

      case LOAN_INFO:
        goToFragment(new LoanInfoFragment(account.getLoan()));
        break;

      case SCHEDULE:
        goToFragment(new LoanScheduleFragment());
        break;

    }
  }

  /**
   * Builds the action items in a fixed order. Each info-group item passes the list built so far to
   * getTitleForActionCard, so reordering these blocks changes what that call receives. DETAIL is
   * always added; e.g. an account without loan or codes, with bank settings that allow neither
   * replenish nor documents, gets only pay (if permitted) and DETAIL.
   */
  private void createAccountMaps() {
    ArrayList<SimpleImgAndTextRecourseModel> list = new ArrayList<>();
    if (canActionWithProduct()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_replenish_new,
        R.string.action_replenish,
        REPLENISH)
      );
    }
    if (account.getPermissions().isCanPay()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_transfer_or_pay,
        R.string.action_pay,
        PAY_NEW)
      );
    }

    BankSettings selectedBank = BanksHelper.getSelectedBankSettings();
    // The application item needs a selected bank whose settings allow free documents for cards and
    // accounts.
    if (selectedBank != null && selectedBank.isCanCreateFreeDocsCardAndAccount()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_product_rename,
        R.string.submit_application,
        SUBMIT_APPLICATION)
      );
    }

    // Loan items differ in their conditions: SCHEDULE needs a schedule, LOAN_INFO an outstanding
    // debt, and TERMS only a loan.
    if (account.getLoan() != null && account.getLoan().hasSchedule()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_product_detail_terms,
        R.string.loans_detail_schedule,
        getTitleForActionCard(R.string.info, list),
        SCHEDULE));
    }

    if (account.getLoan() != null && account.getLoan().getOutstandingDebt() != null) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_product_info,
        R.string.loans_info,
        getTitleForActionCard(R.string.info, list),
        LOAN_INFO));
    }

    if (hasAccountCodes()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_additional_info,
        R.string.additional_info,
        getTitleForActionCard(R.string.info, list),
        ADDITIONAL_INFO));
    }

    list.add(new SimpleImgAndTextRecourseModel(
      R.drawable.ic_card_details,
      R.string.account_details,
      getTitleForActionCard(R.string.info, list),
      DETAIL));

    if (account.getLoan() != null) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_product_detail_terms,
        R.string.product_detail_terms,
        getTitleForActionCard(R.string.info, list),
        TERMS));
    }

    productDetailViewModelGoogle.setActionsList(list);
  }

  @Override
  protected boolean canActionWithProduct() {
    // Replenishing is allowed when a bank is selected and the account's setting at index 2 is not
    // DISABLED; that same setting picks the products in getPayProductsAccountForReplenish.
    return BanksHelper.getSelectedBankSettings() != null && account.getSettings().getSetting(2).getMode() != AccountSettings.Mode.DISABLED;
  }

  /**
   * Returns false for a null code list and for one left empty after filtering.
   */
  private boolean hasAccountCodes() {
    List<AccountCode> list = account.getCodes();
    if (list != null) {
      list = UtilsKt.filterCodes(list, "");
    }
    return list != null && !list.isEmpty();
  }

  private Fragment getReplenishFragment() {
    // The destination products go into the shared view model before the screen is returned, with
    // TO marking them as the receiving side.
    productDetaliViewModel.getChoosenPayProduct().setValue(new ProductDetaliViewModel.ChosenPayProduct(getPayProductsAccountForReplenish(), ProductDetaliViewModel.ChosenPayProduct.ChosenAccountControl.TO));

    // A rouble account, judged by currency code, gets the plain replenish screen; any other
    // currency gets the exchange screen.
    if (Currency.isRu(account.getCurrency().getCode())) {
      return TransferInnerFragment.newAccountReplenishFragment();
    } else {
      return TransferInnerFragment.newAccountReplenishCurrencyExchangeFragment();
    }
  }

  private Fragment getPayNewragment() {
    // For roubles the account and its active cards are published as the paying side (FROM); for
    // other currencies nothing is published and the exchange screen opens.
    if (Currency.isRu(account.getCurrency().getCode())) {
      productDetaliViewModel.getChoosenPayProduct().setValue(new ProductDetaliViewModel.ChosenPayProduct(getPayProductsAccountForPay(), ProductDetaliViewModel.ChosenPayProduct.ChosenAccountControl.FROM));
      return new PaymentsWithTemplatesFragment();
    } else {
      return TransferInnerFragment.newAccountReplenishCurrencyExchangeFragment();
    }
  }

  /**
   * WITHOUT_CARDS gives just the account, and WITH_CARDS gives the setting's cards for the
   * account's limits that have status WORK. Any other mode gives an empty list. E.g. WITH_CARDS
   * with two cards, one WORK and one not, gives a one-card list.
   */
  private ArrayList<PayProduct> getPayProductsAccountForReplenish() {
    ArrayList<PayProduct> list = new ArrayList<>();
    if (account.getSettings().getSetting(2).getMode() == AccountSettings.Mode.WITHOUT_CARDS) {
      list.add(account);
    } else if (account.getSettings().getSetting(2).getMode() == AccountSettings.Mode.WITH_CARDS) {
      ArrayList<Card> cards = account.getSettings().getSetting(2).getCards(account.getLimits());
      if (cards != null) {
        for (Card card : cards) {
          if (card.getStatus() == Card.Status.WORK) {
            list.add(card);
          }
        }
      }
    }
    return list;
  }

  /**
   * The account comes first, then each active card under each limit in order; a card listed under
   * two limits is added twice.
   */
  private ArrayList<PayProduct> getPayProductsAccountForPay() {
    ArrayList<PayProduct> list = new ArrayList<>();
    list.add(account);
    for (Limit limit : account.getLimits()) {
      for (Card card : limit.getCards()) {
        if (card.isActive()) {
          list.add(card);
        }
      }
    }
    return list;
  }

  @Override
  public void setTitle() {
    title.setText(account.getName());
  }

  /**
   * changeState goes to getProductHiddenState: onCreateView passes false, and
   * productVisibilityChanged passes true after a successful change.
   */
  private void createAccountSettings(boolean changeState) {
    ArrayList<SimpleImgAndTextRecourseModel> list = new ArrayList<>();
    if (product.canRename()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_product_rename,
        R.string.product_rename,
        RENAME));
    }

    // The balance-hidden flag is stored in preferences under the product id and counts as true
    // when unset. True picks the closed icon and the balance_hide title.
    boolean isHided = FakturaApp.getPrefs().getBoolean(product.getProductId(), true);

    int iconResId = isHided ? R.drawable.ic_closed_new : R.drawable.ic_opened_new;
    int titleResId = isHided ? R.string.balance_hide : R.string.balance_show;

    if (mainSum != null && mainSum.getAmount() != null)
      list.add(new SimpleImgAndTextRecourseModel(iconResId, titleResId, CHANGE_VISIBILITY_LOCAL));

    // The list-visibility item needs both the product's permission and a FinancesFragment target,
    // the same target clickAction forwards to.
    if (product.canChangeVisibility() && getTargetFragment() instanceof FinancesFragment) {
      boolean productHiddenState = getProductHiddenState(product.isHidden(), changeState);
      iconResId = productHiddenState ? R.drawable.ic_show_product_programly : R.drawable.ic_hide_product_programly;
      titleResId = productHiddenState ? R.string.product_in_list_show : R.string.product_in_list_hide;
      list.add(new SimpleImgAndTextRecourseModel(iconResId, titleResId, CHANGE_VISIBILITY));
    }

    if (account.isCloseEnabled()) {
      list.add(new SimpleImgAndTextRecourseModel(
        R.drawable.ic_block_new,
        R.string.lock_account,
        CLOSE));
    }

    productDetailViewModelGoogle.setSettingsList(list);
  }

  @Override
  protected PayProduct getPayProduct() {
    return account;
  }

  @Override
  public void productVisibilityChanged(boolean success) {
    // Progress shown by CHANGE_VISIBILITY is hidden in both outcomes. On success the settings are
    // rebuilt with changeState true, so the item is drawn through getProductHiddenState with the
    // change counted.
    getViewState().progressHide();
    if (success) {
      createAccountSettings(true);
    } else {
      // On failure a warning is shown and the settings list keeps its current items.
      showWarningDialog(ru.taltavia.faktura.multibank.R.string.error_try_again_later);
    }
  }
}
