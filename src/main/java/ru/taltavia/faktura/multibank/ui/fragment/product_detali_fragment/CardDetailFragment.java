/*
 * Shows one card of an account: a header with PAN, holder, expiry, balance, bonus block and
 * status, plus two lists of actions handed to a shared view model, and it handles taps on those
 * actions by opening other screens or sending requests. The card is never stored in the arguments
 * itself; it is looked up in the parcelled account by its aux-info code, and each refresh result
 * passes through updateArgumentObjects, which resolves the card again and rewrites the arguments
 * so account and card stay in step. Wallet token state is read for AndroidPayApi and
 * SamsungPayApi, sometimes on background threads whose results are posted to the frame view, after
 * which the settings list and icons are rebuilt. onCreateView must run before onViewCreated,
 * because the latter reads the account, card and swipeLayout that onCreateView sets.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.listener.EmptyOverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.NotVisibleRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetAndroidOpcRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetAndroidPayCardTokensRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFreeDocTypesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetOnlineCashbackLinkRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPersonalLoyaltyCabinetInfoRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetSamsungOpcRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.RefreshLoanInfoRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.ResendingDigitalCardAttributesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.ResendingVCardAttributesRequest;
import ru.taltavia.faktura.multibank.api.tapandpay.AndroidPayApi;
import ru.taltavia.faktura.multibank.api.tapandpay.SamsungPayApi;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.AccountCode;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.LoanPayment;
import ru.taltavia.faktura.multibank.model.LoyaltySettings;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity;
import ru.taltavia.faktura.multibank.ui.adapter.ActionListener;
import ru.taltavia.faktura.multibank.ui.adapter.CurrenciesAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ReplenishCardModeDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AbstractFinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AccountPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.AdmitadCashbackFragment;
import ru.taltavia.faktura.multibank.ui.fragment.BonusesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardChangePinFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardChangeStateFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardLimitsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CardReissueFragment;
import ru.taltavia.faktura.multibank.ui.fragment.CashWithdrawalByQrCodeFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FinancesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.FreeDocTypesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanScheduleFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoyaltyInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.TransferInnerFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.CardInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.ICardDetailViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.LoanInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.onboarding.OnBoardingDialog;
import ru.taltavia.faktura.multibank.ui.fragment.payments_with_templates.PaymentsWithTemplatesFragment;
import ru.taltavia.faktura.multibank.ui.fragment.transfer_by_phone.TransferByPhoneSettingsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.ui.view.ProgressDialogViewState;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.ActionUtils;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.TimeUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.UtilsKt;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;
import ru.taltavia.faktura.network.request.Request;

/**
 * Acts as the pull-to-refresh listener, the click listener for the currency list and the action
 * lists, a host for both wallet API classes, and the ProductVisibilityDetail that FinancesFragment
 * reports back to after a visibility change.
 */
