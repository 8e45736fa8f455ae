/*
 * BankServer: a stand-in for the bank's server, for tests and local runs only (not the real API
 * server). It answers the app's json/... requests (api/datadroid/request and
 * multibank.network.ApiProvider) on 127.0.0.1 from its own state: the data file bank.json
 * (one user, accounts and cards, operations, templates, documents, bonuses, rates, news),
 * read at start and changed by the calls that change things. See stubs/server/API.md.
 *
 * Start: java -cp <classes> bankstub.BankServer <port> [data file]   (port 0 = any free port)
 * In tests: BankServer s = new BankServer().start(0); Request.setBaseUrl(s.baseUrl()); ... s.stop();
 * JDK only (com.sun.net.httpserver), so it runs on a plain JVM and inside the Robolectric JVM.
 */
package bankstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;

/** The bank server stand-in (see the note at the top of this file). */
public final class BankServer {

    /** Result codes of the answer envelope (ErrorHandler reads them). */
    public static final int OK = 0;
    /** The call needs a confirmation code: send it again with verificationCode. */
    public static final int NEED_CODE = 1;
    public static final int WRONG_CODE = 2;
    /** Wrong login, password or PIN. */
    public static final int WRONG_CREDENTIALS = 3;
    public static final int NOT_ENOUGH_MONEY = 4;
    public static final int NOT_FOUND = 7;
    public static final int BAD_PARAMS = 8;
    public static final int UNKNOWN_METHOD = 99;
    /** PIN login is not possible (no PIN set on the server). */
    public static final int PIN_UNAVAILABLE = -98;
    public static final int SESSION_EXPIRED = -100;

    private static final String COOKIE = "JSESSIONID";
    private static final String SBP_QR = "https://qr.nspk.ru/";
    private static final List<String> FROM_KEYS = Arrays.asList("fromAccount", "payerAccount",
            "accountFrom", "fromProduct", "productFrom", "fromAccountId", "fromCard", "payer", "from");
    private static final List<String> TO_KEYS = Arrays.asList("toAccount", "payeeAccount",
            "payeeAccountNumber", "accountTo", "toProduct", "productTo", "toAccountId", "toCard");
    private static final List<String> DEFAULT_OPEN = Arrays.asList("json/login", "json/loginByPin", "json/deletePin",
            "json/verifyPush", "json/register", "json/recoverLogin", "json/registerLogin", "json/changePassword",
            "json/getRegistrationSettings", "json/getCourses", "json/objectsLocationUpdate",
            "json/getPOIDescription", "json/getCacheSettings", "json/getDiscounts", "json/logError",
            "json/actionUserLog", "json/acceptedPushMessage", "json/changePushId", "json/getStories",
            "json/bannerList", "json/callBackForm", "json/callBack", "json/tariffInformation",
            "json/getNewProductsLinks", "img/", "rss");

    private final Path dataFile;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Long> sessions = new HashMap<>();
    /** The 3-D Secure checks asked for and not passed yet, by their MD. */
    private final Map<String, Map<String, Object>> threeDs = new HashMap<>();
    private Map<String, Object> data;
    private HttpServer server;
    private ExecutorService executor;

    /** A server on the default data file: system property bankstub.data, else stubs/server/bank.json. */
    public BankServer() {
        this(defaultDataFile());
    }

    public BankServer(Path dataFile) {
        this.dataFile = dataFile;
    }

    private static Path defaultDataFile() {
        String p = System.getProperty("bankstub.data");
        if (p != null) return Paths.get(p);
        Path local = Paths.get("stubs", "server", "bank.json");
        return Files.exists(local) ? local : Paths.get("bank.json");
    }

