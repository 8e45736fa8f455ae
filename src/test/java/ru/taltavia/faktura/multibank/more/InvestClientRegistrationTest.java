/*
 * Logs in to a local bank server through the API client, then starts a registration from the
 * download screen's view model and destroys that view model straight away. The test passes only if
 * the server's settings gain the registration flag, which is polled through UserSession.await.
 * end() stops the server and releases Picasso.
 */
package ru.taltavia.faktura.multibank.more;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.AppProcess;
import ru.taltavia.faktura.multibank.UserSession;
import ru.taltavia.faktura.multibank.network.ApiProvider;
import ru.taltavia.faktura.multibank.ui.fragment.download_finevest_fragment.DownloadFinevestFragmentViewModel;

/** The install button's registration reaches the bank though its screen is left (destroyed) at once. */
@RunWith(RobolectricTestRunner.class)
public class InvestClientRegistrationTest {
    private BankServer server;

    @After
    public void end() throws ReflectiveOperationException {
        server.stop();
        AppProcess.releasePicasso();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingTheScreenKeepsTheRegistration() throws Exception {
        server = new BankServer().start(0);
        // The API client must point at the local server before the login call below.
        ApiProvider.changeBaseUrl(server.baseUrl());
        Map<String, String> credentials = new HashMap<>();
        credentials.put("login", "demo");
        credentials.put("password", "demo123");
        assertTrue(ApiProvider.get().login(credentials).blockingFirst().isSuccess());

        DownloadFinevestFragmentViewModel viewModel = new DownloadFinevestFragmentViewModel();
        viewModel.register();
        // Destroying the view model right after register, with no work run in between, is the case
        // checked: the request must not be dropped along with the view model.
        viewModel.onDestroy();

        // Any non-null value under the settings key counts as registered.
        assertTrue(UserSession.await(() -> ((Map<String, Object>) server.state().get("settings"))
                .get("investingClientRegistered") != null));
    }
}
