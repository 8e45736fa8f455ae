/*
 * Sends form-encoded POST requests to the server and turns each JSON envelope into an ApiResponse
 * inside an RxJava Observable. An Api holds a fixed map of default parameters, and call merges the
 * call's own parameters over them before running post and toResponse in fromCallable, so nothing
 * is sent until subscription and failures arrive as onError. The companion holds the shared state:
 * an overriding base URL that is read on every post, and the one-shot sure and reqId values. get()
 * consumes those one-shot values once when it builds an Api, and every call of that Api then
 * repeats the same reqId.
 */
package ru.taltavia.faktura.multibank.network

import com.google.gson.Gson
import io.reactivex.Observable
import org.json.JSONObject
import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.datamanager.Session
import ru.taltavia.faktura.multibank.model.DocsToSign
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.multibank.model.Me2MeSetDefAccForm
import ru.taltavia.faktura.multibank.model.SearchPaymentsResult
import ru.taltavia.faktura.network.AbstractSession
import ru.taltavia.faktura.network.Constants
import ru.taltavia.faktura.network.HttpUtils
import ru.taltavia.faktura.network.request.Request
import ru.taltavia.faktura.utils.CoreApp
import ru.taltavia.faktura.utils.FakturaLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.SecureRandom
import javax.net.ssl.HttpsURLConnection

/**
 * The reactive client of the server's JSON API, for the screens that use view models instead of
 * datadroid requests. A call POSTs its parameters form-urlencoded to
 * `baseUrl + wsProtocolVersion + path` with the session cookie, like NetworkConnectionImpl, and
 * emits an [ApiResponse] whose `object` is the answer's payload converted to the call's model.
 * The base URL is Request's base URL until [changeBaseUrl] sets another.
 */
class ApiProvider {

    /**
     * The calls of the API. Each one sends the given parameters over the default ones the API was
     * created with.
     */
    class Api internal constructor(private val defaults: Map<String, String>) {

        /**
         * doOnNext runs applySession before the response reaches subscribers, so a subscriber that
         * sees a successful login already has the session applied.
         */
        fun login(params: Map<String, String>): Observable<ApiResponse> =
            call(LOGIN, params, LoginResponse::class.java).doOnNext { applySession(it) }

        fun getDocsToSign(params: Map<String, String>): Observable<ApiResponse> =
            call(DOCS_TO_SIGN, params, DocsToSign::class.java)

        fun searchPayment(params: Map<String, String>): Observable<ApiResponse> =
            call(SEARCH_PAYMENTS, params, SearchPaymentsResult::class.java)

        fun getMe2MeSetDefAccForm(params: Map<String, String>): Observable<ApiResponse> =
            call(ME2ME_SET_DEF_ACC_FORM, params, Me2MeSetDefAccForm::class.java)

        /**
         * The null class leaves the payload null, so only the code and message carry the outcome.
         * Any is written out because null gives nothing to infer T from.
         */
        fun registerInvestingClient(): Observable<ApiResponse> =
            call<Any>(REGISTER_INVESTING_CLIENT, emptyMap(), null)

        fun <T> call(path: String, params: Map<String, String>, clazz: Class<T>?): Observable<ApiResponse> =
            Observable.fromCallable {
                // Defaults go in first, and the call's parameters overwrite matching keys in
                // place: defaults {locale=ru, reqId=7} with params {locale=en, acc=1} send
                // locale=en, reqId=7, acc=1.
                val all = LinkedHashMap<String, String>(defaults)
                all.putAll(params)
                // The blocking request runs on the subscribing thread unless the caller adds a
                // scheduler, and an IOException thrown here becomes the stream's error.
                val raw = post(path, all)
                toResponse(raw, clazz)
            }
    }

