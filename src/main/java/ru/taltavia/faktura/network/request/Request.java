/*
 * Describes one server call: its URL, HTTP method, a list of name/value parameters, flags, and a
 * packed int holding a content type and additional-action bits, with subclasses overriding the
 * preprocess, parse and parseIs hooks. The constructors build the URL either as given or from the
 * shared base URL plus the protocol version read from string resources, and some of them seed
 * common parameters. RequestManager keys its map of in-progress requests by this class's equals
 * and hashCode, reads the listener, cache flag and isNeedUseWorkManager, and on completion copies
 * actions and parameters from a returned request. Requests reach RequestService as Parcelable
 * extras, so writeToParcel and the Parcel constructor must keep the same field order.
 */
package ru.taltavia.faktura.network.request;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;

import ru.taltavia.faktura.R;
import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.network.impl.NetworkConnection;
import ru.taltavia.faktura.network.listener.RequestListener;
import ru.taltavia.faktura.utils.CoreApp;
import ru.taltavia.faktura.utils.FileInfo;

/**
 * Base class for requests that are executed through the RequestManager class.
 */
public abstract class Request implements Parcelable {

    /**
     * High content-type bits of properties; CONTENT_ZIP, CONTENT_IMAGE and UPLOAD_FILE each set a
     * single bit inside this mask (bits 24, 20 and 28), so getContentType returns them intact.
     */
    private static final int CONTENT_MASK = 0x11110000;

    public static final int NOT_REQUIRED = 0;
    public static final int REQUIRED = 1;

    /**
     * Low action bits read by needAdditionalActions; the two masks share no bits, so
     * setContentType and addActions each keep the other half when rewriting properties.
     */
    private static final int ADD_ACTIONS_MASK = 0x1111;

    public static final int CONTENT_FILE = android.R.raw.loaderror;

    /**
     * Return a zip archive as a response and non-json content.
     */
    public static final int CONTENT_ZIP = 16777216;

    /**
     * Return an image as a response and non-json content.
     */
    public static final int CONTENT_IMAGE = 1048576;

    /**
     * Parameters are sent as multipart/form-data.
     * If not set - as application/x-www-form-urlencoded.
     */
    public static final int UPLOAD_FILE = 268435456;

    /**
     * Name of the request id parameter; equalsParameters skips it, so requests that differ only in
     * their random id compare equal and RequestManager treats the second as already in progress.
     */
    private static final String REQ_ID = "reqId";

    /**
     * Shared by all requests and read when the base-URL constructors run, so changing it affects
     * only requests built afterwards, plus isTestingUrl and isSslValidationEnabled.
     */
    private static String baseUrl;

    protected String url;
    protected String confirmDialogMessage;
    protected ArrayList<Parameter> parameters;
    private int properties;

    private NetworkConnection.Method method;

    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel has a null listener;
     * RequestManager reads it once in execute and keeps it in its own receiver.
     */
    private RequestListener listener;

    /**
     * Zero unless set by the POST constructor or generateCommonInfo;
     * RequestManager.getRequestInProgressById looks requests up by this value.
     */
    private int reqId;

    private Bundle bundle;

    private boolean appendSession;
    private boolean isCacheDataEnabled;
    /**
     * Set to true by RequestManager.processData when a connection or data error is delivered to a
     * listener.
     */
    private boolean returnWithError;

    /**
     * DO NOT CHANGE THIS FIELD
     */
    protected FileInfo file;
    protected static final String VERIFICATION_CODE_PARAMETER = "verificationCode";
    /**
     * WS protocol version from the string resources
     */
    public static final String WS_PROTOCOL_VERSION;
    private static final String PROD_URL;
    private static final String TEST_URL;
    private static final String DEMO_URL;
    public static final boolean START_WITH_TESTING_URL;
    public static final boolean IS_TESTING_URL_DEMO;

    private static final Random RANDOM = new SecureRandom();

    public static final String BANK_ID = "bankId";

    // --- Static constructor ---

    static {
        // Runs once when the class loads and needs CoreApp's application context to be available
        // by then. The two flags compare against the production URL set as base just above, so
        // they are fixed at load and do not follow later setBaseUrl calls, while isTestingUrl
        // reads the current base URL.
        Context context = CoreApp.getAppContext();
        WS_PROTOCOL_VERSION = context.getString(R.string.wsProtocolVersion);
        PROD_URL = context.getString(R.string.prodUrl);
        TEST_URL = context.getString(R.string.testUrl);
        DEMO_URL = context.getString(R.string.demoUrl);
        setBaseUrl(context.getString(R.string.prodUrl));
        START_WITH_TESTING_URL = TEST_URL.equals(baseUrl);
        IS_TESTING_URL_DEMO = DEMO_URL.equals(baseUrl);
    }

