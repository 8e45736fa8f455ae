/*
 * Abstract base for product detail screens: it reads a Product from the fragment arguments,
 * derives a loan for type 0 (from the account) and type 3 (the product itself), and inflates a
 * shared top layout with the main sum, an eye toggle, a back arrow and transition names. Whether
 * the sum is shown is stored per product id in preferences. Each change is mirrored into the
 * settings list held by a fragment-scoped ViewModel. An activity-scoped ViewModel is shared across
 * detail fragments and records the last and previous pay product, so tapping the product the user
 * came from pops back instead of opening another screen. Helpers such as setMainSum,
 * createViewPager, showLoanBlock and showAnotherCardInAccount are not called inside this class;
 * they fill their blocks when invoked.
 */
package ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.ProductsFilterHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.Limit;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.LoanPayment;
import ru.taltavia.faktura.multibank.model.PayProduct;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.SimpleImgAndTextRecourseModel;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.TitleInterface;
import ru.taltavia.faktura.multibank.ui.adapter.ActionListener;
import ru.taltavia.faktura.multibank.ui.adapter.CurrenciesAdapter;
import ru.taltavia.faktura.multibank.ui.adapter.ViewPagerProductDetailAdapter;
import ru.taltavia.faktura.multibank.ui.dialog.ObjectsFilterDialog;
import ru.taltavia.faktura.multibank.ui.dialog.SimpleDialogFragment;
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanPropsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.LoanScheduleFragment;
import ru.taltavia.faktura.multibank.ui.fragment.PayLoanFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.CardInAccountAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.LoanInfoFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_detail_fragment.ProductDetailViewModelGoogle;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.CardBonusTotal;
import ru.taltavia.faktura.multibank.ui.inner.SSLayoutManager;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;

/**
 * Handles its own clicks for loan links and for the cards or account in the horizontal list, so it
 * acts as both a click listener and the card list's listener.
 */
public abstract class ProductDetailFragment extends DataDroidFragment implements TitleInterface, View.OnClickListener, BackInterface, CardInAccountAdapter.CardInAccountClickListener {

    /**
     * Bundle key under which the Product parcelable travels; getProductArguments writes it, and
     * getProduct and getLoan read it.
     */
    final public static String PRODUCT_KEY = "product_info_key";
    protected Loan loan;
    public Product product;

    protected SumTextView mainSum;
    protected ImageView imageHideSum;
    protected TextView signHideText;
    protected ImageView imageHideProduct;
    protected LinearLayout header;
    protected TextView title;
    protected ImageView divider;
    private ViewPagerProductDetailAdapter pagerAdapter;
    protected ProductDetaliViewModel productDetaliViewModel;
    ProductDetailViewModelGoogle productDetailViewModelGoogle;
    private Currency summCurrency;
    RecyclerView recyclerCurrencies;

    /**
     * Action ids compared with getIdForClick() of settings models; they must stay distinct so one
     * id maps to one action. Of these, only CHANGE_VISIBILITY_LOCAL is checked in this class.
     */
    final int LOCK_CARD = 0;
    final int UNLOCK_CARD = 1;
    final int REISSUE_ENABLED = 2;
    final int CHANGE_PIN = 3;
    final int IS_VIRTUAL = 4;

    final int IS_CRD = 5;

    final int NEW_LIMIT = 6;
    final static int CHANGE_VISIBILITY = 7;
    final int ADD_GOOGLE_PAY = 8;
    final int BONUS = 9;
    final int SWEET_URL = 10;
    final int CASH = 11;
    final int REPLENISH = 12;
    final int PAY_NEW = 13;
    final int ADD_SAMSUNG_PAY = 14;
    final int PERSONAL_LOYALITY = 15;
    final int BONUS_PROGRAM = 16;
    final int DETAIL = 17;
    final int CLOSE = 18;
    final int RENAME = 19;