    companion object {
        private const val TAG = "ApiProvider"
        private const val TIMEOUT = 180000

        const val LOGIN = "json/login"
        const val DOCS_TO_SIGN = "json/getDocsToSign"
        const val SEARCH_PAYMENTS = "json/searchPayments"
        const val ME2ME_SET_DEF_ACC_FORM = "json/getMe2MeSetDefAccForm"
        const val REGISTER_INVESTING_CLIENT = "json/registerInvestingClient"

        private val random = SecureRandom()
        private val gson = Gson()

        /**
         * Null makes getBaseUrl fall back to Request's base URL.
         */
        @Volatile
        private var baseUrl: String? = null

        @Volatile
        private var sure = false

        /**
         * Both null and empty values, and also the text "null", make generateCommonInfo draw a
         * random id instead.
         */
        @Volatile
        private var reqId: String? = null

        @Volatile
        private var instance: ApiProvider? = null

        /**
         * Double-checked locking over the volatile field builds at most one instance, even when
         * several threads race on the first call.
         */
        @JvmStatic
        fun getInstance(): ApiProvider =
            instance ?: synchronized(this) { instance ?: ApiProvider().also { instance = it } }

        /** An API whose calls send only their own parameters. */
        @JvmStatic
        fun get(): Api = Api(generateCommonInfo())

        /** An API whose calls also send these parameters. */
        @JvmStatic
        operator fun get(params: Map<String, String>): Api = Api(params)

        /**
         * Points the calls at another server (the same URL form as Request.setBaseUrl).
         */
        @JvmStatic
        fun changeBaseUrl(url: String?) {
            // The URL is read on every post, so Api objects created earlier also switch to the new
            // server. Passing null restores Request's base URL.
            baseUrl = url
        }

        @JvmStatic
        fun getBaseUrl(): String? = baseUrl ?: Request.getBaseUrl()

        /** The next parameters from [generateCommonInfo] confirm the request ("sure"). */
        @JvmStatic
        fun setSure(value: Boolean) {
            sure = value
        }

        /** The next parameters from [generateCommonInfo] repeat this request id. */
        @JvmStatic
        fun setReqId(id: String?) {
            reqId = id
        }

        /**
         * The parameters every request sends (as Request does): app version, locale and request
         * id; a confirmation set by [setSure] and [setReqId] is sent once.
         */
        @JvmStatic
        fun generateCommonInfo(): MutableMap<String, String> {
            // The insertion order fixes the body order: appver, locale, reqId, then sure when it
            // is set.
            val map = LinkedHashMap<String, String>()
            CoreApp.getVersionName()?.let { map["appver"] = it }
            map["locale"] = if (CoreApp.isRu()) "ru" else "en"
            val id = reqId
            // A stored id is reused as it is. Otherwise nextInt(99999) yields a number from 0 to
            // 99998.
            map["reqId"] = if (id.isNullOrEmpty() || id == "null") random.nextInt(99999).toString() else id
            if (sure) map["sure"] = "true"
            // Both one-shot values are cleared on every call, whether they were set or not, so a
            // confirmation goes into exactly one map.
            sure = false
            reqId = null
            return map
        }

        /**
         * The parts are joined by plain concatenation with no separator added, and a null base
         * adds an empty prefix.
         */
        @JvmStatic
        fun getUrl(path: String): String = (getBaseUrl() ?: "") + Request.WS_PROTOCOL_VERSION + path

        /**
         * POSTs the parameters and returns the answer's text.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun post(path: String, params: Map<String, String>): String {
            // A malformed URL throws MalformedURLException, which is an IOException, before any
            // connection is opened.
            val url = URL(getUrl(path))
            FakturaLog.d(TAG, "Request url: $url")
            val connection = url.openConnection() as HttpURLConnection
            try {
                if (connection is HttpsURLConnection && !Request.isSslValidationEnabled()) {
                    connection.sslSocketFactory =
                        ru.taltavia.faktura.network.impl.NetworkConnectionImpl.getAllHostsValidSocketFactory()
                    connection.hostnameVerifier =
                        ru.taltavia.faktura.network.impl.NetworkConnectionImpl.getAllHostsValidVerifier()
                }
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = TIMEOUT
                connection.readTimeout = TIMEOUT
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                // The cookie is added only when a session id exists, so a request made without a
                // session carries none.
                AbstractSession.getSessionId()?.let {
                    connection.addRequestProperty("cookie", "JSESSIONID=$it")
                }
                // Each key and value is encoded on its own, so separators inside them stay data:
                // key "a b" with value "x&y" becomes a+b=x%26y. An empty map sends an empty body.
                val body = params.entries.joinToString("&") {
                    URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
                }
                connection.outputStream.use { it.write(body.toByteArray(Constants.UTF_8)) }
                val code = connection.responseCode
                FakturaLog.d(TAG, "Response code: $code")
                // Any status of 400 or above becomes an IOException that carries the code and the
                // error body. Lower codes are read as a normal answer.
                if (code >= 400) {
                    val error = HttpUtils.convertStreamToString(connection.errorStream, Constants.UTF_8)
                    throw IOException("HTTP $code: $error")
                }
                // The session's activity time moves only after a status below 400.
                AbstractSession.updateLastUpdateSessionTime()
                return HttpUtils.convertStreamToString(connection.inputStream, HttpUtils.getCharset(connection))
            } finally {
                connection.disconnect()
            }
        }

        /**
         * Reads the answer's envelope (see ErrorHandler) and converts a successful payload to the
         * model: by its static parse(JSONObject) if it has one, else by Gson.
         */
        /** A successful login's session id (and installation id) becomes the session later calls carry. */
        private fun applySession(response: ApiResponse) {
            // Only a successful code applies the login, and any other answer returns without
            // changing the session.
            if (response.resultCode != ErrorHandler.SUCCESS) return
            Session.applyLogin(ErrorHandler.getEnvelope(response.raw).optJSONObject(ErrorHandler.OBJECT))
        }

        @JvmStatic
        fun <T> toResponse(raw: String, clazz: Class<T>?): ApiResponse {
            val envelope = ErrorHandler.getEnvelope(raw)
            // An envelope that has no result code counts as success.
            val code = envelope.optInt(ErrorHandler.RESULT_CODE, ErrorHandler.SUCCESS)
            // isNull is true both for a missing key and for a JSON null, so either one gives a
            // null message.
            val message = if (envelope.isNull(ErrorHandler.RESULT_MESSAGE)) null
            else envelope.optString(ErrorHandler.RESULT_MESSAGE)
            var payload: Any? = null
            if (code == ErrorHandler.SUCCESS && clazz != null) {
                // A success that has no object still converts an empty JSON object, so the caller
                // gets a model, not null.
                val data = envelope.optJSONObject(ErrorHandler.OBJECT) ?: JSONObject()
                payload = convert(data, clazz)
            }
            return ApiResponse(code, message, payload, raw)
        }

        @JvmStatic
        fun <T> convert(data: JSONObject, clazz: Class<T>): T {
            val parse = try {
                clazz.getMethod("parse", JSONObject::class.java)
            } catch (e: NoSuchMethodException) {
                null
            }
            // parse is used only when it is static and returns clazz or a subtype of it. Otherwise
            // conversion falls through to Gson.
            if (parse != null && java.lang.reflect.Modifier.isStatic(parse.modifiers)
                && clazz.isAssignableFrom(parse.returnType)) {
                @Suppress("UNCHECKED_CAST")
                return parse.invoke(null, data) as T
            }
            return gson.fromJson(data.toString(), clazz)
        }
    }
}
