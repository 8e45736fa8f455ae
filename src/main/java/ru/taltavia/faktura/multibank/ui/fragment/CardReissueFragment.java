package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchCardHost;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchCardInAccountsListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.ui.PropsHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The reissue of a card: the card it is opened for (from the card's screen, or found by a link's
 * account number and last digits of the card number) and how to have it reissued. The app has no
 * request that reissues a card, so the screen tells the user to turn to the bank and offers the
 * bank's contacts. A link to a card that is not found opens the finances; to a card that can't be
 * reissued, the link error.
 */
public class CardReissueFragment extends DataDroidFragment implements SearchCardHost, View.OnClickListener {

    public static final String PAN_TAIL = "panTail";
    public static final String ACCOUNT_NUMBER = "account_number";
    public static final String IS_DEEP_LINK = "is_deeplink";
    private static final String CARD_KEY = "card_reissue_card";

    @Nullable
    private Card card;
    private ViewState viewState;

    /** Opened by a link: the card is looked for among the user's accounts. */
    @NonNull
    public static CardReissueFragment newInstance(@Nullable String accountNumber, @Nullable String panTail) {
        CardReissueFragment fragment = new CardReissueFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT_NUMBER, accountNumber);
        args.putString(PAN_TAIL, panTail);
        args.putBoolean(IS_DEEP_LINK, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = savedInstanceState != null ? savedInstanceState.getParcelable(CARD_KEY) : null;
        if (card == null && !isDeepLink()) {
            card = CardDetailFragment.getCard(getArguments());
        }
    }

    private boolean isDeepLink() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(IS_DEEP_LINK);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card_reissue, container, false);
        viewState = new ViewState(view, savedInstanceState, true);
        view.findViewById(R.id.btn).setOnClickListener(this);
        if (card != null) {
            showCard(view);
        } else if (isDeepLink()) {
            sendRequest(GetFinancesRequest.newAccountsRequest()
                    .addListener(new SearchCardInAccountsListener(this)));
        } else {
            viewState.setEmptyShow(R.string.error_data);
        }
        return view;
    }

    @Override
    public void endSearchCard(Card selectCard) {
        if (!isAdded()) {
            return;
        }
        if (selectCard == null) {
            replaceLastFragment(new FinancesFragment());
        } else if (!selectCard.isCardReissueEnabled()) {
            replaceLastFragment(new DeepLinkErrorFragment());
        } else {
            card = selectCard;
            if (getView() != null) {
                showCard(getView());
            }
        }
    }

    private void showCard(@NonNull View view) {
        if (card == null) {
            return;
        }
        String pan = card.getLast4Pan();
        PropsHelper.setHeader(card.getName(), TextUtils.isEmpty(pan) ? null : "•• " + pan, view);
        LinearLayout propsLayout = view.findViewById(R.id.card_props);
        propsLayout.removeAllViews();
        PropsHelper props = new PropsHelper(propsLayout);
        props.addPropsView(R.string.issue_cardholder, card.getCardHolderName());
        props.addPropsView(R.string.fra_card_expire_date, card.getExpireDateForCard());
        Account account = card.getAccount();
        if (account != null) {
            props.addPropsView(R.string.account_props_number, account.getNumber());
        }
        ((TextView) view.findViewById(R.id.message)).setText(R.string.fra_card_reissue_contact_bank);
        ((TextView) view.findViewById(R.id.btn)).setText(R.string.contact_the_bank);
        viewState.setContentShow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn) {
            innerClick(new ContactsFragment());
        }
    }

    @Override
    public String getAccountNumber() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(ACCOUNT_NUMBER, "");
    }

    @Override
    public String getPanTail() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(PAN_TAIL, "");
    }

    @Override
    public ViewState getViewState() {
        return viewState;
    }

    @Override
    public void setTitle() {
        setTitle(R.string.card_reissue);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CARD_KEY, card);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_card_reissue", null);
    }
}
