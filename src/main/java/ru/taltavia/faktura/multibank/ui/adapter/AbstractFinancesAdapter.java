/*
 * Feeds a RecyclerView with one flat list of finance rows built from a ProductsInfo: an optional
 * investments block, then accounts with their cards and B2P cards, loans, deposits and brokerage
 * accounts. Each section opens with a title row and, when some of its products are filtered out,
 * ends with a hidden-products row. init turns section sizes into start positions held in fields,
 * and getItemViewType, getProduct, getTile and getHiddenType all map a row position back through
 * those same fields. onBindViewHolder picks a case by view type and fills the nested holders,
 * which store the bound product and its position as view tags that the click lookups read.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.datamanager.ProductsFilterHelper;
import ru.taltavia.faktura.multibank.datamanager.Session;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.B2PCard;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.CardType;
import ru.taltavia.faktura.multibank.model.Currency;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.DepositContractAccount;
import ru.taltavia.faktura.multibank.model.Limit;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.LoyaltySettings;
import ru.taltavia.faktura.multibank.model.MyInvesting;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.model.TotalAmount;
import ru.taltavia.faktura.multibank.model.TotalsInfo;
import ru.taltavia.faktura.multibank.ui.dialog.ObjectsFilterDialog;
import ru.taltavia.faktura.multibank.ui.fragment.main_page_fragment.IMainPageViewModel;
import ru.taltavia.faktura.multibank.ui.inner.SwipeRecyclerViewHolder;
import ru.taltavia.faktura.multibank.ui.view.HideEmptyImageView;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

/**
 * Only view-state and hidden-section rows get real holders in onCreateViewHolder here; every other
 * view type gets an empty placeholder view, and the deposit currency row layout comes from
 * getDepositCurrencyLayout.
 */