public class CardDetailFragment extends ProductDetailFragment implements SwipeRefreshLayout.OnRefreshListener,
        AndroidPayApi.Host, SamsungPayApi.Host, CurrenciesAdapter.ClickListener, ActionListener, ProductVisibilityDetail {
    /**
     * The value under this key is the card's aux-info code, not the card; getCard and onCreateView
     * find the card in the parcelled account by this code.
     */
    public static final String CARD_INFO_KEY = "card_info_key";
    /**
     * Only newInstance writes this key and only onCreateView reads it.
     */
    private static final String BONUS_TOTAL_KEY = "bonus_total_key";
    /**
     * Account code that createSubTitleMw, through isContainCode, treats as marking a credit card.
     */
    public static final String MW_CODE = "DOG_CRLIMIT";
    /**
     * Resolved from Koin when the fragment object is built; it holds the card, bonus balance and
     * bonus total as observable data and also gives the products info read by
     * hasAnotherAccountWithCanPay.
     */
    private final ICardDetailViewModel cardDetailViewModel = KoinJavaComponent.get(ICardDetailViewModel.class);
    /**
     * Set in onCreateView from the arguments and replaced by RefreshInfoListener when a refreshed
     * account arrives; card is always re-resolved from it afterwards.
     */
    protected Account account;
    /**
     * Re-resolved by aux-info code whenever the account changes, in onCreateView and in
     * updateArgumentObjects.
     */
    protected Card card;
    protected SwipeRefreshLayout swipeLayout;
    private ImageView logo;
    private ImageView logoCardType;
    private ImageView logoCardTypeSecond;
    /**
     * Seeded from the arguments, then kept current by the view model observer; passed to
     * BonusesFragment in case BONUS.
     */
    private BonusTotal bonusTotal;
    private View frame;
    /**
     * The receiver registered in onViewCreated; kept in a field so the same instance can be
     * unregistered later.
     */
    private BroadcastReceiver tokenReceiver;
    /**
     * Null until the view model emits a bonus balance; while null, the bonus block and bonus
     * actions appear only for cards that can choose bonus categories.
     */
    private Double bonusAmount;
    private LoyaltySettings ls;
    private TextView statusText;
    private ImageView statusImage;
    /**
     * Passed back into ImageWorker.loadLoyaltyIcon on every load so the worker from the previous
     * load is reused or replaced there.
     */
    private ImageWorker loyaltyImageWorker = null;
    /**
     * Built in onCreateView from the activity; returned by getViewState and used to show progress
     * while a product visibility change is pending.
     */
    private ProgressDialogViewState dialogViewState;
    /**
     * Filled by GetOnlineCashbackLinkListener before it adds the CASHBACK_ONLINE entry, so that
     * entry always has a non-empty URL to open.
     */
    private String cashBackUrl;
    /**
     * Wall-clock milliseconds taken when the add-to-wallet action is tapped; stays null until then
     * and is the start point for the analytics elapsed time.
     */
    private Long timeStart;

    /**
     * Builds the fragment through the three-argument factory and then adds the without_backstack
     * flag to the same arguments bundle.
     */
    public static CardDetailFragment newInstance(Card card, BonusTotal bonusTotal,
                                                 Fragment target, boolean isWithoutBackStack) {
        CardDetailFragment fragment = newInstance(card, bonusTotal, target);
        Bundle args = fragment.getArguments();
        args.putBoolean("without_backstack", isWithoutBackStack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the card's aux-info code, the card's account and the bonus total, and sets the target
     * fragment with request code 42; card must not be null, since its code and account are read
     * here.
     */
    public static CardDetailFragment newInstance(Card card, BonusTotal bonusTotal, Fragment target) {
        CardDetailFragment fragment = new CardDetailFragment();
        Bundle args = new Bundle();
        args.putString(CARD_INFO_KEY, card.getAuxInfoCode());
        args.putParcelable("product_info_key", card.getAccount());
        args.putParcelable(BONUS_TOTAL_KEY, bonusTotal);
        fragment.setArguments(args);
        fragment.setTargetFragment(target, 42);
        return fragment;
    }

    /**
     * Returns null when the bundle is null, when it holds no account, or when no card of that
     * account matches the stored code.
     */
    public static Card getCard(Bundle args) {
        Account account = args == null ? null : args.getParcelable("product_info_key");
        return account != null ? account.getCardByAuxInfo(args.getString(CARD_INFO_KEY)) : null;
    }

    /**
     * Resolves a drawable id from the card's icon name through UiUtils.getImage, passing null when
     * no card is found; setImageProduct treats a result of 0 as having no image.
     */
    private int getCardImage() {
        Card card = getCard(getArguments());
        String icon = card != null ? card.getIconName() : null;
        return UiUtils.getImage(icon);
    }

    @Override
    public ViewStateInterface getViewState() {
        return dialogViewState;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With permission to update loan info, a refresh starts at once and the spinner is set
        // again through post so it runs on a later pass of the view queue; without it,
        // pull-to-refresh is turned off completely.
        if (account.getPermissions().isCanUpdateLoanInfo()) {
            onRefresh();
            swipeLayout.post(() -> swipeLayout.setRefreshing(true));
        } else {
            swipeLayout.setEnabled(false);
        }
        // Unregistering the old receiver first keeps a recreated view from leaving two receivers
        // that would each trigger onDataChanged.
        if (tokenReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tokenReceiver);
        }
        tokenReceiver = new AndroidTokenReceiver();
        // This receiver is registered on every view creation, replacing the previous one, and
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(tokenReceiver, ActionUtils.createIntentFilter("tpchcal"));

        // Both calls use getView(), which returns the view only after onCreateView has returned,
        // so they belong here and not in onCreateView.
        createSubTitleMw();
        setGracePeriodBlock();
        // The link request runs only for cards that allow online cashback; a non-empty link makes
        // the listener rebuild the action list with the cashback entry.
        if (card.isAvailableOnlineCashback()) {
            sendRequest(new GetOnlineCashbackLinkRequest(card.getProductId())
                    .addListener(new GetOnlineCashbackLinkListener(this)));
        }
        // The transition count is increased only when the account holds more than one card;
        // getAllCardInAccount is called once for the null check and once for the size.
        if (getAllCardInAccount(account, null) != null &&
                getAllCardInAccount(account, null).size() > 1)
            productDetaliViewModel.incrementTransitionCount();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!swipeLayout.isRefreshing()) {
            updateAndroidPayIcons();
            updateSamsungPayIcons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before anything else so getViewState never returns null once the view exists.
        dialogViewState = new ProgressDialogViewState(getActivity());
        // The arguments must hold the account under product_info_key; the card is found in it by
        // the code written by newInstance.
        Bundle args = getArguments();
        account = args.getParcelable("product_info_key");
        card = account.getCardByAuxInfo(args.getString(CARD_INFO_KEY));

        View view = super.onCreateView(inflater, container, savedInstanceState);
        frame = view.findViewById(R.id.frame);
        // UiUtils sets up the refresh layout with this fragment as its listener, which routes
        // pulls to onRefresh.
        swipeLayout = UiUtils.settingSwipeRefreshLayout(view, R.id.container, this);

        logo = view.findViewById(ru.taltavia.faktura.itb.R.id.logo);
        logoCardType = view.findViewById(ru.taltavia.faktura.itb.R.id.logo_card_type);
        logoCardTypeSecond = view.findViewById(R.id.logo1);
        statusText = view.findViewById(R.id.status_card_text);
        statusImage = view.findViewById(R.id.status_card_image);

        ((ImageView) frame.findViewById(ru.taltavia.faktura.itb.R.id.logo)).setImageResource(card.getType().getIcon());
        ((TextView) frame.findViewById(R.id.pan)).setText(card.getLast4Pan());
        ((TextView) frame.findViewById(R.id.owner)).setText(card.getCardHolderName());
        // Virtual and digital cards also show the first four PAN digits, which needs the layout
        // changes in showVirtualPan.
        if (card.isDigitalCard() || card.isVirtual()) {
            showVirtualPan();
        }

        // The view model is seeded with the card and, when present, its current bonus balance
        // before the observer is attached, so the first emission already holds that balance.
        cardDetailViewModel.updateCard(card);
        if (card.getActualBonusBalance() != null) {
            cardDetailViewModel.updateBonusBalance(card.getActualBonusBalance());
        }
        // Each bonus balance emission stores the amount, redraws the balance and bonus block, and
        // starts a full refresh through onRefresh.
        cardDetailViewModel.bonusBalanceData().observe(getViewLifecycleOwner(), bonusAmount -> {
            this.bonusAmount = bonusAmount;
            updateCardBalance();
            onRefresh();
        });
        // The bonus total from the arguments is pushed to the view model only when present; the
        // observer below then keeps the field equal to the latest value.
        bonusTotal = getArguments().getParcelable(BONUS_TOTAL_KEY);
        if (bonusTotal != null) {
            cardDetailViewModel.updateBonusTotal(bonusTotal);
        }
        cardDetailViewModel.bonusTotalData().observe(getViewLifecycleOwner(), bonusTotal -> this.bonusTotal = bonusTotal);

        // Builds the pager from the card_detali string array with this fragment as listener.
        createViewPager(frame, account, this,
                getResources().getStringArray(R.array.card_detali), null, card);
        // Order matters: updateCardBalance sets the main sum that createCardSettings reads to
        // decide on the balance toggle, and createCardMaps reads bonusAmount; the cashback entry
        // is left out here and added later by GetOnlineCashbackLinkListener.
        updateCardBalance();
        createCardMaps(false);
        createCardSettings(false);
        setImageProduct();
        ((BaseActivity) getActivity()).getToolbar().setBackgroundColor(getResources().getColor(R.color.toolbar_bg));
        ((TextView) frame.findViewById(R.id.fragmentCardDetailExpireDateForCard)).setText(card.getExpireDateForCard());
        // The title comes from the card's detail name; setTitle applies the same value.
        title.setText(card.getDetailName());

        // Lists the account's other cards next to this one.
        showAnotherCardInAccount(view, account, card);
        // The currency list appears only when the card limit holds at least one amount; taps on it
        // land in onCurrencyClick.
        if (card.getLimit().getAmounts() != null && card.getLimit().getAmounts().size() > 0) {
            List<Currency> list = card.getLimit().getCurrencyList(card);
            showMultiCurrencies(view, list, this);
        }
        // Shows the loan block for the account's loan; the value may be null.
        showLoanBlock(view, card.getAccount().getLoan());
        // setTransitionName exists only from API 21. Each name is the view id plus a postfix from
        // the view model, so the names change with that postfix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            logo.setTransitionName(logo.getId() + productDetaliViewModel.getTransitionNamePostfix());
            logoCardType.setTransitionName(logoCardType.getId() + productDetaliViewModel.getTransitionNamePostfix());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
        super.onDestroy();

        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(tokenReceiver);
    }

    /**
     * The bonus block shows when loyalty settings exist for the selected bank and either a bonus
     * amount is known or categories can be chosen. Example: settings present, bonusAmount null,
     * categories choosable and the bonus balance empty gives the activate-category text instead of
     * a sum. In the other visible cases the sum is set and the icon is tinted white. The local ls
     * here hides the field, which only createCardMaps sets.
     */
    private void updateCardBalance() {
        setMainSum(card.getTotalSum(), card.getCurrency());

        View blockBonus = frame.findViewById(R.id.block_bonus);
        LoyaltySettings ls = card.getLoyaltySettings(BanksHelper.getSelectedBankId());
        if (ls != null && (bonusAmount != null || card.canChooseBonusCategories())) {
            blockBonus.setVisibility(View.VISIBLE);
            frame.findViewById(R.id.bonus_view).setOnClickListener(v -> clickAction(9));
            blockBonus.setOnClickListener(this);
            SumTextView sumBonus = blockBonus.findViewById(ru.taltavia.faktura.itb.R.id.bonus_amount);

            if (card.canChooseBonusCategories() && card.emptyBonusBalance()) {
                sumBonus.setText(R.string.activate_category);
            } else {
                sumBonus.setSum(bonusAmount, null);
                ImageView iconBonus = blockBonus.findViewById(ru.taltavia.faktura.itb.R.id.bonus_image);
                iconBonus.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
                loyaltyImageWorker = ImageWorker.loadLoyaltyIcon(loyaltyImageWorker, ls.getListIcon(), iconBonus);
            }
        } else {
            blockBonus.setVisibility(View.GONE);
        }
        // The status view is redrawn on every balance update, so a status change from a refresh
        // shows up here as well.
        updateStatusView();
    }

    @Override
    public void onRefresh() {
        if (!swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(true);
        }
        requestManager.execute(new RefreshLoanInfoRequest(account.getId(), loan != null ? loan.getId() : null)
                .addListener(new RefreshInfoListener()));
    }

    /**
     * Any status other than WORK shows a colored hint and icon taken from the status itself; WORK
     * hides both views.
     */
    public void updateStatusView() {
        Card.Status status = card.getStatus();
        if (status != Card.Status.WORK) {
            statusText.setTextColor(ContextCompat.getColor(getContext(), status.getColorDetail()));
            statusText.setText(getString(status.getHintExtra()));
            statusImage.setImageResource(status.getIcon());
            statusText.setVisibility(View.VISIBLE);
            statusImage.setVisibility(View.VISIBLE);
        } else {
            statusText.setVisibility(View.GONE);
            statusImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean canActionWithProduct() {
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        return bankSettings != null && bankSettings.isShowTransfersToMyAcc()
                && account.getSettings().getSetting(2).isAvailableForCardOrAccount(card.getAuxInfoCode());
    }

    /**
     * Builds the action list in display order and hands it to productDetailViewModelGoogle at the
     * end. Most entries after the first few take a section title from getTitleForActionCard, which
     * is given the list built so far. isWithCashbackUrl is true only when called from
     * GetOnlineCashbackLinkListener.
     */
    private void createCardMaps(boolean isWithCashbackUrl) {
        ArrayList<SimpleImgAndTextRecourseModel> mapAction = new ArrayList<>();

        // Replenishing is offered only for an active card with either an inner transfer or a
        // card-to-card transfer available; getReplenishFragment picks between these.
        if ((hasTransferInner() || hasC2cB2PWithoutFrame()) && card.isActive()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_replenish_new, R.string.action_replenish, REPLENISH));
        }
        // Paying needs both the account pay permission and the WORK status.
        if (account.getPermissions().isCanPay() && card.getStatus() == Card.Status.WORK) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_transfer_or_pay, R.string.action_pay, PAY_NEW));
        }
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // Cash withdrawal by QR code needs both the bank setting and the card flag.
        if (bankSettings != null && bankSettings.isCashWithdrawalByQrCode() && card.isCashWithdrawalByQrCode()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_cash_new, R.string.withdraw_cash, CASH));
        }
        if (bankSettings != null && bankSettings.isCanCreateFreeDocsCardAndAccount()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_rename, R.string.submit_application, SUBMIT_APPLICATION));
        }
        // The field ls is kept because clickAction case BONUS_PROGRAM reads the loyalty id from it. It is
        // refreshed on every rebuild of the list.
        ls = card.getLoyaltySettings(BanksHelper.getSelectedBankId());
        if (ls != null && (bonusAmount != null || card.canChooseBonusCategories())) {
            if (card.isAvailablePersonalLoyaltyCabinet()) {
                mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_personal_loyalty_cabinet, R.string.personal_loyalty_cabinet_text, getTitleForActionCard(R.string.bonus_and_points, mapAction), PERSONAL_LOYALITY));
            }
            if (ls.isAvailablePageInfo()) {
                mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_bonus_program, R.string.bonus_program, getTitleForActionCard(R.string.bonus_and_points, mapAction), BONUS_PROGRAM));
            }
        }
        if (bankSettings != null && bankSettings.getAdmitadCashBackSetting() != null) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_cashback, R.string.cashback, getTitleForActionCard(R.string.bonus_and_points, mapAction), CASHBACK));
        }
        if (isWithCashbackUrl) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_cashback, R.string.online_cashback_link_text, getTitleForActionCard(R.string.bonus_and_points, mapAction), CASHBACK_ONLINE));
        }
        // The special offers entry is left out in lite mode and when the bank's sweet card URL is
        // empty.
        if (!FakturaApp.isLiteMode() && bankSettings != null && !TextUtils.isEmpty(bankSettings.getSweetCardUrl())
                && !TextUtils.isEmpty(bankSettings.getSweetCardUrl())) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_special_offers, R.string.special_ofers, getTitleForActionCard(R.string.bonus_and_points, mapAction), SWEET_URL));
        }
        // The schedule entry needs a loan with a schedule, while the loan info entry below needs a
        // loan with an outstanding debt.
        if (card.getAccount().getLoan() != null && card.getAccount().getLoan().hasSchedule()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_schedule, R.string.loans_detail_schedule, getTitleForActionCard(R.string.info, mapAction), SCHEDULE));
        }
        if (card.getAccount().getLoan()!=null&&card.getAccount().getLoan().getOutstandingDebt() != null) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_info, R.string.loans_info, getTitleForActionCard(R.string.info, mapAction), LOAN_INFO));
        }
        if (card.getCodes() != null && !card.getCodes().isEmpty()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_additional_info, R.string.additional_info, getTitleForActionCard(R.string.info, mapAction), ADDITIONAL_INFO));
        }
        // Service rates appear when the account has codes that filter down to this card; see
        // getCardCodes.
        List<AccountCode> cardCodes = getCardCodes();
        if (cardCodes != null && !cardCodes.isEmpty()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_service_rates, R.string.service_rates, getTitleForActionCard(R.string.info, mapAction), SERVICE_RATES));
        }
        if (card.isVirtual()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_card_details, R.string.card_details, getTitleForActionCard(R.string.info, mapAction), IS_VIRTUAL));
        }
        // Digital cards need the attributes flag as well, while virtual cards need no extra flag.
        if(card.isDigitalCard() && card.isDigitalCardAttributesEnabled()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_card_details, R.string.card_details, getTitleForActionCard(R.string.info, mapAction), IS_DIGITAl));
        }
        // Account details are offered for every account that is not CRD.
        if (!account.isCRD()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_card_details, R.string.account_details, getTitleForActionCard(R.string.info, mapAction), IS_CRD));
        }
        if (card.getAccount().getLoan() != null) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_product_detail_terms, R.string.product_detail_terms, getTitleForActionCard(R.string.info, mapAction), TERMS));
        }
        // The list goes to the view model whole; nothing else in this fragment holds it.
        productDetailViewModelGoogle.setActionsList(mapAction);
    }

    /**
     * Rebuilds the settings list; visible is passed on only to getProductHiddenState and is true
     * only after a successful visibility change in productVisibilityChanged. It runs again on each
     * wallet icon update.
     */
    private void createCardSettings(boolean visible) {
        ArrayList<SimpleImgAndTextRecourseModel> mapAction = new ArrayList<>();
        // A null local status means the status has not been fetched, so no add-to-wallet entry
        // appears until a known status allows tokenizing; the entry is also left out under the
        // FakturaApp.isAppGallery flag.
        Integer localTokenStatus = AndroidPayApi.needRequestStatus(card);
        if (localTokenStatus != null && AndroidPayApi.canTokenize(localTokenStatus)
                && !FakturaApp.isAppGallery) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.ic_google_pay_white, R.string.add_google_pay_card, 8));
        }
        if (!FakturaApp.isAppGallery && SamsungPayApi.canTokenizeOrActivate(card)) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.samsung_pay_black, R.string.add_samsung_pay_card, 14));
        }

        if (card.isSetVisaAlias()) {
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_replenish_new, R.string.set_up_transfers, SET_UP_TRANSFERS));
        }
        // One entry covers both cases: the limits label when limits and schemes are shown,
        // otherwise the settings label.
        if (card.isShowLimitsAndTransScheme() || card.isShowTransSchemes()) {
            int stringRes = card.isShowLimitsAndTransScheme() ? R.string.account_detail_limits : R.string.account_detail_settings;
            mapAction.add(new SimpleImgAndTextRecourseModel(R.drawable.ic_limit_new, stringRes, NEW_LIMIT));
        }
        if (card.canRename()) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.ic_product_rename, R.string.product_rename, 19));
        }
        // The preference is keyed by product id and defaults to true; true picks the closed icon
        // with the balance_hide text, false the opened icon with the balance_show text.
        boolean hide = FakturaApp.getPrefs().getBoolean(product.getProductId(), true);

        int icon = hide ? R.drawable.ic_closed_new : R.drawable.ic_opened_new;
        int title = hide ? R.string.balance_hide : R.string.balance_show;
        // The toggle is offered only while the main sum view holds an amount.
        if (mainSum != null && mainSum.getAmount() != null) {
            mapAction.add(new SimpleImgAndTextRecourseModel(icon, title, CHANGE_VISIBILITY_LOCAL));
        }
        // Visibility toggling is offered only when this screen was opened from a FinancesFragment,
        // because clickAction case CHANGE_VISIBILITY delegates the change to that fragment.
        if (card.canChangeVisibility() && getTargetFragment() instanceof FinancesFragment) {
            boolean isHidden = getProductHiddenState(card.isHidden(), visible);
            int iconForProductHidden = isHidden ? R.drawable.ic_show_product_programly : R.drawable.ic_hide_product_programly;
            int textForProductHidden = isHidden ? R.string.product_in_list_show : R.string.product_in_list_hide;
            mapAction.add(new SimpleImgAndTextRecourseModel(
                    iconForProductHidden,
                    textForProductHidden, CHANGE_VISIBILITY));
        }
        // The entries for PIN change, reissue and lock are added last, so they appear at the end
        // of the list.
        if (card.isChangePinEnabledByRequestOrUrl()) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.ic_pin_change_new, R.string.change_card_pin_short, 3));
        }
        if (card.isCardReissueEnabled()) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.ic_reissue_card_new, R.string.card_reissue, 2));
        }
        // Lock and unlock exclude each other; when both flags are set, only lock is offered.
        if (card.isCanLock()) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.ic_block_card, R.string.lock_card, 0));
        } else if (card.isCanUnlock()) {
            mapAction.add(new SimpleImgAndTextRecourseModel
                    (R.drawable.ic_block_card, R.string.unlock_card, 1));
        }
        productDetailViewModelGoogle.setSettingsList(mapAction);
    }

    @Override
    public void clickAction(int idListener) {
        switch (idListener) {
            case ADD_GOOGLE_PAY:
                // The start time is taken before provisioning so the analytics methods can report
                // elapsed seconds.
                timeStart = Calendar.getInstance().getTimeInMillis();
                provisionCardToAndroid();
                break;
            case REPLENISH:
                innerClick(getReplenishFragment());
                break;
            case PAY_NEW:
                innerClick(getPayNewFragment());
                break;
            case ADD_SAMSUNG_PAY:
                // When SamsungPayApi can tokenize the card, wallet info is requested; otherwise it
                // is asked to activate.
                if(SamsungPayApi.canTokenize(card)) {
                    SamsungPayApi.doWalletInfo(getContext());
                } else {
                    SamsungPayApi.activateSamsungPay(getContext());
                }
                break;
            case SUBMIT_APPLICATION:
                innerClick(FreeDocTypesFragment.newInstance(GetFreeDocTypesRequest.Type.CARDS_AND_ACCOUNTS));
                break;
            case CHANGE_VISIBILITY_LOCAL:
                // Reuses the click handler of the existing hide icon so the menu entry and the
                // icon behave the same way.
                imageHideProduct.performClick();
                break;
            case CASHBACK_ONLINE:
                goToFragment(WebViewFragment.newInstance(cashBackUrl, R.string.online_cashback_link_text, false));
                break;
            case CASHBACK:
                goToFragment(new AdmitadCashbackFragment());
                break;
            case SWEET_URL:
                innerClick(new WebViewFragment());
                break;
            case BONUS_PROGRAM:
                // Reads the field ls, which createCardMaps set; the BONUS_PROGRAM entry is added
                // only when ls is not null.
                innerClick(LoyaltyInfoFragment.newInstance(ls.getLoyaltyId()));
                break;
            case BONUS:
                // Without a loyalty id the tap does nothing.
                if (card.getLoyaltyId() != null) {
                    innerClick(BonusesFragment.newInstance(bonusTotal, card.getLoyaltyId(), card.getProductId(),
                            card.canChooseBonusCategories(), card.canChooseBonusTransfer(), account,
                            getArguments().getString(CARD_INFO_KEY)));
                }
                break;
            case SCHEDULE:
                goToFragment(new LoanScheduleFragment());
                break;
            case LOAN_INFO:
                // LoanInfoFragment gets the current account's loan, which RefreshInfoListener may
                // have replaced.
                goToFragment(new LoanInfoFragment(account.getLoan()));
                break;
            case NEW_LIMIT:
                goToFragment(new CardLimitsFragment());
                break;
            case CHANGE_PIN:
                goToFragment(new CardChangePinFragment());
                break;
            case REISSUE_ENABLED:
                goToFragment(new CardReissueFragment());
                break;
            case UNLOCK_CARD:
                goToFragment(CardChangeStateFragment.unlock());
                break;
            case LOCK_CARD:
                goToFragment(CardChangeStateFragment.lock());
                break;
            case IS_VIRTUAL:
                // The spinner is started here and stopped by the listener's removeSwipeRefreshing.
                swipeLayout.setRefreshing(true);
                sendRequest(new ResendingVCardAttributesRequest(card.getProductId())
                        .addListener(new ResendingVCardAttributesListener(this)), true);
                break;
            case IS_DIGITAl:
                swipeLayout.setRefreshing(true);
                sendRequest(new ResendingDigitalCardAttributesRequest(card.getProductId())
                        .addListener(new ResendingDigitalCardAttributesListener(this)), true);
                break;
            case IS_CRD:
                goToFragment(new AccountPropsFragment());
                break;
            case CHANGE_VISIBILITY:
                // Progress shows until FinancesFragment reports back through
                // productVisibilityChanged, which hides it.
                if (getTargetFragment() instanceof FinancesFragment) {
                    getViewState().progressShow();
                    ((FinancesFragment) getTargetFragment()).changeProductVisibility(getProductForChangeVisibility(), this);
                }
                break;
            case SET_UP_TRANSFERS:
                goToFragment(new TransferByPhoneSettingsFragment());
                break;
            case RENAME:
                // Renaming is handed to FinancesFragment and happens only when it is the target
                // fragment.
                if (getTargetFragment() instanceof FinancesFragment) {
                    ((FinancesFragment) getTargetFragment()).changeProductName(card, null);
                }
                break;
            case TERMS:
                goToFragment(new LoanPropsFragment());
                break;
            case ADDITIONAL_INFO:
                // The codes travel through the shared view model, not the arguments;
                // CardInfoFragment gets only a title, and this fragment becomes its target with
                // request code 44.
                productDetailViewModelGoogle.setInfoList((ArrayList<AccountCode>) card.getCodes(), card.getCurrency());
                Fragment fragment = CardInfoFragment.newInstanceWithTitle(getString(R.string.additional_info));
                fragment.setTargetFragment(this, 44);
                goToFragment(fragment);
                break;
            case SERVICE_RATES:
                // getCardCodes always returns an ArrayList, so this cast holds.
                productDetailViewModelGoogle.setInfoList((ArrayList<AccountCode>) getCardCodes(), card.getCurrency());
                // The fragment local variable is declared in case ADDITIONAL_INFO and reused here. Both share
                // the switch scope.
                fragment = CardInfoFragment.newInstanceWithTitle(getString(R.string.service_rates));
                fragment.setTargetFragment(this, 44);
                goToFragment(fragment);
                break;
            case CASH:
                goToFragment(new CashWithdrawalByQrCodeFragment());
                break;
            case PERSONAL_LOYALITY:
                // The result goes to a listener class defined in BonusesFragment, with this
                // fragment as its host.
                sendRequest(new GetPersonalLoyaltyCabinetInfoRequest(card.getProductId())
                        .addListener(new BonusesFragment.GetPersonalLoyaltyCabinetInfoListener(this)));
                break;
        }
    }

    /**
     * For virtual and digital cards the first four PAN digits are shown. The expiry date is
     * re-anchored below that extra row, the wallet icons below the date and the balance below them.
     */
    private void showVirtualPan() {
        // Shows the first-digits row and moves the mask to its right by the medium indent.
        frame.findViewById(R.id.pan_mask_start).setVisibility(View.VISIBLE);
        TextView panStart = frame.findViewById(R.id.pan_start);
        panStart.setVisibility(View.VISIBLE);
        panStart.setText(card.getFirst4Pan());
        ImageView panMask = frame.findViewById(R.id.pan_mask);
        ConstraintLayout.LayoutParams maskLp = (ConstraintLayout.LayoutParams) panMask.getLayoutParams();
        maskLp.setMarginStart((int) getResources().getDimension(R.dimen.medium_indent));
        panMask.setLayoutParams(maskLp);
        TextView expireDate = frame.findViewById(R.id.fragmentCardDetailExpireDateForCard);
        ConstraintLayout.LayoutParams expireDateLayoutParams = (ConstraintLayout.LayoutParams) expireDate.getLayoutParams();
        // Clearing startToEnd with -1 and setting startToStart to 0 aligns the expiry date with
        // the parent's start under the first-digits row.
        expireDateLayoutParams.topToBottom = panStart.getId();
        expireDateLayoutParams.startToEnd = -1;
        expireDateLayoutParams.startToStart = 0;
        expireDate.setLayoutParams(expireDateLayoutParams);
        ConstraintLayout.LayoutParams signHideTextLayoutParams = (ConstraintLayout.LayoutParams) signHideText.getLayoutParams();
        signHideTextLayoutParams.topToBottom = R.id.top_barrier;
        signHideText.setLayoutParams(signHideTextLayoutParams);
        ConstraintLayout.LayoutParams mainSumLayoutParams = (ConstraintLayout.LayoutParams) mainSum.getLayoutParams();
        mainSumLayoutParams.topToBottom = R.id.top_barrier;
        mainSum.setLayoutParams(mainSumLayoutParams);
        ImageView samsungPayIcon = frame.findViewById(R.id.samsung_pay_icon);
        ConstraintLayout.LayoutParams samsungPayIconLayoutParams = (ConstraintLayout.LayoutParams) samsungPayIcon.getLayoutParams();
        samsungPayIconLayoutParams.topToBottom = expireDate.getId();
        samsungPayIcon.setLayoutParams(samsungPayIconLayoutParams);
        ImageView androidPayIcon = frame.findViewById(R.id.android_pay_icon);
        ConstraintLayout.LayoutParams androidPayIconLayoutParams = (ConstraintLayout.LayoutParams) androidPayIcon.getLayoutParams();
        androidPayIconLayoutParams.topToBottom = expireDate.getId();
        androidPayIcon.setLayoutParams(androidPayIconLayoutParams);
    }

    /**
     * Both modes available gives a dialog to choose between them; only card-to-card gives
     * C2cFragment; anything else falls through to the inner transfer. Example: hasTransferInner
     * false and hasC2cB2PWithoutFrame true give C2cFragment.payLoanCard. The REPLENISH entry
     * exists only when at least one mode holds.
     */
    private Fragment getReplenishFragment() {
        if (hasTransferInner() && hasC2cB2PWithoutFrame()) {
            return ReplenishCardModeDialog.newInstance(card, account,loan);
        }
        if (hasC2cB2PWithoutFrame()) {
            return C2cFragment.payLoanCard(card);
        }
        return TransferInnerFragment.newCardReplenishFragment(card, account, loan, true);
    }

    private Fragment getPayNewFragment() {
        // For a ruble account the account and card are put into the view model as the FROM side
        // before the payments screen opens; other currencies get the currency exchange transfer.
        if (Currency.isRu(account.getCurrency().getCode())) {
            productDetaliViewModel.getChoosenPayProduct()
                    .setValue(new ProductDetaliViewModel.ChosenPayProduct(getPayProductsCard(),
                            ProductDetaliViewModel.ChosenPayProduct.ChosenAccountControl.FROM));
            return new PaymentsWithTemplatesFragment();
        } else {
            return TransferInnerFragment.newAccountReplenishCurrencyExchangeFragment();
        }
    }

    private ArrayList<PayProduct> getPayProductsCard() {
        ArrayList<PayProduct> payProducts = new ArrayList<>();
        // The account comes first and the card second in the list.
        payProducts.add(account);
        payProducts.add(card);
        return payProducts;
    }

    /**
     * True when the products info lists another account, with a different id, that may pay; false
     * when the info or its account list is missing.
     */
    private boolean hasAnotherAccountWithCanPay() {
        ProductsInfo info = cardDetailViewModel.productInfoValue();
        if (info != null && info.accounts != null) {
            for (Account acc : info.accounts) {
                if (account.getId() != (acc.getId()) && acc.getPermissions().isCanPay()) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasC2cB2PWithoutFrame() {
        BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
        // Needs the bank to allow card-to-card transfers and account setting 7 to be available for
        // this card's code.
        return bankSettings != null && bankSettings.isAllowCardToCardTransfer() &&
                account.getSettings().getSetting(7).isAvailableForCardOrAccount(card.getAuxInfoCode());
    }

    private boolean hasTransferInner() {
        // Inner transfer needs both another account that can pay and canActionWithProduct.
        return hasAnotherAccountWithCanPay() && canActionWithProduct();
    }

    /**
     * Both type logos show the card type icon; the main logo uses the image from the icon name and
     * falls back to a stub when that lookup gives 0. The first type logo is hidden under the
     * FakturaApp.isWildBerries flag.
     */
    private void setImageProduct() {
        logoCardType.setImageResource(card.getType().getIcon());
        logoCardTypeSecond.setImageResource(card.getType().getIcon());
        logo.setImageResource(getCardImage() != 0 ? getCardImage() :
                (getCardStub(card)));
        logoCardType.setVisibility(FakturaApp.isWildBerries() ? View.GONE : View.VISIBLE);
    }

    private int getCardStub(Card card) {
        // Virtual and digital cards get their own stub.
        if (card.isVirtual() || card.isDigitalCard()) {
            return R.drawable.ic_virtual_stub_detali;
        }
        return R.drawable.ic_stub_card;
    }

    @Override
    protected Product getProductForChangeVisibility() {
        // The visibility change applies to the card, not the account.
        return card;
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_card", null);
    }

    public long getAccountId() {
        // Returns 0 while account is not set.
        return account == null ? 0 : account.getId();
    }

    /**
     * Does nothing without an account or when detached. The card is looked up again by its
     * previous code, and if the new account no longer has it, the screen closes through back. The
     * arguments are then rewritten so a recreated fragment reads the fresh data. The spinner
     * stops, the header and icons redraw, the menu is invalidated, and the finances list gets the
     * account only when updateFromThisPage is true.
     */
    public void updateArgumentObjects(Account account, boolean updateFromThisPage) {
        FragmentActivity activity = getActivity();
        if (account != null && activity != null) {
            loan = account.getLoan();
            card = account.getCardByAuxInfo(card.getAuxInfoCode());
            if (card == null) {
                activity.onBackPressed();
                return;
            }
            getArguments().putParcelable("product_info_key", account);
            getArguments().putString(CARD_INFO_KEY, card.getAuxInfoCode());

            swipeLayout.setRefreshing(false);
            updateCardBalance();
            updateAndroidPayIcons();
            updateSamsungPayIcons();
            activity.invalidateOptionsMenu();
            AbstractFinancesFragment financesFragment = FragmentHelper.getFinancesFragment(activity);
            if (updateFromThisPage && financesFragment != null) {
                financesFragment.updateAccount(account);
            }
        }
    }

    @Override
    public void provisionCardToAndroid() {
        // Requests the provisioning data for the card; the result goes to
        // EmptyOverContentRequestListener with this fragment as host.
        sendRequest(new GetAndroidOpcRequest(card).addListener(new EmptyOverContentRequestListener(this)));
    }

    @Override
    public void provisionToAndroidSuccess() {
        FakturaApp.crashlytics.log("DROID-10107, CardDetailFragment:503");
        // Redraws with Integer.MAX_VALUE as the status, then refetches the card's tokens through
        // onDataChanged.
        updateAndroidPayIcons(Integer.MAX_VALUE);
        onDataChanged();
    }

    /**
     * Not static so it can build the dialog with CardDetailFragment.this; a non-empty URL opens
     * the card details page, otherwise a dialog shows the virtual card props text.
     */
    protected class ResendingVCardAttributesListener extends OverContentRequestListener<CardDetailFragment> {

        ResendingVCardAttributesListener(CardDetailFragment cardDetailFragment) {
            super(cardDetailFragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            String url = resultData.getString("url");
            if (url != null && !url.isEmpty()) {
                fragment.innerClick(WebViewFragment.newInstance(url, R.string.card_details, false));
            } else {
                SimpleDialogFragment.createBuilder(CardDetailFragment.this)
                        .setAppTitle()
                        .setMessage(R.string.virtual_card_props)
                        .show();
            }
        }

        @Override
        protected void removeSwipeRefreshing() {
            fragment.swipeLayout.setRefreshing(false);
        }
    }

    /**
     * The result is ignored; this listener only stops the spinner when the request ends.
     */
    protected static class ResendingDigitalCardAttributesListener extends OverContentRequestListener<CardDetailFragment> {

        ResendingDigitalCardAttributesListener(CardDetailFragment cardDetailFragment) {
            super(cardDetailFragment);
        }

        @Override
        public void setBundle(Bundle resultData) {}

        @Override
        protected void removeSwipeRefreshing() {
            fragment.swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Any broadcast matching the filter from onViewCreated triggers a token refetch.
     */
    protected class AndroidTokenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onDataChanged();
        }

    }

    /**
     * The blocking request runs on a new thread and the result is posted to the frame so views are
     * changed on the main thread. A null bundle leaves the stored tokens as they were, but the
     * spinner stops either way.
     */
    private void onDataChanged() {
        swipeLayout.setRefreshing(true);
        new Thread(() -> {
            Bundle bundle = RequestManager.from().executeSyncSafe(new GetAndroidPayCardTokensRequest(card));
            frame.post(() -> {
                if (bundle != null) {
                    card.setAndroidPayTokens(bundle.getStringArrayList("json/getAndroidPayCardTokens"));
                    updateAndroidPayIcons();
                }
                swipeLayout.setRefreshing(false);
            });
        }).start();
    }

    private void updateAndroidPayIcons() {
        // A known local status is used at once; otherwise the status is fetched on a background
        // thread and the redraw is posted back to the frame.
        Integer localTokenStatus = AndroidPayApi.needRequestStatus(card);
        if (localTokenStatus != null) {
            FakturaApp.crashlytics.log("DROID-10107, CardDetailFragment:525");
            updateAndroidPayIcons(localTokenStatus);
        } else {
            new Thread(() -> {
                final int remoteTokenStatus = AndroidPayApi.requestTokenStatus(card);
                FakturaApp.crashlytics.log("DROID-10107, CardDetailFragment:530");
                frame.post(() -> updateAndroidPayIcons(remoteTokenStatus));
            }).start();
        }
    }

    /**
     * The settings list is rebuilt first so the add-to-wallet entry follows the new status. The
     * icon shows only for a tokenized status, and the onboarding offer runs when tokenizing is
     * possible.
     */
    private void updateAndroidPayIcons(int localTokenStatus) {
        FakturaApp.crashlytics.log("DROID-10107, CardDetailFragment:537, localTokenStatus = " + localTokenStatus);
        createCardSettings(false);
        if (frame != null) {
            frame.findViewById(R.id.android_pay_icon).setVisibility(AndroidPayApi.isTokenized(localTokenStatus) ?
                    View.VISIBLE : View.GONE);

            if (AndroidPayApi.canTokenize(localTokenStatus)) {
                showOnBoarding();
            }
            ifSamsungAndGooglePayAdded();
        }
    }

    /**
     * The layout of the two wallet icons is only rearranged when both icons are visible: in a row
     * under the expiry date, over the balance and the currency list. Otherwise the layout is left
     * as it is.
     */
    private void ifSamsungAndGooglePayAdded() {
        // Both icons are found in the frame, which updateAndroidPayIcons and updateSamsungPayIcons
        // check for null before calling.
        ImageView icon = frame.findViewById(R.id.android_pay_icon);
        ImageView samsungPayIcon = frame.findViewById(R.id.samsung_pay_icon);
        if (icon.getVisibility() == View.VISIBLE
                && samsungPayIcon.getVisibility() == View.VISIBLE) {
            ConstraintLayout.LayoutParams layoutParamsIcon = (ConstraintLayout.LayoutParams) icon.getLayoutParams();
            layoutParamsIcon.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParamsIcon.setMarginStart((int) getResources().getDimension(R.dimen.padding_medium));
            layoutParamsIcon.topToBottom = R.id.fragmentCardDetailExpireDateForCard;
            layoutParamsIcon.topMargin = (int) getResources().getDimension(R.dimen.padding_small);
            icon.setLayoutParams(layoutParamsIcon);
            ConstraintLayout.LayoutParams layoutParamsSamsungPayIcon = (ConstraintLayout.LayoutParams) samsungPayIcon.getLayoutParams();
            layoutParamsSamsungPayIcon.startToEnd = R.id.android_pay_icon;
            layoutParamsSamsungPayIcon.setMarginStart((int) getResources().getDimension(R.dimen.medium_indent));
            layoutParamsSamsungPayIcon.topToBottom = R.id.fragmentCardDetailExpireDateForCard;
            layoutParamsSamsungPayIcon.topMargin = (int) getResources().getDimension(R.dimen.padding_small);
            samsungPayIcon.setLayoutParams(layoutParamsSamsungPayIcon);
        }
    }

    @Override
    public void provisionCardToSamsung(String walletId, String deviceId) {
        sendRequest(new GetSamsungOpcRequest(card, walletId, deviceId)
                .addListener(new EmptyOverContentRequestListener(this)));
    }

    @Override
    public void provisionToSamsungSuccess() {
        // After provisioning succeeds the icon is shown as tokenized without asking SamsungPayApi
        // again.
        updateSamsungPayIcons(true);
    }

    @Override
    public void updateSamsungPayIcons() {
        // While SamsungPayApi still needs a status check, the icon is hidden and init is started
        // with the activity; otherwise the stored tokenized state decides.
        if (SamsungPayApi.needRequestStatus()) {
            updateSamsungPayIcons(false);
            SamsungPayApi.init(getActivity(), null);
        } else {
            updateSamsungPayIcons(SamsungPayApi.isTokenized(card));
        }
    }

    /**
     * Rebuilds the settings list before setting the icon and arranging the pair.
     */
    private void updateSamsungPayIcons(boolean tokenizedCard) {
        createCardSettings(false);
        if (frame != null) {
            frame.findViewById(R.id.samsung_pay_icon).setVisibility(tokenizedCard
                    ? View.VISIBLE : View.GONE);
            ifSamsungAndGooglePayAdded();
        }
    }


    @Override
    public void productVisibilityChanged(boolean isSuccess) {
        getViewState().progressHide();
        if (isSuccess) {
            createCardSettings(true);
        } else {
            showWarningDialog(R.string.error_try_again_later);
        }
    }

    @Override
    public void onCurrencyClick() {
        Currency currency = ((CurrenciesAdapter) recyclerCurrencies.getAdapter()).getCurrent();
        setMainSum(card.getLimit().getAmountFromCurrency(currency, card), currency);
    }

    /**
     * Runs only for an MW session. The card counts as credit when its account has a loan or when
     * the card has codes and the account codes contain MW_CODE. Example: no loan and no card codes
     * give the debit text even if the account holds that code. Under the FakturaApp.isAbsolut flag
     * a credit subtitle is hidden; otherwise it shows and the title gets a medium top margin.
     */
    private void createSubTitleMw() {
        if (Session.getInstance().isMW()) {
            boolean containLoan = false;
            boolean containCode = false;
            if (card.getAccount().getLoan() != null) {
                containLoan = true;
            }
            if (card.getCodes() != null && !card.getCodes().isEmpty()) {
                if (isContainCode()) {
                    containCode = true;
                }
            }
            TextView textSubName = getView().findViewById(R.id.text_sub_name);
            textSubName.setText(containLoan || containCode ? R.string.credit_card : R.string.debit_card);
            if (FakturaApp.isAbsolut() && (containLoan || containCode)) {
                textSubName.setVisibility(View.GONE);
            } else {
                textSubName.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams textLayoutParams = (ConstraintLayout.LayoutParams) title.getLayoutParams();
                textLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.padding_medium);
                title.setLayoutParams(textLayoutParams);
            }
        }
    }


    /**
     * Linear search of the account codes for MW_CODE; null or empty codes give false.
     */
    private boolean isContainCode() {
        if (account.getCodes() != null && !account.getCodes().isEmpty()) {
            for (AccountCode code : account.getCodes()) {
                if (code.getCode().equals(MW_CODE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Always returns a new list, empty when the account has no codes, holding only the codes that
     * UtilsKt.filterCodes keeps for this card's aux-info code.
     */
    private List<AccountCode> getCardCodes() {
        List<AccountCode> list = new ArrayList<>();
        List<AccountCode> allCodes = card.getAccount().getCodes();
        if (allCodes != null)
            list.addAll(UtilsKt.filterCodes(allCodes, card.getAuxInfoCode()));
        return list;
    }

    /**
     * The preference is written before the dialog is shown, so the offer appears once at most per
     * stored preferences, even if the dialog is dismissed. Without a fragment manager nothing is
     * shown or written. The button runs clickAction(8).
     */
    private void showOnBoarding() {
        OnBoardingDialog onBoardingDialog = OnBoardingDialog.newInstance(R.drawable.ic_add_to_wallet,
                R.string.add_to_wallet_title, R.string.add_to_wallet_description,
                R.string.add_to_wallet_button_text, () -> clickAction(8));
        FragmentManager manager = getFragmentManager();
        SharedPreferences prefs = FakturaApp.getPrefs();
        boolean alreadyShowOnBoardingDialog = prefs.getBoolean("add_card_on_boarding_already_show_key", false);
        if (manager != null && !alreadyShowOnBoardingDialog) {
            prefs.edit().putBoolean("add_card_on_boarding_already_show_key", true).apply();
            onBoardingDialog.show(manager, "add_card_on_boarding_already_show_key");
        }
    }

    /**
     * The block shows only when the next loan payment has a non-empty grace period; the comment
     * text is set only when present, otherwise the layout's text stays.
     */
    private void setGracePeriodBlock() {
        LoanPayment loanPayment = card.getAccount().getLoan() != null ?
                card.getAccount().getLoan().getNextPayment() : null;
        if (loanPayment != null && loanPayment.getGracePeriod() != null && !loanPayment.getGracePeriod().isEmpty()) {
            ConstraintLayout constrGracePeriod = getView().findViewById(R.id.constr_grace_period);
            constrGracePeriod.setVisibility(View.VISIBLE);
            TextView dateGracePeriod = getView().findViewById(R.id.text_date_grace_period);
            dateGracePeriod.setText(loanPayment.getGracePeriod());
            if (card.getAccount().getLoan().getGraceComment() != null) {
                TextView commentGracePeriod = getView().findViewById(R.id.text_comment_grace_period);
                commentGracePeriod.setText(card.getAccount().getLoan().getGraceComment());
            }
        }
    }

    @Override
    protected PayProduct getPayProduct() {
        return card;
    }

    @Override
    public void setTitle() {
        title.setText(card.getDetailName());
    }

    /**
     * Result of the request started in onRefresh; the spinner stops in updateArgumentObjects on
     * success or right here on error.
     */
    protected class RefreshInfoListener extends NotVisibleRequestListener {
        @Override
        public void setBundle(Bundle resultData) {
            // The refreshed account replaces the field before updateArgumentObjects. If the bundle
            // holds no account, the field is kept and only the spinner is stopped.
            Account refreshed = resultData.getParcelable("json/refreshLoanInfo");
            if (refreshed != null) {
                account = refreshed;
            } else {
                swipeLayout.setRefreshing(false);
            }
            updateArgumentObjects(refreshed, true);
        }

        @Override
        public void onError(Request request) {
            swipeLayout.setRefreshing(false);
        }

        @Override
        public int getType() {
            // Returns 0 as the listener type; the meaning of the value is left to
            // NotVisibleRequestListener.
            return 0;
        }
    }

    /**
     * Static, reaching the fragment only through the base listener's field; an empty or missing
     * link leaves the action list without the online cashback entry.
     */
    protected static class GetOnlineCashbackLinkListener extends OverContentRequestListener<CardDetailFragment> {

        GetOnlineCashbackLinkListener(CardDetailFragment cardDetailFragment) {
            super(cardDetailFragment);
        }

        @Override
        public void setBundle(Bundle resultData) {
            String cashbackUrl = resultData.getString("linkUrl");
            if (cashbackUrl != null && !cashbackUrl.isEmpty()) {
                fragment.cashBackUrl = cashbackUrl;
                fragment.createCardMaps(true);
            }
        }
    }

    /**
     * Sends one event whose data is built twice, as a Bundle and as a map, with the same three
     * values under the result key.
     */
    public void sendAnalyticsEvent(boolean isSuccess, boolean isCanceledUser, String message){
        Analytics.sendAnalyticsEvent("adding_card_to_google_pay", createAnalyticsBundle(isSuccess, isCanceledUser, message), createAnalyticsMap(isSuccess, isCanceledUser, message));
    }

    /**
     * Nests time, host fragment name and message under a single key that names the result.
     */
    private HashMap<String, Object> createAnalyticsMap(boolean isSuccess, boolean isUserCancelledToProvision, String errorMsg){
        HashMap<String, Object> result = new HashMap<>();
        HashMap<String, Object> action = new HashMap<>();
        // Elapsed time is taken from timeStart, which clickAction case ADD_GOOGLE_PAY sets.
        action.put("time_life_sec", TimeUtils.differenceSec(timeStart, Calendar.getInstance().getTimeInMillis()));
        action.put("host_fragment", getAnalyticsFragmentName());
        action.put("message", errorMsg);
        result.put(getResultCardAddingToGooglePayEvent(isSuccess, isUserCancelledToProvision), action);
        return result;
    }

    private Bundle createAnalyticsBundle(boolean isSuccess, boolean isUserCancelledToProvision, String errorMsg){
        Bundle result = new Bundle();
        Bundle action = new Bundle();
        // Same values as the map, with the elapsed time stored as a string.
        action.putString("time_life_sec", TimeUtils.differenceSec(timeStart, Calendar.getInstance().getTimeInMillis()));
        action.putString("host_fragment", getAnalyticsFragmentName());
        action.putString("message", errorMsg);
        result.putBundle(getResultCardAddingToGooglePayEvent(isSuccess, isUserCancelledToProvision), action);
        return result;
    }

    /**
     * Success takes priority over cancellation. Example: isSuccess false and
     * isUserCancelledToProvision true give CANCELED_BY_USER; both false give ERROR.
     */
    private String getResultCardAddingToGooglePayEvent(boolean isSuccess, boolean isUserCancelledToProvision) {
        if(isSuccess){
            return Analytics.ACTION.SUCCESS.name();
        }
        else if(isUserCancelledToProvision) {
            return Analytics.ACTION.CANCELED_BY_USER.name();
        }
        else {
            return Analytics.ACTION.ERROR.name();
        }
    }
}
