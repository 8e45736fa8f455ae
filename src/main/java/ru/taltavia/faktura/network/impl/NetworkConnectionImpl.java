/*
 * Sends one HTTP request described by a Request and turns the server reply into a Bundle. execute
 * picks up the session id when the request asks for it, then calls getConnection. getConnection
 * builds and sends the request, streams a multipart file body with progress and follows 301/302
 * redirects by calling itself. For HTTPS with validation enabled, the server chain is checked
 * against the SHA-256 pins from getPins twice: inside the hostname verifier during the handshake
 * through isPinned, and after the reply through validatePinning and trustedChain. The body is then
 * handled by content type (zip, file, image or text), and the opened connection is disconnected in
 * execute's finally block.
 */
package ru.taltavia.faktura.network.impl;

import android.content.Context;
import android.net.http.X509TrustManagerExtensions;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONException;

import ru.taltavia.faktura.R;
import ru.taltavia.faktura.network.AbstractSession;
import ru.taltavia.faktura.network.Constants;
import ru.taltavia.faktura.network.HttpUtils;
import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.utils.CoreApp;
import ru.taltavia.faktura.utils.FakturaLog;
import ru.taltavia.faktura.utils.FileInfo;

/**
 * Класс для выполнения запроса к серверу.
 * Здесь формируется запрос и, по возможности, распаковывается ответ сервера.
 *
 */
public final class NetworkConnectionImpl {

    public static final String TAG = "NetworkConnectionImpl";
    /**
     * Key in the app preferences that getPins reads to add one server-supplied pin to the built-in
     * ones.
     */
    public static final String REMOTE_PIN_KEY = "remoteKey";
    /** Размер буфера для выгрузки файла на сервер */
    private static final int MAX_BUFFER_SIZE = 4096;
    /** Таймаут запроса к серверу */
    private static final int OPERATION_TIMEOUT = 180000;
    /** Заголовок для редиректа */
    private static final String LOCATION_HEADER = "Location";
    /** Префы для аппа (не для сессии!) */
    private static final String APP_PREFS = "app_preference";