    final int TERMS = 21;
    final int CONVECTION = 22;
    final int PAY_DEBT = 23;
    final int PAY_DEBT_ANOTHER_BANK = 24;
    final int EARLY_REPAYMENT = 25;
    final int SCHEDULE = 26;
    final int SUBMIT_APPLICATION = 27;
    final static int CHANGE_VISIBILITY_LOCAL = 28;
    final static int ADDITIONAL_INFO = 29;
    final static int LOAN_INFO = 30;
    final static int SERVICE_RATES = 31;
    final static int CASHBACK_ONLINE = 32;
    final static int CASHBACK = 33;
    final static int IS_DIGITAl = 34;
    final static int SET_UP_TRANSFERS = 35;

    /**
     * Builds a fresh Bundle holding only the product under PRODUCT_KEY, in the form onCreate and
     * getLoan expect.
     */
    static Bundle getProductArguments(Product product) {
        Bundle b = new Bundle();
        b.putParcelable(PRODUCT_KEY, product);
        return b;
    }

    /**
     * Type 0 yields the account's loan, which may itself be null; type 3 is the loan itself; any
     * other type or a missing product gives null. The bundle itself must not be null.
     */
    public static Loan getLoan(Bundle arguments) {
        Product product = arguments.getParcelable(PRODUCT_KEY);
        if (product == null) {
            return null;
        }
        switch (product.getProductType()) {
            case 0:
                return ((Account) product).getLoan();
            case 3:
                return (Loan) product;
        }
        return null;
    }

    public static Product getProduct(Bundle arguments) {
        // Uses get plus a cast, so a non-Product value under the key throws ClassCastException
        // rather than returning null.
        return (Product) arguments.get(PRODUCT_KEY);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must carry a product, because getProductType is called on it without a null
        // check; types other than 0 and 3 leave loan null.
        product = getProduct(getArguments());
        if (product.getProductType() == 3) {
            loan = (Loan) product;
        } else if (product.getProductType() == 0) {
            loan = ((Account) product).getLoan();
        }
    }

