/*
 * Lets the user change a card's PIN in one of two modes: an in-app form that sends
 * ChangeCardPinRequest.action, or a WebView that loads a URL fetched from the server. changeByUrl
 * chooses the mode and is true when the card does not allow a direct change. The card comes either
 * from the arguments in onCreate, or, for a deep link, from an accounts search matched by account
 * number and PAN tail. In the deep-link case, endSearchCard picks the mode once the search
 * finishes. In URL mode the URL is requested first, and UrlRequestListener stores it and calls
 * checkForm. The URL is kept in saved state so it is not requested again.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import javax.annotation.Nullable;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchCardHost;
import ru.taltavia.faktura.multibank.api.datadroid.listener.SearchCardInAccountsListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChangeCardPinRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetFinancesRequest;
import ru.taltavia.faktura.multibank.datamanager.NoPayAccountsException;
import ru.taltavia.faktura.multibank.datamanager.NoValidFormException;
import ru.taltavia.faktura.multibank.model.Card;
import ru.taltavia.faktura.multibank.model.forms.AccountsControl;
import ru.taltavia.faktura.multibank.ui.FragmentHelper;
import ru.taltavia.faktura.multibank.ui.fragment.product_detali_fragment.CardDetailFragment;
import ru.taltavia.faktura.multibank.util.AndroidBug5497Workaround;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.WebViewClientTlsCompat;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.FakturaLog;

public class CardChangePinFragment extends FormFragment implements SearchCardHost {

    /**
     * This flag also decides whether the keyboard layout listener is installed, whether the submit
     * button is shown, and whether the replay menu is offered.
     */
    private boolean changeByUrl;
    private String url;
    private WebView webView;
    /**
     * For a deep link this is null until endSearchCard receives the search result.
     */
    protected Card card;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public static final String PAN_TAIL = "panTail";
    public static final String ACCOUNT_NUMBER = "account_number";
    public static final String IS_DEEP_LINK = "is_deeplink";
    private boolean isDeepLink = false;

    /**
     * Used for deep links: it passes no card, only the values the accounts search later matches
     * against.
     */
    public static CardChangePinFragment newInstance(final String accountNumber,
                                                    final String panTail) {
        CardChangePinFragment fragment = new CardChangePinFragment();
        Bundle args = new Bundle();
        args.putString(ACCOUNT_NUMBER, accountNumber);
        args.putString(PAN_TAIL, panTail);
        args.putBoolean(IS_DEEP_LINK, true);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void requestData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        isDeepLink = bundle != null && bundle.getBoolean(IS_DEEP_LINK, false);

        // changeByUrl is only true once a card is known, so card is not null here; a restored URL
        // skips this request.
        if (changeByUrl && TextUtils.isEmpty(url)) {
            sendRequest(ChangeCardPinRequest.requestUrl(card.getProductId())
                .addListener(new UrlRequestListener(this))
            );
        } else {
            // After recreation the deep-link search is repeated while the card is still unknown,
            // so the card and mode are decided again in endSearchCard.
            if (savedInstanceState == null || card == null) {
                // Only a deep link starts the accounts search; SearchCardInAccountsListener
                // reports the result to endSearchCard.
                if (isDeepLink) {
                    sendRequest(GetFinancesRequest.newAccountsRequest()
                        .addListener(new SearchCardInAccountsListener(this))
                    );
                }
            }
        }
    }

    @Override
    public void endSearchCard(final Card selectCard) {

        // A null result means no card matched the account number and PAN tail.
        if (selectCard == null) {
            // card not found, open finances
            replaceLastFragment(new FinancesFragment());
        } else {
            this.card = selectCard;
            // The card allows neither a direct change nor a change by URL.
            if (!card.isChangePinEnabledByRequestOrUrl()) {
                // create error fragment
                replaceLastFragment(new DeepLinkErrorFragment());
            } else {
                setTitle(R.string.card_pin_code);
                changeByUrl = !card.isChangePinEnabled();
                // A direct change builds the form at once; URL mode first fetches the URL, and
                // UrlRequestListener builds the form when it arrives.
                if (card.isChangePinEnabled()) {
                    checkForm();
                } else {
                    sendRequest(ChangeCardPinRequest.requestUrl(card.getProductId())
                        .addListener(new UrlRequestListener(CardChangePinFragment.this)));
                }
            }
        }
    }

    @Override
    public String getAccountNumber() {
        Bundle bundle = getArguments();
        // Returns an empty string when there are no arguments or the key is absent; getPanTail
        // does the same.
        return (bundle != null) ? bundle.getString(ACCOUNT_NUMBER, "") : "";
    }

    @Override
    public String getPanTail() {
        Bundle bundle = getArguments();
        return (bundle != null) ? bundle.getString(PAN_TAIL, "") : "";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        card = CardDetailFragment.getCard(getArguments());
        // A missing card leaves form mode selected, which the deep-link flow may change later in
        // endSearchCard.
        changeByUrl = card != null && !card.isChangePinEnabled();
        // A restored URL means requestData does not fetch it again.
        url = savedInstanceState == null ? null :
            savedInstanceState.getString("json/changeCardPinByUrl");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout listener is created only in URL mode, before the view exists, and
        // onDestroyView removes it.
        layoutListener = changeByUrl ? AndroidBug5497Workaround.createLayoutListener(getActivity()) : null;
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // In form mode the finances fragment, if one exists, draws the card into the no-padding
        // container above the form.
        if (!changeByUrl) {
            AbstractFinancesFragment financesFragment = FragmentHelper.getFinancesFragment(getActivity());
            if (financesFragment != null) {
                ViewGroup content = (ViewGroup) viewsState.getContent().findViewById(R.id.no_padding_container);
                financesFragment.getCardViewForDetailPage(content, card);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (layoutListener != null) {
            AndroidBug5497Workaround.removeLayoutObserver(getActivity(), layoutListener);
        }
    }

    @Override
    public void setTitle() {
        // Deep links start with an empty title; endSearchCard sets the PIN title once a usable
        // card is found.
        setTitle(isDeepLink ? R.string.empty : R.string.card_pin_code);
    }

    @Override
    protected void createForm() throws NoPayAccountsException, NoValidFormException {
        if (changeByUrl) {
            webView = new WebView(getContext());
            webView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // JavaScript is enabled for the page loaded from the URL the server returned.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new PinWebViewClient(getClass().getSimpleName()));
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl(url, null);
            FakturaLog.i("FakturaWebView", "load url: " + url);
            formLayout.addToLayout(webView);
        } else {
            TextView title = formLayout.addColorTitle(R.string.change_card_pin);
            TextView text = formLayout.addText(getText(R.string.change_card_pin_text));
            // For a deep link, the found card is shown in a read-only account control so the user
            // sees which card is affected.
            if (isDeepLink) {
                AccountsControl controlFrom = (AccountsControl) getView()
                        .findViewById(R.id.account_from_fragment_form);
                controlFrom.setVisibility(View.VISIBLE);
                controlFrom.setChosenProduct(card);
                controlFrom.setReadOnly(true);
            }
            if (FakturaApp.isLiteMode()) {
                title.setTextColor(UiUtils.TOOLBAR_BG_DARK_COLOR);
                text.setTextColor(Color.WHITE);
            }
            if (FakturaApp.isKubank()){
                // Добавляем описание для внешенего стиля.
                formLayout.addText(getText(R.string.change_card_pin_description));
            }
            viewsState.setBtnText(R.string.change_card_pin_btn);
        }
    }

    @Override
    protected void onFormCreated() {
        // In URL mode the web page is the whole screen, so the form's submit button is hidden.
        viewsState.getBtn().setVisibility(changeByUrl ? View.GONE : View.VISIBLE);
    }

    @Override
    protected Request createRequest() {
        // This relies on card being set, either from the arguments or by endSearchCard.
        return ChangeCardPinRequest.action(card.getProductId());
    }

    @Override
    public String getConfirmMessage() {
        return getString(R.string.change_card_pin_complete);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("json/changeCardPinByUrl", url);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The replay item appears only when the testing-URL flag is set and the screen is in URL
        // mode.
        if (Request.START_WITH_TESTING_URL && changeByUrl) {
            inflater.inflate(R.menu.menu_replay, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_replay) {
            // Replay reloads the same stored URL into the existing WebView, and does nothing if
            // either is missing.
            if (webView != null && url != null) {
                webView.loadUrl(url, null);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected static class UrlRequestListener
            extends InsteadOfContentRequestListener<CardChangePinFragment> {

        UrlRequestListener(CardChangePinFragment fr) {
            super(fr, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // The URL is stored before checkForm so that createForm finds it when it builds the
            // WebView.
            fragment.url = resultData.getString("json/changeCardPinByUrl");
            fragment.checkForm();
        }
    }

    protected static class PinWebViewClient extends WebViewClientTlsCompat {

        PinWebViewClient(final String className) {
            super(className);
        }

        @Override
        protected boolean actionWithUrl(String url) {
            // Returns false for every URL it is given.
            return false;
        }
    }
}
