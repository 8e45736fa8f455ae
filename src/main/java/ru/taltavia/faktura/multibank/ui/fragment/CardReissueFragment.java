/*
 * Builds the card reissue form with one checkbox. The card comes from saved state, from the card
 * screen's arguments, or, for a link, from a search of the user's accounts. requestData starts
 * that search, and endSearchCard either sets the card or leaves for another screen. createForm
 * refuses to build while the card is null. showCard puts the card's view above the form once both
 * the card and the finances fragment are there. createRequest sends the card's product id and the
 * block choice.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchCardHost;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchCardInAccountsListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.ReissueCardRequest;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.forms.CheckboxControl;
import ru.taltavia.faktura.multibank.model.forms.Field;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.request.Request;

/**
 * The application for the reissue of a card (it becomes a CARD_REISSUE application of the documents):
 * the card it is made for (from the card's screen, or found by a link's account number and last
 * digits of the card number) and whether the current card is blocked. A link to a card that is not
 * found opens the finances; to a card that can't be reissued, the link error.
 */
public class CardReissueFragment extends FormFragment implements SearchCardHost {

    /**
     * The link's last digits of the card number are stored here and read back by getPanTail for
     * the search.
     */
    public static final String PAN_TAIL = "panTail";
    /**
     * The link's account number is stored here and read back by getAccountNumber for the search.
     */
    public static final String ACCOUNT_NUMBER = "account_number";
    /**
     * This flag tells a link apart from an opening from the card screen, whose arguments carry the
     * card itself.
     */
    public static final String IS_DEEP_LINK = "is_deeplink";
    private static final String CARD_KEY = "card_reissue_card";

    /**
     * The card is set in onCreate or by the search, and it survives recreation through
     * onSaveInstanceState.
     */
    @Nullable
    private Card card;
    /**
     * The checkbox is null until createForm runs, and createRequest then treats the choice as
     * false.
     */
    @Nullable
    private CheckboxControl blockCard;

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
        // The saved card comes first, so a card already found by a link is not searched for again
        // after recreation.
        card = savedInstanceState != null ? savedInstanceState.getParcelable(CARD_KEY) : null;
        // For a link, the arguments carry no card, so the card stays null until the search ends.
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
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // showCard runs after super.onCreateView so that viewsState and its content exist. For a
        // link the card may still be null, and endSearchCard calls showCard again.
        showCard();
        return view;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        // The accounts are requested only for a link whose card is not known yet.
        if (card == null && isDeepLink()) {
            sendRequest(GetFinancesRequest.newAccountsRequest()
                    .addListener(new SearchCardInAccountsListener(this)));
        }
    }

    /** The card over the form. */
    private void showCard() {
        AbstractFinancesFragment financesFragment = FragmentHelper.getFinancesFragment(getActivity());
        if (card != null && financesFragment != null && viewsState != null) {
            ViewGroup place = viewsState.getContent().findViewById(R.id.no_padding_container);
            // Adding the card view only into an empty place keeps the card from being added twice
            // by onCreateView and endSearchCard.
            if (place != null && place.getChildCount() == 0) {
                financesFragment.getCardViewForDetailPage(place, card);
            }
        }
    }

    @Override
    public void endSearchCard(Card selectCard) {
        // The search may end after the fragment has left its activity. Then nothing is done.
        if (!isAdded()) {
            return;
        }
        if (selectCard == null) {
            // If no card is found, the finances take this screen's place. A card that cannot be
            // reissued opens the link error instead.
            replaceLastFragment(new FinancesFragment());
        } else if (!selectCard.isCardReissueEnabled()) {
            replaceLastFragment(new DeepLinkErrorFragment());
        } else {
            card = selectCard;
            showCard();
            // The form is checked again now that the card is set, because createForm throws while
            // the card is null.
            checkForm();
        }
    }

    @Override
    protected void createForm() throws NoValidFormException {
        if (card == null) {
            throw new NoValidFormException(getString(R.string.error_data));
        }
        formLayout.addColorTitle(R.string.reissue_card);
        blockCard = formLayout.addCheckbox(Field.newCheckbox("blockCard",
                getString(R.string.the_current_card_must_be_blocked), false, false), this);
        viewsState.setBtnText(R.string.card_reissue);
    }

    @Override
    protected Request createRequest() {
        // Without a card there is no request.
        return card == null ? null
                : new ReissueCardRequest(card.getProductId(), blockCard != null && blockCard.isChecked());
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.unformal_application_complete);
    }

    @Override
    public String getAccountNumber() {
        Bundle args = getArguments();
        // A missing argument gives an empty string rather than null, and getPanTail does the same.
        return args == null ? "" : args.getString(ACCOUNT_NUMBER, "");
    }

    @Override
    public String getPanTail() {
        Bundle args = getArguments();
        return args == null ? "" : args.getString(PAN_TAIL, "");
    }

    @Override
    public void setTitle() {
        setTitle(R.string.card_reissue);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The card is saved so the card and the form come back after recreation without a new
        // search.
        outState.putParcelable(CARD_KEY, card);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_card_reissue", null);
    }
}
