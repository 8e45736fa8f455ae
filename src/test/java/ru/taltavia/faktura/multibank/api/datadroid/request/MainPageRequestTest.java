/*
 * Exercises requests end to end against a local BankServer. The RequestManager path is driven by
 * send(), which queues a request, starts the RequestService that Robolectric only records, and
 * pumps the main looper until a Result listener reports. Other tests cover WorkManager-routed
 * requests, a refused login, and the TLS checks of the all-hosts socket factory and verifier.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;


import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bankstub.BankServer;
import ru.taltavia.faktura.multibank.AppProcess;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.LoginResponse;
import ru.taltavia.faktura.multibank.network.ApiProvider;
import ru.taltavia.faktura.multibank.network.ApiResponse;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnectionImpl;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.network.service.RequestService;

/** A request from the app's RequestManager, run by its RequestService, answered by the bank server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainPageRequestTest {
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = new BankServer().start(0);
        // Both clients get the server's address: Request for the RequestManager requests, and
        // ApiProvider for the login calls made by login().
        Request.setBaseUrl(server.baseUrl());
        ApiProvider.changeBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() throws ReflectiveOperationException {
        server.stop();
        AppProcess.releasePicasso();
    }

    @Test
    public void mainPageAfterLoginListsTheServersAccounts() throws Exception {
        LoginResponse login = login("demo", "demo123");
        // The returned banks are stored before the request is constructed, so anything the request
        // reads from BanksHelper is already in place.
        BanksHelper.setBankInfos(login.getBankInfos());

        Result result = send(new GetMainPageRequest());

        assertNotNull(String.valueOf(result.error), result.data);
        ArrayList<Account> accounts = result.data.getParcelableArrayList(GetMainPageRequest.ACCOUNTS);
        // The expected count comes from the server's own state rather than a fixed number. Only
        // the first account's number is pinned.
        assertEquals(((List<?>) server.state().get("accounts")).size(), accounts.size());
        assertEquals("40817810000000000101", accounts.get(0).getNumber());
    }

    @Test
    public void twoWorkManagerRequestsInARowAnswerTheirOwnListeners() throws Exception {
        BanksHelper.setBankInfos(login("demo", "demo123").getBankInfos());
        // as on a device, the app runs in its default process, where WorkManager starts its workers
        RuntimeEnvironment.getApplication().getApplicationInfo().processName = Application.getProcessName();
        Result page = new Result();
        Result finances = new Result();
        // Each anonymous subclass forces the WorkManager route. Queuing two in a row checks that
        // each worker picks up its own request and receiver by work id.
        RequestManager.from().execute(new GetMainPageRequest() {
            @Override
            public boolean isNeedUseWorkManager() {
                return true;
            }
        }.addListener(page));
        RequestManager.from().execute(new GetFinancesRequest(null) {
            @Override
            public boolean isNeedUseWorkManager() {
                return true;
            }
        }.addListener(finances));
        // Polls up to 1000 times at 10 ms, about 10 seconds, and stops early once both have
        // answered. Idling the main looper lets callbacks posted there run.
        for (int i = 0; i < 1000 && !(page.done && finances.done); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue("not both answered", page.done && finances.done);
        // Each bundle is checked for its own request's key, so answers swapped between the two
        // listeners would fail here.
        assertNotNull(page.data.getParcelableArrayList(GetMainPageRequest.ACCOUNTS));
        assertNotNull(finances.data.getParcelable(GetFinancesRequest.BUNDLE_EXTRA_RESPONSE));
    }

    @Test
    public void mainPageWithoutASessionGetsTheSessionExpiredError() throws Exception {
        // No login happens in this test. Because send() also requires no connection error, the
        // answer has to arrive as a custom error.
        Result result = send(new GetMainPageRequest());

        assertNotNull(result.error);
        assertEquals(-100, result.error.getErrorCode());
    }

    @Test
    public void wrongPasswordIsRefused() {
        // blockingFirst waits for the observable's first item, so the login call completes
        // synchronously.
        ApiResponse response = ApiProvider.get().login(credentials("demo", "wrong")).blockingFirst();

        assertTrue(!response.isSuccess() && response.getResultCode() != 0);
    }

    /** A test server's connection (no pinning) still checks the server's certificate and host name. */
    @Test
    public void anUnknownServerCertificateAndHostAreRefusedWithoutPinning() throws Exception {
        File keys = new File(Files.createTempDirectory("tls").toFile(), "self.p12");
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", "secret").start().waitFor();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(new FileInputStream(keys), "secret".toCharArray());
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(store, "secret".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        // Null trust managers and random source take the defaults; only the server's key is needed
        // here.
        context.init(keyManagers.getKeyManagers(), null, null);
        try (SSLServerSocket listener = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0)) {
            // The server side accepts one connection and answers the handshake. Its exceptions are
            // ignored because the client is expected to abort.
            new Thread(() -> {
                try (Socket accepted = listener.accept()) {
                    ((SSLSocket) accepted).startHandshake();
                } catch (Exception ignored) {
                }
            }).start();
            // Even though the certificate's CN matches the address, the handshake must fail with
            // SSLException because the self-signed certificate is not trusted.
            SSLSocket socket = (SSLSocket) NetworkConnectionImpl.getAllHostsValidSocketFactory()
                    .createSocket("127.0.0.1", listener.getLocalPort());
            assertThrows(SSLException.class, socket::startHandshake);
            socket.close();
        }
        // Every method of this proxy session throws SSLPeerUnverifiedException, so it acts like a
        // session with no peer certificate, and the verifier must return false for it.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("no certificate");
                });
        assertFalse(NetworkConnectionImpl.getAllHostsValidVerifier().verify("other.example", session));
    }

    private static Map<String, String> credentials(String login, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("login", login);
        params.put("password", password);
        return params;
    }

    private static LoginResponse login(String login, String password) {
        ApiResponse response = ApiProvider.get().login(credentials(login, password)).blockingFirst();
        assertTrue(response.getResultMessage(), response.isSuccess());
        return response.getObject();
    }

    /**
     * Records whichever callback arrives and sets done. The polling loops watch done to know when
     * to stop waiting.
     */
    private static final class Result implements RequestListener {
        Bundle data;
        CustomRequestException error;
        String connectionError;
        boolean done;

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            data = resultData;
            done = true;
        }

        @Override
        public void onRequestConnectionError(Request request, String errorMessage) {
            connectionError = errorMessage;
            done = true;
        }

        @Override
        public void onRequestCustomError(Request request, CustomRequestException ex) {
            error = ex;
            done = true;
        }

        @Override
        public void onProgress(double progress) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }

    /** Sends the request as a screen does; the service Android would start runs it on its own thread. */
    private static Result send(Request request) throws InterruptedException {
        Result result = new Result();
        RequestManager.from().execute(request.addListener(result));
        Application app = RuntimeEnvironment.getApplication();
        // RequestManager only starts the service through an Intent, which Robolectric records
        // instead of running. The service is therefore built from that Intent here, and
        // startCommand is called with flags 0 and start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(RequestService.class, intent).create().startCommand(0, 1);
        for (int i = 0; i < 1000 && !result.done; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", result.done);
        // A connection error would mean the server was never reached, so only server answers pass.
        assertEquals(null, result.connectionError);
        return result;
    }
}
