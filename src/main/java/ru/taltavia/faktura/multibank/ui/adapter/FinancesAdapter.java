/*
 * Shows the user's financial products (accounts, cards, deposits, loans) as list rows with action
 * buttons, and sends clicks to a listener. It builds on AbstractFinancesAdapter: this class adds
 * holders for some view types, binds the limit-card type itself, and passes every other type to
 * the base class. The two factories differ only in the mode number they hand to the base
 * constructor. The single-account constructor wraps one account and turns the header off. onClick
 * works through the clicked view in a fixed order: hidden-products row, investments tag, product
 * action or product-type click, then add-new-product analytics. CommonLimitHolder changes its top
 * divider depending on whether the card has an earlier item in the same limit group.
 */
package ru.taltavia.faktura.multibank.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.datamanager.ProductsFilterHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.Deposit;
import ru.taltavia.faktura.multibank.model.Loan;
import ru.taltavia.faktura.multibank.model.Product;
import ru.taltavia.faktura.multibank.model.ProductsInfo;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.ProductVisibilityDetail;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * Отображает продукты с действиями над ними.
 */
public class FinancesAdapter extends AbstractFinancesAdapter implements View.OnClickListener {

	/**
	 * Set only by the private constructor, and true only for the ALL tab. With false, getTile
	 * returns R.string.empty for every position, so the single-account adapter never shows tile
	 * titles.
	 */
	private boolean showTitle;
	/**
	 * Passed to every TitleHolder. Only the single-account constructor clears it.
	 */
	private boolean showHeader = true;

	public FinancesAdapter(Context context, Account account) {
		super(context, Collections.singletonList(account));
		showHeader = false;
	}

	/**
	 * Private, so callers must use newVisibleProducts or newHiddenProducts, which take the
	 * action-capable listener type.
	 */
	private FinancesAdapter(ClickListenerWithProductActions listener, ProductsInfo productsInfo,
			ProductsInfo.TypeMode tabType, int mode) {
		super(listener, productsInfo, tabType, mode);
		showTitle = (tabType == ProductsInfo.TypeMode.ALL);
	}

	public static FinancesAdapter newVisibleProducts(
			ClickListenerWithProductActions listener, ProductsInfo productsInfo, ProductsInfo.TypeMode tabType) {
		// 1 - видимые продукты
		return new FinancesAdapter(listener, productsInfo, tabType, 1);
	}

	public static FinancesAdapter newHiddenProducts(
			ClickListenerWithProductActions listener, ProductsInfo productsInfo, ProductsInfo.TypeMode tabType) {
		// 2 - скрытые продукты
		return new FinancesAdapter(listener, productsInfo, tabType, 2);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// If the base adapter has no listener, holders get null instead of this adapter, so their
		// views are not wired to onClick.
		View.OnClickListener itemListener = (listener == null ? null : this);
		RecyclerView.ViewHolder holder;
		// Type numbers: 0 and 7 are title rows with different header layouts; 1, 6 and 8 use
		// SingleHolder; 3 is the multi-deposit row; 2 is CommonLimitHolder on the same layout as
		// type 1. Any other type goes to the base adapter.
		switch (viewType) {
			case 0:
				holder = new TitleHolder(inflater.inflate(R.layout.finance_header, parent, false), itemListener, showHeader);
				break;
			case 1:
				holder = new SingleHolder(inflater.inflate(R.layout.item_single_with_actions, parent, false), itemListener);
				break;
			case 6:
				holder = new SingleHolder(inflater.inflate(R.layout.item_account_loan_deposit_with_actions, parent, false), itemListener);
				break;
			case 3:
				holder = new MultiDepositHolder(inflater.inflate(R.layout.item_multi_deposit_with_actions, parent, false), itemListener);
				break;
			case 7:
				holder = new TitleHolder(inflater.inflate(R.layout.finance_header_is_mw, parent, false), itemListener, showHeader);
				break;
			case 2:
				holder = new CommonLimitHolder(inflater.inflate(R.layout.item_single_with_actions, parent, false), itemListener);
				break;
			case 8:
				holder = new SingleHolder(inflater.inflate(R.layout.item_single_with_actions, parent, false), itemListener);
				break;
			default:
				holder = super.onCreateViewHolder(parent, viewType);
				break;
		}
		return holder;

	}