public abstract class AbstractFinancesAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * View-type ids returned by getItemViewType; onBindViewHolder casts vHolder according to the
     * id, so a holder created for an id must be of the class that case expects.
     */
    protected static final int TYPE_TITLE = 0;
    protected static final int TYPE_TITLE_IS_MW = 7;
    static final int TYPE_SINGLE = 1;
    static final int TYPE_CARD_IN_LIMIT = 2;
    static final int TYPE_MULTI_DEPOSIT = 3;
    protected static final int TYPE_LITE_CARD = 4;
    private static final int TYPE_HIDDEN_SECTION = 5;
    protected static final int TYPE_ACCOUNT_LOAN_DEPOSIT = 6;          // счет, кредит, вклад
    protected static final int TYPE_INVEST_PRODUCT = 8;
    /**
     * getItemViewType in this class never returns this id; onCreateViewHolder wraps the listener's
     * ViewState container for it.
     */
    private static final int TYPE_VIEW_STATE = -1;

    protected LayoutInflater inflater;

    protected ClickListener listener;
    /**
     * Flattened accounts section: each visible non-CRD account followed by its shown cards, while
     * a CRD account contributes only its cards. Rebuilt by init(List, boolean) and passed to the
     * ProductsFilterHelper limit checks.
     */
    List<Product> accountsAndCards;

    /**
     * Each bind passes the current worker in and stores the one returned, so the latest image load
     * is handed to the next bind.
     */
    ImageWorker bankLogoImageWorker;
    ImageWorker loyaltyImageWorker;

    /**
     * Captured when the adapter is built; binds pass this id to the loyalty lookup rather than
     * asking BanksHelper again.
     */
    long currentBankId = BanksHelper.getSelectedBankId();
    private IMainPageViewModel mainPageViewModel;
    /**
     * Null until setMyInvesting is called; when set, an investments title and, for an investor,
     * one investment row come before the accounts section.
     */
    private MyInvesting myInvesting;

    /**
     * Builds the adapter for a plain account list in editing mode, with no listener, ACCOUNTS mode
     * and hiddenMode 0. Titles sit at 0, account and card rows at 1 to size, and the loans,
     * deposits and total positions all equal size + 1, so later sections are empty; for 3 rows
     * getItemCount is 4. With a null context nothing is set and the count stays 0.
     */
    AbstractFinancesAdapter(Context context, List<Account> productsInfo) {
        this.mainPageViewModel = KoinJavaComponent.get(IMainPageViewModel.class);
        this.myInvesting = null;

        if (context != null) {
            inflater = LayoutInflater.from(context);
            typeMode = ProductsInfo.TypeMode.ACCOUNTS;
            hiddenMode = 0;
            init(productsInfo, true);

            depositsStartPos = accountsAndCards.size() + 1;
            loansStartPos = depositsStartPos;
            totalCount = depositsStartPos;
        }
    }

    /**
     * The listener supplies the Context for inflating and the container for view-state rows. If
     * the listener or its context is null, inflater, mode and positions stay unset and the adapter
     * reports zero rows.
     */
    AbstractFinancesAdapter(ClickListener listener, ProductsInfo productsInfo, ProductsInfo.TypeMode mode, int hiddenMode) {
        this.mainPageViewModel = KoinJavaComponent.get(IMainPageViewModel.class);
        this.myInvesting = null;

        this.listener = listener;
        if (listener != null && listener.getContext() != null) {
            inflater = LayoutInflater.from(listener.getContext());
            typeMode = mode;
            this.hiddenMode = hiddenMode;
            init(productsInfo);
        }
    }

    /**
     * Shows a card's bonus balance and loyalty icon, tinting both with the active color when
     * bonuses are available and the inactive color otherwise. Nothing happens unless both views
     * exist; missing loyalty settings or a missing balance hide both. The worker passed in is
     * returned unchanged unless a new icon load replaces it, so the caller should keep the result.
     */
    private static ImageWorker setBonusInfoForView(Context context, ImageWorker loyaltyImageWorker, SumTextView secondarySum,
                                                   ImageView bonusImage, Card card, long bankId) {
        Double bonusBalanceOnList = card.getBonusBalanceOnList();
        boolean bonusAvailable = card.isBonusAvailable();
        LoyaltySettings loyaltySettings = card.getLoyaltySettings(bankId);
        if (secondarySum != null && bonusImage != null) {
            if (loyaltySettings == null || bonusBalanceOnList == null) {
                secondarySum.setVisibility(View.GONE);
                bonusImage.setVisibility(View.GONE);
            } else {
                secondarySum.setVisibility(View.VISIBLE);
                bonusImage.setVisibility(View.VISIBLE);

                int color;

                if (bonusAvailable) {
                    color = loyaltySettings.getActiveColor(context);
                } else {
                    color = loyaltySettings.getInactiveColor(context);
                }
                secondarySum.setTextColor(color);
                secondarySum.setSum(bonusBalanceOnList, null);
                bonusImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                loyaltyImageWorker = ImageWorker.loadLoyaltyIcon(loyaltyImageWorker, loyaltySettings.getListIcon(), bonusImage);
            }
        }
        return loyaltyImageWorker;
    }

    // start and end positions for elements
    private int investStartPos;
    /**
     * Each *StartPos is the position of a section's title row. Items follow the title, a
     * hidden-products row, if any, is the last row before the next start, and an empty section
     * takes no rows, so its start equals the next one.
     */
    private int accountsStartPos;
    /**
     * Position of the last account or card row; B2P rows follow it, so position b2pCardsPos + 1
     * maps to b2pCards index 0. Only updated when there is at least one B2P card.
     */
    private int b2pCardsPos;
    private int loansStartPos;
    private int depositsStartPos;
    private int brokerStartPos;            // для брокерских счетов
    /**
     * One past the last row and the value of getItemCount; the brokerage hidden-products row, when
     * present, is totalCount - 1.
     */
    private int totalCount;
    /**
     * Handed to every ProductsFilterHelper to decide visibility; when it equals 2, MW title rows
     * hide their total sums.
     */
    private int hiddenMode;
    private ProductsInfo.TypeMode typeMode;
    private ProductsInfo productsInfo;
    /**
     * Set in init from each helper's hasHiddenProducts; a true flag adds one hidden-products row
     * to its section and is read again by getItemViewType and getHiddenType.
     */
    private boolean hasHiddenAC, hasHiddenLoans, hasHiddenDeposits;
    private boolean hasHiddenBrokerageAccounts;
    private List<? extends Product> loans;
    private List<? extends Product> deposits;
    private List<? extends Product> brokerageAccounts;
    // хранение B2P-карт отдельно от счетов
    private List<B2PCard> b2pCards;

    /**
     * Recomputes every section list and start position for the current typeMode and hiddenMode;
     * sections outside typeMode get no rows. Example in ALL mode with an investor, 3 account and
     * card rows, 2 B2P cards, hidden accounts, 2 loans and nothing else: accountsStartPos 2,
     * b2pCardsPos 5, accounts size 6, loansStartPos 9, depositsStartPos 12, brokerStartPos and
     * totalCount 12.
     */
    public void init(ProductsInfo productsInfo) {
        this.productsInfo = productsInfo;

        int isInvestor = 0;
        // определяем наличие и отображение сведений об инвестициях
        if (myInvesting != null) {
            // The investments title is row 0; isInvestor adds a second row for the investment
            // product.
            investStartPos = 0;
            isInvestor = (myInvesting.isInvestor()?1:0);
        }

        // Without data the method stops after the investments fields, so every section position
        // keeps its earlier value.
        if (productsInfo == null || productsInfo.getAccounts() == null) {
            return;
        }

        if (myInvesting == null) {
            accountsStartPos = 0;
        } else {
            // Accounts start at 2 for an investor (title plus invest row) and at 1 when only the
            // investments title is shown.
            accountsStartPos = isInvestor + 1;
        }

        // get accounts
        int accountsSize = 0;
        // get b2pCards отдельно
        int b2pSize = 0;
        if (typeMode == ProductsInfo.TypeMode.ALL || typeMode == ProductsInfo.TypeMode.ACCOUNTS) {
            // Filters accounts and rebuilds accountsAndCards; the returned helper reports whether
            // any account was hidden.
            ProductsFilterHelper<Account> productsFilterHelper = init(productsInfo.getAccounts(), false);
            accountsSize = (accountsAndCards == null ? 0 : accountsAndCards.size());
            ProductsFilterHelper<B2PCard> b2psFilterHelper = new ProductsFilterHelper<>(hiddenMode);
            b2pCards = b2psFilterHelper.getVisibleProducts(productsInfo.getB2pCards(), true);
            b2pSize = b2pCards == null ? 0 : b2pCards.size();
            if (b2pSize > 0) {
                // Recorded before the B2P count is added, so it points at the last account or card
                // row.
                b2pCardsPos = accountsStartPos + accountsSize;
                accountsSize += b2pSize;
            }

            hasHiddenAC = productsFilterHelper != null && productsFilterHelper.hasHiddenProducts();
            if (hasHiddenAC) {
                accountsSize++;
            }
        }
        // A non-empty section takes its items plus one title row; accountsStartPos 2 with
        // accountsSize 6 gives loansStartPos 9.
        loansStartPos = accountsStartPos + (accountsSize > 0 ? accountsSize + 1 : 0);

        int loansSize = 0;
        if (typeMode == ProductsInfo.TypeMode.ALL || typeMode == ProductsInfo.TypeMode.LOANS) {
            ProductsFilterHelper<Loan> productsFilterHelper = new ProductsFilterHelper<>(hiddenMode);
            loans = productsFilterHelper.getVisibleProducts(productsInfo.getLoans(), 2);
            loansSize = loans == null ? 0 : loans.size();
            hasHiddenLoans = productsFilterHelper.hasHiddenProducts();
            if (hasHiddenLoans) {
                loansSize++;
            }
        }
        depositsStartPos = loansStartPos + (loansSize > 0 ? loansSize + 1 : 0);

        int depositsSize = 0;
        if (typeMode == ProductsInfo.TypeMode.ALL || typeMode == ProductsInfo.TypeMode.DEPOSITS) {
            ProductsFilterHelper<Deposit> productsFilterHelper = new ProductsFilterHelper<>(hiddenMode);
            deposits = productsFilterHelper.getVisibleProducts(productsInfo.getDeposits(), 1);
            depositsSize = deposits == null ? 0 : deposits.size();
            hasHiddenDeposits = productsFilterHelper.hasHiddenProducts();
            if (hasHiddenDeposits) {
                depositsSize++;
            }
        }

        brokerStartPos = depositsStartPos + (depositsSize > 0 ? depositsSize + 1 : 0);

        // get brokerageAccounts
        int brokerageAccountsSize = 0;
        if (typeMode == ProductsInfo.TypeMode.ALL || typeMode == ProductsInfo.TypeMode.BROKERAGE_ACCOUNT) {
            ProductsFilterHelper<Account> productsFilterHelper = new ProductsFilterHelper<>(hiddenMode);
            brokerageAccounts = productsFilterHelper.getVisibleProducts(productsInfo.getBrokerageAccount(), 4);
            brokerageAccountsSize = brokerageAccounts == null ? 0 : brokerageAccounts.size();
            hasHiddenBrokerageAccounts = productsFilterHelper.hasHiddenProducts();
            if (hasHiddenBrokerageAccounts) {
                brokerageAccountsSize++;
            }
        }

        // add Title
        totalCount = brokerStartPos + (brokerageAccountsSize > 0 ? brokerageAccountsSize + 1 : 0);
    }

    /**
     * CRD accounts map to Integer.MAX_VALUE, which no case in this class handles; other accounts
     * and loans share TYPE_ACCOUNT_LOAN_DEPOSIT. Deposits use TYPE_MULTI_DEPOSIT only when
     * multi-currency and not closed. A card is TYPE_CARD_IN_LIMIT when more than one visible card
     * shares its limit, and TYPE_SINGLE otherwise, which is also the result for any other product,
     * including null.
     */
    protected int getProductType(Product product) {
        int type = TYPE_SINGLE;
        if (product instanceof Account) {
            type = ((Account) product).isCRD() ? Integer.MAX_VALUE : TYPE_ACCOUNT_LOAN_DEPOSIT;
        } else if (product instanceof Deposit) {
            if (((Deposit) product).isMultiCurrency() && !product.isClose()) {
                type = TYPE_MULTI_DEPOSIT;
            } else
                type = TYPE_ACCOUNT_LOAN_DEPOSIT;
        } else if (product instanceof Loan) {
            type = TYPE_ACCOUNT_LOAN_DEPOSIT;
        } else if (product instanceof Card) {
            type = getVisibleCardCountInLimit((Card) product, true) > 1 ? TYPE_CARD_IN_LIMIT : TYPE_SINGLE;
        }
        return type;
    }

    /**
     * Counts visible cards sharing the card's limit within accountsAndCards; isNext is forwarded
     * unchanged.
     */
    public int getVisibleCardCountInLimit(Card card, boolean isNext) {
        return ProductsFilterHelper.getVisibleCardCountInLimit(accountsAndCards, card, isNext);
    }

    /**
     * Layout inflated for each currency row of a multi-currency deposit and bound through
     * CurrencyDepositHolder.
     */
    protected abstract int getDepositCurrencyLayout();

    /**
     * The view-state case reads listener.getViewState(), so it needs a listener, which the
     * list-based constructor does not set. Hidden-section rows use this adapter as their click
     * listener.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout;
        View v;
        RecyclerView.ViewHolder holder;

        switch (viewType) {
            case TYPE_VIEW_STATE:
                return new FakeHolder(listener.getViewState().getContainer());
            case TYPE_HIDDEN_SECTION:
                layout = R.layout.finance_hidden_section;
                v = inflater.inflate(layout, parent, false);
                holder = new HiddenSectionHolder(v, this);
                break;
            default:
                holder = new FakeHolder(new View(parent.getContext()));
        }
        return holder;
    }

    /**
     * In editing mode every account is kept and isShowAllCards is false; otherwise accounts pass
     * the visibility filter and the first filter-dialog checkbox decides whether all cards are
     * shown. Each card that isShowCard accepts is added after its account. Returns null, leaving
     * the previous list, when accounts is null; otherwise returns the helper so callers can ask
     * whether anything was hidden.
     */
    protected ProductsFilterHelper<Account> init(List<Account> accounts, boolean isEditingMode) {
        if (accounts == null) {
            return null;
        }

        final boolean isShowAllCards = !isEditingMode && ObjectsFilterDialog.getValueOfCheckbox(0);

        for (Account acc : accounts) {
            // Every account, including ones the filter drops below, is told whether all cards are
            // shown.
            acc.defineExistenceHiddenCards(isShowAllCards);
        }

        ProductsFilterHelper<Account> productsFilterHelper = new ProductsFilterHelper<>(hiddenMode);
        if (!isEditingMode) {
            accounts = productsFilterHelper.getVisibleProducts(accounts, 4);
        }

        // Twice the account count is only a starting capacity; the list grows as cards are added.
        accountsAndCards = new ArrayList<>(accounts == null ? 0 : accounts.size() * 2);

        if (accounts != null) {
            for (Account account : accounts) {
                boolean has = false;
                if (!account.isCRD()) {
                    accountsAndCards.add(account);
                }

                for (Limit limit : account.getLimits()) {
                    for (Card card : limit.getCards()) {
                        if (productsFilterHelper.isShowCard(card, isShowAllCards, isEditingMode)) {
                            if (account.isCRD() && !has) {
                                has = true;
                            }
                            accountsAndCards.add(card);
                        }
                    }
                }
            }
        }
        return productsFilterHelper;
    }

    /**
     * Checks run in a fixed order: hidden-products rows first, since they sit at the next start
     * minus 1 and would otherwise be read as products; then MW titles for accounts and deposits
     * when that section has rows; then the investments title and invest row; then plain titles;
     * anything left is a product row. With loansStartPos 9 and hasHiddenAC, row 8 is the accounts
     * hidden-products row.
     */
    @Override
    public int getItemViewType(int position) {
        // строки скрытых продуктов в конце разделов
        if ((position == loansStartPos - 1 && hasHiddenAC)
                || (position == depositsStartPos - 1 && hasHiddenLoans)
                || (position == brokerStartPos - 1 && hasHiddenDeposits)
                || (position == totalCount - 1 && hasHiddenBrokerageAccounts)) {
            return TYPE_HIDDEN_SECTION;
        }
        if ((position == accountsStartPos && loansStartPos > accountsStartPos)
                || (position == depositsStartPos && brokerStartPos > depositsStartPos)) {
            // Without an MW session these titles fall through to TYPE_TITLE below.
            if (Session.getInstance().isMW()) {
                return TYPE_TITLE_IS_MW;
            }
        }

        //--раздел invest
        if (myInvesting != null) {
            //---заголовок раздела инвестиций
            if (position == investStartPos) return TYPE_TITLE;

            //---позиция в сегменте инвестопераций?
            if (position < accountsStartPos) return TYPE_INVEST_PRODUCT;
        }

        //--заголовки разделов
        if ((position == accountsStartPos) || (position == loansStartPos)
                || (position == depositsStartPos) || (position == brokerStartPos)) return TYPE_TITLE;
        // getProduct may return null here, which getProductType turns into TYPE_SINGLE.
        return getProductType(getProduct(position));
    }

    /**
     * True when no section has rows after the investments block; accountsStartPos 2 with
     * totalCount 2 means only investments are shown.
     */
    public boolean emptyList() {
        return accountsStartPos == totalCount;
    }

    /**
     * brokerStartPos is tested first because an empty deposits section shares its start with the
     * brokerage title. loansStartPos gives the loans title only when loans have rows; otherwise it
     * equals depositsStartPos and gets the deposits title. Any other position, including
     * accountsStartPos, gets the accounts title.
     */
    protected int getTile(int position) {
        int resourceId;
        if (position == brokerStartPos) resourceId = R.string.brokerage_accounts;
        else if (position == investStartPos && myInvesting != null) resourceId = R.string.investments;
        else resourceId = position == loansStartPos && depositsStartPos > loansStartPos ?
                    R.string.loans : (position == depositsStartPos ? R.string.deposits
                    : R.string.accounts);

        return resourceId;
    }

    /**
     * Uses deposit totals for the deposits title and account totals for any other position. The
     * text is the total_amount label, a space, then each formatted TotalAmount with line breaks
     * between entries; two totals give one line break, and an empty list gives the label alone.
     * Returns null when the view model has no totals, and the caller then hides the view.
     */
    protected String getTotalAmountText(int position, Resources resources) {
        TotalsInfo info;
        if (position == depositsStartPos) {
            info = mainPageViewModel.getDepositTotalsInfo();
        } else {
            info = mainPageViewModel.getAccountTotalsInfo();
        }
        if (info == null || info.getTotalsList() == null) {
            return null;
        }
        String totalAmountTitle = resources.getString(R.string.total_amount) + " ";
        boolean firstEntry = true;

        StringBuilder builder = new StringBuilder(totalAmountTitle);

        for (TotalAmount totalAmount : info.getTotalsList()) {
            if (!firstEntry) {
                builder.append("\n");
            }

            builder.append(totalAmount.formatTotalAmount(true));

            firstEntry = false;
        }

        return builder.toString();
    }

    /**
     * Tests the same positions as getItemViewType from the last section back; the accounts row at
     * loansStartPos - 1 is the default and needs no test.
     */
    private ProductsInfo.TypeMode getHiddenType(int position) {
        return position == totalCount - 1 && hasHiddenBrokerageAccounts ? ProductsInfo.TypeMode.BROKERAGE_ACCOUNT
                : position == brokerStartPos - 1 && hasHiddenDeposits ? ProductsInfo.TypeMode.DEPOSITS
                : position == depositsStartPos - 1 && hasHiddenLoans ? ProductsInfo.TypeMode.LOANS :
                ProductsInfo.TypeMode.ACCOUNTS;
    }

    @Override
    public int getItemCount() {
        return totalCount;
    }

    /**
     * Sections are tested from last to first because each test is only a lower bound: the first
     * non-empty section starting before the position wins, and the index is the distance past its
     * start minus one. With loansStartPos 9 and depositsStartPos 12, position 10 is loans index 0;
     * with accountsStartPos 2 and b2pCardsPos 5, position 6 is b2pCards index 0 and 5 is
     * accountsAndCards index 2. Returns null when no test matches.
     */
    protected Product getProduct(int position) {
        Product product = null;

        if ((position > brokerStartPos) && (brokerageAccounts != null) && !brokerageAccounts.isEmpty()) {
            product = brokerageAccounts.get(position - brokerStartPos - 1);
        } else if ((position > depositsStartPos) && (deposits != null) && !deposits.isEmpty()) {
            product = deposits.get(position - depositsStartPos - 1);
        } else if ((position > loansStartPos) && (loans != null) && !loans.isEmpty()) {
            product = loans.get(position - loansStartPos - 1);
        } else if ((position > b2pCardsPos) && (b2pCards != null) && !b2pCards.isEmpty()) {
            product = b2pCards.get(position - b2pCardsPos - 1);
        } else if ((position > accountsStartPos) && (accountsAndCards != null) && !accountsAndCards.isEmpty()) {
            product = accountsAndCards.get(position - accountsStartPos - 1);
        }
        return product;
    }

    /**
     * Inflates and appends a new row only when no child exists at this index, so rows are reused
     * across binds. The holder comes back from the view's tag, which the CurrencyDepositHolder
     * constructor sets. The divider is hidden only on the last currency; with 3 currencies, rows 0
     * and 1 keep it.
     */
    private void getDepositCurrency(View convertView, Deposit deposit, int position, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getDepositCurrencyLayout(), parent, false);
            parent.addView(convertView);
        }

        CurrencyDepositHolder holder = (CurrencyDepositHolder) convertView.getTag();
        if (holder == null) holder = new CurrencyDepositHolder(convertView, this);
        holder.setProduct(deposit, position, true);
        if (holder.divider != null) holder.divider.setVisibility(deposit.getContractAccounts().size() - 1 == position ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the object stored under tag_req_key by BaseHolder.setProduct; on a hidden-products row
     * that tag holds a ProductsInfo.TypeMode instead.
     */
    protected Product getProductByView(View view) {
        return (Product) UiUtils.getTagByView(view, R.id.tag_req_key);
    }

    /**
     * Returns 0 when no tag is found; currency rows store their currency index, and all other rows
     * store 0.
     */
    protected int getPositionByView(View view) {
        Integer i = (Integer) UiUtils.getTagByView(view, R.id.tag_position);
        return i == null ? 0 : i;
    }

    /**
     * B2P cards load their logo through an ImageWorker and return the worker it gives back; every
     * other product gets its icon resource directly and the passed worker is returned unchanged.
     */
    private static ImageWorker setProductIcon(ImageView bankIcon, Product product, ImageWorker imageWorker) {
        if (product instanceof B2PCard) {
            B2PCard card = (B2PCard) product;
            imageWorker = ImageWorker.loadBankLogo(imageWorker, bankIcon, card.getBankIcon(), card.getPayLogo());
        } else {
            bankIcon.setImageResource(product.getIcon());
        }
        return imageWorker;
    }

    /**
     * The view type is recomputed from the position, so the holder must have been created for the
     * same type; the workers returned by each bind replace the adapter's fields.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vHolder, int position) {
        int type = getItemViewType(position);
        SingleHolder holder;
        Product product;
        switch (type) {
            case TYPE_HIDDEN_SECTION:
                HiddenSectionHolder hiddenSectionHolder = (HiddenSectionHolder) vHolder;
                hiddenSectionHolder.setMode(getHiddenType(position));
                break;
            case TYPE_MULTI_DEPOSIT:
                MultiDepositHolder depositHolder = (MultiDepositHolder) vHolder;
                Deposit deposit = (Deposit) getProduct(position);

                depositHolder.setProduct(deposit);
                if (deposit != null) {
                    // Each currency reuses the child view at the same index when present, and
                    // extra children from an earlier, larger deposit are removed from the end;
                    // with 4 children and 2 currencies, indices 3 then 2 are removed.
                    List<DepositContractAccount> currencies = deposit.getContractAccounts();
                    for (int i = 0, size = currencies.size(); i < size; i++) {
                        View v = depositHolder.listView.getChildAt(i);
                        getDepositCurrency(v, deposit, i, depositHolder.listView);
                    }
                    // remove surplus views
                    for (int i = depositHolder.listView.getChildCount() - 1, size = currencies.size(); i >= size; i--) {
                        depositHolder.listView.removeViewAt(i);
                    }
                }
                break;
            case TYPE_ACCOUNT_LOAN_DEPOSIT:
                product = getProduct(position);
                holder = (SingleHolder) vHolder;
                if (product != null) {
                    // Membership in brokerageAccounts switches an account's logo to the brokerage
                    // icon.
                    bankLogoImageWorker = holder.setProduct(product, bankLogoImageWorker,
                            brokerageAccounts == null ? false : brokerageAccounts.contains(product));
                    loyaltyImageWorker = holder.setBonusInfo(product, loyaltyImageWorker, currentBankId);
                }
                break;
            case TYPE_LITE_CARD:

                break;
            case TYPE_VIEW_STATE:

                break;
            case TYPE_TITLE_IS_MW:

            {
                TitleHolder holder1 = (TitleHolder) vHolder;

                // The total follows the title's section and is hidden when hiddenMode is 2.
                String totalAmount = getTotalAmountText(position, holder1.title.getResources());
                if (totalAmount != null) {
                    holder1.totalSum.setText(totalAmount);
                    holder1.totalSum.setVisibility(hiddenMode != 2 ? View.VISIBLE : View.GONE);
                } else {
                    holder1.totalSum.setVisibility(View.GONE);
                }

                holder1.title.setText(getTile(position));
                // drawDivider and the add-product card depend only on whether this is row 0.
                holder1.drawDivider(position);

                if (myInvesting != null && position == investStartPos) {
                    holder1.addInvestor(myInvesting.isInvestor());
                }
            }
            break;
            case TYPE_SINGLE:
                product = getProduct(position);
                holder = (SingleHolder) vHolder;
                // A card shows the limit sign only when hasPreviousInLimit finds no earlier card
                // of its limit and its account is not CRD, so the second card of a shared limit
                // gets none. The sign, divider and 4dp logo margin appear together; without a sign
                // the 16dp logo margin and top margin take their place.
                boolean showSign = false;
                if (product != null) {
                    bankLogoImageWorker = holder.setProduct(product, bankLogoImageWorker, false);
                    loyaltyImageWorker = holder.setBonusInfo(product, loyaltyImageWorker, currentBankId);
                    // знак лимита показывается у первой карты лимита счета, не являющегося CRD
                    if (product instanceof Card) {
                        showSign = !(ProductsFilterHelper.hasPreviousInLimit(accountsAndCards, (Card) product, 1) ||
                                ((Card) product).getAccount().isCRD());
                    }
                }
                holder.sign.setVisibility(showSign ? View.VISIBLE : View.GONE);

                holder.divider.setVisibility(showSign ? View.VISIBLE : View.GONE);

                holder.marginLogo16dp.setVisibility(showSign ? View.GONE : View.VISIBLE);

                holder.marginLogo4dp.setVisibility(!showSign ? View.GONE : View.VISIBLE);

                holder.topMarginView.setVisibility(showSign ? View.GONE : View.VISIBLE);

                break;

            case TYPE_TITLE:
            {
                TitleHolder holder1 = (TitleHolder) vHolder;
                holder1.title.setText(getTile(position));
                holder1.drawDivider(position);

                if (myInvesting != null && position == investStartPos) {
                    holder1.addInvestor(myInvesting.isInvestor());
                }
            }
            break;

            case TYPE_INVEST_PRODUCT:
                // Reached only when myInvesting is set, since getItemViewType returns this type
                // only then.
                holder = (SingleHolder) vHolder;
                holder.setInvestProduct(myInvesting);
                break;
        }
    }

    /**
     * Reruns init so every start position shifts to fit the investments rows; the RecyclerView is
     * not notified here. If productsInfo was never set, init returns early and section positions
     * stay as they were.
     */
    public void setMyInvesting(MyInvesting myInvesting) {
        this.myInvesting = myInvesting;
        init(productsInfo);
    }

    /**
     * Besides click events, the host provides the Context used for inflating and the ViewState
     * container for view-state rows.
     */
    public interface ClickListener {
        void onAccountClick(Account account);

        void onCardClick(Card card);

        void onDepositClick(Deposit deposit, int position);

        void onLoanClick(Loan loan);

        void addNewProduct();

        void clickInvestProduct(Boolean enterInvestModule);

        ViewState getViewState();

        Context getContext();
    }

    /**
     * Wraps a view without binding anything; used for view-state rows and any type without its own
     * holder here.
     */
    protected static class FakeHolder extends RecyclerView.ViewHolder {
        FakeHolder(View v) {
            super(v);
        }
    }

    /**
     * showHeader is unboxed, so it must not be null; when false, the title and add-product area
     * are hidden. The add button also needs the selected bank's showcase setting, which defaults
     * to true when no bank settings exist.
     */
    protected static class TitleHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView divider;
        ImageView addNew;
        CardView cardAdd;
        ConstraintLayout addNewProduct;
        private final TextView totalSum;
        private final Boolean showHeader;
        private final boolean allowShowProductShowcaseFragment;

        TitleHolder(View v, View.OnClickListener listener, Boolean showHeader) {
            super(v);
            this.showHeader = showHeader;
            title = v.findViewById(R.id.header_name);
            divider = v.findViewById(R.id.top_divider);
            addNew = v.findViewById(R.id.add_new_product);
            addNew.setOnClickListener(listener);
            cardAdd = v.findViewById(R.id.open_new_product);
            addNewProduct = v.findViewById(R.id.constr_open_new_product);
            addNewProduct.setOnClickListener(listener);

            BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
            boolean allowShowProductShowcaseFragment = true;
            if (bankSettings != null) {
                allowShowProductShowcaseFragment = bankSettings.isAllowShowProductShowcaseFragment();
            }

            this.allowShowProductShowcaseFragment = allowShowProductShowcaseFragment;

            addNewProduct.setVisibility(showHeader ? View.VISIBLE : View.GONE);
            addNew.setVisibility(showHeader && this.allowShowProductShowcaseFragment ? View.VISIBLE : View.GONE);
            title.setVisibility(!showHeader ? View.GONE : View.VISIBLE);
            totalSum = v.findViewById(R.id.text_total_sum);
        }

        /**
         * Only row 0 hides the top divider and, when the header and showcase are allowed, shows
         * the add-product card.
         */
        void drawDivider(int position) {
            divider.setVisibility(position != 0 ? View.VISIBLE : View.GONE);
            cardAdd.setVisibility(position != 0 || !showHeader || !allowShowProductShowcaseFragment ? View.GONE : View.VISIBLE);
        }

        /**
         * Shows the add button only for non-investors and tags it with the investments string id,
         * the same tag setInvestProduct puts on the invest row.
         */
        void addInvestor(boolean myInvestor) {
            addNew.setVisibility(!myInvestor ? View.VISIBLE : View.GONE);
            addNew.setTag(R.string.investments);
        }
    }

    /**
     * The adapter receives clicks on the whole row.
     */
    protected static class HiddenSectionHolder extends RecyclerView.ViewHolder {
        TextView name;

        HiddenSectionHolder(View v, View.OnClickListener listener) {
            super(v);
            v.setOnClickListener(listener);
            name = v.findViewById(R.id.name);
        }

        /**
         * Uses tag_req_key, the key BaseHolder uses for products, to store the section type, and
         * shows that type's hidden title.
         */
        protected void setMode(ProductsInfo.TypeMode typeMode) {
            itemView.setTag(R.id.tag_req_key, typeMode);
            name.setText(typeMode.getHiddenTitle());
        }
    }

    /**
     * Declares its own divider, bound to top_divider, which hides the inherited divider bound to
     * divider; code typed as SingleHolder sees this one.
     */
    public static class SingleHolder extends CurrencyDepositHolder {
        HideEmptyImageView logo;
        private ImageView logoCardType;
        ImageView statusCardImage;
        TextView statusText;
        TextView name;
        ImageView bonusImage, divider;
        private View topMarginView;
        private View marginLogo16dp, marginLogo4dp;
        private ImageView sign;

        public SingleHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            logoCardType = v.findViewById(R.id.logo_card_type);
            logo = v.findViewById(R.id.logo);
            statusCardImage = v.findViewById(R.id.card_status_image);
            statusText = v.findViewById(R.id.item_single_status_product_text);
            name = v.findViewById(R.id.left_top);
            sign = v.findViewById(R.id.limit_account_sign);

            // bonus_amount and bonus_image are looked up only when the layout lacks right_bottom,
            // so otherwise bonusImage stays null and setBonusInfoForView leaves the bonus views
            // alone.
            if (secondarySum == null) {
                secondarySum = v.findViewById(R.id.bonus_amount);
                bonusImage = v.findViewById(R.id.bonus_image);
            }
            divider = v.findViewById(R.id.top_divider);
            topMarginView = v.findViewById(R.id.account_margin_top);
            marginLogo16dp = v.findViewById(R.id.margin_logo_top_16);
            marginLogo4dp = v.findViewById(R.id.margin_logo_top_4);
        }

        /**
         * Binds tags, sums and actions with currency index 0, then name, icon, type logo and
         * status; setLogo runs after setProductIcon and may replace its icon.
         */
        protected ImageWorker setProduct(Product product, ImageWorker logoImageWorker, boolean isBroker) {
            super.setProduct(product, 0, false);
            name.setText(product.getProductName());
            logoImageWorker = setProductIcon(logo, product, logoImageWorker);
            setLogo(product.getProductType(), product, isBroker);
            setProductStatus(product);
            return logoImageWorker;
        }

        /**
         * Shows the balance in rubles and puts into nextPayment the profit, a space, the ruble
         * symbol, then the profit percent in parentheses followed by a space and a percent sign,
         * always in the positive-sum color.
         */
        private void setInvestProduct(MyInvesting myInvesting) {
            View v = itemView.findViewById(R.id.swipeable_content);
            v.setTag(R.string.investments);
            logo.setImageDrawable(logo.getContext().getResources().getDrawable(R.drawable.ic_brokerage_account));
            name.setText(myInvesting.getProductName());
            sum.setSum(myInvesting.getBalance(), Currency.RUB);

            String finRes = NumberUtils.formatSum(myInvesting.getProfit())
                    + " " + Currency.RUB.getCurrencySymbol()
                    + " (" + NumberUtils.formatSum(myInvesting.getProfitPercent()) + " %)";

            nextPayment.setVisibility(View.VISIBLE);
            nextPayment.setText(finRes);
            nextPayment.setTextColor(nextPayment.getContext().getResources().getColor(R.color.app_positive_sum));
        }
        /**
         * Code 3 uses the loan drawable, 0 the account or brokerage drawable, 4 the deposit
         * drawable, while 1 and 5 cast the product to Card and B2PCard and set their own logos.
         * The card-type badge is hidden first and only setCardLogo shows it again. When image
         * stays 0, the logo set earlier is kept.
         */
        private void setLogo(int productType, Product product, boolean isBroker) {
            int image = 0;
            logoCardType.setVisibility(View.GONE);
            switch (productType) {
                case 3:
                    image = R.drawable.ic_loan;
                    break;
                case 1:
                    setCardLogo((Card) product);
                    break;
                case 5:
                    image = 0;
                    setB2pCardLogo((B2PCard) product);
                    break;
                case 0:
                    image = (isBroker) ? R.drawable.ic_brokerage_account : R.drawable.ic_account;
                    break;
                case 4:
                    image = R.drawable.ic_deposit;
            }

            if (image != 0) {
                logo.setImageDrawable(logo.getContext().getResources().getDrawable(image));
            }
        }

        /**
         * A status shows when a card is not WORK or any product is closed; && binds tighter than
         * ||. Other closed products borrow CLOSE's color and icon with their own closed text,
         * while a closed card whose status is WORK takes the card branch and shows WORK's hint and
         * icon. setElevation exists only from Lollipop on.
         */
        private void setProductStatus(Product product) {
            boolean isCard = product instanceof Card;
            boolean cond = isCard && ((Card) product).getStatus() != Card.Status.WORK || product.isClose();
            statusCardImage.setVisibility(cond ? View.VISIBLE : View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                statusCardImage.setElevation((int) statusCardImage.getContext().getResources().getDimension(R.dimen.padding_small));
            }
            statusText.setVisibility(cond ? View.VISIBLE : View.GONE);

            if (cond && isCard) {
                Card.Status status = ((Card) product).getStatus();
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), status.getColor()));
                statusText.setText(status.getHintExtra());
                statusCardImage.setImageResource(status.getIcon());
            } else if (cond) {
                statusText.setTextColor(ContextCompat.getColor(statusText.getContext(), Card.Status.CLOSE.getColor()));
                statusText.setText(product.getClosedText());
                statusCardImage.setImageResource(Card.Status.CLOSE.getIcon());
            }
        }

        /**
         * The badge is INVISIBLE rather than GONE for DEFAULT cards or when FakturaApp's flag is
         * set, keeping its space; the logo falls back to a stub when getCardImage returns 0.
         */
        private void setCardLogo(Card card) {
            logoCardType.setImageResource(card.getType().getIcon());
            logoCardType.setVisibility(card.getType() != CardType.DEFAULT && !FakturaApp.isWildBerries() ? View.VISIBLE : View.INVISIBLE);
            logo.setImageResource(getCardImage(card) != 0 ? getCardImage(card) : getCardStub(card));
        }

        private int getCardStub(Card card) {
            return card.isVirtual() || card.isDigitalCard() ? R.drawable.ic_virtual_stub : R.drawable.ic_stub_card_for_finance;
        }

        /**
         * Passes a null worker and drops the returned one, so this load is not carried to the next
         * bind.
         */
        private void setB2pCardLogo(B2PCard b2pCard) {
            ImageWorker.loadBankLogo(null, logo, b2pCard.getBankIcon(), b2pCard.getPayLogo());
            logoCardType.setVisibility(View.INVISIBLE);
        }

        /**
         * A null card passes a null name to UiUtils.getImage.
         */
        private int getCardImage(Card card) {
            String imageName = card != null ? card.getIconName() : null;
            return UiUtils.getImage(imageName);
        }

        /**
         * For non-card products only bonusImage is hidden; secondarySum stays as
         * CurrencyDepositHolder.setProduct left it.
         */
        protected ImageWorker setBonusInfo(Product product, ImageWorker loyaltyImageWorker, long bankId) {
            if (product instanceof Card) {
                loyaltyImageWorker = setBonusInfoForView(itemView.getContext(), loyaltyImageWorker, secondarySum, bonusImage, (Card) product, bankId);
            } else {
                if (bonusImage != null) {
                    bonusImage.setVisibility(View.GONE);
                }
            }

            return loyaltyImageWorker;
        }

        /**
         * Binds a card outside the adapter's list flow; the loyalty worker starts from null and
         * the returned one is dropped.
         */
        public void setCard(Card card, long bankId) {
            itemView.setBackgroundResource(R.drawable.account_border_bg);
            secondary.setTextColor(UiUtils.SECONDARY_TEXT);
            secondary.setVisibility(View.VISIBLE);
            setCardLogo(card);
            statusCardImage.setImageResource(card.getStatus().getIcon());
            statusCardImage.setVisibility(card.getStatus() == Card.Status.WORK ? View.GONE : View.VISIBLE);
            name.setText(card.getName());
            secondary.setText(card.getNextDate(itemView.getContext(), null));
            sum.setSum(card.getTotalSum(), card.getCurrency());
            setBonusInfoForView(itemView.getContext(), null, secondarySum, bonusImage, card, bankId);
        }
    }

    /**
     * listView holds one currency row per contract account, filled by getDepositCurrency.
     */
    protected static class MultiDepositHolder extends BaseHolder {
        LinearLayout listView;
        TextView name;

        MultiDepositHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            listView = v.findViewById(R.id.currency_list);
            name = v.findViewById(R.id.name);
        }

        protected void setProduct(Product product) {
            super.setProduct(product, 0, true);
            name.setText(product.getProductName());
        }
    }

    /**
     * Shows one sum line plus either secondary text with a second sum, or a next payment with its
     * date.
     */
    protected static class CurrencyDepositHolder extends BaseHolder {
        SumTextView sum;
        TextView secondary;
        SumTextView secondarySum;
        TextView nextDate;
        TextView nextPayment;
        View divider;

        CurrencyDepositHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            sum = v.findViewById(R.id.right_top);
            secondary = v.findViewById(R.id.left_bottom);
            secondarySum = v.findViewById(R.id.right_bottom);
            divider = v.findViewById(R.id.divider);
            nextDate = v.findViewById(R.id.item_single_next_date);
            nextPayment = v.findViewById(R.id.item_single_next_payment);
            v.setTag(this);
        }

        /**
         * position selects a multi-currency deposit's currency and is 0 otherwise. Cards, B2P
         * cards and currency rows use secondary and secondarySum; everything else uses nextPayment
         * and nextDate. A null, zero or negative next sum hides nextPayment, and nextDate then
         * hides too. Account payments take the currency of the account's loan.
         */
        @Override protected void setProduct(Product product, int position, boolean isMultiDeposit) {
            super.setProduct(product, position, isMultiDeposit);
            sum.setSum(product.getListSum(position), product.getCurrency(position));

            boolean isCard = product instanceof Card;
            if (isCard || product instanceof B2PCard || isMultiDeposit) {
                if (nextPayment != null) nextPayment.setVisibility(View.GONE);
                if (nextDate != null) nextDate.setVisibility(View.GONE);
                Double secondarySum = product.getNextListSum(position);
                if (secondarySum == null) {
                    this.secondarySum.setVisibility(View.GONE);
                } else {
                    this.secondarySum.setVisibility(View.VISIBLE);
                    this.secondarySum.setSum(secondarySum, product.getCurrency(position));
                }
                String secondaryDate = product.getNextDate(secondary.getContext(), secondarySum);
                if (secondaryDate != null && !secondaryDate.isEmpty()) {
                    secondary.setVisibility(View.VISIBLE);
                    secondary.setText(secondaryDate);
                } else {
                    secondary.setVisibility(View.GONE);
                }
            } else {
                if (secondarySum != null) secondarySum.setVisibility(View.GONE);
                if (secondary != null) secondary.setVisibility(View.GONE);
                Double nextPaymentSum = product.getNextListSum(position);
                if (nextPaymentSum == null || nextPaymentSum <= 0) {
                    nextPayment.setVisibility(View.GONE);
                } else {
                    nextPayment.setVisibility(View.VISIBLE);
                    String currency = product instanceof Account ?
                            ((Account) product).getLoan().getCurrency().getCurrencySymbol()
                            : product.getCurrency(position).getCurrencySymbol();
                    String nextPaymentStr = NumberUtils.formatSum(nextPaymentSum) + " " + currency;
                    nextPayment.setText(nextPaymentStr);
                }
                String nextDateStr = product.getNextDate(nextDate.getContext(), nextPaymentSum);
                if (nextDateStr == null || nextDateStr.isEmpty() || nextPayment.getVisibility() == View.GONE) {
                    nextDate.setVisibility(View.GONE);
                } else {
                    nextDate.setVisibility(View.VISIBLE);
                    nextDate.setText(nextDateStr);
                }

            }
            // Visible card secondary text is replaced by the masked PAN built from the last four
            // digits.
            if (isCard && secondary.getVisibility() == View.VISIBLE) {
                String text = secondary.getContext().getResources().getString(R.string.pan_mask, ((Card) product).getLast4Pan());
                secondary.setText(text);
            }
            // For any deposit, the payment view's visibility is decided again from the first
            // contract account's next interest amount, overriding the choice above; the deposit
            // needs at least one contract account.
            if (product instanceof Deposit) {
                List<DepositContractAccount> contractAccounts = ((Deposit) product).getContractAccounts();
                DepositContractAccount acc = contractAccounts.get(0);
                TextView payment = isMultiDeposit ? this.secondarySum : nextPayment;
                payment.setVisibility(product.getNextDate(payment.getContext(), acc.getNextInterestAmount()) == null ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * All four swipe action buttons share the given click listener and exist only when the actions
     * view does.
     */
    protected static abstract class BaseHolder extends SwipeRecyclerViewHolder {
        View showBtn;
        View hideBtn;
        View renameBtn;
        View deleteBtn;

        BaseHolder(View v, View.OnClickListener listener) {
            super(v, listener);
            if (actions != null) {
                showBtn = actions.findViewById(R.id.show_btn);
                showBtn.setOnClickListener(listener);

                hideBtn = actions.findViewById(R.id.hide_btn);
                hideBtn.setOnClickListener(listener);

                renameBtn = actions.findViewById(R.id.rename_btn);
                renameBtn.setOnClickListener(listener);

                deleteBtn = actions.findViewById(R.id.delete_btn);
                deleteBtn.setOnClickListener(listener);
            }
        }

        /**
         * Stores the product and position as tags read back by getProductByView and
         * getPositionByView. Show or hide follows isHidden only when visibility can change, and
         * rename and delete follow the product's permissions.
         */
        protected void setProduct(Product product, int position, boolean isMultiDeposit) {
            itemView.setTag(R.id.tag_req_key, product);
            itemView.setTag(R.id.tag_position, position);
            if (actions != null) {
                if (product.canChangeVisibility()) {
                    showBtn.setVisibility(product.isHidden() ? View.VISIBLE : View.GONE);
                    hideBtn.setVisibility(product.isHidden() ? View.GONE : View.VISIBLE);
                } else {
                    showBtn.setVisibility(View.GONE);
                    hideBtn.setVisibility(View.GONE);
                }
                renameBtn.setVisibility(product.canRename() ? View.VISIBLE : View.GONE);
                deleteBtn.setVisibility(!product.canDelete() ? View.GONE : View.VISIBLE);
            }
        }
    }
}
