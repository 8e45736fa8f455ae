/*
 * Builds a screen that either locks or unlocks a card, depending on an int mode kept in the
 * fragment arguments. When the view is created, the list of allowed reasons comes either from
 * saved state or from a request. That request's listener stores the list in states and calls
 * setData, which shows the reason combobox and action button, or shows the empty block instead.
 * The action button can be pressed only while the confirmation checkbox is ticked and at least one
 * reason exists. Pressing it sends the lock or unlock request with the chosen reason, and
 * ResponseRequestListener then flips the card's state and asks the card detail and finances
 * screens to refresh.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.CardChangeStateRequest;
import ru.taltavia.faktura.multibank.map.AddressesMapFragment;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.CardState;
import ru.taltavia.faktura.multibank.model.forms.Callable;
import ru.taltavia.faktura.multibank.model.forms.ComboboxControl;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.view.DrawerMenuLayout;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateWithBtn;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.listener.RequestListener;

/**
 * Форма блокировки и разблокировки карты
 *
 */

public class CardChangeStateFragment extends DataDroidFragment implements ViewStateWithBtn.Host, View.OnClickListener {

    /**
     * LOCK and UNLOCK are the only values TypeMode allows; type selects every label, request and
     * analytics name used below.
     */
    private static final int LOCK = 0;
    private static final int UNLOCK = 1;
    protected int type;

    private ComboboxControl spinner;
    protected ViewStateWithBtn viewState;
    /**
     * Reasons offered in the combobox; null until loaded or restored, and saved across recreation
     * under "saved_bundle_data".
     */
    protected ArrayList<CardState> states;
    private static final String TYPE_KEY = "type_key";
    private Button btnCall;
    private Button btnMap;
    private CheckBox checkBox;
    private TextView confirmText;
    protected Card card;

    public static CardChangeStateFragment lock() {
        return newInstance(LOCK);
    }

    public static CardChangeStateFragment unlock() {
        return newInstance(UNLOCK);
    }