    // --- Initialization ---

    /**
     * Must be called in all subclasses
     */
    protected Request(final Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; a change on one side must
        // be mirrored on the other or later fields are read from the wrong bytes.
        parameters = new ArrayList<Parameter>();
        reqId = in.readInt();
        properties = in.readInt();
        appendSession = in.readInt() == 1;
        url = in.readString();
        method = (NetworkConnection.Method) in.readSerializable();
        isCacheDataEnabled = in.readInt() == 1;
        returnWithError = in.readInt() == 1;
        confirmDialogMessage = in.readString();
        bundle = in.readParcelable(Bundle.class.getClassLoader());
        in.readTypedList(parameters, Parameter.CREATOR);
        file = in.readParcelable(FileInfo.class.getClassLoader());
    }

    /**
     * Must be called in all subclasses
     */
    protected Request(String url) {
        // GET to the given URL with no session flag, a zero request id and no common parameters.
        this.parameters = new ArrayList<Parameter>();
        this.url = url;
        this.method = NetworkConnection.Method.GET;
    }

    /**
     * For POST
     */
    protected Request(String url, Map<String, String> parameters, int reqId) {
        this.parameters = new ArrayList<Parameter>();
        this.url = url;
        method = NetworkConnection.Method.POST;
        appendSession = true;
        this.reqId = reqId;
        // The request id goes in first, before the caller's entries; empty keys or values from the
        // map are dropped by appendParameter.
        appendParameter(REQ_ID, reqId);
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            appendParameter(entry.getKey(), entry.getValue());
        }
    }

    /**
     * For basic Request classes.
     */
    protected Request(String additionalUrl, NetworkConnection.Method method) {
        this.parameters = new ArrayList<Parameter>();
        // Base URL, protocol version and suffix are joined as they are, with no separator added.
        url = baseUrl + WS_PROTOCOL_VERSION + additionalUrl;
        this.method = method;
        appendSession = true;
        // Common parameters are added here, before any subclass constructor body runs.
        generateCommonInfo();
    }

    /**
     * For not-basic Request classes: POST to the given full URL.
     */
    protected Request(String additionalUrl, boolean forFileContent) {
        parameters = new ArrayList<>();
        // POST to the URL exactly as given, without the base URL, session flag or common
        // parameters.
        url = additionalUrl;
        method = NetworkConnection.Method.POST;
    }

    /**
     * For POST and GET REST requests always with real URL or for basic Request classes.
     */
    protected Request(boolean real, String additionalUrl, NetworkConnection.Method method) {
        // Builds as the base-URL constructor does, common parameters included, then, when real is
        // true, replaces only the URL prefix with the production URL, whatever the current base
        // URL is.
        this(additionalUrl, method);
        if (real) {
            url = PROD_URL + WS_PROTOCOL_VERSION + additionalUrl;
        }
    }

    // --- Before sending... ---

    private void generateCommonInfo() {
        appendParameter("appver", CoreApp.getVersionName());
        // For UPLOAD_FILE content only appver is added; otherwise locale and a fresh request id
        // follow.
        if (getContentType() == UPLOAD_FILE)
            return;
        appendParameter("locale", getLocale());
        // Drawn from 0 to 99998, so two requests can share an id.
        reqId = RANDOM.nextInt(99999);
        appendParameter(REQ_ID, reqId);
    }

    protected static String getLocale() {
        return CoreApp.isRu() ? "ru" : "en";
    }

    // --- Getters and setters ---

    public void setSure(boolean sure) {
        appendParameter("sure", String.valueOf(sure));
    }

    public void setCacheDataEnabled(boolean enabled) {
        // RequestManager.execute consults checkRequestInCache only when this flag is set.
        isCacheDataEnabled = enabled;
    }

    public void setVerificationCode(String code) {
        appendParameter(VERIFICATION_CODE_PARAMETER, code);
    }

    public Request addListener(RequestListener listener) {
        this.listener = listener;
        return this;
    }

    public void removeListener() {
        listener = null;
    }

    public RequestListener getListener() {
        return listener;
    }

    public int getReqId() {
        return reqId;
    }

    public String getConfirmDialogMessage() {
        return confirmDialogMessage;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void appendParameter(String key, String value) {
        // Null or empty keys and values are silently dropped; duplicates are kept in order, and
        // getParameterValue returns the first match.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) return;
        parameters.add(new Parameter(key, value));
    }

    public void appendParameter(String key, int value) {
        appendParameter(key, String.valueOf(value));
    }

    public void appendParameter(String key, long value) {
        appendParameter(key, String.valueOf(value));
    }

    /**
     * The boxed overloads skip null before converting, since String.valueOf would otherwise yield
     * the text "null".
     */
    public void appendParameter(String key, Long value) {
        if (value != null)
            appendParameter(key, String.valueOf(value));
    }

    public void appendParameter(String key, Boolean value) {
        if (value != null)
            appendParameter(key, String.valueOf(value));
    }

    public void appendParameter(String key, boolean value) {
        appendParameter(key, String.valueOf(value));
    }

    public void appendParameter(String key, Double value) {
        if (value == null) {
            return;
        }
        appendParameter(key, String.valueOf(value));
    }

    public void appendParameter(String key, Float value) {
        if (value != null)
            appendParameter(key, String.valueOf(value));
    }

    public void appendParameters(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                appendParameter(key, params.get(key));
            }
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public NetworkConnection.Method getMethod() {
        return method;
    }

    public boolean appendSession() {
        return appendSession;
    }

    public boolean isCacheEnabled() {
        return isCacheDataEnabled;
    }

    public void setReturnWithError(boolean returnWithError) {
        this.returnWithError = returnWithError;
    }

    public boolean isReturnWithError() {
        return returnWithError;
    }

    public FileInfo getFilePath() {
        return file;
    }

    // --- For Request subclasses only! ---

    protected void setContentType(int contentType) {
        // Example: with action bit 0x1 already set, setContentType(UPLOAD_FILE) leaves properties
        // at 0x10000001, and getContentType then returns 0x10000000, equal to UPLOAD_FILE. The
        // argument itself is not masked, so any of its bits are OR'd in.
        properties = contentType | (properties & ADD_ACTIONS_MASK);
    }

    public int needAdditionalActions() {
        return properties & ADD_ACTIONS_MASK;
    }

    @SuppressWarnings("WeakerAccess")
    public int getContentType() {
        return properties & CONTENT_MASK;
    }

    public void addActions(int actions) {
        // Replaces rather than adds to the action bits; RequestReceiver calls it with the actions
        // of the request returned under NEW_REQUEST_TAG.
        properties = actions | (properties & CONTENT_MASK);
    }

    /**
     * @param paramName parameter's name
     * @return parameter's value or null if there is no parameter with such name
     */
    @SuppressWarnings("WeakerAccess")
    public String getParameterValue(String paramName) {
        for (Parameter parameter : parameters) {
            if (parameter.name.equals(paramName))
                return parameter.value;
        }
        return null;
    }

    public void setParametersFromNewRequest(Request newRequest) {
        // Takes the other request's list object itself, so later appends on either request show up
        // in both.
        parameters = newRequest.parameters;
    }

    @Override
    public int hashCode() {
        // Only the URL is hashed; equals adds method and parameters, so requests to one URL share
        // a bucket in RequestManager's map yet can still differ.
        return url.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Request
                && url.equals(((Request) o).url)
                && method == ((Request) o).method
                && equalsParameters((Request) o);
    }

    protected boolean equalsParameters(Request other) {
        // Sizes must match first, the request id entry included; then each parameter other than
        // the id must appear in the other list by Parameter's equals.
        if (parameters.size() != other.parameters.size()) {
            return false;
        }
        for (Parameter parameter : parameters) {
            if (!REQ_ID.equals(parameter.name) && !other.parameters.contains(parameter)) {
                return false;
            }
        }
        return true;
    }

    // --- To connection ---

    /**
     * @return converted to a "name1=value1&name2=value2..." string (or multipart form-data parts) a parameters list
     * @throws IOException
     */
    @SuppressWarnings("SameParameterValue")
    public String parametersToString() throws IOException {
        if (parameters == null || parameters.isEmpty()) return "";
        boolean forFile = getContentType() == UPLOAD_FILE;
        final String separator = "\r\n";
        StringBuilder str = new StringBuilder();
        for (Parameter parameter : parameters) {
            // Names and values are URL-encoded in both modes. For form encoding, parameters a=1
            // and b="x y" give "a=1&b=x+y&", with a trailing ampersand. In multipart mode each
            // parameter becomes a part opened by the "--******" boundary line with its own
            // disposition and plain-text headers, lines separated by CRLF.
            String name = URLEncoder.encode(parameter.name, "UTF-8");
            String value = URLEncoder.encode(parameter.value, "UTF-8");
            if (forFile) {
                str.append("--******").append(separator);
                str.append("Content-Disposition: form-data; name=\"");
                str.append(name).append("\"");
                str.append(separator);
                str.append("Content-Type: text/plain; charset=UTF-8").append(separator);
                str.append(separator);
                str.append(value).append(separator);
            } else {
                str.append(name).append("=").append(value).append("&");
            }
        }
        return str.toString();
    }

    public boolean hasParameters() {
        return !parameters.isEmpty();
    }

    // --- Utils ---

    /**
     * @return <code>true</code> - if the app uses production URL,
     * <code>false</code> - otherwise.
     */
    public static boolean isSslValidationEnabled() {
        // True only while the base URL equals the production URL read at class load.
        return PROD_URL.equals(baseUrl);
    }

    /**
     * {@link #TEST_URL} or {@link #DEMO_URL} are active.
     *
     * @return {@code true} if testing URL is using.
     */
    public static boolean isTestingUrl() {
        return TEST_URL.equals(baseUrl) || DEMO_URL.equals(baseUrl);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        Request.baseUrl = baseUrl;
    }

    /**
     * @param paramsString the string for parsing
     * @return the value of the parameter with the given name or null if it is not found
     */
    public static String getParameterValueByName(String paramsString, String name) {
        // Splits on '&', ',' and '?'. Example: "path?id=5&k=2" with name "id" gives tokens "path",
        // "id=5" and "k=2" and returns "5"; the match needs the trailing '=', so "idx=7" is not
        // taken for "id".
        String[] tokens = paramsString.split("[&,?]");
        name += "=";
        for (String token : tokens) {
            if (token.startsWith(name)) {
                return token.replace(name, "");
            }
        }
        return null;
    }

    public static Map<String, String> getParametersFromString(final String paramsString) {
        String[] tokens = paramsString.split("[&,?]");
        Map<String, String> result = new ArrayMap<String, String>(tokens.length);
        for (String token : tokens) {
            // Splits at the first '=' only, so "x=y=z" maps x to "y=z"; tokens with no '=' or an
            // empty value, such as "b=" or "c", are skipped, and a repeated name keeps its last
            // value.
            int pos = token.indexOf("=");
            if (pos >= 0 && (pos + 1) < token.length()) {
                String name = token.substring(0, pos);
                String value = token.substring(pos + 1);
                result.put(name, value);
            }
        }
        return result;
    }

    // --- For the subclasses, see their override of this methods and their comments. ---

    /**
     * @throws ConnectionException
     */
    public Bundle preprocess() throws DataException, ConnectionException, CustomRequestException {
        return null;
    }

    public boolean isContentTypeJson() {
        return false;
    }

    /**
     * For huge tasks you can use {@code WorkManager} API to execute them in the container,
     * independently of the app restart and other influencing factors.
     *
     * @return {@code true} if you want to use {@code WorkManager} for the current task.
     */
    public boolean isNeedUseWorkManager() {
        // RequestManager.execute checks this to enqueue a WorkManager task instead of starting
        // RequestService; the default keeps the service path.
        return false;
    }

    /**
     * Parses the response stream directly instead of parse(String) calling.
     */
    public boolean parseIs(InputStream is, Bundle bundle) throws CustomRequestException {
        return false;
    }

    /**
     * @param response the server's response which was preprocessed
     * @return the bundle with parsed data
     * @throws org.json.JSONException
     * @throws ru.taltavia.faktura.network.exception.CustomRequestException
     */
    public Bundle parse(String response) throws JSONException, CustomRequestException, DataException {
        return null;
    }

    // --- Parcelable Creator ---

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The listener is left out of the parcel, and the field order here must match the Parcel
        // constructor.
        dest.writeInt(reqId);
        dest.writeInt(properties);

        dest.writeInt(appendSession ? 1 : 0);
        dest.writeString(url);
        dest.writeSerializable(method);
        dest.writeInt(isCacheDataEnabled ? 1 : 0);
        dest.writeInt(returnWithError ? 1 : 0);
        dest.writeString(confirmDialogMessage);
        dest.writeParcelable(bundle, flags);
        dest.writeTypedList(parameters);
        dest.writeParcelable(file, flags);
    }
}
