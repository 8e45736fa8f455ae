/*
 * Shows a loyalty program's bonus categories in a list and lets the user activate one. In the
 * normal mode, categories, a loyalty id and a card number come in the arguments and are shown at
 * once. In deep-link mode it first sends an accounts request whose listener is given this fragment
 * as host; endSearchCard then takes the found card, looks up its loyalty settings and requests
 * that card's categories. Both request listeners write into loyaltyCategories and call setData
 * again, and the settings held in ls decide whether the help menu item appears.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchBonusCardHost;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchBonusCardInAccountsListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.ActivateLoyaltyCategoryRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetLoyaltyCategoriesRequest;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.LoyaltyCategories;
import ru.taltavia.faktura.multibank.model.LoyaltySettings;
import ru.taltavia.faktura.multibank.ui.BackInterface;
import ru.taltavia.faktura.multibank.ui.adapter.BonusCategoriesAdapter;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;

public class BonusCategoriesFragment extends DataDroidFragment implements BonusCategoriesAdapter.OnActionListener,
		BackInterface, SearchBonusCardHost {

	/**
	 * Argument keys written by newInstance and read by onCreateView, setData, onOActivate and
	 * ActivateCategoryListener; the deep-link flag and close flag use inline keys instead.
	 */
	private static final String CATEGORIES_ARGS = "sta";
	private static final String LOYALTY_ID = "questionlid";
	private static final String CARD_ID = "qcardid";
	private ViewState viewState;
	private LoyaltyCategories loyaltyCategories;
	private LoyaltySettings ls;
	private boolean isDeeplink;
	private Card selectedCard;

	/**
	 * The target is registered with request code 42; after an activation ActivateCategoryListener
	 * passes the new categories to this target if it implements OnChaneCategories.
	 */
	protected static androidx.fragment.app.Fragment newInstance(@NonNull LoyaltyCategories loyaltyCategories,
	                                               long loyaltyId, @Nullable String cardNumber,
	                                               @NonNull DataDroidFragment target, boolean close) {
		DataDroidFragment fragment = new BonusCategoriesFragment();
		Bundle bundle = new Bundle();
		bundle.putLong(LOYALTY_ID, loyaltyId);
		bundle.putString(CARD_ID, cardNumber);
		bundle.putParcelable(CATEGORIES_ARGS, loyaltyCategories);
		bundle.putBoolean("opk_one_prod", close);
		fragment.setArguments(bundle);
		fragment.setTargetFragment(target, 42);
		return fragment;
	}

	/**
	 * Only the deep-link flag is set, so the categories, loyalty id and card number are absent
	 * until the card search finishes.
	 */
	public static androidx.fragment.app.Fragment newInstanceDeepLink() {
		DataDroidFragment fragment = new BonusCategoriesFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("is_deeplink", true);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public ViewStateInterface getViewState() {
		return viewState;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle arguments = getArguments();
		// Both factories set arguments, so this code expects getArguments to be non-null.
		isDeeplink = arguments.getBoolean("is_deeplink", false);
		BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
		// In deep-link mode LOYALTY_ID is absent, so getLong returns 0 and ls is looked up for id
		// 0 until endSearchCard replaces it.
		ls = (bankSettings == null) ? null :
				  bankSettings.getLoyaltySettingsById(arguments.getLong(LOYALTY_ID));

		View view = inflater.inflate(R.layout.fragment_bonus_categories, container, false);
		// viewState must exist before setData runs, because setData shows content or the empty
		// state through it.
		viewState = new ViewState(view, savedInstanceState, true);
		// In deep-link mode nothing is rendered here; setData runs only once CategoriesListener
		// receives the categories.
		if (isDeeplink) {
			sendRequest(GetFinancesRequest.newAccountsRequest()
					.addListener(new SearchBonusCardInAccountsListener(this)));
		}
		else {
			setData();
		}
		return view;
	}

	@Override
	public void setTitle() {
		// The title stays empty in deep-link mode until endSearchCard sets it after a usable card
		// is found.
		setTitle(isDeeplink ? R.string.empty : R.string.bonus_categories);
	}

	protected void setData() {
		Bundle arguments = getArguments();
		// Outside deep-link mode the categories are reread from the arguments on every call, which
		// is why ActivateCategoryListener writes its response back into them; in deep-link mode
		// the field set by a listener is used as is.
		if (!isDeeplink) {
			loyaltyCategories = (arguments == null ? null :
					  (LoyaltyCategories) arguments.getParcelable(CATEGORIES_ARGS));
		}
		BonusCategoriesAdapter adapter = new BonusCategoriesAdapter(this, loyaltyCategories);

		// With no items the list is not attached and the no_objects message is shown instead.
		if (adapter.getItemCount() == 0) {
			viewState.setEmptyShow(R.string.no_objects);
		} else {
			viewState.setContentShow();
			RecyclerView recycler = viewState.getContent().findViewById(ru.taltavia.faktura.itb.R.id.recycler);
			recycler.setAdapter(adapter);
			// The helper text is shown only when categories exist and none is active; for example,
			// categories present with none active gives VISIBLE, and null categories give GONE.
			boolean isHelperTextVisible = loyaltyCategories != null && !loyaltyCategories.hasActiveCategories();
			viewState.getContent().findViewById(R.id.helper_text)
					  .setVisibility(isHelperTextVisible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onOActivate(String code) {
		Bundle args = getArguments();
		if (args != null) {
			// In the deep-link mode the loyalty id and product id of the found card are sent.
			// Otherwise the loyalty id and card number from the arguments are sent. In the deep-link
			// mode this relies on selectedCard being set; ls may be null in either mode.
			sendRequest(new ActivateLoyaltyCategoryRequest(isDeeplink ? selectedCard.getLoyaltyId() : args.getLong(LOYALTY_ID),
					  isDeeplink ? selectedCard.getProductId() : args.getString(CARD_ID), code)
					  .addListener(new ActivateCategoryListener(this)));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// With no settings found, or with page info unavailable, the help item is not added.
		if (ls != null && ls.isAvailablePageInfo()) {
			inflater.inflate(R.menu.menu_question, menu);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.notifications_help) {
			// This item exists only when onCreateOptionsMenu found non-null settings, so ls is
			// expected to be set here.
			innerClick(LoyaltyInfoFragment.newInstance(ls.getLoyaltyId()));
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean customBackBehaviour() {
		return oneProductBackBehaviour();
	}

	/**
	 * Implemented by a target fragment that wants the categories returned by an activation.
	 */
	public interface OnChaneCategories {
		void onChangeCategories(LoyaltyCategories loyaltyCategories);
	}

	protected static class ActivateCategoryListener extends OverContentRequestListener<BonusCategoriesFragment> {
		ActivateCategoryListener(BonusCategoriesFragment fragment) {
			super(fragment);
		}

		@Override
		public void setBundle(Bundle bundle) {
			LoyaltyCategories loyaltyCategories = (LoyaltyCategories) bundle
					  .getParcelable("json/activateLoyaltyCategory");
			// The activation response replaces the categories in the arguments, so that setData,
			// which rereads them outside the deep-link mode, shows the new state. In the deep-link
			// mode setData shows the field, so the field takes the response too.
			if (fragment.getArguments() != null) {
				fragment.getArguments().putParcelable(CATEGORIES_ARGS, loyaltyCategories);
			}
			fragment.loyaltyCategories = loyaltyCategories;
			fragment.setData();
			// The target is given the field that setData has just shown.
			if (fragment.getTargetFragment() instanceof OnChaneCategories) {
				((OnChaneCategories) fragment.getTargetFragment()).onChangeCategories(fragment.loyaltyCategories);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The current field is saved, whichever mode filled it.
		outState.putParcelable("saved_bundle_data", loyaltyCategories);
	}

	@Override
	public void endSearchCard(Card card) {
		// The card is stored even when it is null, and onOActivate reads its loyalty id and
		// product id in deep-link mode.
		selectedCard = card;
		// With no card, or a card without a loyalty id, this screen is replaced by
		// FinancesFragment instead of showing categories.
		if (card == null || card.getLoyaltyId() == null) {
			replaceLastFragment(new FinancesFragment());
		}
		else {
			setTitle(R.string.bonus_categories);

			BankSettings bankSettings = BanksHelper.getSelectedBankSettings();
			// ls is now looked up with the card's real loyalty id, and invalidateOptionsMenu makes
			// onCreateOptionsMenu decide again whether the help item is shown.
			ls = (bankSettings == null ? null :
					  bankSettings.getLoyaltySettingsById(card.getLoyaltyId()));
			invalidateOptionsMenu();
			sendRequest(new GetLoyaltyCategoriesRequest(card.getLoyaltyId(), card.getProductId())
					  .addListener(new CategoriesListener(this)));
		}
	}

	/**
	 * Used only from endSearchCard; it sets the field rather than the arguments, because setData
	 * in deep-link mode shows the field.
	 */
	private static class CategoriesListener extends OverContentRequestListener<BonusCategoriesFragment> {
		CategoriesListener(BonusCategoriesFragment fragment) {
			super(fragment);
		}

		@Override
		public void setBundle(Bundle bundle) {
			fragment.loyaltyCategories = (LoyaltyCategories) bundle
					  .getParcelable("json/getLoyaltyCategories");
			fragment.setData();
		}
	}
}