	@Override
	protected int getTile(int position) {
		return !showTitle ? R.string.empty : super.getTile(position);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Only type 2 is bound here, and its cast relies on onCreateViewHolder also creating a
		// CommonLimitHolder for type 2. The two switches must change together.
		switch (getItemViewType(position)) {
			case 2:
				((CommonLimitHolder) holder).setProduct(getProduct(position));
				break;
			default:
				super.onBindViewHolder(holder, position);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// The hidden-products row carries its tab type under tag_req_key. It is handled before any
		// product lookup and returns early.
		if (v.getId() == R.id.hidden_products) {
			ProductsInfo.TypeMode tabType = (ProductsInfo.TypeMode) v.getTag(R.id.tag_req_key);
			((ClickListenerWithProductActions) listener).onHiddenProductsClick(v, tabType);
			return;
		}
		// A non-add view whose plain tag is the investments string id opens investments with true.
		// The instanceof check guards the int cast. The add_new_product view with the same tag is
		// handled further down with false.
		if (v.getId() != R.id.add_new_product && v.getTag() != null && v.getTag() instanceof Integer &&
				(int) v.getTag() == R.string.investments) {
			listener.clickInvestProduct(true);
			return;
		}

		// Returns null for views not tied to a product; then only the add-new checks at the end
		// can act.
		Product product = getProductByView(v);
		if (product != null) {
			switch (v.getId()) {
				case R.id.delete_btn:
					((ClickListenerWithProductActions) listener).deleteProduct(product);
					break;
				case R.id.hide_btn:
				case R.id.show_btn:
					((ClickListenerWithProductActions) listener).changeProductVisibility(product, null);
					CommonLimitHolder holder = (CommonLimitHolder) v.getTag(R.id.tag_limit_holder);
					if (holder != null) {
						holder.isOpen = false;
					}
					break;
				case R.id.rename_btn:
					((ClickListenerWithProductActions) listener).changeProductName(product, null);
					break;
				default:
					// Product type codes: 0 account, 1 card, 4 deposit, 3 loan; any other code
					// does nothing. Only deposits also pass the adapter position.
					int type = product.getProductType();
					switch (type) {
						case 0:
							listener.onAccountClick((Account) product);
							break;
						case 1:
							listener.onCardClick((Card) product);
							break;
						case 4:
							listener.onDepositClick((Deposit) product, getPositionByView(v));
							break;
						case 3:
							listener.onLoanClick((Loan) product);
							break;
					}
					break;
			}
		}

		// All three branches log an event with a WAY value. Add-new with the investments tag logs
		// click_invest_product and calls clickInvestProduct(false); a plain add-new view ("from
		// plus") and the header button ("from header") both log click_add_new_product and call
		// addNewProduct.
		if (v.getId() == R.id.add_new_product &&
				v.getTag() != null && ((int) v.getTag()) == R.string.investments) {
			Bundle bundle = new Bundle();
			bundle.putString("WAY", "from finances");
			Analytics.logEvent("click_invest_product", bundle);
			listener.clickInvestProduct(false);
		} else if (v.getId() == R.id.add_new_product) {
			Bundle bundle = new Bundle();
			bundle.putString("WAY", "from plus");
			Analytics.logEvent("click_add_new_product", bundle);
			listener.addNewProduct();
		} else if (v.getId() == R.id.constr_open_new_product) {
			Bundle bundle = new Bundle();
			bundle.putString("WAY", "from header");
			Analytics.logEvent("click_add_new_product", bundle);
			listener.addNewProduct();
		}
	}

	@Override
	protected int getDepositCurrencyLayout() {
		return R.layout.deposit_currency;
	}

	/**
	 * Caches the limit-row view lookups on the row view itself, so setSum does the findViewById
	 * calls only once per view.
	 */
	protected static class LimitHolderSum {

		SumTextView limit;
		SumTextView bonusAmount;
		ImageView bonusImage;

		LimitHolderSum(View v) {
			limit = v.findViewById(R.id.limit);
			bonusAmount = v.findViewById(ru.taltavia.faktura.itb.R.id.bonus_amount); // Неиользуемый элемент
			bonusImage = v.findViewById(ru.taltavia.faktura.itb.R.id.bonus_image);// Неиользуемый элемент
			v.setTag(this);

		}
	}

	/**
	 * Card row that belongs to a shared-limit group; it tracks whether its action panel is open.
	 */
	public class CommonLimitHolder extends SingleHolder {
		/**
		 * Set by notifyStartOpening and notifyEndClosing, and cleared by onClick after a hide or
		 * show.
		 */
		private boolean isOpen;
		private ImageView accountDividerSign;

		private View topDivider;
		/**
		 * Divider anchor, start margin and sign visibility are read from the inflated layout here,
		 * so setProduct can restore them when the holder is rebound.
		 */
		private int defaultEndToStart;
		private int defaultMarginStart;
		private int defaultSignVisibility;

		CommonLimitHolder(View v, View.OnClickListener listener) {
			super(v, listener);
			topDivider = v.findViewById(R.id.top_divider);
			accountDividerSign = v.findViewById(R.id.limit_account_sign);
			ConstraintLayout.LayoutParams initial = (ConstraintLayout.LayoutParams) topDivider.getLayoutParams();
			defaultEndToStart = initial.endToStart;
			defaultMarginStart = initial.getMarginStart();
			defaultSignVisibility = accountDividerSign.getVisibility();
			// Lets onClick reach this holder from the show/hide buttons through tag_limit_holder.
			showBtn.setTag(R.id.tag_limit_holder, this);
			hideBtn.setTag(R.id.tag_limit_holder, this);
		}

		public boolean isOpen() {
			return isOpen;
		}

		public Card getCard() {
			// Returns whatever is stored under tag_req_key on the item view, cast to Card.
			return (Card) itemView.getTag(R.id.tag_req_key);
		}

		void setProduct(Product product) {
			// Both base calls return image workers, which are stored for reuse on the next bind.
			// The main sum is then hidden with INVISIBLE, which keeps its layout space.
			bankLogoImageWorker = super.setProduct(product, bankLogoImageWorker, false);
			loyaltyImageWorker = super.setBonusInfo(product, loyaltyImageWorker, currentBankId);
			sum.setVisibility(View.INVISIBLE);
			// The secondary sum and bonus image are hidden only when the secondary sum was
			// showing.
			if (secondarySum.getVisibility() == View.VISIBLE) {
				secondarySum.setVisibility(View.INVISIBLE);
				bonusImage.setVisibility(View.INVISIBLE);
			}
			Card card = (Card) product;
			ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) topDivider.getLayoutParams();
			Resources r = sum.getContext().getResources();
			int right = (int) r.getDimension(R.dimen.padding_medium);
			// With an earlier item in the same limit, the divider ends at right_top, uses the
			// default start margin and restores the sign's default visibility. Otherwise it
			// restores the default end anchor, uses padding_small as start margin and forces the
			// sign visible. Both cases use padding_medium as end margin.
			if (ProductsFilterHelper.hasPreviousInLimit(accountsAndCards, card, 1)) {
				param.endToStart = R.id.right_top;
				param.setMarginStart(defaultMarginStart);
				param.setMarginEnd(right);

				topDivider.setVisibility(View.VISIBLE);
				accountDividerSign.setVisibility(defaultSignVisibility);
			} else {
				int left = (int) r.getDimension(R.dimen.padding_small);
				param.endToStart = defaultEndToStart;
				param.setMarginStart(left);
				param.setMarginEnd(right);

				topDivider.setVisibility(View.VISIBLE);
				accountDividerSign.setVisibility(View.VISIBLE);
			}
		}

		/**
		 * Copies this holder's sum text into the limit view of v, creating its LimitHolderSum on
		 * first use (that constructor tags v).
		 */
		public void setSum(View v) {
			LimitHolderSum holder = (LimitHolderSum) v.getTag();
			if (holder == null) {
				holder = new LimitHolderSum(v);
			}
			holder.limit.setText(sum.getText());
		}

		@Override
		public void notifyStartOpening() {
			isOpen = true;
		}

		@Override
		public void notifyEndClosing() {
			isOpen = false;
		}

	}

	/**
	 * onClick casts the listener to this type for hidden-products and action-button clicks.
	 */
	public interface ClickListenerWithProductActions extends AbstractFinancesAdapter.ClickListener {

		void onHiddenProductsClick(View v, ProductsInfo.TypeMode tabType);

		void changeProductVisibility(Product product, ProductVisibilityDetail visibilityDetail);

		void changeProductName(Product product, String newName);

		void deleteProduct(Product product);
	}
}