    /**
     * Создает запрос и соединение к серверу.
     * @param request запрос
     * @param sessionId ид сессии
     * @return connection соединение с сервером
     */
    private static HttpURLConnection getConnection(NetworkConnection.Handler handler,
                                                   ResultReceiver receiver,
                                                   Request request, String sessionId)
            throws IOException, KeyManagementException, NoSuchAlgorithmException, ConnectionException {
        // Opens the connection, sets method, TLS checks, cookie and headers, writes any body,
        // reads the status, and either recurses on a redirect or returns the connection with its
        // reply ready to read.
        HttpURLConnection connection;
        String urlString = request.getUrl();
        // multipart-запрос с файлом
        final boolean isMultipart = request.getContentType() == Request.UPLOAD_FILE;
        final boolean hasParameters = request.hasParameters();
        final String parameters = hasParameters ? request.parametersToString() : null;
        FileInfo fileInfo = isMultipart ? request.getFilePath() : null;
        // The part header exists only for a multipart request whose Request supplies a file; it is
        // written after the parameters and counted in the content length.
        final String fileMeta = (fileInfo == null ? null : HttpUtils.getFilePartHeader(fileInfo.getName()));
        URL url;
        NetworkConnection.Method method = request.getMethod();
        FakturaLog.d(TAG, "Request url: " + urlString);
        FakturaLog.d(TAG, "Method: " + method.toString());
        FakturaLog.d(TAG, "Parameters: " + parameters);
        switch (method) {
            case POST:
            case PUT:
                url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                connection.setDoOutput(true);
                if (hasParameters) {
                    // The length adds up exactly what the write block below sends: parameters,
                    // part header, file bytes, "\r\n" (2) and the closing boundary (14). With 20
                    // bytes of parameters, an 80-byte header and a 1000-byte file this gives
                    // 20+80+1000+2+14 = 1116.
                    long contentLength = parameters.getBytes("UTF-8").length;
                    if (fileInfo != null) {
                        contentLength += fileInfo.getSize()
                                + fileMeta.getBytes("UTF-8").length
                                + "\r\n--******--\r\n".getBytes("UTF-8").length
                                + "\r\n".getBytes("UTF-8").length;
                    }
                    connection.setRequestProperty("content-length", String.valueOf(contentLength));
                }
                break;
            case DELETE:
            case GET:
                if (hasParameters) {
                    // GET and DELETE carry their parameters only in the query string, so they
                    // never write a body.
                    urlString += "?" + parameters;
                }
                url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                break;
            default:
                // An IOException here is turned by execute into the no-network error.
                throw new IOException("No such NetworkConnection.Method");
        }
        connection.setRequestMethod(method.toString());
        if ("https".equals(url.getProtocol())) {
            // With validation off, the TLS context from getAllHostsValidSocketFactory and the
            // default-delegating verifier are used, so no pin is checked on this connection.
            if (!Request.isSslValidationEnabled()) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(getAllHostsValidSocketFactory());
                ((HttpsURLConnection) connection).setHostnameVerifier(getAllHostsValidVerifier());
            } else {
                // The connection's own verifier is kept so the wrapper can delegate to it. The
                // handshake passes only when both the normal hostname check and isPinned succeed;
                // otherwise opening the connection fails with an IOException.
                final HostnameVerifier defaultVerifier = ((HttpsURLConnection) connection).getHostnameVerifier();
                ((HttpsURLConnection) connection).setHostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        // проверка пиннинга сертификата сервера до отправки запроса
                        return defaultVerifier.verify(hostname, session) && isPinned(hostname, session);
                    }
                });
            }
        }
        if (sessionId != null) {
            FakturaLog.d(TAG, "Session id attached");
            // The session id goes out as the JSESSIONID cookie, and the redirect branch below
            // carries it on.
            connection.addRequestProperty("cookie", "JSESSIONID=" + sessionId);
        }
        if (isMultipart) {
            connection.setUseCaches(false);
            // Chunked streaming with 1024-byte chunks lets HttpURLConnection send the file as it
            // is read rather than buffering it. The boundary string must match the closing
            // boundary written after the file.
            connection.setChunkedStreamingMode(1024);
            connection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=******");
        } else if (request.isContentTypeJson()) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
        }
        // 180000 ms is three minutes, applied to both connecting and each read.
        connection.setConnectTimeout(OPERATION_TIMEOUT);
        connection.setReadTimeout(OPERATION_TIMEOUT);
        switch (method) {
            case POST:
            case PUT:
                // A POST or PUT body, multipart file included, is written only when the request
                // has parameters.
                if (hasParameters) {
                    OutputStream os = null;
                    try {
                        os = connection.getOutputStream();
                        // Parameters go first, then the file part follows on the same stream.
                        os.write(parameters.getBytes(Constants.UTF_8));
                        if (isMultipart) {
                            DataOutputStream dos = new DataOutputStream(os);
                            dos.writeBytes(fileMeta);
                            InputStream inputStream = fileInfo.getInputStream();
                            byte[] buffer = new byte[MAX_BUFFER_SIZE];
                            long totalBytesRead = 0;
                            long fileSize = fileInfo.getSize();
                            int length;
                            // Progress is reported only after full 4096-byte reads. A 10000-byte
                            // file read as 4096, 4096 and 1808 bytes reports 0.4096 and 0.8192,
                            // and the last short read adds nothing.
                            while ((length = inputStream.read(buffer)) != -1) {
                                dos.write(buffer, 0, length);
                                if (length == MAX_BUFFER_SIZE) {
                                    totalBytesRead += MAX_BUFFER_SIZE;
                                    handler.sendProgress(receiver, totalBytesRead / (double) fileSize);
                                }
                            }
                            inputStream.close();
                            dos.writeBytes("\r\n");
                            // The closing boundary ends the multipart body; it uses the same
                            // string as the Content-Type header.
                            dos.writeBytes("\r\n--******--\r\n");
                            dos.flush();
                            dos.close();
                        }
                    } finally {
                        if (os != null) {
                            try {
                                // Closing the DataOutputStream above already closed os, so this
                                // second close is only a guard for the error path, and its failure
                                // is ignored.
                                os.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }
        }
        // Reading the status code completes the exchange, so the body must already be fully
        // written and closed.
        int code = connection.getResponseCode();
        FakturaLog.d(TAG, "Response code: " + code);
        switch (code) {
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
                // A redirect may hand out a new session. For "JSESSIONID=abc123; Path=/" the
                // header is found at 0, start is 11 and the ';' at 17, giving "abc123". With no
                // ';' the value runs to the end, and with no cookie the old id is kept.
                String setCookie = connection.getHeaderField("set-cookie");
                String jSessionId = sessionId;
                if (setCookie != null) {
                    String header = "JSESSIONID=";
                    int index = setCookie.indexOf(header);
                    if (index >= 0) {
                        int start = index + header.length();
                        int end = setCookie.indexOf(";", start);
                        jSessionId = setCookie.substring(start, end < 0 ? setCookie.length() : end);
                    }
                }
                // The Request itself is changed to the Location URL, and the recursive call
                // resends the whole request, body included, with the possibly new session id.
                request.setUrl(connection.getHeaderField(LOCATION_HEADER));
                return getConnection(handler, receiver, request, jSessionId);
        }
        // A non-null error stream means the server sent an error reply. Its text is logged and a
        // ConnectionException carrying the status code is thrown instead of returning the
        // connection.
        InputStream errorStream = connection.getErrorStream();
        if (errorStream != null) {
            FakturaLog.w(TAG, "Error stream:"
                    + HttpUtils.convertStreamToString(errorStream, Constants.UTF_8));
            throw new ConnectionException(R.string.error_server, code);
        }
        return connection;
    }

    /**
     * Выполнить запрос в соответствии с настройками.
     * @param request настройки запроса
     * @return результат в виде Bundle
     */
    public static Bundle execute(NetworkConnection.Handler handler,
                                 ResultReceiver receiver, Request request)
            throws ConnectionException, DataException, CustomRequestException {
        // Gets the reply through getConnection, checks pinning, then parses by content type.
        // Failures are mapped to the app's own exceptions: JSON and key store errors become
        // DataException, while I/O and TLS setup errors become ConnectionException.
        HttpURLConnection connection = null;
        try {
            // The session cookie is attached only for requests that ask for it through
            // appendSession.
            String sessionId = request.appendSession() ? AbstractSession.getSessionId() : null;
            connection = getConnection(handler, receiver, request, sessionId);
            InputStream is = connection.getInputStream();
            // проверка пиннинга сертификата сервера
            KeyStore keyStore = null;
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system trust store, the same source
            // isPinned uses.
            tmf.init(keyStore);
            TrustManager[] trustManagers = tmf.getTrustManagers();
            X509TrustManager x509TrustManager = null;
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            X509TrustManagerExtensions trustManagerExt = new X509TrustManagerExtensions(x509TrustManager);
            Set<String> pins = getPins();
            // The post-reply pin check runs only for HTTPS with validation enabled. Its
            // SSLException is an IOException, so a pin mismatch is reported as a network error.
            if (Request.isSslValidationEnabled() && connection instanceof HttpsURLConnection) {
                validatePinning(trustManagerExt, (HttpsURLConnection) connection, pins);
            }
            switch (request.getContentType()) {
                case Request.CONTENT_ZIP:
                    FakturaLog.i(TAG, "Zip archive. Processing content with ZipInputStream");
                    // The whole archive is buffered so it can be read twice: once entry by entry
                    // for streaming parsing, and, if that is refused, again as one string.
                    ByteArrayOutputStream zipBuffer = new ByteArrayOutputStream();
                    byte[] chunk = new byte[1024];
                    int read;
                    while ((read = is.read(chunk)) != -1) {
                        zipBuffer.write(chunk, 0, read);
                    }
                    // null is returned when every entry was accepted by parseIs, since the request
                    // has then handled the data itself.
                    if (zipToSax(request, new ByteArrayInputStream(zipBuffer.toByteArray()))) {
                        return null;
                    }
                    return request.parse(zipToDom(new ByteArrayInputStream(zipBuffer.toByteArray())));
                case Request.CONTENT_FILE:
                    if (connection.getContentType() != null &&
                            connection.getContentType().contains("json")) {
                        Charset charset = HttpUtils.getCharset(connection);
                        String s = HttpUtils.convertStreamToString(is, charset);
                        request.parse(s);
                        is = new ByteArrayInputStream(s.getBytes(charset));
                    }
                    Bundle bundle = new Bundle();
                    request.parseIs(is, bundle);
                    return bundle;
                case Request.CONTENT_IMAGE:
                    Bundle data = new Bundle();
                    request.parseIs(is, data);
                    return data;
                default:
                    String s = HttpUtils.convertStreamToString(is, HttpUtils.getCharset(connection));
                    // An empty text body is treated as no network rather than handed to the
                    // parser.
                    if (s.length() == 0) {
                        throw new ConnectionException(R.string.error_no_network);
                    }
                    if (FakturaLog.canLog(Log.VERBOSE)) {
                        FakturaLog.v(TAG, "Response body: ");
                        int len = s.length();
                        // Verbose logging prints the body in 200-character slices; 450 characters
                        // print as 0–200, 200–400 and 400–450.
                        for (int i = 0; i < len; i+=200) {
                            FakturaLog.v(TAG, s.substring(i, Math.min(len, i + 200)));
                        }
                    }
                    return request.parse(s);
            }
        } catch (JSONException e) {
            FakturaLog.e(TAG, "JSONException", e);
            throw new DataException(R.string.error_data);
        } catch (IOException e) {
            FakturaLog.e(TAG, "IOException", e);
            throw new ConnectionException(R.string.error_no_network, e);
        } catch (KeyManagementException e) {
            FakturaLog.e(TAG, "KeyManagementException", e);
            throw new ConnectionException(R.string.error_no_network, e);
        } catch (NoSuchAlgorithmException e) {
            FakturaLog.e(TAG, "NoSuchAlgorithmException", e);
            throw new ConnectionException(R.string.error_no_network, e);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            throw new DataException(R.string.error_data);
        } finally {
            if (connection != null) {
                // Runs after a return as well as after an exception, so the connection is released
                // on every path once it was opened.
                connection.disconnect();
            }
        }
    }

    /**
     * Builds the accepted pins: two built-in Base64 SHA-256 hashes plus the one stored under
     * REMOTE_PIN_KEY. The hash covers the whole encoded certificate, not just its key, and the set
     * drops duplicates.
     */
    private static Set<String> getPins() {
        String remoteKey = CoreApp.getAppContext().getSharedPreferences(APP_PREFS, Context.MODE_PRIVATE).getString(REMOTE_PIN_KEY, "");
        String[] strings = new String[]{"i3s+kaSUiiovSAwnyB+886OPd3UcSSZ6DslHSpKhrhE=",
                "7Ll3pOgjxHgI7zCut4f8TTUN1cwxjdsVaAtOiKk8I6c="
                , remoteKey};
        return new HashSet<>(Arrays.asList(strings));
    }

    /**
     * Used during the handshake. The peer chain is validated against the system store for this
     * hostname, and X509TrustManagerExtensions returns the trusted chain including its root.
     * Returns true as soon as any certificate's hash is a pin; any security failure is logged and
     * yields false, which rejects the handshake.
     */
    private static boolean isPinned(String hostname, SSLSession session) {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            for (TrustManager trustManager : tmf.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    x509TrustManager = (X509TrustManager) trustManager;
                    break;
                }
            }
            Certificate[] certs = session.getPeerCertificates();
            List<X509Certificate> chain = new X509TrustManagerExtensions(x509TrustManager).checkServerTrusted(
                    Arrays.copyOf(certs, certs.length, X509Certificate[].class), "RSA", hostname);
            Set<String> pins = getPins();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (X509Certificate certificate : chain) {
                // digest() resets the MessageDigest, so the same instance can hash each
                // certificate in turn.
                if (pins.contains(Base64.encodeToString(digest.digest(certificate.getEncoded()), Base64.NO_WRAP))) {
                    return true;
                }
            }
        } catch (GeneralSecurityException | SSLPeerUnverifiedException e) {
            FakturaLog.e(TAG, "Certificate pinning failure", e);
        }
        return false;
    }

    /**
     * Repeats the pin check on the connection's stored certificates after the reply. It returns on
     * the first matching certificate, and otherwise throws SSLPeerUnverifiedException listing
     * every certificate's pin and subject.
     */
    private static void validatePinning(X509TrustManagerExtensions trustManagerExt,
                                        HttpsURLConnection conn, Set<String> pins)
            throws SSLException {

        String noPinFound = "";

        // Compute the pin of each certificate in the chain. Produce a summary
        // of pins formatted for an error message:
        //   sha256/1234...
        //   sha256/ABCD...
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (X509Certificate certificate : trustedChain(trustManagerExt, conn)) {

                byte[] publicKey = certificate.getEncoded();
                // update followed by digest() hashes only this certificate, because digest()
                // resets the state for the next one.
                digest.update(publicKey, 0, publicKey.length);
                String pin = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                if (pins.contains(pin)) {
                    return; // Success! This pin is acceptable.
                }

                // Each mismatching certificate adds a line "sha256/<pin> : <subject>" to the error
                // message.
                noPinFound += "    sha256/" + pin + " : "
                        + certificate.getSubjectDN().toString() + "\n";
            }
        } catch (NoSuchAlgorithmException e) {
            throw new SSLException(e);
        } catch (CertificateEncodingException e) {
            // An encoding failure stops the loop and leads to the pin failure thrown below.
            e.printStackTrace();
        }

        // If we couldn't find a matching pin, blow up!
        throw new SSLPeerUnverifiedException("Certificate pinning failure\n"
                + "  Peer certificate chain:\n" + noPinFound);
    }

    /**
     * Returns the cert chain trusted by this host.
     */
    private static List<X509Certificate> trustedChain(X509TrustManagerExtensions trustManagerExt,
                                                      HttpsURLConnection conn)
            throws SSLException {
        // The certificates come from the finished connection, and the hostname from its URL, so
        // the check matches the host actually reached after any redirects.
        Certificate[] serverCertificates = conn.getServerCertificates();
        X509Certificate[] cast = Arrays.copyOf(serverCertificates, serverCertificates.length,
                X509Certificate[].class);
        String hostname = conn.getURL().getHost();
        try {
            return trustManagerExt.checkServerTrusted(cast , "RSA", hostname);
        } catch (CertificateException e) {
            // Wrapping in SSLException lets callers treat a chain that fails validation as an
            // IOException.
            throw new SSLException(e);
        }
    }

    /**
     * Раскрываем зип и получаем dom.
     */
    private static String zipToDom(InputStream is) throws IOException {
        // Joins the UTF-8 text of all entries in archive order with no separator; entries "<a/>"
        // and "<b/>" give "<a/><b/>".
        final int BUFFER_SIZE = 1024;
        ZipInputStream zis = new ZipInputStream(is);
        ByteArrayOutputStream baos;
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        StringBuilder result = new StringBuilder();

        while (zis.getNextEntry() != null) {
            baos = new ByteArrayOutputStream();
            while ((count = zis.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            zis.closeEntry();
            result.append(new String(baos.toByteArray(), Constants.UTF_8));
        }
        return result.toString();
    }

    /**
     * Раскрываем zip и получаем sax.
     */
    private static boolean zipToSax(Request request, InputStream is)
            throws IOException, CustomRequestException {
        // Each entry is fully buffered and passed to request.parseIs with no Bundle. Parsing stops
        // at the first entry that returns false, and the result is true only if every entry
        // returned true; an archive with no entries also gives true.
        final int BUFFER_SIZE = 1024;
        ZipInputStream zis = new ZipInputStream(is);
        ByteArrayOutputStream baos;
        InputStream bais;
        byte[] buffer = new byte[BUFFER_SIZE];
        int count;
        boolean ok = true;
        while (ok && zis.getNextEntry() != null) {
            baos = new ByteArrayOutputStream();
            while ((count = zis.read(buffer)) > 0) {
                baos.write(buffer, 0, count);
            }
            baos.flush();
            zis.closeEntry();
            bais = new ByteArrayInputStream(baos.toByteArray());
            ok = request.parseIs(bais, null);
        }
        zis.close();
        return ok;
    }

    /**
     * Created on the first call of getAllHostsValidSocketFactory and reused after that.
     */
    private static SSLSocketFactory sAllHostsValidSocketFactory;

    /**
     * Created on the first call of getAllHostsValidVerifier and reused after that.
     */
    private static HostnameVerifier sAllHostsValidVerifier;

    /**
     * Проверяет цепочку сертификатов сервера по хранилищу системы, без пиннинга.
     * Используется для тестовой конфигурации.
     */
    public static SSLSocketFactory getAllHostsValidSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        if(sAllHostsValidSocketFactory == null) {
            // The system's trust managers validate the certificate chain
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers make SSLContext use the platform defaults, so chains are
            // still checked against the system store.
            sslContext.init(null, null, new SecureRandom());
            sAllHostsValidSocketFactory = sslContext.getSocketFactory();
        }

        return sAllHostsValidSocketFactory;
    }

    /**
     * Пропускает хост, только если его имя есть в сертификате сервера (проверка по умолчанию).
     */
    public static HostnameVerifier getAllHostsValidVerifier() {
        if(sAllHostsValidVerifier == null) {
            sAllHostsValidVerifier = new HostnameVerifier() {
                public boolean verify(String hostname, SSLSession session) {
                    // The default verifier is looked up on each call, so a later change to
                    // HttpsURLConnection's default takes effect here too.
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
        }

        return sAllHostsValidVerifier;
    }

}
