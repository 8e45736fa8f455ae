/*
 * Tops up card-201 with 2500 from another bank's card, driving the web steps over HTTP from the
 * test because Robolectric's WebView loads no pages. addCard opens the add-card page, posts the
 * card form straight to the server's mpi/addCard and hands the redirect's Location to the
 * WebView's client, which returns the app to C2cFragment. The test adds one card and leaves the
 * form, waits until the server holds one card, then adds a second one and pays. For the 3-D Secure
 * step it posts to the bank's page and takes MD and PaRes from the returned HTML to build the back
 * address, which the fragment's client must intercept. Balances are read from the server at the
 * end.
 */
package ru.taltavia.faktura.multibank.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.RowTaps;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.C2cFragment;
import ru.taltavia.faktura.multibank.ui.fragment.Confirm3DsFragment;
import ru.taltavia.faktura.multibank.ui.fragment.card_webview.CardWebViewFragment;

/**
 * A user replenishes a card with 2500 from a card of another bank added on the bank's page (the stand-in's: its
 * form is sent as the WebView would, and the page's redirect handed to the WebView's client). The card added
 * comes back to the form as its source; a form left untransferred deletes it again. The bank's 3-D Secure page
 * opens (its button returns to the app's back address, which Robolectric's WebView can't load), then the
 * payment goes through from the card added and the card's balance grows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CardReplenishFromOtherBankTest {
    private BankServer server;

    /**
     * Ends the session after the test even if a step threw.
     */
    @After
    public void stopServer() throws ReflectiveOperationException {
        UserSession.end(server);
    }

    @Test
    public void twoThousandFiveHundredPassTheThreeDsStep() throws Exception {
        server = new BankServer().start(0);
        MainActivity activity = UserSession.signIn(server);
        UserSession.tapText(activity, "Все");
        ProductSteps.closeWalletSheet();
        UserSession.tapText(activity, "Visa Classic");
        UserSession.tapText(activity, "Пополнить");
        UserSession.tapText(activity, "С карты другого банка");
        // the card itself is not offered: another bank's card is the source; its list adds a card on the bank's page
        addCard(activity, "2200 3300 4400 8888");
        activity.onBackPressed();
        // After Back, the test waits until the server's b2pCards list holds exactly one card.
        UserSession.await(() -> ProductSteps.list(server, "b2pCards").size() == 1);
        assertEquals(1, ProductSteps.list(server, "b2pCards").size());
        // The second card is added from a fresh form opened the same way.
        UserSession.tapText(activity, "Пополнить");
        UserSession.tapText(activity, "С карты другого банка");
        addCard(activity, "4276 1234 5678 9999");
        // each added card is named by its digits, and the form's source field shows the one added
        assertNotNull(UserSession.findText(UserSession.shown(activity).getView(), "Карта •• 9999"));
        // The amount 2500 goes into field 0 of the form.
        ProductSteps.type(activity, 0, "2500");
        UserSession.tapText(activity, "Перевести");

        // The transfer stops at Confirm3DsFragment, whose arguments hold the 3-D Secure address
        // under b2p_url.
        Fragment secure = UserSession.shown(activity);
        assertTrue(String.valueOf(secure), secure instanceof Confirm3DsFragment);
        // The literal backUrl in that address is replaced by Confirm3DsFragment.BACK_URL, so the
        // return built below uses the address the fragment's client answers for.
        String url = secure.getArguments().getString("b2p_url").replace("backUrl", Confirm3DsFragment.BACK_URL);
        // The address is split at its first '?': the part before it is the page, and the query
        // after it becomes the POST body, as a form submit would send it. With no '?', indexOf
        // gives -1 and substring throws.
        HttpURLConnection page = (HttpURLConnection) new URL(url.substring(0, url.indexOf('?'))).openConnection();
        page.setDoOutput(true);
        page.getOutputStream().write(url.substring(url.indexOf('?') + 1).getBytes(StandardCharsets.UTF_8));
        // Reading the response completes the POST; the HTML holds the MD and PaRes form fields.
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The return address is rebuilt as BACK_URL?MD=…&PaRes=…, the values put in exactly as
        // taken from the HTML, with no encoding.
        String back = Confirm3DsFragment.BACK_URL + "?MD=" + value(html, "MD") + "&PaRes=" + value(html, "PaRes");
        WebView web = (WebView) secure.getView();
        // shouldOverrideUrlLoading returning true shows the client handles the return address
        // itself instead of loading it; the test then waits for the result.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back));

        // awaitText waits for the success text, since the payment finishes after the return is
        // handled.
        String screen = RowTaps.awaitText(activity, "Операция выполнена");
        assertTrue(screen, screen.contains("Операция выполнена") && screen.contains("Пополнение с карты 4276********9999"));
        // 150000 plus 2500 gives 152500, on both the card's totalSum and acc-101's detailSum;
        // these are compared as objects, so the server must hold Doubles.
        assertEquals(152500.0, ProductSteps.product(server, "card-201").get("totalSum"));
        assertEquals(152500.0, ProductSteps.product(server, "acc-101").get("detailSum"));
    }

    /** Adds a card from the form's source list on the bank's page; back on the form. */
    private void addCard(MainActivity activity, String pan) throws Exception {
        // Tapping the source field, labelled Карта •• 4321, opens the dialog of sources with the
        // option to add a card.
        UserSession.tapText(activity, "Карта •• 4321");
        ProductSteps.tapInDialog("Добавить карту другого банка");
        Fragment addCard = UserSession.shown(activity);
        assertTrue(String.valueOf(addCard), addCard instanceof CardWebViewFragment);
        // The WebView is the second child, index 1, of the fragment's root view.
        WebView web = (WebView) ((ViewGroup) addCard.getView()).getChildAt(1);
        // The fragment must have asked its WebView for the server's mpi/addCard page.
        assertEquals(server.baseUrl() + "mpi/addCard", shadowOf(web).getLastLoadedUrl());
        HttpURLConnection page = (HttpURLConnection) new URL(server.baseUrl() + "mpi/addCard").openConnection();
        // Redirects are not followed, so the response's Location header can be handed to the
        // WebView's client as the page's redirect.
        page.setInstanceFollowRedirects(false);
        page.setDoOutput(true);
        // The card number is URL-encoded, spaces included, and the expiry is sent with its slash
        // already written as %2F.
        page.getOutputStream().write(("pan=" + URLEncoder.encode(pan, "UTF-8") + "&expiry=12%2F28").getBytes(StandardCharsets.UTF_8));
        // Reading the Location header sends the request, and the client must take the redirect
        // itself by returning true.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
        // Adding a card ends when the app is back on C2cFragment.
        UserSession.await(() -> UserSession.shown(activity) instanceof C2cFragment);
    }

    /** The value of the page's form field of that name. */
    private static String value(String html, String name) {
        // The pattern needs name before value, one space apart, in double quotes; the value stops
        // at the next quote, and the first such field in the page wins.
        Matcher m = Pattern.compile("name=\"" + name + "\" value=\"([^\"]*)\"").matcher(html);
        // A missing field fails the test with the whole HTML as the message.
        assertTrue(html, m.find());
        return m.group(1);
    }
}
