/*
 * Builds the bonus screen for one card's loyalty programme, showing accrued and available bonuses,
 * reward categories, an operations list and optional blocks for a personal loyalty cabinet and
 * online cashback. onCreateView reads the arguments, sets up ViewState, then either reuses
 * categories (restored or disabled) or requests them; CategoriesListener stores the response and
 * calls setData, which picks content or empty state. When no bonus total was passed, setData opens
 * the categories screen instead of showing totals. The cabinet and cashback requests run
 * independently, and each listener reveals its block and pushes the bonus content down. Categories
 * are kept in the saved state so a recreated view can skip the request.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.koin.java.standalone.KoinJavaComponent;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetLoyaltyCategoriesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetOnlineCashbackLinkRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetPersonalLoyaltyCabinetInfoRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.BonusTotal;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.LoyaltyCategories;
import ru.taltavia.faktura.multibank.model.LoyaltySettings;
import ru.taltavia.faktura.multibank.ui.adapter.BonusCategoriesAdapter;
import ru.taltavia.faktura.multibank.ui.fragment.bonuses_fragment.IBonusesViewModel;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.personal_cabinet_loyalty.PersonalCabinetLoyaltyWebViewFragment;
import ru.taltavia.faktura.multibank.ui.view.SumTextView;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.image.ImageWorker;

public class BonusesFragment extends DataDroidFragment implements View.OnClickListener, BonusCategoriesFragment.OnChaneCategories {
	/**
	 * Argument keys only need to be distinct within the Bundle; the card info key and the saved
	 * state key are written as literals further down.
	 */
	private static final String BONUS_TOTAL = "stargs";
	private static final String LOYALTY_ID = "questionlid";
	private static final String CARD_ID = "qcardid";
	private static final String CATEGORIES_ENABLED = "qcardi_enb";
	private static final String TRANSFER_BONUS_ENABLED = "trans_bonus_enb";
	private static final String ACCOUNT = "account";

	/**
	 * Both are set in onCreateView, and the card is found on the account by the "card_info_key"
	 * argument.
	 */
	protected Account account;
	protected Card card;
	private ViewState viewState;
	private BonusTotal bonusTotal;
	private LoyaltyCategories loyaltyCategories;
	private View screen;
	private ImageView bonusImage;
	private ImageView activeBonusImage;
	private SumTextView amountView;
	private SumTextView activeAmountView;
	private LoyaltySettings loyaltySettings;
	/**
	 * Resolved from Koin when the fragment is constructed; its bonusTotalData is observed in
	 * onCreateView to fill the amount views.
	 */
	private IBonusesViewModel bonusesViewModel = KoinJavaComponent.get(IBonusesViewModel.class);

	/**
	 * A null bonusTotal makes the fragment act as the category screen (see setData). account is
	 * not marked nullable and onCreateView dereferences it and the card it yields, so both must be
	 * present.
	 */
	public static Fragment newInstance(@Nullable BonusTotal bonusTotal, long loyaltyId, @Nullable String cardId,
									   boolean categoriesEnabled, boolean transferBonusEnabled, Account account,
									   @Nullable String accountInfoKey) {
		Fragment fragment = new BonusesFragment();

		Bundle args = new Bundle();
		args.putParcelable(BONUS_TOTAL, bonusTotal);
		args.putLong(LOYALTY_ID, loyaltyId);
		args.putString(CARD_ID, cardId);
		args.putBoolean(CATEGORIES_ENABLED, categoriesEnabled);
		args.putBoolean(TRANSFER_BONUS_ENABLED, transferBonusEnabled);
		args.putParcelable(ACCOUNT, account);
		args.putString("card_info_key", accountInfoKey);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void setTitle() {
		setTitle(R.string.bonus_title);
	}


	@Override
	public ViewStateInterface getViewState() {
		return viewState;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
		// Null when no bank is selected or the bank has no settings for this loyalty id; later
		// code checks for null before using it.
		loyaltySettings = bankSettings == null ? null : bankSettings.getLoyaltySettingsById(args.getLong(LOYALTY_ID));
		bonusTotal = args.getParcelable(BONUS_TOTAL);
		account = getArguments().getParcelable(ACCOUNT);
		card = account.getCardByAuxInfo(getArguments().getString("card_info_key"));
		View view = inflater.inflate(R.layout.fragment_bonuses, parent, false);
		screen = view;
		viewState = new ViewState(R.id.bonus_content, R.id.bonus_progress, R.id.bonus_empty, R.id.empty_text,
				view, savedInstanceState, true, 0);


		// With categories disabled, a fresh LoyaltyCategories object replaces null, so no request
		// is sent and setData runs at once.
		if (!args.getBoolean(CATEGORIES_ENABLED)) {
			loyaltyCategories = new LoyaltyCategories();
		} else {
			// The saved value comes from onSaveInstanceState under the same key; on first creation
			// it is null, which triggers the request below.
			loyaltyCategories = savedInstanceState != null
					? (LoyaltyCategories) savedInstanceState.getParcelable("saved_bundle_data") : null;
		}

		if (loyaltyCategories == null) {
			sendRequest(new GetLoyaltyCategoriesRequest(args.getLong(LOYALTY_ID), args.getString(CARD_ID))
					.addListener(new CategoriesListener(this)));
		} else {
			setData();
		}

		if (args.getBoolean(TRANSFER_BONUS_ENABLED)) {
			Button transferButton = (Button) view.findViewById(R.id.button_transfer_bonuses);
			transferButton.setOnClickListener(this);
			transferButton.setVisibility(View.VISIBLE);
		}

		TextView title = (TextView) view.findViewById(R.id.bonus_title);
		amountView = (SumTextView) view.findViewById(R.id.bonus_amount);
		bonusImage = (ImageView) view.findViewById(R.id.bonus_image);

		TextView activeTitle = (TextView) view.findViewById(R.id.active_bonus_title);
		activeAmountView = (SumTextView) view.findViewById(R.id.active_bonus_amount);
		activeBonusImage = (ImageView) view.findViewById(R.id.active_bonus_image);

		// Each amount is handled as a group: a null total hides its amount, title and icon
		// together, and the available amount does the same with its own three views. The lambda
		// captures the local title views.
		bonusesViewModel.bonusTotalData().observe(this, action -> {
			if (action.getAmount() != null) amountView.setSum(action.getAmount(), null);
			else {
				amountView.setVisibility(View.GONE);
				title.setVisibility(View.GONE);
				bonusImage.setVisibility(View.GONE);
			}

			if (action.getAvailableAmount() != null) activeAmountView.setSum(action.getAvailableAmount(), null);
			else {
				activeAmountView.setVisibility(View.GONE);
				activeTitle.setVisibility(View.GONE);
				activeBonusImage.setVisibility(View.GONE);
			}
		});

		// The cabinet and cashback requests are independent and may complete in either order; each
		// one, when it succeeds, adds its own top margin to the content.
		if (card.isAvailablePersonalLoyaltyCabinet()){
			sendRequest(new GetPersonalLoyaltyCabinetInfoRequest(card.getProductId())
					.addListener(new GetPersonalLoyaltyCabinetInfoListener(this)));
		}

		if (card.isAvailableOnlineCashback()) {
			sendRequest(new GetOnlineCashbackLinkRequest(card.getProductId())
					.addListener(new GetOnlineCashbackLinkListener(this)));
		}

		return view;
	}

	protected void setData() {
		// && binds tighter than ||, so content shows when a bonus total exists, or when categories
		// are non-null and enabled. Example: bonusTotal null and categories disabled leads to the
		// empty state with no_objects.
		if (loyaltyCategories != null && loyaltyCategories.isEnabled() || bonusTotal != null) {
			viewState.setContentShow();

			// Это экран категоирй за бонусы, а не просмотр истории бонусов
			if (bonusTotal == null) {
				// Passes null as the change listener, so choices made on that screen are not
				// reported back here, unlike onClick, which passes this.
				Bundle args = getArguments();
				innerClick(BonusCategoriesFragment.newInstance(loyaltyCategories, args.getLong(LOYALTY_ID),
						args.getString(CARD_ID), null, true));
			} else {
				setBonusTotalInfo();
				// replace rather than add, so a second setData call swaps the operations list
				// instead of stacking another one in the container.
				getChildFragmentManager().beginTransaction()
						.replace(R.id.operations_list, BonusOperationsFragment.newInstance(getArguments().getLong(LOYALTY_ID)), null)
						.commit();
			}

			// Runs in both branches so the category block is shown or hidden to match the current
			// categories.
			onChangeCategories(loyaltyCategories);
		} else {
			viewState.setEmptyShow(R.string.no_objects);
		}
	}

	/**
	 * Only sets the title, icon tints and hint; the amounts themselves are filled by the view
	 * model observer. The total icon gets the inactive colour and the available icon the active
	 * colour, each only when its amount is non-null.
	 */
	private void setBonusTotalInfo() {
		View view = viewState.getContent();

		TextView title = (TextView) view.findViewById(R.id.bonus_title);
		title.setText(getString(R.string.accrued_bonuses, loyaltySettings == null ? "" : loyaltySettings.getPluralName()));
		if (bonusTotal == null) {
			amountView.setVisibility(View.GONE);
			activeAmountView.setVisibility(View.GONE);
		} else if (loyaltySettings != null) {
			if (bonusTotal.getAmount() != null) {
				bonusImage = (ImageView) view.findViewById(R.id.bonus_image);
				bonusImage.setColorFilter(loyaltySettings.getInactiveColor(getContext()), PorterDuff.Mode.SRC_IN);
				ImageWorker.loadLoyaltyIcon(null, loyaltySettings.getListIcon(), bonusImage);
			}

			if (bonusTotal.getAvailableAmount() != null) {
				activeBonusImage = (ImageView) view.findViewById(R.id.active_bonus_image);
				activeBonusImage.setColorFilter(loyaltySettings.getActiveColor(getContext()), PorterDuff.Mode.SRC_IN);
				ImageWorker.loadLoyaltyIcon(null, loyaltySettings.getListIcon(), activeBonusImage);
			}

			TextView hint = (TextView) view.findViewById(R.id.bonus_hint);
			hint.setText(loyaltySettings.getAccruedBonusText());
		}
	}

	@Override
	public void onChangeCategories(LoyaltyCategories categories) {
		// Keeps the latest categories so onClick and onSaveInstanceState use them.
		loyaltyCategories = categories;

		View view = viewState.getContent().findViewById(R.id.bonus_fragment_category);
		if (categories != null && categories.isEnabled()) {
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(this);
			LinearLayout categoryList = (LinearLayout) view.findViewById(R.id.bonus_fragment_category_list);
			// Cleared first so repeated calls do not duplicate category rows.
			categoryList.removeAllViews();

			TextView description = (TextView) view.findViewById(R.id.bonus_fragment_category_description);
			TextView button = (TextView) view.findViewById(R.id.bonus_fragment_category_button);
			button.setOnClickListener(this);
			// With active categories, the button reads "change" when changed or choosable
			// categories exist, otherwise "more"; with none active, it reads "choose" and the hint
			// is shown instead.
			if (categories.hasActiveCategories()) {
				if (categories.getChangedCategories() != null || categories.getForChooseCategories() != null) {
					button.setText(R.string.bonus_category_change);
				} else {
					button.setText(R.string.bonus_category_more);
				}
				description.setText(null);

				LayoutInflater inflater = LayoutInflater.from(view.getContext());
				// Each active category is inflated through the adapter's holder and added straight
				// into the LinearLayout, without a RecyclerView.
				for (LoyaltyCategories.Category category : categories.getActiveCategories().getCategories()) {
					final BonusCategoriesAdapter.CategoryHolder holder = new BonusCategoriesAdapter.CategoryHolder(inflater, categoryList);
					holder.onBind(null, category, false);
					categoryList.addView(holder.itemView);
				}
			} else {
				button.setText(R.string.bonus_category_choose);
				description.setText(categories.getHint());
			}
		} else {
			view.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		// Only the transfer button is matched by id; any other click (the category block or its
		// button) opens the categories screen with this as listener, so onChangeCategories
		// receives the result. Nothing happens if the arguments are null.
		if (v.getId() == R.id.button_transfer_bonuses) {
			this.innerClick(TransferInnerFragment.newCardTransferBonusFragment(card));
		} else {
			Bundle args = getArguments();
			if (args != null) {
				innerClick(BonusCategoriesFragment.newInstance(loyaltyCategories, args.getLong(LOYALTY_ID),
						args.getString(CARD_ID), this, false));
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is inflated only when settings exist and allow an info page, which is what lets
		// onOptionsItemSelected use loyaltySettings without a null check.
		if (loyaltySettings != null && loyaltySettings.isAvailablePageInfo())
			inflater.inflate(R.menu.menu_question, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.notifications_help) {
			innerClick(LoyaltyInfoFragment.newInstance(loyaltySettings.getLoyaltyId()));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView under the same key; it may be null if the categories response
		// has not arrived yet.
		outState.putParcelable("saved_bundle_data", loyaltyCategories);
	}

	/**
	 * Слушатель ответа сервера на запрос по списку категорий
	 */
	protected static class CategoriesListener extends OverContentRequestListener<BonusesFragment> {
		CategoriesListener(BonusesFragment fragment) {
			super(fragment);
		}

		@Override
		public void setBundle(Bundle data) {
			// A null result leaves loyaltyCategories null, and setData then shows the empty state
			// unless a bonus total was passed.
			fragment.loyaltyCategories = data.getParcelable("json/getLoyaltyCategories");
			fragment.setData();
		}
	}

	/**
	 * Shared with CardDetailFragment and typed on DataDroidFragment, so it branches on the runtime
	 * type: the bonus screen reveals its cabinet block, while the card detail screen opens the
	 * cabinet web view at once with inner navigation. A null or empty url does nothing.
	 */
	public static class GetPersonalLoyaltyCabinetInfoListener extends OverContentRequestListener<DataDroidFragment> {
		public GetPersonalLoyaltyCabinetInfoListener(DataDroidFragment fragment) {
			super(fragment);
		}

		@Override
		public void setBundle(Bundle data) {
			String url = data.getString("url");
			if (url != null && !url.isEmpty() && fragment instanceof  BonusesFragment) {
				((BonusesFragment)fragment).showPersonalLoyaltyCabinetInfo(url);
			}
			if (url != null && !url.isEmpty() && fragment instanceof CardDetailFragment) {
				// The local variable shadows the listener's field, so this.fragment below refers
				// to the host fragment.
				PersonalCabinetLoyaltyWebViewFragment fragment = PersonalCabinetLoyaltyWebViewFragment.newInstance(url, R.string.personal_loyalty_cabinet_text, false);
				fragment.setNeedInnerNavigation(true);
				this.fragment.innerClick(fragment);
			}
		}
	}

	private void showPersonalLoyaltyCabinetInfo(String url){
		// The block is made visible even when there is no context; the margin, click handler and
		// icon are set only when a context exists.
		View view = screen.findViewById(R.id.personal_loyalty_cabinet);
		view.setVisibility(View.VISIBLE);

		View bonusesView = viewState.getContent();
		Context context = getContext();
		// Adds margin_64dp to the content's current top margin. Example: starting at 0, the
		// cabinet block gives 64dp; if the cashback block also appears, the margin becomes 128dp.
		if (context != null) {
			((ViewGroup.MarginLayoutParams) bonusesView.getLayoutParams()).setMargins(0,
					((ViewGroup.MarginLayoutParams) bonusesView.getLayoutParams()).topMargin +
							context.getResources().getDimensionPixelSize(R.dimen.margin_64dp),0, 0);

			view.setOnClickListener(v -> {
				// Each click writes a Crashlytics log line and records a non-fatal exception
				// around opening the cabinet web view.
				FakturaApp.crashlytics.log("cabinet button was clicked");
				innerClick(PersonalCabinetLoyaltyWebViewFragment.newInstance(url, R.string.personal_loyalty_cabinet_text, false));
				FakturaApp.crashlytics.recordException(new RuntimeException("cabinet was loaded"));
			});

			// Falls back to the primary text colour without settings, and the icon is loaded only
			// when settings exist.
			int color = loyaltySettings == null ? UiUtils.PRIMARY_TEXT : loyaltySettings.getActiveColor(context);
			ImageView bonusImage = (ImageView) view.findViewById(R.id.personal_loyalty_cabinet_image);
			bonusImage.setColorFilter(color, PorterDuff.Mode.SRC_IN);
			if (loyaltySettings != null) {
				ImageWorker.loadLoyaltyIcon(null, loyaltySettings.getListIcon(), bonusImage);
			}
		}
	}

	protected static class GetOnlineCashbackLinkListener extends OverContentRequestListener<BonusesFragment> {
		GetOnlineCashbackLinkListener(BonusesFragment fragment) {
			super(fragment);
		}

		@Override
		public void setBundle(Bundle data) {
			// This response uses the key "linkUrl", unlike the cabinet response's "url".
			String url = data.getString("linkUrl");
			if (url != null && !url.isEmpty()) {
				fragment.showOnlineCashbackLink(url);
			}
		}
	}

	/**
	 * Uses the same margin logic as the cabinet block, so both blocks together push the content
	 * down twice; the click opens a generic WebViewFragment.
	 */
	private void showOnlineCashbackLink(String url){
		View view = screen.findViewById(R.id.online_cashback_link);
		view.setVisibility(View.VISIBLE);

		View bonusesView = viewState.getContent();
		Context context = getContext();
		if (context != null) {
			((ViewGroup.MarginLayoutParams) bonusesView.getLayoutParams()).setMargins(0,
					((ViewGroup.MarginLayoutParams) bonusesView.getLayoutParams()).topMargin +
							context.getResources().getDimensionPixelSize(R.dimen.margin_64dp),0, 0);

			view.setOnClickListener(v -> {
				innerClick(WebViewFragment.newInstance(url, R.string.online_cashback_link_text, false));
			});

		}
	}
}