    /**
     * Stores the mode in the arguments, so it survives fragment recreation; onCreate reads it back
     * into type.
     */
    private static CardChangeStateFragment newInstance(@TypeMode int type) {
		CardChangeStateFragment frag = new CardChangeStateFragment();
		Bundle b = new Bundle();
		b.putInt(TYPE_KEY, type);
        frag.setArguments(b);
        return frag;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        type = getArguments().getInt(TYPE_KEY);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		card = CardDetailFragment.getCard(getArguments());

		View view = inflater.inflate(R.layout.fragment_lock_card, container, false);

        // Wraps the layout with R.id.btn_block as its action button; pressing that button calls
        // back onBtnClick on this fragment.
        viewState = new ViewStateWithBtn(view, savedInstanceState, true, R.id.btn_block, this);

		confirmText = viewState.getContent().findViewById(R.id.confirm_text);
		spinner = view.findViewById(R.id.state);
		spinner.setName(type == LOCK ? R.string.choose_reason_of_lock : R.string.choose_reason_of_unlock);

		// Runs when the selection changes, or when setData calls callMethodToPass. It shows the
		// selected reason's agreement as HTML, or the default lock/unlock confirmation when
		// nothing is selected or the agreement is empty.
		spinner.setCallable(new Callable() {
			@Override
			public void methodToPass() {
				CardState item = (CardState) spinner.getSelectItem();
				String agreement = item == null ? null : item.getAgreement();
				String message;
				if (TextUtils.isEmpty(agreement)) {
					message = getString(type == LOCK ? R.string.confirm_lock : R.string.confirm_unlock);
				} else {
					message = UiUtils.convertAsHtml(agreement);
				}
				confirmText.setText(UiUtils.getHtmlFromString(message));
			}
		});

        // The card preview is drawn into the container only when a finances fragment can be found
        // in the activity.
        AbstractFinancesFragment financesFragment = FragmentHelper.getFinancesFragment(getActivity());
		if (financesFragment != null) {
			ViewGroup container2 = (ViewGroup) view.findViewById(R.id.container);
			financesFragment.getCardViewForDetailPage(container2, card);
		}

        btnCall = view.findViewById(R.id.btn_call);
		btnCall.setOnClickListener(this);
        btnMap = view.findViewById(R.id.btn_map);
		btnMap.setOnClickListener(this);
        View checkboxLayout = view.findViewById(R.id.layout_checkbox);
        checkboxLayout.setOnClickListener(this);
		viewState.setBtnText(type == LOCK ? R.string.lock_card : R.string.unlock_card);

        TextView errorText = viewState.getContent().findViewById(ru.taltavia.faktura.itb.R.id.error_text);
        errorText.setText(type == LOCK ? R.string.lock_not_enable : R.string.unlock_not_enable);
		// Lite mode inverts the form colours, so the checkbox row, error text and both helper
		// buttons get dark-background styling.
		if (FakturaApp.isLiteMode()) {
			viewState.inverseForm(true);
            checkboxLayout.setBackgroundResource(R.drawable.item_bg_rounded_selectable);
            errorText.setTextColor(Color.WHITE);

            UiUtils.makeBtnDark(btnCall);
            UiUtils.makeBtnDark(btnMap);
		}

        checkBox = view.findViewById(R.id.checkbox);
        // Both conditions are checked on every toggle, so ticking the box while the reason list is
        // null or empty still leaves the button disabled.
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                viewState.getBtn().setEnabled(isChecked && states != null && !states.isEmpty());
            }
        });

        // The assignment inside the condition means a saved but null list falls through to a fresh
        // request. The lock reasons are asked for by account id and aux code, the unlock reasons
        // by product id.
        if (savedInstanceState != null
                && (states = savedInstanceState.getParcelableArrayList("saved_bundle_data")) != null) {
            setData();
        } else {
            sendRequest((type == LOCK ?
				CardChangeStateRequest.getLockStatesMap(card.getAccountId(), card.getAuxInfoCode())
				:
				CardChangeStateRequest.getUnlockStatesMap(card.getProductId()))
                .addListener(new StatesRequestListener(this)));
        }

		initToolBar(view);
		return view;
	}

	private void initToolBar(@NonNull View rootView) {
		final TextView mTextTitle = rootView.findViewById(R.id.fragment_lock_card_title);
		mTextTitle.setText(type == LOCK ? R.string.lock_card : R.string.unlock_card);
		final ImageButton mBackButton = rootView.findViewById(R.id.fragment_lock_card_BackButton);
		mBackButton.setOnClickListener(v -> onBackPressed());
	}

    @Override
	public void onClick(View v) {
		// Call and map both open a drawer entry: contacts for the call button, the addresses map
		// for the map button. Nothing happens when there is no drawer menu. A tap on the checkbox
		// row toggles the checkbox, which also triggers its checked listener.
		switch (v.getId()) {
			case R.id.btn_call:
			case R.id.btn_map:
                DrawerMenuLayout menu = getDrawerMenu();
				if (menu != null) {
					androidx.fragment.app.Fragment fragment = v.getId() == R.id.btn_call ? new ContactsFragment() : new AddressesMapFragment();
					menu.onDrawerItemClick(fragment, false);
				}
				break;
            case R.id.layout_checkbox:
                checkBox.toggle();
                break;
		}
	}

	@Override
	public void onBtnClick() {
		// The current combobox value is sent as the reason; the reply is handled by
		// ResponseRequestListener.
		sendRequest((type == LOCK ?
				CardChangeStateRequest.lock(card.getAccountId(), card.getAuxInfoCode(), spinner.getValue())
				:
				CardChangeStateRequest.unlock(card.getProductId(), spinner.getValue()))
                .addListener(new ResponseRequestListener(this)));
	}

    private void setData() {
        FragmentActivity activity = getActivity();
        // Returns early when the fragment is detached or the empty view is already shown, for
        // example after setEmptyShowImmediately has displayed a finished operation's result.
        if (activity == null || viewState.isEmptyViewVisible()) {
            return;
        }

        viewState.setContentShow();

        int id;
        // Exactly one of the states_not_empty and states_empty blocks is made visible, and the
        // action button is shown only with the first.
        if (states != null && !states.isEmpty()) {
            spinner.validateLoadedData(states);
            id = R.id.states_not_empty;
            viewState.setBtnShow();
            // For an unlock with exactly one reason, the combobox is hidden and the selection
            // callback runs once, so the confirmation text matches the current selection without
            // user input.
            if (type == UNLOCK && states.size() == 1) {
                spinner.setVisibility(View.GONE);
                spinner.callMethodToPass();
            }
        } else {
            id = R.id.states_empty;
            viewState.setBtnHide();
            // In that build the map button is also hidden when there are no reasons.
            if (FakturaApp.isWildBerries()) {
                btnMap.setVisibility(View.GONE);
            }
        }
        viewState.getContent().findViewById(id).setVisibility(View.VISIBLE);
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    protected RequestListener getVerifyListener() {
        return new ResponseRequestListener(this);
    }

	protected static class ResponseRequestListener extends OverContentRequestListener<CardChangeStateFragment> {

        ResponseRequestListener(CardChangeStateFragment f) {
			super(f);
		}

		@Override
		public void setBundle(Bundle resultData) {
            String result = resultData.getString("data");
            // Shows the server's "data" text in the empty view at once; because that view is now
            // visible, later setData calls return early.
            fragment.viewState.setEmptyShowImmediately(result);

            final FragmentActivity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }

			// Only the in-memory card object is switched. The options menu is then rebuilt so that
			// menu items depending on the card state refresh.
			if (fragment.type == LOCK) {
				fragment.card.lock();
			} else {
				fragment.card.unlock();
			}
			activity.invalidateOptionsMenu();

			CardDetailFragment cardDetailFragment = FragmentHelper.getCardDetailFragment(activity);
			// Each other screen is updated only while it is still attached to an activity.
			if (cardDetailFragment != null && cardDetailFragment.getActivity() != null) {
                cardDetailFragment.updateStatusView();
			}

            AbstractFinancesFragment financesFragment = FragmentHelper.getFinancesFragment(activity);
			if (financesFragment != null && financesFragment.getActivity() != null) {
                financesFragment.onRefresh();
			}
		}
	}

	protected static class StatesRequestListener extends InsteadOfContentRequestListener<CardChangeStateFragment> {

        StatesRequestListener(CardChangeStateFragment f) {
			super(f, null);
		}

		@Override
		public void setBundle(Bundle resultData) {
            // A null list is accepted here; setData then takes the empty branch and hides the
            // action button.
            fragment.states = resultData.getParcelableArrayList("data");
            fragment.setData();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        // A null list is stored as is; on restore it fails the null check in onCreateView and the
        // reasons are requested again.
        outState.putParcelableArrayList("saved_bundle_data", states);
	}

	@Override
	public void onScreenView() {
		// Reads the mode from the arguments rather than the field; with no arguments it reports
		// the unlock screen name.
		Analytics.onScreenView(getArguments() != null && getArguments().getInt(TYPE_KEY) == LOCK
                ? "screen_card_block" : "screen_card_unlock", null);
    }

	/**
	 * With SOURCE retention, TypeMode is only a compile-time check on the ints passed to
	 * newInstance.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@IntDef({LOCK, UNLOCK})
	public @interface TypeMode {}
}