    @Override
    public boolean customBackBehaviour() {
        return oneProductBackBehaviour();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Scoped to the activity so the pay-product history and transition postfix outlive this
        // fragment and reach the next detail screen; the second ViewModel below is scoped to this
        // fragment only.
        productDetaliViewModel = ViewModelProviders.of(getActivity()).get(ProductDetaliViewModel.class);
        productDetailViewModelGoogle = ViewModelProviders.of(this).get(ProductDetailViewModelGoogle.class);
        View view;
        // In lite mode the layout is inflated without attaching and then wrapped in a new
        // RelativeLayout, so the container passed in is not used.
        if (FakturaApp.isLiteMode()) {
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            relativeLayout.addView(inflater.inflate(getLayout(), relativeLayout, false));
            view = relativeLayout;
        } else {
            view = inflater.inflate(getLayout(), container, false);
        }
        mainSum = view.findViewById(R.id.main_sum);
        imageHideSum = view.findViewById(ru.taltavia.faktura.itb.R.id.image_hide_sum);
        signHideText = view.findViewById(R.id.sign_hide_sum);
        imageHideProduct = view.findViewById(ru.taltavia.faktura.itb.R.id.image_hide_product);
        divider = view.findViewById(R.id.divider_much_card_block);
        // The stored flag is flipped first and then re-applied; reversing the two calls would draw
        // the old state.
        imageHideProduct.setOnClickListener(v -> {
            changeVisibleMainSum();
            setVisibleMainSum();
        });

        ImageView backArrow = view.findViewById(R.id.card_detali_back_button);
        backArrow.setOnClickListener(v -> {
            onBackPressed();
        });
        title = view.findViewById(ru.taltavia.faktura.itb.R.id.text_name);
        // setTransitionName exists only from API 21, so older devices keep views without names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransitionViews();
        }
        return view;
    }

    private void setTransitionViews() {
        // Name is the view id followed by the shared postfix, for example id 42 and postfix "a"
        // give "42a"; addSharedViews uses the same formula so the pairs it builds match these
        // views.
        mainSum.setTransitionName(Integer.toString(mainSum.getId()) + productDetaliViewModel.getTransitionNamePostfix());
        imageHideProduct.setTransitionName(Integer.toString(imageHideProduct.getId()) + productDetaliViewModel.getTransitionNamePostfix());
        divider.setTransitionName(Integer.toString(divider.getId()) + productDetaliViewModel.getTransitionNamePostfix());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no sum text yet, the eye icon is removed; setVisibleMainSum changes only its image,
        // not its visibility.
        if (mainSum.getText().toString().isEmpty()) {
            imageHideProduct.setVisibility(View.GONE);
        }
    }

    private int getLayout() {
        return R.layout.fragment_detali_top;
    }

    protected boolean canActionWithProduct() {
        // True only when a loan was derived in onCreate and it reports that it can be paid.
        return (loan != null && loan.canPay());
    }

    protected Product getProductForChangeVisibility() {
        return product;
    }

    @Override
    public ViewStateInterface getViewState() {
        return null;
    }

    /**
     * When the target already has arguments, this fragment's keys are merged in and overwrite
     * equal keys; otherwise this fragment's bundle is set as the target's arguments.
     */
    protected void goToFragment(Fragment fragment) {
        if (fragment.getArguments() != null)
            fragment.getArguments().putAll(getArguments());
        else
            fragment.setArguments(getArguments());
        innerClick(fragment);
    }

    @Override
    public void onClick(View v) {
        // Routes by view id: the "all" view opens loan properties and the date view opens the
        // schedule, both with this product's arguments, while the image button opens payment for
        // loan. Other ids are ignored.
        switch (v.getId()) {
            case R.id.all:
                goToFragment(new LoanPropsFragment());
                break;
            case R.id.recommended_date_view:
                goToFragment(new LoanScheduleFragment());
                break;
            case R.id.btn_with_image:
                innerClick(PayLoanFragment.newInstance(loan));
                break;
        }
    }

    void showMultiCurrencies(View view, List<Currency> currencies, CurrenciesAdapter.ClickListener clickListener) {
        recyclerCurrencies = view.findViewById(R.id.recycler_currencies);
        recyclerCurrencies.setVisibility(View.VISIBLE);
        recyclerCurrencies.setLayoutManager(new SSLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        int currencyPositionInCard = 0;
        if (getArguments() != null) {
            // Selected index comes from the "currency_position_in_deposit" argument and defaults
            // to 0, so the first currency is preselected.
            currencyPositionInCard = getArguments().getInt("currency_position_in_deposit", 0);
        }
        // This local variable shadows the field, so the currency stored by setMainSum is left
        // unchanged here.
        Currency summCurrency = product.getCurrency(currencyPositionInCard);
        CurrenciesAdapter adapter = new CurrenciesAdapter(getContext(), currencies, summCurrency);
        adapter.setNonSelectedDrawable(R.drawable.circle_currency_white_20);
        adapter.setListener(clickListener);
        adapter.setInvertSelection(true);
        adapter.setSelectedPosition(currencyPositionInCard);
        recyclerCurrencies.setAdapter(adapter);
    }

    //показывает остальные карты счета
    protected void showAnotherCardInAccount(View view, Account account, @Nullable Card nCard) {
        // With a card, the adapter gets the account and every other visible card; without one, it
        // gets a null account and every visible card. In both cases it also receives the previous
        // pay product from the shared ViewModel.
        divider.setVisibility(View.VISIBLE);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_much_card_block);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        if (nCard != null) {
            recyclerView.setAdapter(new CardInAccountAdapter(account, getAllCardInAccount(account, nCard), this, productDetaliViewModel.getPreviousPayProduct()));
        } else {//если счет не привязан к карте
            ArrayList<Card> cards = getAllCardInAccount(account, null);
            recyclerView.setAdapter(new CardInAccountAdapter(null, cards, this, productDetaliViewModel.getPreviousPayProduct()));
        }
    }

    @Override
    public void accountClick(Account account) {//click on account in list
        // Matching ids mean the user came here from this account, so the screen is popped rather
        // than stacked. This product is recorded as previous first and the last entry is then
        // cleared; otherwise this product becomes the last entry and account details open with
        // only the three header shared views.
        PayProduct previousPayProduct = productDetaliViewModel.getLastPayProduct();
        if (previousPayProduct instanceof Account && account.equalIds((Account) previousPayProduct)) {
            productDetaliViewModel.setPreviousPayProduct(getPayProduct());
            onBackPressed();
            productDetaliViewModel.setLastPayProduct(null);
        } else {
            productDetaliViewModel.setLastPayProduct(getPayProduct());
            innerClickWithSharedViews(AccountDetailFragment.newInstance(account, this, true), addSharedViews(null));
        }
    }

    @Override
    public void cardClick(Card card, ArrayList<Pair<View, String>> sharedViews) {//click on card in list
        PayProduct previousPayProduct = productDetaliViewModel.getLastPayProduct();
        // Pops back only if the card matches the last pay product and its account has exactly one
        // active card. In every other case a new card screen is pushed, with a bonus total only
        // when the target fragment implements CardBonusTotal (otherwise null).
        if (previousPayProduct instanceof Card && card.equalIds((Card) previousPayProduct) && card.getAccount().getActiveCards().getCount() == 1) {
            productDetaliViewModel.setPreviousPayProduct(getPayProduct());
            onBackPressed();
            productDetaliViewModel.setLastPayProduct(null);
        } else {
            BonusTotal bonusTotal = null;
            if (getTargetFragment() instanceof CardBonusTotal) {
                bonusTotal = ((CardBonusTotal) getTargetFragment()).getBonusTotalByCard(card);
            }
            productDetaliViewModel.setLastPayProduct(getPayProduct());
            innerClickWithSharedViews(CardDetailFragment.newInstance(card, bonusTotal, this, true), addSharedViews(sharedViews));
        }
    }

    @Override
    public String getTransitionNamepostfix() {
        return productDetaliViewModel.getTransitionNamePostfix();
    }

    /**
     * Walks every limit of the account and every card in it, in order, keeping cards that pass the
     * filter for checkbox 0. The jump card is skipped by id comparison. A card listed under two
     * limits is added twice.
     */
    protected ArrayList<Card> getAllCardInAccount(Account account, @Nullable Card jumpCard) {
        ProductsFilterHelper filterHelper = new ProductsFilterHelper<>(1);
        ArrayList<Card> cards = new ArrayList<>();
        for (Limit limit : account.getLimits()) {
            for (Card card : limit.getCards()) {
                if (jumpCard != null && !card.equalIds(jumpCard) && filterHelper.isShowCard(card, ObjectsFilterDialog.getValueOfCheckbox(0), false)) {
                    cards.add(card);
                } else if (jumpCard == null && filterHelper.isShowCard(card, ObjectsFilterDialog.getValueOfCheckbox(0), false)) {
                    cards.add(card);
                }
            }
        }
        return cards;
    }

    /**
     * A null list is replaced by a new one. Caller pairs come first, then the sum, eye and
     * divider, each named and paired with the same id-plus-postfix string so the transition can
     * match them.
     */
    private ArrayList<Pair<View, String>> addSharedViews(ArrayList<Pair<View, String>> sharedViewsParams) {
        if (sharedViewsParams == null) {
            sharedViewsParams = new ArrayList<>();
        }
        mainSum.setTransitionName(Integer.toString(mainSum.getId()) + productDetaliViewModel.getTransitionNamePostfix());
        imageHideProduct.setTransitionName(Integer.toString(imageHideProduct.getId()) + productDetaliViewModel.getTransitionNamePostfix());
        divider.setTransitionName(Integer.toString(divider.getId()) + productDetaliViewModel.getTransitionNamePostfix());
        sharedViewsParams.add(new Pair(mainSum, Integer.toString(mainSum.getId()) + productDetaliViewModel.getTransitionNamePostfix()));
        sharedViewsParams.add(new Pair(imageHideProduct, Integer.toString(imageHideProduct.getId()) + productDetaliViewModel.getTransitionNamePostfix()));
        sharedViewsParams.add(new Pair(divider, Integer.toString(divider.getId()) + productDetaliViewModel.getTransitionNamePostfix()));
        return sharedViewsParams;
    }

    /**
     * Defaults to false and is only changed through the setter; this class does not read it
     * itself.
     */
    private boolean fromMainPage = false;

    public void setFromMainPage(boolean fromMainPage) {
        this.fromMainPage = fromMainPage;
    }

    public boolean isFromMainPage() {
        return fromMainPage;
    }

    /**
     * Default has no pay product; the value returned is what accountClick and cardClick store as
     * last or previous pay product.
     */
    protected PayProduct getPayProduct() {
        return null;
    }

    public LinearLayout getHeader() {
        return header;
    }

    /**
     * Pages are created through the child fragment manager so they belong to this fragment, and
     * the tabs take their labels from the adapter's titles.
     */
    void createViewPager(View view, @Nullable Account account, ActionListener actionListener, String[] titles, DepositContractAccount depositContractAccount, Card card) {
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        pagerAdapter = null;
        viewPager.setAdapter(pagerAdapter = new ViewPagerProductDetailAdapter(titles, getChildFragmentManager(), account, actionListener, depositContractAccount, card));
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
    }

    void setMainSum(Double sum, Currency currency) {
        mainSum.setSumWithCurrencyColor(sum, currency);
        // The currency is kept so the hidden state can show its symbol in place of the amount.
        summCurrency = currency;
        setVisibleMainSum();
    }

    protected void changeVisibleMainSum() {
        // The preference key is the product id and the default is true (shown): with no stored
        // value, true is read and false is written. apply updates the in-memory value at once, so
        // the read that follows sees the new value.
        boolean visible = !FakturaApp.getPrefs().getBoolean(product.getProductId(), true);
        FakturaApp.getPrefs().edit().putBoolean(product.getProductId(), visible).apply();
    }

    protected void setVisibleMainSum() {
        boolean visible = FakturaApp.getPrefs().getBoolean(product.getProductId(), true);
        // Hidden: the sum is gone, the hide image is shown, and the sign text shows the currency
        // symbol, or "." when no currency was set. Shown: the sign text is INVISIBLE rather than
        // GONE, so it keeps its space.
        mainSum.setVisibility(visible ? View.VISIBLE : View.GONE);//число прячем
        imageHideSum.setVisibility(!visible ? View.VISIBLE : View.GONE);
        signHideText.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);//звездочки прячем
        signHideText.setText(visible || summCurrency == null ? "." : summCurrency.getCurrencySymbol());
        imageHideProduct.setImageResource(visible ? R.drawable.ic_close_product : R.drawable.ic_open_product);//изменяем главный глазик
        // The ViewModel value must be an ArrayList or null for this cast to succeed.
        setVisibilityInSettings((ArrayList<SimpleImgAndTextRecourseModel>) productDetailViewModelGoogle.getProductSettingsList().getValue(), visible);
    }

    /**
     * A null or empty list returns before the ViewModel is touched.
     */
    private void setVisibilityInSettings(ArrayList<SimpleImgAndTextRecourseModel> settings, boolean showAmount) {
        if (settings == null || settings.isEmpty()) {
            return;
        }
        for (int i = 0; i < settings.size(); i++) {
            // Each visibility entry is replaced by a new model offering the opposite action: while
            // the amount is shown it reads as hide, and while hidden as show. The whole list is
            // then set back so observers redraw.
            if (settings.get(i).getIdForClick() == CHANGE_VISIBILITY_LOCAL) {
                int image = showAmount ? R.drawable.ic_closed_new : R.drawable.ic_opened_new;
                int text = showAmount ? R.string.balance_hide : R.string.balance_show;
                settings.set(i, new SimpleImgAndTextRecourseModel(image, text, CHANGE_VISIBILITY_LOCAL));
            }
        }
        productDetailViewModelGoogle.setSettingsList(settings);
    }

    /**
     * Returns hidden, inverted when the call comes from a click; for example hidden false with
     * isClick true gives true.
     */
    protected boolean getProductHiddenState(boolean hidden, boolean isClick) {
        //перевернуть состояние, если кликнули видимость
        if (isClick) {
            hidden = !hidden;
        }
        return hidden;
    }

    /**
     * Returns null when any setting already uses this title as its hint id, otherwise the title
     * itself; settings must not be null. Hint ids are null-checked before unboxing.
     */
    protected Integer getTitleForActionCard(int title, ArrayList<SimpleImgAndTextRecourseModel> settings) {
        for (SimpleImgAndTextRecourseModel settingsModel : settings) {
            if (settingsModel.getHintId() != null && settingsModel.getHintId() == title) {
                return null;
            }
        }
        return title;
    }

    void setInvisibleViews(View header) {
        // Hides the card-specific header parts (product icon, owner, pan mask and pan, bonus
        // block, logo) so the header suits products without a card.
        header.findViewById(ru.taltavia.faktura.itb.R.id.icon_product_card).setVisibility(View.GONE);
        header.findViewById(R.id.owner).setVisibility(View.GONE);
        header.findViewById(R.id.pan_mask).setVisibility(View.GONE);
        header.findViewById(R.id.pan).setVisibility(View.GONE);
        header.findViewById(R.id.pan).setVisibility(View.GONE);
        header.findViewById(R.id.block_bonus).setVisibility(View.GONE);
        header.findViewById(R.id.logo1).setVisibility(View.GONE);
    }

    protected void showWarningDialog(int info) {
        // The message is a string resource id and the dialog uses its default buttons.
        SimpleDialogFragment.createBuilder(this)
                .setMessage(info)
                .show();
    }

    protected void showLoanBlock(View view, Loan loan) {
        SumTextView outstandingDebt = view.findViewById(R.id.sum_outstanding__account);
        SumTextView nextPaymentSum = view.findViewById(R.id.sum_nextPayment);
        TextView nextPaymentDate = view.findViewById(R.id.text_nextPayment);
        // Uses the loan parameter, not the field; with null nothing changes, so the blocks keep
        // their layout defaults.
        if (loan != null) {
            Currency currency = loan.getCurrency();
            // The debt block appears only when outstanding debt is present, and its icon opens the
            // loan info screen.
            if (loan.getOutstandingDebt() != null) {
                view.findViewById(R.id.constr_outstanding_account).setVisibility(View.VISIBLE);
                view.findViewById(R.id.img_outstanding__account).setOnClickListener(v -> {
                    innerClick(new LoanInfoFragment(loan));
                });
                outstandingDebt.setSum(loan.getOutstandingDebt().getAmount(), currency);
                outstandingDebt.setVisibility(View.VISIBLE);
            }

            LoanPayment currentPayment = loan.getNextPayment();
            // The next payment is shown only with a non-empty date and an amount above zero; for
            // example an amount of 0 keeps the card hidden. Both sums use the loan's currency.
            if (currentPayment != null && !TextUtils.isEmpty(currentPayment.getDate()) && currentPayment.getAmount() != null && currentPayment.getAmount() > 0) {
                view.findViewById(R.id.card_nextPayment).setVisibility(View.VISIBLE);
                view.findViewById(R.id.img_nextPayment).setVisibility(View.GONE);
                view.findViewById(R.id.btn_pay_next_payment).setVisibility(View.VISIBLE);
                view.findViewById(R.id.btn_pay_next_payment).setOnClickListener(v -> innerClick(PayLoanFragment.newInstance(loan)));
                nextPaymentSum.setSum(currentPayment.getAmount(), currency);
                nextPaymentDate.setText(getString(R.string.loans_detail_sum, currentPayment.getDate()));
            }
        }
    }
}