    /** Reads the data file and listens on 127.0.0.1:port (0 = any free port). */
    public synchronized BankServer start(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The port the server listens on. */
    public synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The base URL for Request.setBaseUrl / ApiProvider.changeBaseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Reads the data file again and drops all sessions. */
    @SuppressWarnings("unchecked")
    public synchronized void reset() throws IOException {
        data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        sessions.clear();
        operationsToNow();
    }

    /**
     * Moves the operations' dates by one span, in order and spaced as in the data file, so that the newest is now;
     * and the loans' and deposits' dates (open, close, next payment, expiry, next interest) by the same span, so that they
     * stand to the operations as in the file.
     */
    private void operationsToNow() {
        SimpleDateFormat f = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT);
        SimpleDateFormat day = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT);
        List<Object> ops = list(data, "operations");
        try {
            long newest = Long.MIN_VALUE;
            for (Object o : ops) newest = Math.max(newest, f.parse(str(asMap(o).get("date"))).getTime());
            long shift = (System.currentTimeMillis() - newest) / 60000 * 60000;
            for (Object o : ops) asMap(o).put("date", f.format(new Date(f.parse(str(asMap(o).get("date"))).getTime() + shift)));
            List<Object> products = new ArrayList<>(list(data, "loans"));
            products.addAll(list(data, "deposits"));
            for (Object o : products) {
                for (Map<String, Object> dated : Arrays.asList(asMap(o), asMap(asMap(o).get("nextPayment")), asMap(asMap(o).get("term")))) {
                    for (String key : new String[]{"openDate", "closeDate", "date", "expiryDate", "nextInterestPayDate"}) {
                        if (dated != null && dated.get(key) != null) {
                            dated.put(key, day.format(new Date(day.parse(str(dated.get(key))).getTime() + shift)));
                        }
                    }
                }
            }
        } catch (java.text.ParseException e) {
            throw new IllegalStateException("operation date: " + e.getMessage(), e);
        }
    }

    /** The live state (for checks); change it only under this server's lock. */
    public synchronized Map<String, Object> state() {
        return data;
    }

    /** Ends every session, as a server timeout would. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BankServer s = args.length > 1 ? new BankServer(Paths.get(args[1])) : new BankServer();
        s.start(port);
        System.out.println("BankServer (bank server stand-in) listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // --- HTTP ---

    private static final class Reply {
        byte[] body;
        String type = "application/json; charset=UTF-8";
        String cookie;
        /** A redirect (302) to this address, as a page's form goes on. */
        String location;
    }

    /** An error answer, thrown from the handlers. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            byte[] bytes = readAll(ex.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
            Map<String, Object> json = null;
            if (type.contains("json") && !body.trim().isEmpty()) {
                json = asMap(Json.parse(body));
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    Object v = e.getValue();
                    if (v != null) p.put(e.getKey(), v instanceof String ? (String) v : Json.write(v));
                }
            } else if (type.contains("multipart")) {
                for (String part : body.split("--\\*\\*\\*\\*\\*\\*")) {
                    int n = part.indexOf("name=\"");
                    int v = part.indexOf("\r\n\r\n");
                    if (n < 0 || v < 0) continue;
                    String name = part.substring(n + 6, part.indexOf('"', n + 6));
                    p.put(decode(name), decode(part.substring(v + 4).replaceAll("\r\n$", "")));
                }
            } else {
                parseForm(body, p);
            }
            String method = methodName(ex.getRequestURI().getPath());
            if ("img/".equals(method)) p.put("imagePath", ex.getRequestURI().getPath());
            String sid = null;
            List<String> cookies = ex.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String c : cookies) {
                    for (String kv : c.split(";")) {
                        String[] a = kv.trim().split("=", 2);
                        if (a.length == 2 && COOKIE.equals(a[0])) sid = a[1];
                    }
                }
            }
            synchronized (this) {
                r = dispatch(method, p, json, sid);
            }
        } catch (Fail f) {
            r = envelope(f.code, f.getMessage(), null);
        } catch (RuntimeException e) {
            r = envelope(BAD_PARAMS, "Bad request: " + e, null);
        }
        if (r.cookie != null) ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + r.cookie + "; Path=/; HttpOnly");
        ex.getResponseHeaders().add("Content-Type", r.type);
        if (r.location != null) ex.getResponseHeaders().add("Location", r.location);
        ex.sendResponseHeaders(r.location == null ? 200 : 302, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(r.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) into.put(decode(pair), "");
            else into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    /** "…/v1/json/getMainPage" → "json/getMainPage"; images → "img/"; a feed → "rss". */
    private static String methodName(String path) {
        int i = path.indexOf("/json/");
        if (i >= 0) return path.substring(i + 1);
        if (path.contains("/img/")) return "img/";
        if (path.endsWith("rss") || path.endsWith(".xml")) return "rss";
        return path;
    }

    private static Reply envelope(int code, String message, Object object) {
        Map<String, Object> resp = new LinkedHashMap<>();
        resp.put("resultCode", code);
        resp.put("resultMessage", message);
        resp.put("object", object);
        Reply r = new Reply();
        r.body = Json.write(obj("response", resp)).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static Reply ok(Object object) {
        return envelope(OK, null, object == null ? new LinkedHashMap<>() : object);
    }

    // --- Dispatch ---

    private Reply dispatch(String m, Map<String, String> p, Map<String, Object> json, String sid) {
        if ("/3ds".equals(m)) return threeDsPage(p);
        if ("/mpi/addCard".equals(m)) return addCardPage(p);
        List<Object> open = data.containsKey("openMethods") ? list(data, "openMethods") : new ArrayList<>(DEFAULT_OPEN);
        if (!open.contains(m)) {
            Long until = sid == null ? null : sessions.get(sid);
            if (until == null || until < System.currentTimeMillis()) {
                if (sid != null) sessions.remove(sid);
                throw new Fail(SESSION_EXPIRED, "Сессия истекла. Войдите снова.");
            }
            sessions.put(sid, System.currentTimeMillis() + timeoutSeconds() * 1000L);
        }
        switch (m) {
            // session
            case "json/login": return login(p);
            case "json/loginByPin": return loginByPin(p);
            case "json/verifyPush": {
                confirm(p, true);
                if (p.get("pushId") != null) settings().put("pushId", p.get("pushId"));
                return newSession();
            }
            case "json/setPin": data.put("pin", need(p, "pin")); return ok(null);
            case "json/verifyPin":
                if (!need(p, "pin").equals(data.get("pin"))) throw new Fail(WRONG_CREDENTIALS, "Неверный PIN-код");
                return ok(null);
            case "json/deletePin": data.put("pin", null); return ok(null);
            case "json/register": return register(p);
            case "json/recoverLogin": confirm(p, false); data.put("passwordChangeNeeded", true); return ok(obj("login", data.get("login")));
            case "json/registerLogin": confirm(p, true); data.put("login", need(p, "login")); data.put("passwordChangeNeeded", true); return ok(null);
            case "json/changePassword": return changePassword(p);
            // products
            case "json/getMainPage": return mainPage();
            case "json/getFinances": return finances(p.getOrDefault("typeMode", "ALL"));
            case "json/setProductVisibility": {
                Map<String, Object> prod = product(need(p, "productId"));
                prod.put("hidden", !Boolean.parseBoolean(p.get("visible")));
                return ok(obj("mainPage", mainPageInfo(), "productId", prod.get("productId")));
            }
            case "json/changeProductName": product(need(p, "productId")).put("name", need(p, "name")); return ok(null);
            case "json/refreshLoanInfo": return ok(product(need(p, "accountId")));
            case "json/getEarlyRepaymentParams": return ok(earlyRepaymentTerms(product(need(p, "loanId"))));
            case "json/loanEarlyRepaymentRequest": return loanEarlyRepayment(p);
            case "json/closeAccount": return closeAccount(p);
            case "json/closeDeposit": return closeDeposit(p);
            case "json/depositProducts": return depositProducts(p);
            case "json/getCreditProductsVariants": {
                // the credit products of the kind asked (creditType; a product without one is a LOAN)
                Map<String, Object> variants = asMap(Json.copy(reply(m)));
                if (p.get("creditType") != null) {
                    list(variants, "creditProducts").removeIf(c -> !p.get("creditType").equals(asMap(c).getOrDefault("creditType", "LOAN")));
                }
                return ok(variants);
            }
            case "json/openAccount": return openProduct(p, false);
            case "json/openDeposit": return openProduct(p, true);
            case "json/accountCloseForm": {
                // the account being closed is not offered as the one to take its money
                Map<String, Object> form = asMap(Json.copy(reply(m)));
                Map<String, Object> closed = accountOf(need(p, "accountId"));
                for (Object d : list(form, "transferDirections")) {
                    list(asMap(d), "accounts").removeIf(a -> closed != null && str(closed.get("productId")).equals(str(asMap(a).get("id"))));
                }
                return ok(form);
            }
            case "json/depositCloseForm": {
                // the deposit's accounts, each with where its money may go
                Map<String, Object> form = asMap(Json.copy(reply(m)));
                Map<String, Object> template = asMap(list(form, "accounts").get(0));
                List<Object> accounts = new ArrayList<>();
                for (Object ca : list(product(need(p, "depositId")), "contractAccounts")) {
                    Map<String, Object> acc = asMap(asMap(ca).get("account"));
                    accounts.add(obj("id", acc.get("id"), "productId", acc.get("productId"), "name", template.get("name"),
                            "number", acc.get("number"), "amount", asMap(ca).get("currentAmount"), "currency", acc.get("currency"),
                            "banks", Json.copy(template.get("banks"))));
                }
                form.put("accounts", accounts);
                return ok(form);
            }
            case "json/getPfmTape": return pfmTape(p);
            case "json/getCourses": return courses(p);
            // payments and transfers
            case "json/transferToOtherAccount":
            case "json/fpsTransfer":
            case "json/fpsTransferOrg":
            case "json/payCredit":
            case "json/me2MeRequest":
            case "json/subscriptionPayService":
                return pay(m, p);
            case "json/pingFpsTransferStatus": return ok(findBy(list(data, "completedOperations"), "id", need(p, "id")));
            case "json/getTemplates": return ok(obj("templates", list(data, "templates")));
            // payment for services
            case "json/getServices": return services(p);
            case "json/searchServices": return searchServices(p);
            case "json/getServicesByAddress": return servicesByAddress(p);
            case "json/qrFormParams": return qrFormParams(p);
            case "json/formParams": return formParams(p);
            case "json/findUserByPhoneNumber": return findUserByPhone(p);
            case "json/updateTemplate": return updateTemplate(p);
            case "json/nextAutoPayments": return nextAutoPayments(p);
            case "json/addTemplatesByAbonents": return addTemplates(p);
            // cards
            case "json/getCardLockStates": return ok(obj("states", list(data, "cardLockStates")));
            case "json/getCardUnlockStates": return ok(obj("states", list(data, "cardUnlockStates")));
            case "json/lockCard": return cardState(card(need(p, "auxInfoCode")), "LOCK", p.get("state"), "Карта заблокирована");
            case "json/unlockCard": return cardState(product(need(p, "productId")), "WORK", p.get("state"), "Карта разблокирована");
            case "json/changeCardPin": {
                Map<String, Object> c = product(need(p, "productId"));
                confirm(p, true);
                c.put("pinChangeDate", now());
                return ok(null);
            }
            case "json/getCardPermissions": return ok(obj("settings", cardSecurity(product(need(p, "productId")))));
            case "json/controlCardLimit": return controlCardLimit(p);
            case "json/issueCard": return issueCard(p);
            case "json/reissueCard": return reissueCard(p);
            case "json/cashWithdrawalByQrCode": return cashWithdrawal(p);
            case "json/getAndroidPayCardTokens": {
                Object tokens = product(need(p, "productId")).get("androidPayTokens");
                return ok(obj("tokens", tokens == null ? new ArrayList<>() : tokens));
            }
            case "json/getAndroidOpc": return opc(product(need(p, "productId")), "androidPayTokens", "GP");
            case "json/getSamsungOpc": need(p, "walletId"); need(p, "deviceId");
                return opc(product(need(p, "productId")), "samsungPayTokens", "SP");
            case "json/deleteMPICard": removeBy(list(data, "b2pCards"), need(p, "cardId")); return ok(null);
            case "json/setAlias": settings().put("alias", obj("phone", need(p, "phone"), "activeCard", need(p, "cardId"))); return ok(null);
            case "json/deleteAlias": settings().remove("alias"); return ok(null);
            case "json/getAlias": return alias();
            case "json/getFpsSettings": {
                List<Object> ids = new ArrayList<>();
                for (Object o : list(data, "accounts")) if ("RUB".equals(asMap(o).get("currency"))) ids.add(asMap(o).get("productId"));
                Object def = settings().get("fpsDefaultAccount");
                return ok(obj("phone", asMap(asMap(data.get("loginResponse")).get("user")).get("phone"),
                        "accounts", ids, "defaultAccount", def == null ? "" : def));
            }
            // documents, offers, messages
            case "json/getDocsToSign": return ok(obj("documents", list(data, "docsToSign")));
            case "json/signDoc": return signDoc(p);
            case "json/downloadFile": return download(p);
            case "json/getFreeDocs": {
                List<Object> docs = new ArrayList<>();
                String kind = p.getOrDefault("kind", "ALL");
                for (Object d : list(data, "freeDocs")) if ("ALL".equals(kind) || kind.equals(asMap(d).get("kind"))) docs.add(d);
                return ok(obj("freeDocs", page(docs, p)));
            }
            case "json/getMessageHistory": return ok(obj("messages", page(list(data, "messages"), p)));
            case "json/getChatHistory": {
                // the chat counts its pages from 0, page() from 1 as PageRequest sends them
                Map<String, String> q = new LinkedHashMap<>(p);
                q.put("page", String.valueOf(intParam(p, "page", 0) + 1));
                return ok(obj("date", now(), "messages", page(list(data, "chatMessages"), q)));
            }
            case "json/sendChatMessage": return sendChatMessage(p);
            case "json/getFreeDocView": return ok(findBy(list(data, "freeDocs"), "id", need(p, "freeDocId")));
            case "json/freeDocIsRead": return freeDocIsRead(p);
            case "json/revokeDoc": {
                Map<String, Object> doc = findBy(list(data, "freeDocs"), "id", need(p, "docId"));
                doc.put("status", "REVOKED");
                doc.put("revokeReason", p.get("reason"));
                return ok(null);
            }
            case "json/getDocView": return ok(findBy(list(data, "freeDocs"), "id", need(p, "docId")));
            case "json/newFreeDoc":
            case "json/createFreeDoc": {
                List<Object> docs = list(data, "freeDocs");
                Map<String, Object> type = p.containsKey("freeDocTypeId")
                        ? findDeep(reply("json/getNewFreeDocTypes"), "id", p.get("freeDocTypeId")) : null;
                String text = need(p, "text");
                Map<String, Object> doc = obj("id", docs.size() + 1000, "kind", "FREE_DOC", "number", String.valueOf(docs.size() + 100),
                        "date", today(), "name", type == null ? null : type.get("name"), "status", "NEW", "text", text,
                        "htmlView", "<p>" + xml(text) + "</p>", "states", new ArrayList<>(List.of(obj("date", now(), "name", "Отправлен",
                        "description", "Документ получен банком"))), "freeDocTypeId", p.get("freeDocTypeId"),
                        "answerTo", p.get("freeDocId"), "actionId", p.get("actionId"), "fileName", p.get("fileName"));
                docs.add(0, doc);
                return ok(null);
            }
            case "json/getBankDocument": {
                // a request of a document from the bank joins the free documents
                List<Object> docs = list(data, "freeDocs");
                String name = "Запрос документа: " + need(p, "document");
                String text = p.getOrDefault("text", name);
                docs.add(0, obj("id", docs.size() + 1000, "kind", "FREE_DOC", "number", String.valueOf(docs.size() + 100),
                        "date", today(), "name", name, "status", "NEW", "text", text, "htmlView", "<p>" + xml(text) + "</p>",
                        "states", new ArrayList<>(List.of(obj("date", now(), "name", "Отправлен", "description", "Запрос получен банком")))));
                return ok(null);
            }
            case "json/sendPrintedForm":
            case "json/resendingDigitalCardAttributes":
                list(data, "log").add(obj("method", m, "params", new LinkedHashMap<>(p), "date", now()));
                return ok(null);
            case "json/savePhoneAutoPay": {
                List<Object> autoPays = list(asMap(reply("json/getPhoneAutoPayList")), "autoPays");
                Map<String, Object> pay = p.containsKey("id") ? findBy(autoPays, "id", p.get("id"))
                        : obj("id", autoPays.size() + 1);
                if (!autoPays.contains(pay)) autoPays.add(pay);
                for (String key : new String[]{"name", "phone", "from"}) pay.put(key, p.get(key));
                pay.put("amount", Double.valueOf(need(p, "amount")));
                pay.put("threshold", Double.valueOf(need(p, "threshold")));
                return ok(null);
            }
            case "json/getFirstOffers": return firstOffers(p);
            case "json/sendFreeDoc": {
                Map<String, Object> offer = findBy(list(data, "offers"), "id", need(p, "onlineOfferId"));
                confirm(p, true);
                offer.put("accepted", true);
                offer.put("actionId", p.get("actionId"));
                return ok(null);
            }
            // map points, search, cashback by cheques, investing
            case "json/getPOIDescription": return poiDescription(p);
            case "json/searchPayments": return searchPayments(p);
            case "json/admitadQrCodeCashBack": return chequeByQr(p);
            case "json/registerInvestingClient": settings().put("investingClientRegistered", now()); return ok(null);
            // bonuses
            case "json/getLoyaltyCategories": return ok(asMap(data.get("loyaltyCategories")));
            case "json/activateLoyaltyCategory": return activateCategory(p);
            case "json/loyaltyInfo": return ok(asMap(data.get("loyaltyInfo")));
            case "json/getBonusOperations": {
                List<Object> ops = new ArrayList<>();
                for (Object o : list(data, "operations")) {
                    if (asMap(o).get("bonusCashbackAmount") != null) ops.add(o);
                }
                return ok(obj("operations", ops));
            }
            case "json/loyaltyCashback": {
                Map<String, Object> op = findBy(list(data, "operations"), "pfmOperationId", need(p, "pfmOperationId"));
                confirm(p, true);
                op.put("cashbackRequested", true);
                return ok(null);
            }
            // settings
            case "json/setNotificationBySMS": {
                boolean on = Boolean.parseBoolean(need(p, "notificationBySMS"));
                asMap(reply("json/getSubscriptionNotifications")).put("notificationBySMS", on);
                return ok(obj("notificationBySMS", on));
            }
            case "json/setSubscriptionNotifications": {
                Map<String, Object> notes = asMap(reply("json/getSubscriptionNotifications"));
                if ("DELETE".equals(p.get("action"))) removeDeep(notes, "subscriptionId", need(p, "subscriptionId"));
                if ("ADD".equals(p.get("action")) || "EDIT".equals(p.get("action"))) saveSubscription(notes, p);
                return ok(notes);
            }
            case "json/deletePhoneAutoPay": removeDeep(asMap(reply("json/getPhoneAutoPayList")), "id", need(p, "id")); return ok(null);
            case "json/changePushId": settings().put("pushId", p.get("pushId")); return ok(null);
            case "json/fpsSetDefAcc": {
                // FpsSetDefAccRequest: the account for incoming transfers; Me2MeSetDefAccRequest: the
                // banks that may request transfers and the account they are written off
                if (p.containsKey("cardAux")) {
                    settings().put("fpsDefaultAccount", p.get("cardAux"));
                } else {
                    settings().put("me2meAccount", p.get("accountId"));
                    settings().put("fpsBanks", p.get("bankIds"));
                }
                return ok(obj("message", "Счёт по умолчанию для СБП сохранён"));
            }
            case "json/getMe2MeSetDefAccForm": {
                Map<String, Object> form = asMap(Json.copy(reply(m)));
                List<String> chosen = Arrays.asList(String.valueOf(settings().getOrDefault("fpsBanks", "")).split(","));
                List<Object> selected = new ArrayList<>();
                for (Object b : list(form, "banks")) if (chosen.contains(str(asMap(b).get("id")))) selected.add(b);
                form.put("selectedBanks", selected);
                if (settings().get("me2meAccount") != null) form.put("selectedAccount", settings().get("me2meAccount"));
                return ok(form);
            }
            case "json/setMainVariant": asMap(settings().computeIfAbsent("mainVariants", k -> new LinkedHashMap<>()))
                    .put(need(p, "accountId"), need(p, "variantId")); return ok(null);
            case "json/logError":
            case "json/actionUserLog":
            case "json/acceptedPushMessage":
            case "json/callBack":
                list(data, "log").add(obj("method", m, "params", new LinkedHashMap<>(p), "date", now()));
                return ok(null);
            case "json/sendCreditForm": {
                List<Object> applications = list(data, "creditApplications");
                applications.add(obj("id", applications.size() + 1, "date", now(), "status", "NEW",
                        "productId", p.get("productId"), "amount", p.get("amount"), "form", new LinkedHashMap<>(p)));
                return ok(null);
            }
            case "img/": return image(p.get("imagePath") + p.getOrDefault("path", ""));
            case "rss": return rss();
            default:
                Object canned = replies().get(m);
                if (canned != null) return ok(Json.copy(canned));
                throw new Fail(UNKNOWN_METHOD, "unknown method");
        }
    }

    // --- Session ---

    private int timeoutSeconds() {
        Object t = data.get("sessionTimeout");
        return t instanceof Number ? ((Number) t).intValue() : 600;
    }

    private Reply login(Map<String, String> p) {
        if (!String.valueOf(data.get("login")).equals(p.get("login"))
                || !String.valueOf(data.get("password")).equals(p.get("password"))) {
            throw new Fail(WRONG_CREDENTIALS, "Неверный логин или пароль");
        }
        confirm(p, Boolean.TRUE.equals(data.get("loginNeedsCode")));
        // 9: the password is temporary until the user sets a new one (json/changePassword)
        if (Boolean.TRUE.equals(data.get("passwordChangeNeeded"))) throw new Fail(9, "Установите новый пароль");
        // 11 or 12: the device must pass the push check (json/verifyPush) before the session
        Object pushCheck = data.get("loginPushCheckCode");
        if (pushCheck instanceof Number) {
            throw new Fail(((Number) pushCheck).intValue(), "Подтвердите вход кодом из push-уведомления");
        }
        return newSession();
    }

    /** The new password of a login that must set one (login answered 9, or a registration's login): the session starts. */
    private Reply changePassword(Map<String, String> p) {
        if (!Boolean.TRUE.equals(data.get("passwordChangeNeeded")) || !String.valueOf(data.get("login")).equals(p.get("login"))) {
            throw new Fail(WRONG_CREDENTIALS, "Новый пароль задают после входа с временным паролем или регистрации");
        }
        data.put("password", need(p, "password"));
        data.put("passwordChangeNeeded", false);
        return newSession();
    }

    private Reply loginByPin(Map<String, String> p) {
        Object pin = data.get("pin");
        if (pin == null) throw new Fail(PIN_UNAVAILABLE, "Вход по PIN-коду недоступен. Войдите по логину и паролю.");
        if (!pin.equals(p.get("pin"))) throw new Fail(WRONG_CREDENTIALS, "Неверный PIN-код");
        return newSession();
    }

    /** A new session: the id goes in Set-Cookie and, for the app's session, in the answer. */
    private Reply newSession() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) id.append(String.format("%02X", x));
        sessions.put(id.toString(), System.currentTimeMillis() + timeoutSeconds() * 1000L);
        Map<String, Object> answer = asMap(Json.copy(data.get("loginResponse")));
        // the card-adding page is this server's (mpi/addCard): its addresses are made whole, as b2pUrl is
        for (Object bank : list(answer, "bankInfos")) {
            Map<String, Object> mpi = asMap(asMap(asMap(bank).get("settings")).get("mpiSettings"));
            for (String key : new String[]{"addCardUrl", "successUrl", "failUrl"}) mpi.put(key, baseUrl() + mpi.get(key));
        }
        answer.put("sessionId", id.toString());
        answer.put("sessionTimeout", timeoutSeconds());
        Reply r = ok(answer);
        r.cookie = id.toString();
        return r;
    }

    private Reply register(Map<String, String> p) {
        // by card: the client is found by the last four digits of one of its cards
        if (p.get("card") != null) {
            boolean found = false;
            for (Map<String, Object> prod : products()) found |= p.get("card").equals(str(prod.get("last4Pan")));
            if (!found) throw new Fail(-95, "Клиент не найден");
        }
        confirm(p, true);
        // the user as registered: the name, phone and e-mail from the form
        Map<String, Object> user = asMap(asMap(data.get("loginResponse")).get("user"));
        for (String[] k : new String[][]{{"fio", "name"}, {"phone", "phone"}, {"email", "email"}}) {
            if (p.get(k[0]) != null) user.put(k[1], p.get(k[0]));
        }
        if (Boolean.parseBoolean(p.get("fastRegistration"))) return newSession();
        return ok(Json.copy(replies().get("json/register")));
    }

    /** Checks verificationCode: a wrong one always fails; a missing one fails if required. */
    private void confirm(Map<String, String> p, boolean required) {
        String code = p.get("verificationCode");
        if (code == null || code.isEmpty()) {
            if (required) throw new Fail(NEED_CODE, "Введите код подтверждения, отправленный в SMS");
            return;
        }
        if (!code.equals(String.valueOf(data.get("confirmationCode")))) {
            throw new Fail(WRONG_CODE, "Неверный код подтверждения");
        }
    }

    // --- Products ---

    private Reply mainPage() {
        Map<String, Object> r = mainPageInfo();
        r.put("accounts", list(data, "accounts"));
        r.put("lastOperations", first(list(data, "operations"), 5));
        r.put("switchedToPush", false);
        return ok(r);
    }

    private Map<String, Object> mainPageInfo() {
        return obj("accountTotals", obj("totals", totals(list(data, "accounts"), false)),
                "depositTotals", obj("totals", totals(list(data, "deposits"), true)));
    }

    /** Sums of the shown products by currency. */
    private List<Object> totals(List<Object> products, boolean deposits) {
        Map<String, Double> sums = new LinkedHashMap<>();
        for (Object o : products) {
            Map<String, Object> prod = asMap(o);
            if (Boolean.TRUE.equals(prod.get("hidden")) || Boolean.TRUE.equals(prod.get("close"))) continue;
            if (!deposits) {
                sums.merge(String.valueOf(prod.get("currency")), num(prod.get("detailSum")), Double::sum);
                continue;
            }
            for (Object ca : list(prod, "contractAccounts")) {
                Map<String, Object> acc = asMap(asMap(ca).get("account"));
                String cur = acc == null ? "RUB" : String.valueOf(acc.get("currency"));
                sums.merge(cur, num(asMap(ca).get("currentAmount")), Double::sum);
            }
        }
        List<Object> l = new ArrayList<>();
        sums.forEach((c, a) -> l.add(obj("amount", round(a), "currency", c)));
        return l;
    }

    private Reply finances(String mode) {
        boolean all = "ALL".equals(mode);
        Map<String, Object> r = new LinkedHashMap<>();
        if (all || "ACCOUNTS".equals(mode)) {
            r.put("accounts", list(data, "accounts"));
            r.put("b2pCards", list(data, "b2pCards"));
        }
        if (all || "DEPOSITS".equals(mode)) r.put("deposits", list(data, "deposits"));
        if (all || "LOANS".equals(mode)) r.put("loans", list(data, "loans"));
        if (all || "BROKERAGE_ACCOUNT".equals(mode)) r.put("brokerageAccount", list(data, "brokerageAccount"));
        r.put("bonusTotals", list(data, "bonusTotals"));
        r.put("forwardingPos", -1);
        return ok(r);
    }

    /** Every product: accounts, their cards, deposits, loans, other banks' cards. */
    private List<Map<String, Object>> products() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object a : list(data, "accounts")) {
            l.add(asMap(a));
            l.addAll(cardsOf(asMap(a)));
        }
        for (String k : new String[]{"deposits", "loans", "b2pCards", "brokerageAccount"}) {
            for (Object o : list(data, k)) l.add(asMap(o));
        }
        return l;
    }

    private List<Map<String, Object>> cardsOf(Map<String, Object> account) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object lim : list(account, "limits")) {
            for (Object c : list(asMap(lim), "cards")) l.add(asMap(c));
        }
        return l;
    }

    /** A product by productId, id, aux info code or number. */
    private Map<String, Object> product(String key) {
        for (Map<String, Object> prod : products()) {
            for (String k : new String[]{"productId", "id", "auxInfoCode", "number"}) {
                if (prod.get(k) != null && key.equals(str(prod.get(k)))) return prod;
            }
        }
        throw new Fail(NOT_FOUND, "Продукт не найден: " + key);
    }

    private Map<String, Object> card(String auxInfoCode) {
        return product(auxInfoCode);
    }

    /** The account of a product key: an account itself, or the account holding a card. */
    private Map<String, Object> accountOf(String key) {
        if (key == null) return null;
        for (Object o : list(data, "accounts")) {
            Map<String, Object> a = asMap(o);
            for (String k : new String[]{"productId", "id", "number"}) {
                if (a.get(k) != null && key.equals(str(a.get(k)))) return a;
            }
            for (Map<String, Object> c : cardsOf(a)) {
                for (String k : new String[]{"productId", "id", "auxInfoCode"}) {
                    if (c.get(k) != null && key.equals(str(c.get(k)))) return a;
                }
            }
        }
        return null;
    }

    private Reply closeAccount(Map<String, String> p) {
        Map<String, Object> acc = accountOf(need(p, "accountId"));
        if (acc == null) throw new Fail(NOT_FOUND, "Счёт не найден");
        double rest = num(acc.get("detailSum"));
        // the form's own account is payeeProduct (AccountCloseFragment)
        Map<String, Object> to = accountOf(p.get("payeeProduct") != null ? p.get("payeeProduct") : first(p, TO_KEYS));
        if (rest > 0 && to != null && to != acc) {
            move(acc, to, rest);
            operation(acc, -rest, "Перевод остатка при закрытии счёта", "TRANSFER");
        }
        acc.put("close", true);
        acc.put("closeDate", today());
        return ok(null);
    }

    /** Closes the deposit; the money of its accounts goes to the client's accounts chosen in the form. */
    private Reply closeDeposit(Map<String, String> p) {
        Map<String, Object> dep = product(need(p, "depositId"));
        Map<String, Object> form = p.get("serviceForm") == null ? new LinkedHashMap<>() : asMap(Json.parse(p.get("serviceForm")));
        for (Object ca : list(dep, "contractAccounts")) {
            Map<String, Object> acc = asMap(asMap(ca).get("account"));
            for (Object o : list(form, "accounts")) {
                Map<String, Object> to = accountOf(str(asMap(o).get("account")));
                if (to != null && str(acc.get("currency")).equals(str(asMap(o).get("currencyCode")))) {
                    double rest = num(asMap(ca).get("currentAmount"));
                    addTo(to, convert(rest, str(acc.get("currency")), str(to.get("currency"))));
                    operation(to, rest, "Закрытие вклада " + dep.get("name"), "TRANSFER");
                    asMap(ca).put("currentAmount", 0.0);
                }
            }
        }
        dep.put("close", true);
        dep.put("closeDate", today());
        dep.put("closeReason", form.get("reasonId"));
        return ok(null);
    }

    /**
     * The terms of a loan's early repayment: in part from one monthly payment up to the debt less one
     * payment, in full the whole debt; on a date from today to 30 days on; lower payment or shorter term.
     */
    private Map<String, Object> earlyRepaymentTerms(Map<String, Object> loan) {
        double debt = num(asMap(loan.get("outstandingDebt")).get("amount"));
        double payment = Math.max(1, num(loan.get("paymentAmount")));
        String from = today();
        String to = java.time.LocalDate.now().plusDays(30).format(java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        return obj("mode", "ANY",
                "partialRepayment", obj("minAmount", payment, "maxAmount", round(debt - payment), "currentAmount", payment,
                        "nextPaymentDate", from, "minPaymentDate", from, "maxPaymentDate", to, "dateCanBeChanged", true),
                "fullRepayment", obj("minAmount", debt, "maxAmount", debt, "currentAmount", debt,
                        "nextPaymentDate", from, "minPaymentDate", from, "maxPaymentDate", to, "dateCanBeChanged", true),
                "infoBlock", obj("bottomInfoBlock", "Сумма спишется со счёта в день погашения; заявление будет в документах"));
    }

    /**
     * An application for a loan's early repayment, kept among the documents and applied at once: the
     * sum (within the terms) leaves the account for the debt; a partial one lowers the monthly payment
     * in proportion (AMOUNT) or brings the close date nearer by the payments it covers (TERM).
     */
    private Reply loanEarlyRepayment(Map<String, String> p) {
        Map<String, Object> loan = product(need(p, "loanId"));
        boolean full = Boolean.parseBoolean(p.get("full"));
        Map<String, Object> terms = asMap(earlyRepaymentTerms(loan).get(full ? "fullRepayment" : "partialRepayment"));
        double amount = amount(p);
        if (amount < num(terms.get("minAmount")) || amount > num(terms.get("maxAmount"))) {
            throw new Fail(BAD_PARAMS, "Сумма вне допустимых пределов");
        }
        Map<String, Object> from = accountOf(need(p, "fromAccount"));
        if (from == null) throw new Fail(BAD_PARAMS, "Не указан счёт списания");
        if (num(from.get("detailSum")) < amount) throw new Fail(NOT_ENOUGH_MONEY, "Недостаточно средств на счёте");
        move(from, null, amount);
        operation(from, -amount, "Досрочное погашение кредита " + loan.get("name"), "TRANSFER");
        Map<String, Object> debt = asMap(loan.get("outstandingDebt"));
        double before = num(debt.get("amount"));
        double payment = num(loan.get("paymentAmount"));
        debt.put("amount", round(before - amount));
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy");
        if (full) {
            loan.put("paymentAmount", 0.0);
            loan.put("closeDate", p.getOrDefault("date", today()));
        } else if ("TERM".equals(p.get("mode"))) {
            long months = payment > 0 ? (long) (amount / payment) : 0;
            loan.put("closeDate", java.time.LocalDate.parse(str(loan.get("closeDate")), f).minusMonths(months).format(f));
        } else {
            loan.put("paymentAmount", round(payment * (before - amount) / before));
        }
        List<Object> docs = list(data, "freeDocs");
        docs.add(0, obj("id", docs.size() + 1000, "kind", "LOAN_EARLY_REPAYMENT", "number", String.valueOf(docs.size() + 100),
                "date", today(), "name", "Досрочное погашение", "productName", loan.get("name"), "status", "NEW",
                "amount", amount, "currency", loan.get("currency"), "repaymentDate", p.get("date"), "full", full, "mode", p.get("mode"),
                "fromAccount", p.get("fromAccount")));
        return ok(null);
    }

    /**
     * The deposits to open that fit the filter: one of their currencies, an amount from their least, and a
     * term (days) equal to the chosen one when terms are exact, else up to it.
     */
    private Reply depositProducts(Map<String, String> p) {
        Map<String, Object> filter = p.get("filter") == null ? new LinkedHashMap<>() : asMap(Json.parse(p.get("filter")));
        boolean exact = Boolean.parseBoolean(p.get("exactPeriod"));
        List<Object> products = new ArrayList<>();
        for (Object o : list(asMap(reply("json/depositProducts")), "products")) {
            Map<String, Object> prod = asMap(o);
            if (filter.get("currency") != null && !list(prod, "currencies").contains(str(filter.get("currency")))) continue;
            if (filter.get("amount") != null && num(filter.get("amount")) < num(prod.get("minAmount"))) continue;
            if (filter.get("period") != null) {
                double days = num(prod.get("days")), period = num(filter.get("period"));
                if (exact ? days != period : days > period) continue;
            }
            products.add(Json.copy(prod));
        }
        return ok(obj("products", products));
    }

    /**
     * An application to open an account or a deposit of a product (json/getAccountProducts,
     * json/depositProducts): with the code, the product joins the client's accounts or deposits
     * with its first sum taken from the chosen account, and the application joins the documents
     * (ACCOUNT_OPEN, DEPOSIT_OPEN).
     */
    private Reply openProduct(Map<String, String> p, boolean deposit) {
        Map<String, Object> prod = findBy(list(asMap(reply(deposit ? "json/depositProducts" : "json/getAccountProducts")),
                "products"), "id", need(p, "productId"));
        String currency = p.getOrDefault("currency", str(list(prod, "currencies").get(0)));
        if (!list(prod, "currencies").contains(currency)) throw new Fail(BAD_PARAMS, "Продукт не открывается в " + currency);
        double amount = amount(p);
        if (deposit && amount <= 0) throw new Fail(BAD_PARAMS, "Укажите сумму");
        if (amount < num(prod.get("minAmount"))) throw new Fail(BAD_PARAMS, "Сумма меньше минимальной для продукта");
        Map<String, Object> from = accountOf(p.get("fromAccount"));
        if (amount > 0 && from == null) throw new Fail(BAD_PARAMS, "Не указан счёт списания");
        double taken = from == null ? 0 : convert(amount, currency, str(from.get("currency")));
        if (from != null && num(from.get("detailSum")) < taken) throw new Fail(NOT_ENOUGH_MONEY, "Недостаточно средств на счёте");
        confirm(p, true);
        long id = 1;
        for (Map<String, Object> o : products()) id = Math.max(id, (long) num(o.get("id")) + 1);
        for (Object d : list(data, "deposits")) {
            for (Object ca : list(asMap(d), "contractAccounts")) id = Math.max(id, (long) num(asMap(asMap(ca).get("account")).get("id")) + 1);
        }
        String code = "USD".equals(currency) ? "840" : "EUR".equals(currency) ? "978" : "810";
        String number = (deposit ? "42305" : "40817") + code + String.format("%012d", id);
        String name = str(prod.get("name"));
        if (from != null && taken > 0) {
            addTo(from, -taken);
            operation(from, -taken, (deposit ? "Открытие вклада " : "Пополнение при открытии счёта ") + name, "TRANSFER");
        }
        if (deposit) {
            int days = (int) num(prod.get("days"));
            String end = new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date(System.currentTimeMillis() + days * 86400000L));
            list(data, "deposits").add(obj("id", id + 1, "productId", "dep-" + (id + 1), "name", name, "bankId", 1,
                    "ownerName", asMap(asMap(data.get("loginResponse")).get("user")).get("name"), "openDate", today(), "closeDate", end,
                    "closeEnabled", true, "canRename", true, "canChangeVisibility", true, "hidden", false,
                    "term", obj("typeCode", "FIXED", "contractPeriod", days, "expiryDate", end, "creditEnabled", true),
                    "contractAccounts", new ArrayList<>(List.of(obj("account", obj("id", id, "productId", "acc-" + id,
                            "number", number, "currency", currency, "detailSum", amount), "amount", amount, "currentAmount", amount,
                            "interestRate", prod.get("maxRate"), "availableWithdrawalAmount", 0.0)))));
        } else {
            // the settings and permissions of an account without cards
            Map<String, Object> like = null;
            for (Object o : list(data, "accounts")) if (like == null && !Boolean.TRUE.equals(asMap(o).get("crd"))) like = asMap(o);
            list(data, "accounts").add(obj("id", id, "productId", "acc-" + id, "name", name, "bankId", 1, "number", number,
                    "currency", currency, "detailSum", amount, "openDate", today(), "owner", like == null ? null : like.get("owner"),
                    "crd", false, "closeEnabled", true, "canRename", true, "canChangeVisibility", true, "hidden", false,
                    "settings", like == null ? null : Json.copy(like.get("settings")),
                    "permissions", like == null ? null : Json.copy(like.get("permissions")), "branchId", p.get("branchId")));
        }
        Map<String, Object> doc = addCardDoc(deposit ? "DEPOSIT_OPEN" : "ACCOUNT_OPEN", name, null);
        doc.put("bankId", 1);
        doc.put("amount", amount);
        doc.put("currency", currency);
        doc.put("fromAccount", p.get("fromAccount"));
        doc.put("form", new LinkedHashMap<>(p));
        return ok(null);
    }

    private Reply courses(Map<String, String> p) {
        List<Object> rates = new ArrayList<>();
        boolean onlyConversion = Boolean.parseBoolean(p.get("onlyConversion"));
        for (Object r : list(data, "rates")) {
            if (!onlyConversion || !Boolean.FALSE.equals(asMap(r).get("conversion"))) rates.add(r);
        }
        Map<String, Object> r = obj("rates", rates);
        if (Boolean.parseBoolean(p.get("withInfoBlock"))) r.put("infoBlock", data.get("infoBlock"));
        return ok(r);
    }

    // --- Payments ---

    private Reply pay(String m, Map<String, String> p) {
        if (Boolean.parseBoolean(p.get("onlySaveTemplate"))) {
            Map<String, Object> t = saveTemplate(m, p);
            return ok(obj("templateId", t.get("templateId"), "templateName", t.get("templateName")));
        }
        if (Boolean.parseBoolean(p.get("onlyChangeTemplateParam"))) {
            Map<String, Object> t = findBy(list(data, "templates"), "templateId", need(p, "templateId"));
            t.put("params", new LinkedHashMap<String, Object>(p));
            return ok(obj("templateId", t.get("templateId")));
        }
        Map<String, Object> template = null;
        if (p.get("templateId") != null) {
            // a payment by a template: what the form did not send comes from the template
            template = findBy(list(data, "templates"), "templateId", p.get("templateId"));
            Map<String, Object> params = asMap(template.get("params"));
            if (params != null) for (Map.Entry<String, Object> e : params.entrySet()) p.putIfAbsent(e.getKey(), str(e.getValue()));
        }
        double amount = amount(p);
        Map<String, Object> from = null;
        Map<String, Object> to = accountOf(first(p, TO_KEYS));
        Map<String, Object> loan = null;
        // another client of the bank, by the account or phone given
        Map<String, Object> client = null;
        for (Object o : list(data, "clients")) {
            Map<String, Object> c = asMap(o);
            String phone = digits(p.get("phone"));
            if (str(c.get("account")).equals(first(p, TO_KEYS))
                    || (!phone.isEmpty() && phone.equals(digits(str(c.get("phone")))) && !"json/fpsTransfer".equals(m))) client = c;
        }
        String description;
        switch (m) {
            case "json/me2MeRequest":
                // money pulled from another bank into the default (or first) account
                to = accountOf(str(settings().get("fpsDefaultAccount")));
                if (to == null) to = asMap(list(data, "accounts").get(0));
                Map<String, Object> payerBank = findDeep(reply("json/getFpsBanks"), "id", p.getOrDefault("payerBankId", ""));
                description = "Пополнение из банка " + (payerBank == null ? p.getOrDefault("payerBankId", "") : payerBank.get("name"));
                break;
            case "json/payCredit":
                loan = product(need(p, "loanId"));
                description = "Погашение кредита " + loan.get("name");
                break;
            case "json/subscriptionPayService": {
                Map<String, Object> charge = findDeep(reply("json/getCharges"), "subscriptionId", need(p, "subscriptionId"));
                Map<String, Object> bill = charge == null ? null : findDeep(charge.get("charges"), "uin", p.getOrDefault("uin", ""));
                if (bill == null && charge != null && !list(charge, "charges").isEmpty()) bill = asMap(list(charge, "charges").get(0));
                if (amount <= 0 && bill != null) amount = num(bill.get("amount"));
                description = charge == null ? "Оплата начисления" : "Оплата: " + charge.get("name");
                break;
            }
            case "json/fpsTransfer":
            case "json/fpsTransferOrg": {
                Map<String, Object> bank = null;
                for (Object o : list(asMap(reply("json/getFpsBanks")), "banks")) {
                    if (str(asMap(o).get("id")).equals(p.get("payeeBankId"))) bank = asMap(o);
                }
                if ("json/fpsTransfer".equals(m) && bank == null) throw new Fail(BAD_PARAMS, "Выберите банк получателя");
                description = ("Перевод СБП " + p.getOrDefault("toName", p.getOrDefault("payeePhone", p.getOrDefault("phone", "")))
                        + (bank == null ? "" : " в " + bank.get("name"))).trim();
                break;
            }
            default:
                if (p.get("serviceId") != null) {
                    Map<String, Object> service = findBy(list(data, "services"), "id", p.get("serviceId"));
                    String payer = p.getOrDefault("phone", p.getOrDefault("account", ""));
                    description = ("Оплата: " + service.get("name") + " " + payer).trim();
                } else if (client != null) {
                    description = "Перевод клиенту банка " + client.get("name");
                } else {
                    description = to == null ? "Перевод на счёт " + first(p, TO_KEYS) : "Перевод между своими счетами";
                }
        }
        Map<String, Object> payerCard = null;
        if (!"json/me2MeRequest".equals(m)) {
            from = accountOf(first(p, FROM_KEYS));
            if (from == null) from = accountOf(p.get("accountId"));
            if (from == null && to != null) payerCard = otherBankCard(first(p, FROM_KEYS));
            if (from == null && payerCard == null) throw new Fail(BAD_PARAMS, "Не указан счёт списания");
        }
        String currency = str((from != null ? from : to).get("currency"));
        if (p.get("commissionType") != null) {
            return ok(obj("commission", 0.0, "amount", amount, "total", amount, "currency", currency));
        }
        if (amount <= 0) throw new Fail(BAD_PARAMS, "Укажите сумму");
        if (payerCard != null) {
            Reply ask = threeDs(p, payerCard, amount);
            if (ask != null) return ask;
            description = "Пополнение с карты " + payerCard.get("number");
        }
        if (from != null && num(from.get("detailSum")) < amount) {
            throw new Fail(NOT_ENOUGH_MONEY, "Недостаточно средств на счёте");
        }
        confirm(p, amount >= num(data.get("confirmAbove")));
        if (payerCard != null) {
            threeDs.remove(String.valueOf(p.get("MD")));
            list(data, "log").add(obj("method", "b2pDebit", "card", payerCard.get("number"), "amount", amount, "date", now()));
        }
        if (from != null) move(from, to, amount);
        else move(null, to, amount);
        if (client != null) client.put("balance", round(num(client.get("balance")) + amount));
        if ("json/subscriptionPayService".equals(m)) {
            // the charge paid leaves the list of charges (and the notice on the main page)
            Map<String, Object> charge = findDeep(reply("json/getCharges"), "subscriptionId", p.get("subscriptionId"));
            if (charge != null) {
                List<Object> bills = list(charge, "charges");
                bills.removeIf(b -> p.get("uin") == null || p.get("uin").equals(str(asMap(b).get("uin"))));
                if (bills.isEmpty()) list(asMap(reply("json/getCharges")), "chargesList").remove(charge);
            }
        }
        if (loan != null) {
            loan.put("paymentAmount", round(Math.max(0, num(loan.get("paymentAmount")) - amount)));
            Map<String, Object> debt = asMap(loan.get("outstandingDebt"));
            if (debt != null) debt.put("amount", round(Math.max(0, num(debt.get("amount")) - amount)));
        }
        Map<String, Object> op = operation(from != null ? from : to, from != null ? -amount : amount,
                description, p.getOrDefault("pfmCategory", "TRANSFER"));
        if (to != null && from != null) operation(to, convert(amount, currency, str(to.get("currency"))), description, "TRANSFER");
        Map<String, Object> saved = p.get("templateName") != null && template == null ? saveTemplate(m, p) : template;
        Map<String, Object> done = obj("id", op.get("pfmOperationId"), "pfmOperationId", op.get("pfmOperationId"),
                "status", "DONE", "text", "Операция выполнена", "detail", description,
                "amount", amount, "currency", currency, "date", op.get("date"),
                "description", description, "fps", m.startsWith("json/fps"),
                "templateId", saved == null ? null : saved.get("templateId"));
        list(data, "completedOperations").add(0, done);
        return ok(done);
    }

    /** A saved card of another bank that may pay (payer), by its productId or id. */
    private Map<String, Object> otherBankCard(String key) {
        for (Object o : list(data, "b2pCards")) {
            Map<String, Object> c = asMap(o);
            if (key != null && Boolean.TRUE.equals(c.get("payer"))
                    && (key.equals(str(c.get("productId"))) || key.equals(str(c.get("id"))))) return c;
        }
        return null;
    }

    /**
     * The other bank's 3-D Secure for a payment from its card: the first call answers with the address
     * of its page (b2pUrl, with MD); the call repeated with the page's PaRes and MD goes on (null). The MD
     * stays until the payment goes through (a code may be asked and sent with it again), when the debit of
     * the other bank's card is logged.
     */
    private Reply threeDs(Map<String, String> p, Map<String, Object> card, double amount) {
        if (p.get("PaRes") == null) {
            String md = Long.toHexString(random.nextLong());
            // PaRes here is a random hex token, kept under a random MD and later checked only by
            // string equality. In 3-D Secure, PaRes is a message that the card issuer's access
            // control server produces and signs, and the merchant's side verifies that signature.
            // So this flow proves only that the app returns the same token the page gave it.
            threeDs.put(md, obj("PaRes", Long.toHexString(random.nextLong()), "card", card.get("number"), "amount", amount));
            return ok(obj("status", "IN_PROCESS", "amount", amount, "currency", card.get("currency"),
                    "b2pUrl", baseUrl() + "3ds?MD=" + md + "&TermUrl=backUrl"));
        }
        Map<String, Object> asked = threeDs.get(String.valueOf(p.get("MD")));
        if (asked == null || !p.get("PaRes").equals(asked.get("PaRes")) || num(asked.get("amount")) != amount) {
            throw new Fail(WRONG_CODE, "3-D Secure не пройден");
        }
        return null;
    }

    /** The other bank's plain 3-D Secure page: the payment, and a button back to TermUrl with MD and PaRes. */
    private Reply threeDsPage(Map<String, String> p) {
        Map<String, Object> asked = threeDs.get(String.valueOf(p.get("MD")));
        if (asked == null) throw new Fail(NOT_FOUND, "Платёж не найден");
        Reply r = new Reply();
        r.type = "text/html; charset=UTF-8";
        r.body = ("<html><body><h3>3-D Secure</h3><p>Оплата " + asked.get("amount") + " картой " + xml(str(asked.get("card")))
                + "</p><form method=\"GET\" action=\"" + xml(p.getOrDefault("TermUrl", "")) + "\">"
                + "<input type=\"hidden\" name=\"MD\" value=\"" + xml(p.get("MD")) + "\"/>"
                + "<input type=\"hidden\" name=\"PaRes\" value=\"" + asked.get("PaRes") + "\"/>"
                + "<button type=\"submit\">Подтвердить</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /**
     * The page that saves a card of another bank (CardWebViewFragment's WebView, no session): a form of the card's
     * number (pan) and expiry, posted to itself. A 16-digit number joins b2pCards (masked, a new id, a payer) and the
     * page goes on to successUrl with the card's fields as B2PCard reads them; any other goes on to failUrl.
     */
    private Reply addCardPage(Map<String, String> p) {
        Map<String, Object> mpi = asMap(asMap(asMap(list(asMap(data.get("loginResponse")), "bankInfos").get(0)).get("settings")).get("mpiSettings"));
        Reply r = new Reply();
        r.type = "text/html; charset=UTF-8";
        if (p.get("pan") == null) {
            r.body = ("<html><body><h3>Карта другого банка</h3><form method=\"POST\" action=\"addCard\">"
                    + "<p>Номер карты <input id=\"pan\" name=\"pan\" inputmode=\"numeric\"/></p>"
                    + "<p>Срок действия <input name=\"expiry\" placeholder=\"MM/YY\"/></p>"
                    + "<button type=\"submit\">Добавить</button></form></body></html>").getBytes(StandardCharsets.UTF_8);
            return r;
        }
        String pan = p.get("pan").replaceAll("\\s", "");
        r.body = new byte[0];
        if (!pan.matches("\\d{16}") || p.getOrDefault("expiry", "").trim().isEmpty()) {
            r.location = baseUrl() + mpi.get("failUrl");
            return r;
        }
        List<Object> cards = list(data, "b2pCards");
        long id = 500;
        for (Object c : cards) id = Math.max(id, (long) num(asMap(c).get("id")));
        id++;
        Map<String, Object> card = obj("id", id, "productId", "b2p-" + id, "name", "Карта •• " + pan.substring(12),
                "number", pan.substring(0, 4) + "********" + pan.substring(12), "currency", "RUB", "bankIcon", "otherbank",
                "payLogo", pan.startsWith("4") ? "visa" : pan.startsWith("2") ? "mir" : "mastercard", "payer", true);
        cards.add(card);
        StringBuilder to = new StringBuilder(baseUrl() + mpi.get("successUrl"));
        for (Map.Entry<String, Object> e : card.entrySet()) {
            to.append(to.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=')
                    .append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        r.location = to.toString();
        return r;
    }

    /** Takes the amount from one account (and its cards) and gives it to another, by the rates. */
    private void move(Map<String, Object> from, Map<String, Object> to, double amount) {
        if (from != null) addTo(from, -amount);
        if (to != null) {
            double got = from == null ? amount : convert(amount, str(from.get("currency")), str(to.get("currency")));
            addTo(to, got);
        }
    }

    private void addTo(Map<String, Object> account, double delta) {
        account.put("detailSum", round(num(account.get("detailSum")) + delta));
        for (Map<String, Object> c : cardsOf(account)) {
            if (c.get("totalSum") != null) c.put("totalSum", round(num(c.get("totalSum")) + delta));
        }
    }

    /** Converts by the rates' first "buy"/"sale" values in roubles (1:1 if no rate). */
    private double convert(double amount, String from, String to) {
        if (from.equals(to)) return amount;
        double rub = from.equals("RUB") ? amount : amount * rate(from, "buy");
        return round(to.equals("RUB") ? rub : rub / rate(to, "sale"));
    }

    private double rate(String currency, String side) {
        for (Object r : list(data, "rates")) {
            Map<String, Object> m = asMap(r);
            List<Object> values = list(m, "values");
            if (currency.equals(m.get("currency")) && !values.isEmpty() && asMap(values.get(0)).get(side) != null) {
                return num(asMap(values.get(0)).get(side));
            }
        }
        return 1;
    }

    private Map<String, Object> operation(Map<String, Object> product, double amount, String description, String category) {
        List<Object> ops = list(data, "operations");
        long id = 1;
        for (Object o : ops) id = Math.max(id, (long) num(asMap(o).get("pfmOperationId")) + 1);
        Map<String, Object> op = obj("pfmOperationId", id, "date", now(), "description", description,
                "amount", round(amount), "currency", product.get("currency"), "pfmCategory", category,
                "productId", product.get("productId"));
        ops.add(0, op);
        return op;
    }

    private Map<String, Object> saveTemplate(String m, Map<String, String> p) {
        List<Object> templates = list(data, "templates");
        long id = 1;
        for (Object o : templates) id = Math.max(id, (long) num(asMap(o).get("templateId")) + 1);
        Map<String, Object> params = new LinkedHashMap<>(p);
        for (String k : new String[]{"appver", "locale", "reqId", "verificationCode", "onlySaveTemplate",
                "onlyChangeTemplateParam", "hideCommission", "templateName"}) params.remove(k);
        Map<String, Object> t = obj("templateId", id, "templateName", p.getOrDefault("templateName", "Шаблон " + id),
                "templateIconType", p.get("serviceId") != null ? "PHONE" : "TRANSFER",
                "orderFormType", p.get("section"), "color", "#3F8AE0",
                "orderSum", p.get("amount") == null ? null : amount(p),
                "describe", p.getOrDefault("phone", p.getOrDefault("account", m.substring(5))), "method", m,
                "params", params, "serviceSettings", obj("templateId", id, "autoPayActive", false));
        templates.add(t);
        return t;
    }

    private Reply updateTemplate(Map<String, String> p) {
        Map<String, Object> settings = asMap(Json.parse(need(p, "settings")));
        Map<String, Object> t = findBy(list(data, "templates"), "templateId", str(settings.get("templateId")));
        Map<String, Object> current = asMap(t.get("serviceSettings"));
        if (current == null) t.put("serviceSettings", current = new LinkedHashMap<>());
        current.putAll(settings);
        return ok(null);
    }

    /** The next three dates of an autopayment by its schedule (days of the month or of the week). */
    private Reply nextAutoPayments(Map<String, String> p) {
        Map<String, Object> settings = asMap(Json.parse(need(p, "settings")));
        String type = str(settings.get("autoPayPeriodType"));
        List<Object> days = list(settings, "periodDays");
        if (days.isEmpty() || !("MONTH".equals(type) || "WEEK".equals(type))) {
            return ok(obj("dates", new ArrayList<>(), "message", "Выберите дни автоплатежа"));
        }
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("dd.MM.yyyy");
        java.time.LocalDate day = java.time.LocalDate.now().plusDays(1);
        java.time.LocalDate end = null;
        try {
            if (settings.get("autoPayPeriodBegin") != null) {
                java.time.LocalDate begin = java.time.LocalDate.parse(str(settings.get("autoPayPeriodBegin")), f);
                if (begin.isAfter(day)) day = begin;
            }
            if (settings.get("autoPayPeriodEnd") != null) end = java.time.LocalDate.parse(str(settings.get("autoPayPeriodEnd")), f);
        } catch (RuntimeException e) {
            throw new Fail(BAD_PARAMS, "Неверный период автоплатежа");
        }
        List<Object> dates = new ArrayList<>();
        for (int i = 0; i < 800 && dates.size() < 3 && (end == null || !day.isAfter(end)); i++, day = day.plusDays(1)) {
            long n = "MONTH".equals(type) ? day.getDayOfMonth() : day.getDayOfWeek().getValue();
            for (Object d : days) if ((long) num(d) == n) dates.add(day.format(f));
        }
        return ok(obj("dates", dates, "message", dates.isEmpty() ? "В выбранный период платежей нет" : null));
    }

    private Reply addTemplates(Map<String, String> p) {
        int count = 0;
        for (Object o : (List<?>) Json.parse(need(p, "abonents"))) {
            Map<String, Object> a = asMap(o);
            Map<String, String> params = new LinkedHashMap<>();
            params.put("templateName", str(a.get("name")));
            params.put("account", str(a.get("account")));
            saveTemplate("json/" + a.get("providerName"), params).put("describe", a.get("providerName") + " " + a.get("account"));
            count++;
        }
        return ok(obj("count", count));
    }

    // --- Payment for services ---

    /** A service as the app's Service reads it. */
    private static Map<String, Object> serviceView(Map<String, Object> s) {
        return obj("id", s.get("id"), "name", s.get("name"), "categoryCode", s.get("categoryCode"),
                "describe", s.get("describe"), "pfmIcon", obj("icon", s.get("icon")));
    }

    /** A service found (search, address, QR) as FoundService reads it. */
    private static Map<String, Object> found(Map<String, Object> s, String account, Object orderSum, String elsFormId) {
        return obj("serviceId", s.get("id"), "name", s.get("name"), "providerName", s.get("describe"),
                "account", account, "debtSum", null, "orderSum", orderSum, "elsFormId", elsFormId,
                "icon", obj("icon", s.get("icon")));
    }

    /** The services of a category in a region, grouped by their subcategory. */
    private Reply services(Map<String, String> p) {
        String category = need(p, "categoryCode");
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Object o : list(data, "services")) {
            Map<String, Object> s = asMap(o);
            List<Object> regions = list(s, "regions");
            if (!category.equals(s.get("categoryCode"))) continue;
            if (p.get("regionId") != null && !regions.isEmpty() && !regions.contains(Long.valueOf(p.get("regionId")))) continue;
            groups.computeIfAbsent(str(s.get("subCategory")), k -> new ArrayList<>()).add(serviceView(s));
        }
        List<Object> subCategories = new ArrayList<>();
        groups.forEach((name, l) -> subCategories.add(obj("name", name, "services", l)));
        return ok(obj("subCategories", subCategories));
    }

    /** Services whose name, provider or INN has the query (in the category when given). */
    private Reply searchServices(Map<String, String> p) {
        String q = p.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        List<Object> l = new ArrayList<>();
        for (Object o : list(data, "services")) {
            Map<String, Object> s = asMap(o);
            if (p.get("category") != null && !p.get("category").equals(s.get("categoryCode"))) continue;
            String text = (s.get("name") + " " + s.get("describe") + " " + s.get("inn")).toLowerCase(Locale.ROOT);
            if (text.contains(q)) l.add(found(s, null, null, null));
        }
        return ok(obj("services", l, "templates", new ArrayList<>()));
    }

    /** The services of an address: the payer's account at each is made of the house and flat. */
    private Reply servicesByAddress(Map<String, String> p) {
        need(p, "street");
        String account = digits(p.get("house")) + "-" + digits(p.getOrDefault("flat", "0"));
        List<Object> l = new ArrayList<>();
        for (Object o : list(data, "services")) {
            Map<String, Object> s = asMap(o);
            if (Boolean.TRUE.equals(s.get("byAddress"))) l.add(found(s, account, null, null));
        }
        return ok(obj("services", l, "templates", new ArrayList<>()));
    }

    /**
     * A payment QR code (ST00012|Name=...|PayeeINN=...|persAcc=...|Sum=kopecks): the services of
     * the payee's INN; the account and sum of the code fill their form (elsFormId).
     */
    private Reply qrFormParams(Map<String, String> p) {
        if (need(p, "qrText").startsWith(SBP_QR)) return sbpQrFormParams(p.get("qrText"));
        Map<String, String> qr = new LinkedHashMap<>();
        for (String part : need(p, "qrText").split("\\|")) {
            int eq = part.indexOf('=');
            if (eq > 0) qr.put(part.substring(0, eq).toLowerCase(Locale.ROOT), part.substring(eq + 1));
        }
        List<Object> l = new ArrayList<>();
        for (Object o : list(data, "services")) {
            Map<String, Object> s = asMap(o);
            if (p.get("serviceId") != null && !p.get("serviceId").equals(str(s.get("id")))) continue;
            if (s.get("inn") == null || !s.get("inn").equals(qr.get("payeeinn"))) continue;
            List<Object> forms = list(data, "qrForms");
            String id = "qr-" + (forms.size() + 1);
            Double sum = qr.get("sum") == null ? null : num(qr.get("sum")) / 100;
            forms.add(obj("elsFormId", id, "serviceId", s.get("id"), "account", qr.get("persacc"), "sum", sum));
            l.add(found(s, qr.get("persacc"), sum, id));
        }
        if (l.isEmpty()) throw new Fail(-101, "По QR-коду получатель не найден");
        // besides the services found, the payment can go by the code's requisites
        return ok(obj("services", l, "alternativeOrderFormTypes", new ArrayList<>(Arrays.asList("TRANSFER_ORG"))));
    }

    /**
     * An SBP link (https://qr.nspk.ru/<id>?sum=kopecks&...): the organisation's trade point of the
     * id (sbpQrPayees) is paid by an SBP transfer to an organisation; a sum in the link is fixed.
     */
    private Reply sbpQrFormParams(String link) {
        String rest = link.substring(SBP_QR.length());
        int q = rest.indexOf('?');
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(q < 0 ? null : rest.substring(q + 1), params);
        Map<String, Object> payee = findBy(list(data, "sbpQrPayees"), "qrId", q < 0 ? rest : rest.substring(0, q));
        Double sum = params.get("sum") == null ? null : num(params.get("sum")) / 100;
        return ok(obj("orderFormType", "FPS_TRANSFER_ORG", "orderForm", obj("sum", sum, "readOnlySum", sum != null,
                "toName", payee.get("toName"), "toTSCName", payee.get("toTSCName"))));
    }

    /**
     * The parameters of a payment form: of a charge (subscriptionId), of a service (serviceId, its
     * fields), of a QR code (elsFormId) or of a template (templateId, the values it keeps).
     */
    private Reply formParams(Map<String, String> p) {
        if (p.get("subscriptionId") != null) {
            Map<String, Object> charge = findDeep(reply("json/getCharges"), "subscriptionId", p.get("subscriptionId"));
            if (charge == null) throw new Fail(NOT_FOUND, "Начисление не найдено");
            Map<String, Object> bill = p.get("uin") == null ? null : findDeep(charge.get("charges"), "uin", p.get("uin"));
            if (bill == null && !list(charge, "charges").isEmpty()) bill = asMap(list(charge, "charges").get(0));
            if (bill == null) throw new Fail(NOT_FOUND, "Начисление уже оплачено");
            return ok(obj("pfmCategory", "TAX", "canSaveTemplate", false,
                    "subscriptionChargeFormTO", obj("name", charge.get("name"), "date", System.currentTimeMillis(),
                            "amount", bill.get("amount"), "commission", 0.0)));
        }
        Map<String, Object> values = new LinkedHashMap<>();
        Object sum = null;
        Object from = null;
        String serviceId = p.get("serviceId");
        boolean template = p.get("templateId") != null;
        if (template) {
            Map<String, Object> t = findBy(list(data, "templates"), "templateId", p.get("templateId"));
            Map<String, Object> params = asMap(t.get("params"));
            if (params != null) values.putAll(params);
            sum = t.get("orderSum");
            from = values.get("fromAccount");
            if (serviceId == null && values.get("serviceId") != null) serviceId = str(values.get("serviceId"));
        }
        if (p.get("elsFormId") != null) {
            Map<String, Object> qr = findBy(list(data, "qrForms"), "elsFormId", p.get("elsFormId"));
            values.put("account", qr.get("account"));
            sum = qr.get("sum");
        }
        Map<String, Object> r = obj("canSaveTemplate", !template, "canChangePfmCategory", false,
                "orderForm", obj("sum", sum, "from", from, "to", values.get("toAccount")));
        if (serviceId != null) {
            Map<String, Object> service = findBy(list(data, "services"), "id", serviceId);
            r.put("pfmCategory", service.get("pfmCategory"));
            asMap(r.get("orderForm")).put("toName", service.get("name"));
            List<Object> fields = new ArrayList<>();
            for (Object f : list(service, "fields")) {
                Map<String, Object> field = asMap(Json.copy(f));
                if (values.get(field.get("code")) != null) field.put("value", str(values.get(field.get("code"))));
                fields.add(field);
            }
            r.put("billingForm", obj("fields", fields));
        }
        return ok(r);
    }

    /** How money goes to a phone: to a client of this bank when one has it, else through SBP. */
    private Reply findUserByPhone(Map<String, String> p) {
        String phone = digits(need(p, "phoneNumber"));
        Map<String, Object> r = new LinkedHashMap<>();
        for (Object o : list(data, "clients")) {
            Map<String, Object> c = asMap(o);
            if (!phone.isEmpty() && phone.equals(digits(str(c.get("phone"))))) {
                r.put("insideBankTransfer", obj("name", c.get("name"), "pam", c.get("pam"), "payeeBank", bankName()));
            }
        }
        r.put("fpsTransfer", obj("name", null, "pam", null, "payeeBank", null));
        return ok(r);
    }

    private String bankName() {
        return str(asMap(list(asMap(data.get("loginResponse")), "bankInfos").get(0)).get("name"));
    }

    /** The digits of a phone or number (the last ten of a phone). */
    private static String digits(String s) {
        if (s == null) return "";
        String d = s.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    // --- Cards ---

    private Reply cardState(Map<String, Object> card, String status, String reason, String message) {
        card.put("status", status);
        card.put("canLock", "WORK".equals(status));
        card.put("canUnlock", "LOCK".equals(status));
        card.put("stateReason", reason);
        return ok(obj("message", message));
    }

    /**
     * The opaque payment card a wallet adds the card with: a new token reference, kept in the card's
     * list under tokensKey (json/getAndroidPayCardTokens answers Google Pay's), and the card's last
     * digits, as base64 of a JSON object. Google Pay takes only the cards marked canAddToAndroidPay.
     */
    private Reply opc(Map<String, Object> card, String tokensKey, String wallet) {
        if ("GP".equals(wallet) && !Boolean.TRUE.equals(card.get("canAddToAndroidPay"))) {
            throw new Fail(BAD_PARAMS, "Карту нельзя добавить в Google Pay");
        }
        List<Object> tokens = list(card, tokensKey);
        String tokenId = wallet + "-" + card.get("productId") + "-" + (tokens.size() + 1);
        tokens.add(tokenId);
        // The opaque payment card is readable JSON, only base64-encoded. The push provisioning of
        // Google Pay and Samsung Pay takes an encrypted payload from the card issuer. The wallets'
        // own SDKs would therefore not accept this value; it serves only to check that the app
        // passes the string on.
        String payload = Json.write(obj("tokenId", tokenId, "last4Pan", card.get("last4Pan")));
        return ok(obj("opc", java.util.Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8))));
    }

    private List<Object> cardSecurity(Map<String, Object> card) {
        if (!card.containsKey("cardSecurity")) card.put("cardSecurity", Json.copy(data.get("cardSecurity")));
        return list(card, "cardSecurity");
    }

    @SuppressWarnings("unchecked")
    private Reply controlCardLimit(Map<String, String> p) {
        Map<String, Object> card = product(need(p, "productId"));
        confirm(p, true);
        List<String> on = Arrays.asList(p.getOrDefault("permissionIds", "").split(","));
        List<Object> limits = p.get("limits") == null ? new ArrayList<>() : (List<Object>) Json.parse(p.get("limits"));
        for (Object s : cardSecurity(card)) {
            Map<String, Object> permission = asMap(asMap(s).get("permission"));
            if (permission != null && !Boolean.FALSE.equals(permission.get("enabled"))) {
                permission.put("active", on.contains(str(permission.get("id"))));
            }
            Map<String, Object> category = asMap(asMap(s).get("limitCategory"));
            for (Object l : limits) {
                if (category == null || !str(category.get("code")).equals(str(asMap(l).get("category")))) continue;
                for (Object periodLimit : list(category, "limits")) {
                    if (str(asMap(periodLimit).get("period")).equals(str(asMap(l).get("period")))) {
                        asMap(periodLimit).put("amount", asMap(l).get("amount"));
                    }
                }
            }
        }
        return ok(null);
    }

    private Reply issueCard(Map<String, String> p) {
        confirm(p, true);
        Map<String, Object> account = null;
        for (Object o : list(data, "accounts")) {
            if (Boolean.TRUE.equals(asMap(o).get("crd")) && account == null) account = asMap(o);
        }
        if (account == null) throw new Fail(NOT_FOUND, "Нет карточного счёта");
        List<Object> limits = list(account, "limits");
        if (limits.isEmpty()) limits.add(new LinkedHashMap<>());
        List<Object> cards = list(asMap(limits.get(0)), "cards");
        long id = 1;
        for (Map<String, Object> prod : products()) id = Math.max(id, (long) num(prod.get("id")) + 1);
        boolean digital = Boolean.parseBoolean(p.get("digital"));
        Map<String, Object> cardProduct = findBy(list(asMap(reply("json/getCardIssueProducts")), "products"), "id", need(p, "productId"));
        boolean virtual = Boolean.TRUE.equals(cardProduct.get("virtual"));
        cards.add(obj("id", id, "productId", "card-" + id, "name", cardProduct.get("name"),
                "auxInfoCode", "AUX" + id, "accountId", account.get("id"), "currency", p.getOrDefault("currency", str(account.get("currency"))),
                "totalSum", account.get("detailSum"), "last4Pan", String.format("%04d", id % 10000),
                "type", p.get("systemId"), "iconName", cardProduct.get("logo"), "cardHolderName", p.get("cardholder"),
                "status", "WORK", "canLock", true, "canRename", true, "digitalCard", digital, "virtual", virtual,
                "department", p.get("department")));
        addCardDoc(virtual ? "VCARD_ISSUE" : "CARD_ISSUE", str(cardProduct.get("name")), null);
        return ok(null);
    }

    /** An application about a card in the documents (json/getFreeDocs, json/getDocView). */
    private Map<String, Object> addCardDoc(String kind, String productName, String cardNumber) {
        List<Object> docs = list(data, "freeDocs");
        long id = 800;
        for (Object o : docs) id = Math.max(id, (long) num(asMap(o).get("id")) + 1);
        Map<String, Object> doc = obj("id", id, "kind", kind, "number", str(id), "date", today(),
                "productName", productName, "status", "NEW", "bank", "АО «Тестовый банк»", "cardNumber", cardNumber,
                "states", new ArrayList<>(Arrays.asList(obj("date", now(), "name", "Заявка принята", "description", "Заявка передана в банк"))));
        docs.add(0, doc);
        return doc;
    }

    /** A CARD_REISSUE application of the documents; the current card is blocked when asked. */
    private Reply reissueCard(Map<String, String> p) {
        Map<String, Object> card = product(need(p, "productId"));
        Map<String, Object> account = accountOf(need(p, "productId"));
        boolean block = Boolean.parseBoolean(p.get("blockCard"));
        Map<String, Object> doc = addCardDoc("CARD_REISSUE", str(card.get("name")), "•• " + card.get("last4Pan"));
        doc.put("accountNumber", account == null ? null : account.get("number"));
        doc.put("blockCard", block);
        card.put("reissueRequested", true);
        if (block) cardState(card, "LOCK", "REISSUE", null);
        return ok(null);
    }

    /** Cash from a card that allows it, at the ATM whose QR code was scanned: the sum leaves the card's account. */
    private Reply cashWithdrawal(Map<String, String> p) {
        Map<String, Object> card = product(need(p, "productId"));
        Map<String, Object> account = accountOf(need(p, "productId"));
        String atm = need(p, "qrCode");
        if (account == null || !Boolean.TRUE.equals(card.get("cashWithdrawalByQrCode"))) {
            throw new Fail(BAD_PARAMS, "С этой карты нельзя снять наличные по QR-коду");
        }
        double amount = amount(p);
        if (amount <= 0) throw new Fail(BAD_PARAMS, "Укажите сумму");
        if (num(account.get("detailSum")) < amount) throw new Fail(NOT_ENOUGH_MONEY, "Недостаточно средств на счёте");
        confirm(p, true);
        move(account, null, amount);
        operation(account, -amount, "Снятие наличных в банкомате по QR-коду", "CASH").put("qrCode", atm);
        return ok(null);
    }

    private Reply alias() {
        Map<String, Object> a = asMap(settings().get("alias"));
        List<Object> cards = new ArrayList<>();
        for (Object o : list(data, "accounts")) for (Map<String, Object> c : cardsOf(asMap(o))) cards.add(c.get("productId"));
        return ok(obj("phone", a == null ? asMap(asMap(data.get("loginResponse")).get("user")).get("phone") : a.get("phone"),
                "listCard", cards, "activeCard", a == null ? null : a.get("activeCard"),
                "agreement", "Согласие на привязку номера телефона к карте"));
    }

    // --- Documents, offers ---

    private Reply signDoc(Map<String, String> p) {
        Map<String, Object> doc = findBy(list(data, "docsToSign"), "docId", need(p, "documentId"));
        Map<String, Object> status = asMap(doc.get("status"));
        if (status != null && "SIGNED".equals(status.get("code"))) throw new Fail(BAD_PARAMS, "Документ уже подписан");
        doc.put("status", obj("code", "SIGNED", "name", "Подписан"));
        doc.put("signDate", now());
        if (p.get("options") != null) doc.put("signedOptions", Json.parse(p.get("options")));
        return ok(null);
    }

    private Reply download(Map<String, String> p) {
        Map<String, Object> doc = findBy(list(data, "docsToSign"), "docId", need(p, "docId"));
        Reply r = new Reply();
        r.type = "application/pdf";
        // This body holds only the PDF header, one comment line with the document's name and
        // status, and the end-of-file marker. It has no catalog, page objects or cross-reference
        // table, so a PDF viewer cannot open it, unlike a real signed document. It exists only so
        // checks can read the name and status back.
        String text = "%PDF-1.1\n% " + doc.get("docName") + " (" + Json.write(doc.get("status")) + ")\n%%EOF\n";
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** A message of the user, kept first in chatMessages (newest first) and echoed with its id, the app's localId and the date. */
    private Reply sendChatMessage(Map<String, String> p) {
        List<Object> chat = list(data, "chatMessages");
        long id = 0;
        for (Object o : chat) id = Math.max(id, (long) num(asMap(o).get("id")));
        Map<String, Object> message = obj("id", id + 1, "localId", Long.valueOf(need(p, "localId")),
                "text", need(p, "text"), "date", now(), "outgoing", true);
        chat.add(0, message);
        return ok(Json.copy(message));
    }

    /** A subscription for charges added to its service (a new id) or changed (EDIT, by subscriptionId). */
    private void saveSubscription(Map<String, Object> notes, Map<String, String> p) {
        Map<String, Object> sub = null;
        if ("EDIT".equals(p.get("action"))) sub = findDeep(notes, "subscriptionId", need(p, "subscriptionId"));
        if (sub == null) {
            Map<String, Object> service = findBy(list(notes, "services"), "serviceCode", need(p, "serviceCode"));
            long id = 1;
            for (Object o : list(notes, "services")) {
                for (Object s : list(asMap(o), "subscriptions")) id = Math.max(id, (long) num(asMap(s).get("subscriptionId")) + 1);
            }
            for (Object c : list(asMap(reply("json/getCharges")), "chargesList")) id = Math.max(id, (long) num(asMap(c).get("subscriptionId")) + 1);
            sub = obj("subscriptionId", id);
            list(service, "subscriptions").add(sub);
        }
        sub.put("name", p.get("name"));
        sub.put("documentNumber", need(p, "documentNumber"));
        notes.put("lastUpdateTimeMsk", now());
    }

    private Reply freeDocIsRead(Map<String, String> p) {
        String id = p.get("freeDocId");
        for (String k : new String[]{"freeDocs", "offers"}) {
            for (Object o : list(data, k)) {
                Map<String, Object> d = asMap(o);
                if (str(d.get("id")).equals(id) || str(d.get("id")).equals(p.get("onlineOfferId"))) d.put("isRead", true);
            }
        }
        return ok(null);
    }

    private Reply firstOffers(Map<String, String> p) {
        List<Object> l = new ArrayList<>();
        for (Object o : list(data, "offers")) if (!Boolean.TRUE.equals(asMap(o).get("accepted"))) l.add(o);
        return ok(obj("offers", first(l, intParam(p, "count", 5))));
    }

    private Reply activateCategory(Map<String, String> p) {
        Map<String, Object> cats = asMap(data.get("loyaltyCategories"));
        Map<String, Object> c = findBy(list(cats, "forChooseCategories"), "code", need(p, "code"));
        list(cats, "forChooseCategories").remove(c);
        list(cats, "activeCategories").add(c);
        return ok(cats);
    }

    /** A cheque's QR code (t=date, s=sum of the fiscal code) joins the cashback cheques, to be checked. */
    private Reply chequeByQr(Map<String, String> p) {
        Map<String, String> qr = new LinkedHashMap<>();
        parseForm(need(p, "qrCode"), qr);
        if (!qr.containsKey("s") || !qr.containsKey("t")) throw new Fail(BAD_PARAMS, "Это не QR-код кассового чека");
        String t = qr.get("t");
        String date = t.length() >= 8 ? t.substring(6, 8) + "." + t.substring(4, 6) + "." + t.substring(0, 4) : today();
        double sum = Double.parseDouble(qr.get("s"));
        list(asMap(reply("json/admitadChequeList")), "cheques").add(0, obj("date", date, "amount", sum,
                "amountForRepayment", round(sum / 10), "amountRepayment", 0.0, "qrCode", p.get("qrCode"),
                "status", obj("date", today(), "name", "На проверке", "description", "Чек проверяется магазином")));
        return ok(obj("message", "Чек принят, кешбэк будет начислен после проверки"));
    }

    /** Templates and services whose name or description holds the text (search, or text). */
    private Reply searchPayments(Map<String, String> p) {
        String q = p.getOrDefault("search", p.getOrDefault("text", "")).trim().toLowerCase(Locale.ROOT);
        List<Object> area = new ArrayList<>(), others = new ArrayList<>();
        for (Object o : list(data, "services")) (Boolean.TRUE.equals(asMap(o).get("byAddress")) ? area : others).add(o);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("templates", matching(list(data, "templates"), q, "templateName", "describe"));
        r.put("areaServices", matching(area, q, "name", "describe"));
        r.put("services", matching(others, q, "name", "describe"));
        return ok(r);
    }

    private static List<Object> matching(List<Object> items, String q, String... keys) {
        List<Object> found = new ArrayList<>();
        for (Object o : items) {
            for (String k : keys) {
                if (!q.isEmpty() && str(asMap(o).get(k)).toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(o);
                    break;
                }
            }
        }
        return found;
    }

    /** A map point's description: an office or ATM by id, or a discount partner's point (isDiscount). */
    private Reply poiDescription(Map<String, String> p) {
        String id = need(p, "id");
        List<Object> points = new ArrayList<>();
        if (Boolean.parseBoolean(p.get("isDiscount"))) {
            for (Object d : list(asMap(reply("json/getDiscounts")), "discounts")) points.addAll(list(asMap(d), "points"));
        } else {
            for (Object kind : asMap(asMap(reply("json/objectsLocationUpdate")).get("points")).values()) points.addAll((List<?>) kind);
        }
        Map<String, Object> point = findBy(points, "id", id);
        return ok(obj("description", point.get("description"), "phones", point.get("phones"), "urls", point.get("urls")));
    }

    // --- Non-JSON answers ---

    /** A picture: a solid circle, its colour made from the image's name so that pictures tell apart. */
    private Reply image(String name) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(java.awt.Color.getHSBColor((String.valueOf(name).hashCode() & 0xFFFF) / 65536f, 0.6f, 0.8f));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail(BAD_PARAMS, "image: " + e);
        }
        Reply r = new Reply();
        r.type = "image/png";
        r.body = out.toByteArray();
        return r;
    }

    private Reply rss() {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>News</title>\n");
        for (Object o : list(data, "news")) {
            Map<String, Object> n = asMap(o);
            b.append("<item>");
            for (String k : new String[]{"title", "link", "description", "pubDate"}) {
                b.append('<').append(k).append('>').append(xml(str(n.get(k)))).append("</").append(k).append('>');
            }
            b.append("</item>\n");
        }
        Reply r = new Reply();
        r.type = "application/rss+xml; charset=UTF-8";
        r.body = b.append("</channel></rss>\n").toString().getBytes(StandardCharsets.UTF_8);
        return r;
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // --- Helpers ---

    private Map<String, Object> replies() {
        return asMap(data.computeIfAbsent("replies", k -> new LinkedHashMap<>()));
    }

    private Object reply(String method) {
        Object r = replies().get(method);
        if (r == null) throw new Fail(NOT_FOUND, "no data for " + method);
        return r;
    }

    private Map<String, Object> settings() {
        return asMap(data.computeIfAbsent("settings", k -> new LinkedHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** The list under the key, created if missing. */
    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        if (!(v instanceof List)) m.put(key, v = new ArrayList<>());
        return (List<Object>) v;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    /** Text of a value; whole numbers without ".0". */
    static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static double num(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (o == null) return 0;
        try {
            return Double.parseDouble(o.toString().replace(',', '.').replace(" ", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static double amount(Map<String, String> p) {
        String a = p.containsKey("amount") ? p.get("amount") : p.get("sum");
        return round(num(a));
    }

    private static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) throw new Fail(BAD_PARAMS, "Не задан параметр " + key);
        return v;
    }

    private static String first(Map<String, String> p, List<String> keys) {
        for (String k : keys) if (p.get(k) != null && !p.get(k).isEmpty()) return p.get(k);
        return null;
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<Object> first(List<Object> l, int n) {
        return new ArrayList<>(l.subList(0, Math.min(Math.max(n, 0), l.size())));
    }

    /**
     * The history of operations: those of the filter's product (an account's with its cards'),
     * operation type (INCOME or EXPENSE by the sign), expenses type (CASH: of the category CASH, or
     * CASHLESS), category, period and sums (the sum without its sign, as the filter's "from" and "to" are),
     * a page of count from page 1.
     */
    private Reply pfmTape(Map<String, String> p) {
        // an account's operations are also those of its cards
        List<String> products = new ArrayList<>();
        if (p.get("productId") != null) {
            products.add(p.get("productId"));
            for (Object a : list(data, "accounts")) {
                if (!p.get("productId").equals(str(asMap(a).get("productId")))) continue;
                for (Map<String, Object> c : cardsOf(asMap(a))) products.add(str(c.get("productId")));
            }
        }
        List<Object> found = new ArrayList<>();
        for (Object o : list(data, "operations")) {
            Map<String, Object> op = asMap(o);
            double sum = Math.abs(num(op.get("amount")));
            String date = isoDate(str(op.get("date")));
            if ((p.get("productId") == null || products.contains(str(op.get("productId"))))
                    && (p.get("pfmCategory") == null || p.get("pfmCategory").equals(str(op.get("pfmCategory"))))
                    && (p.get("operationType") == null || p.get("operationType").equals(num(op.get("amount")) < 0 ? "EXPENSE" : "INCOME"))
                    && (p.get("expensesType") == null || p.get("expensesType").equals("CASH".equals(op.get("pfmCategory")) ? "CASH" : "CASHLESS"))
                    && (p.get("sumFrom") == null || sum >= num(p.get("sumFrom")))
                    && (p.get("sumTo") == null || sum <= num(p.get("sumTo")))
                    && (p.get("dateFrom") == null || date.compareTo(isoDate(p.get("dateFrom"))) >= 0)
                    && (p.get("dateTo") == null || date.compareTo(isoDate(p.get("dateTo"))) <= 0)) {
                found.add(o);
            }
        }
        int count = intParam(p, "count", 20);
        int from = Math.min((Math.max(intParam(p, "page", 1), 1) - 1) * count, found.size());
        return ok(obj("operations", first(found.subList(from, found.size()), count)));
    }

    /** A dd.MM.yyyy date (a time after it dropped) as yyyy-MM-dd, which compares as text. */
    private static String isoDate(String date) {
        String[] d = date.substring(0, Math.min(10, date.length())).split("\\.");
        return d.length == 3 ? d[2] + "-" + d[1] + "-" + d[0] : date;
    }

    /** A page (pages counted from 1, as PageRequest sends them; countForPage items). */
    private static List<Object> page(List<Object> l, Map<String, String> p) {
        int size = intParam(p, "countForPage", 50);
        int page = Math.max(intParam(p, "page", 1), 1);
        int from = Math.min((page - 1) * size, l.size());
        return new ArrayList<>(l.subList(from, Math.min(from + size, l.size())));
    }

    private static Map<String, Object> findBy(List<Object> l, String key, String value) {
        for (Object o : l) if (value.equals(str(asMap(o).get(key)))) return asMap(o);
        throw new Fail(NOT_FOUND, "Не найдено: " + key + "=" + value);
    }

    private static void removeBy(List<Object> l, String id) {
        l.removeIf(o -> id.equals(str(asMap(o).get("id"))) || id.equals(str(asMap(o).get("productId"))));
    }

    /** Removes, in every list inside the object, the items whose key has the value. */
    private static void removeDeep(Object o, String key, String value) {
        if (o instanceof Map) for (Object v : asMap(o).values()) removeDeep(v, key, value);
        if (o instanceof List) {
            ((List<?>) o).removeIf(i -> i instanceof Map && value.equals(str(asMap(i).get(key))));
            for (Object v : (List<?>) o) removeDeep(v, key, value);
        }
    }

    private static Map<String, Object> findDeep(Object o, String key, String value) {
        if (o instanceof Map) {
            if (value.equals(str(asMap(o).get(key)))) return asMap(o);
            for (Object v : asMap(o).values()) {
                Map<String, Object> f = findDeep(v, key, value);
                if (f != null) return f;
            }
        }
        if (o instanceof List) {
            for (Object v : (List<?>) o) {
                Map<String, Object> f = findDeep(v, key, value);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The server's time now, as the app reads it (TimeUtils, ChatDateFormatter.SERVER_FORMAT). */
    private static String now() {
        return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("dd.MM.yyyy", Locale.ROOT).format(new Date());
    }
}
