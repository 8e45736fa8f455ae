/*
 * Routes analytics events from across the app to two backends: Firebase Analytics, held in a
 * static instance created by init, and AppMetrica, gated by the FakturaApp.isEnableAppMetrica
 * flag. init must run before Firebase receives anything; until then, or when no FirebaseApp
 * exists, every Firebase call is skipped while AppMetrica calls still go out. Most helpers build a
 * Bundle and funnel into logEvent, which hands the Bundle to Firebase and a JSON rendering of it
 * to AppMetrica; the mapLogEvent variants and sendAnalyticsEvent pass maps to AppMetrica directly.
 * The static category and screen fields can be written to and read back from an Android state
 * Bundle.
 */
package ru.taltavia.faktura.multibank.util.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.util.FakturaApp;

@SuppressWarnings({"WeakerAccess"})
public final class Analytics {

    // Screen names passed to logScreen or logEvent as the event name. The string value is what
    // both backends record, and it does not always match the constant's name, so search by value
    // when matching dashboards to code.
    public static final String SCREEN_MAIN = "screen_home";
    public static final String SCREEN_PAYMENTS = "screen_payment";
    public static final String SCREEN_FINANCES = "screen_finance";
    public static final String SCREEN_CONTACTS = "screen_contact";
    public static final String SCREEN_SETTINGS = "screen_settings";
    public static final String SCREEN_TRANSFER_ORGANIZATION = "screen_transfer_organization";
    public static final String SCREEN_LOAN = "screen_loan";
    public static final String SCREEN_LOAN_DETAILS = "screen_loan_details";
    public static final String SCREEN_LOAN_PAY = "screen_loan_pay";
    public static final String SCREEN_LOAN_SCHEDULE = "screen_loan_schedule";
    public static final String SCREEN_LOAN_EARLY_REPAYMENT = "screen_loan_early_repayment";
    public static final String SCREEN_OPEN_DEPOSIT = "screen_open_deposit";
    public static final String SCREEN_OPEN_DEPOSIT_LIST = "screen_open_deposit_list";
    public static final String SCREEN_OPEN_DEPOSIT_CURRENCY = "screen_open_deposit_currency";
    public static final String SCREEN_OPEN_DEPOSIT_DETAILS = "screen_open_deposit_details";
    public static final String SCREEN_OPEN_DEPOSIT_FILTER = "screen_open_deposit_filter";
    public static final String SCREEN_OPEN_DEPOSIT_SEND_SUCCESS = "screen_open_deposit_send_success";
    public static final String SCREEN_CALCULATOR_CLOSE_DEPOSIT = "screen_calculator_close_deposit";
    public static final String SCREEN_DEPOSIT = "screen_deposit";
    // The value says cards while the constant says accounts; reports show the value.
    public static final String SCREEN_FINANCES_ACCOUNTS = "screen_finance_cards";
    public static final String SCREEN_FINANCES_DEPOSITS = "screen_finance_deposits";
    public static final String SCREEN_FINANCES_LOANS = "screen_finance_loans";
    public static final String SCREEN_FINANCES_HIDDEN_ACCOUNTS = "screen_finance_hidden_cards";
    public static final String SCREEN_FINANCES_HIDDEN_DEPOSITS = "screen_finance_hidden_deposits";
    public static final String SCREEN_FINANCES_HIDDEN_LOANS = "screen_finance_hidden_loans";
    public static final String SCREEN_CLOSE_DEPOSIT = "screen_close_deposit";
    public static final String SCREEN_DEPOSIT_DETAILS = "screen_deposit_details";
    public static final String SCREEN_ACCOUNT_DETAILS = "screen_account_details";
    public static final String SCREEN_TRANSFER_DEPOSIT_REPLENISH = "screen_transfer_deposit_replenish";
    public static final String SCREEN_TRANSFER_DEPOSIT_TAKE_OFF = "screen_transfer_deposit_take_off";
    public static final String SCREEN_TRANSFER_DEPOSIT_EXCHANGE = "screen_transfer_deposit_exchange";
    public static final String SCREEN_TRANSFER_CARD_BONUS = "screen_transfer_card_bonus";
    public static final String SCREEN_TRANSFER_INNER = "screen_transfer_inner_transfers";
    public static final String SCREEN_TRANSFER_CURRENCY_EXCHANGE = "screen_transfer_currency_exchange";
    public static final String SCREEN_TRANSFER_BY_ACC_NUMBER_OWN_BANK = "screen_transfer_by_account_number_own_bank";
    public static final String SCREEN_PIN = "screen_pin";
    public static final String SCREEN_PIN_SET = "screen_pin_set";
    // Format pattern rather than a finished name: String.format(SCREEN_SERVICE, "water") yields
    // "screen_service_water". Logging the raw pattern would record the literal placeholder text.
    public static final String SCREEN_SERVICE = "screen_service_%1$s";
    public static final String SCREEN_SERVICE_REGION = "screen_service_region";
    // Also a pattern: String.format(SCREEN_TEMPLATE, "loan") gives "screen_loan", the same string
    // as SCREEN_LOAN.
    public static final String SCREEN_TEMPLATE = "screen_%1$s";
    public static final String SCREEN_REG_CARD = "screen_reg_card";
    public static final String SCREEN_HISTORY = "screen_history";
    public static final String SCREEN_HISTORY_DETAIL = "screen_history_detail";
    public static final String SCREEN_COURSES = "screen_currency";
    public static final String SCREEN_MAP = "screen_geo";
    public static final String SCREEN_MAP_FILTER = "screen_geo_filter";

    // The document-screen names use the short "dsf" value, matching Category.FREE_DOC.
    public static final String SCREEN_FREE_DOCS = "screen_dsf";
    public static final String SCREEN_FREE_DOC_TYPE = "screen_dsf_type";
    public static final String SCREEN_FREE_DOC_DETAIL = "screen_dsf_detail";

    public static final String SCREEN_CLOSE_ACCOUNT = "screen_close_account";
    public static final String SCREEN_CLOSE_ACCOUNT_DOC_DETAIL = "screen_close_account_doc_detail";

    public static final String SCREEN_CUSTOM_FEE = "screen_custom_fee";

    public static final String SCREEN_ZK_PAY = "screen_zk_pay";
    public static final String SCREEN_CURRENCY_PAY = "screen_currency_pay";
    public static final String SCREEN_TRANSFER_BY_ACC_NUMBER_OTHER_BANK = "screen_transfer_by_account_number_other_bank";
    public static final String SCREEN_OPEN_CREDIT_LIST_SEND_APPLICATION = "screen_open_credit_list_send_application";
    public static final String SCREEN_OPEN_CREDIT_LIST = "screen_open_credit_list";
    public static final String SCREEN_APPLICATIONS_CREDIT_LIST = "screen_application_credit_list";
    public static final String SCREEN_INSURANCE_SCHEDULE = "screen_insurance_schedule";
    public static final String SCREEN_NEWS = "screen_news";
    // Private Bundle key under which saveState stores currentScreen and restoreState reads it
    // back; it is never sent as an event.
    private static final String SCREEN_KEY = "analytics_screen_key";
    public static final String SCREEN_SUBSCRIPTIONS = "screen_subscriptions";
    public static final String SCREEN_SUBSCRIPTION_FORM = "screen_subscription_form";
    public static final String SCREEN_NOTIFICATIONS = "screen_push";
    public static final String SCREEN_PFM = "screen_pfm";
    public static final String SCREEN_PFM_CATEGORY = "screen_pfm_category";
    public static final String SCREEN_TRANSFER_BY_PHONE_NUMBER_OWN_BANK = "screen_transfer_by_phone_number_own_bank";
    public static final String SCREEN_ADD_SERVICES_BY_ADDRESS = "screen_add_services_by_address";
    public static final String SCREEN_GET_SERVICES_BY_ADDRESS = "screen_get_services_by_address";
    public static final String SCREEN_TRANSFER_FPS = "screen_transfer_fps";

    public static final String SCREEN_FPS_TRANSFER_ORGANIZATION = "screen_fps_transfer_organization";
    public static final String SCREEN_FPS_ME2ME_TRANSFER = "screen_fps_me2me_transfer";
    public static final String SCREEN_CARD_ISSUE = "screen_card_issue";
    public static final String SCREEN_CARD_REISSUE = "screen_card_reissue";
    public static final String SCREEN_CARD_LOCK = "screen_card_block";
    public static final String SCREEN_CARD_UNLOCK = "screen_card_unlock";
    public static final String SCREEN_CARD_VIRTUAL_ISSUE = "screen_card_virtual_issue";
    public static final String SCREEN_CARD_ISSUE_DOC_DETAIL = "screen_card_issue_doc_detail";
    public static final String SCREEN_CARD_REISSUE_DOC_DETAIL = "screen_card_reissue_doc_detail";
    public static final String SCREEN_CARD_LOCK_DETAIL = "screen_card_lock_doc_detail";
    public static final String SCREEN_CARD_UNLOCK_DETAIL = "screen_card_unlock_doc_detail";
    public static final String SCREEN_CARD_V_ISSUE_DOC_DETAIL = "screen_card_v_issue_doc_detail";
    public static final String SCREEN_CARD_ISSUE_LIST = "screen_card_issue_list";
    public static final String SCREEN_CARD = "screen_card";
    public static final String SCREEN_CASH_WITHDRAWAL = "screen_cash_withdrawal";
    public static final String SCREEN_OPEN_ACCOUNT = "screen_open_account";
    public static final String SCREEN_OPEN_ACCOUNT_LIST = "screen_open_account_list";
    public static final String SCREEN_OPEN_ACCOUNT_DOC_DETAIL = "screen_open_account_doc_detail";
    public static final String SCREEN_CALL_BACK = "screen_call_back";
    public static final String SCREEN_CHARGE_PAYMENT = "screen_charge_payment";
    public static final String SCREEN_REG_TYPES = "screen_reg_types";
    public static final String SCREEN_TRANSFER_VADS = "screen_transfer_vads";
    public static final String SCREEN_AUTO_PAYMENT = "screen_auto_payment";
    public static final String SCREEN_AUTO_PAYMENT_FORM = "screen_auto_payment_form";
    public static final String SCREEN_TRANSFER_C2C_B2P = "screen_transfer_c2c_b2p";

    public static final String SCREEN_PAYER_CARD = "screen_payer_card";
    public static final String SCREEN_DISCOUNT = "screen_discount";

    public static final String SCREEN_CARD_SAFETY = "screen_card_safety";
    public static final String SCREEN_CLOSE_DEPOSIT_DOC_DETAIL = "screen_close_deposit_doc_detail";
    public static final String SCREEN_OPEN_DEPOSIT_DOC_DETAIL = "screen_open_deposit_doc_detail";

    public static final String SCREEN_BUDGET = "screen_budget";

    public static final String SCREEN_EARLY_REPAYMENT_DOC_DETAIL = "screen_early_repayment_doc_detail";
    public static final String SCREEN_QR_PAY = "screen_qr_pay";

    // Unlike its neighbours, this value has no "screen_" prefix, and it shares the "get_foto_doc_"
    // stem with PHOTO_FOR_BANK_GEO and PHOTO_FOR_BANK_SENT further down.
    public static final String SCREEN_PHOTO_FOR_BANK = "get_foto_doc_open";
    public static final String SCREEN_REG_LOGIN = "screen_reg_login";
    public static final String SCREEN_REG_ACCOUNT = "screen_reg_account";
    public static final String SCREEN_REG_PASSPORT = "screen_reg_passport";
    public static final String SCREEN_SETTINGS_ADD_PUSH = "screen_settings_add_push";
    // From here on the constants are event names and parameter keys rather than screens; several,
    // like LENGTH_OF_MESSAGE and SCREEN_NAME_FOR_MESSAGE_LENGTH, are used as Bundle keys by
    // logMessageLength.
    public static final String SHOW_DIALOG_REQUEST_CONTACTS_PERMISSION = "service_payment_fragment_show_dialog_request_contacts_permission";
    public static final String USER_CLICK_ALLOW_PERMISSION = "click_allow_permission";
    public static final String CANCEL_REQUEST_CONTACTS_PERMISSION = "service_payment_fragment_cancel_request_contacts_permission";
    public static final String USER_CLICK_FORBID_PERMISSION = "click_forbid_permission";
    public static final String INSERT_PHONE_FROM_PHONEBOOK = "service_payment_fragment_insert_phone_number_from_phonebook";
    public static final String CLICK_ON_PHONEBOOK_ICON = "service_payment_fragment_click_on_phonebook_icon";
    public static final String TELEPHONE_BOOK_WAS_OPEN = "telephone_book_was_open";
    public static final String TELEPHONE_WAS_INSERT_FROM_BOOK = "telephone_was_insert_from_book";
    public static final String USER_CANCEL_PERMISSION = "click_cancel_permission";
    public static final String CLICK_ON_KEYBOARD_HINT = "service_payment_fragment_click_on_keyboard_hint";
    // SENDING_MESSAGE_WITH_PAYMENT suits the eventName argument of logMessageLength; the two keys
    // that follow name the parameters that method fills.
    public static final String SENDING_MESSAGE_WITH_PAYMENT = "sending_message_with_payment";
    public static final String LENGTH_OF_MESSAGE = "length_of_message";
    public static final String CORRECT_NEW_PASSWORD = "correct_new_password";
    public static final String INCORRECT_NEW_PASSWORD = "incorrect_new_password";
    public static final String ADDING_CARD_GOOGLE_PAY = "adding_card_to_google_pay";
    public static final String SCREEN_NAME_FOR_MESSAGE_LENGTH = "screen_name_for_message_length";
    public static final String DEEP_LINK_PAGE = "deep_link_page";
    public static final String GO_TO_NOTIFICATION_FROM_PUSH = "go_to_notification_from_push";
    public static final String GO_TO_CHAT_FROM_PUSH = "go_to_chat_from_push";
    public static final String GO_TO_DEEP_LINK_FROM_PUSH = "go_to_deep_link_from_push";
    public static final String GO_TO_DEEP_LINK_FROM_URL = "go_to_deep_link_from_url";
    public static final String MESSAGE = "message";

    // Push-related event names, typically logged through the logEventPush overloads, which attach
    // the message id.
    public static final String PUSH_RECEIVED = "push_received";
    public static final String PUSH_DECRYPT_ERROR = "push_decrypt_error";
    public static final String PROFILE_ID = "profile_id";
    public static final String PUSH = "push";

    public static final String CLICK_BROKERAGE_AGREEMENT_LINK = "click_brokerage_agreement_link";

    public static final String NO_DATA_RETURNED_EVENT = "no_data_returned_event";
    // Separate names per attempt let error and success counts be compared for the first, second
    // and third try.
    public static final String PUSH_ACCEPTED_ERROR = "push_accepted_error";
    public static final String PUSH_ACCEPTED_SECOND_ATTEMPT = "push_accepted_second_attempt";
    public static final String PUSH_ACCEPTED_THIRD_ATTEMPT = "push_accepted_third_attempt";
    public static final String PUSH_ACCEPTED_ERROR_SECOND = "push_accepted_error_second_attempt";
    public static final String PUSH_ACCEPTED_ERROR_THIRD = "push_accepted_error_third_attempt";

    // Some values are camelCase or dotted instead of snake_case; the backends store them exactly
    // as written.
    public static final String RATE_APPLICATION = "rateApplication";

    public static final String CLICK_PHONE_TRANSFER_BLOCK = "click_phone_transfer_block";
    // Dotted names such as these pair naturally with mapLogEvent and an ACTION value, e.g.
    // mapLogEvent(CARD_DELETE, WHERE, ACTION.CLICK) sends "card.delete" with {"where": "click"}.
    public static final String CARD_DELETE = "card.delete";
    public static final String CARD_EDIT = "card.edit";
    public static final String CARD_ACTIVATE = "card.activate";
    public static final String WHERE = "where";
    public static final String WAY = "WAY";
    public static final String PFM_SELECTED = "pfm.selected";
    public static final String PUSH_ACTIVATE = "PushActivate";
    public static final String UNEXPECTED_PROBLEM = "unexpected_problem";
    public static final String SWITCHED_TO_PUSH_WITHOUT_NOTIFICATIONS = "application_notifications_was_disabled_when_user_was_switched";

    // The constant name and its value share the same spelling, so renaming either would split the
    // data recorded under it.
    public static final String SYMM_KEY_LENGHT = "symm_key_lenght";
    public static final String SYMM_KEY_RIGHT = "symm_key_right";
    public static final String SYMM_KEY_WRONG = "symm_key_wrong";

    public static final String CLICK_ADD_NEW_PRODUCT = "click_add_new_product";
    public static final String CLICK_FINANCE_PRODUCT = "click_finance_product";
    public static final String CLICK_INVEST_PRODUCT = "click_invest_product";

    public static final String CARD = "card";

    // Parameter keys for story events follow; STORY_USER_ID and STORY_DEVICE_ID are keys, not
    // values.
    public static final String FRAGMENT_NAME = "fragment_name";
    public static final String CALENDAR_CLICK = "calendar_click";
    public static final String USER_CLICK_BACK_BUTTON = "back.click";
    public static final String STORY_LINK_CLICK = "story.link.click";
    public static final String STORY_BUTTON_CLICK = "story.button.click";
    public static final String STORY_CLOSE = "story.close";
    public static final String STORY_TITLE = "storyTitle";
    public static final String STORY_NUMBER = "storyNumber";
    public static final String STORY_TOTAL = "storyTotal";
    public static final String STORY_FRAME_TITLE = "frameTitle";
    public static final String STORY_FRAME_NUMBER = "frameNumber";
    public static final String STORY_FRAME_TOTAL = "frameTotal";
    public static final String STORY_FRAME_LINK_URL = "linkURL";
    public static final String STORY_FRAME_BUTTON_URL = "buttonURL";
    public static final String STORY_USER_ID = "userID";
    public static final String STORY_DEVICE_ID = "deviceID";
    public static final String STORY_VIEW = "story.view";
    // Key name only; nothing in this class reads the AppMetrica device id itself.
    public static final String APPMETRICA_DEVICE_ID = "appmetrica_device_id";
    public static final String USER_DENIED_NOTIFICATIONS = "user_denied_notifications";

    public static final String HOST_FRAGMENT = "host_fragment";
    // Private Bundle key pairing with SCREEN_KEY; saveState stores currentCategory under it.
    private static final String CATEGORY_KEY = "analytics_category_key";

    // Event names for the partner currency-exchange flow, one per step; the "_fake" variant is a
    // distinct name from the confirmed-screen event.
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_OPEN = "exchange_online_via_partner_open";
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_CHANGE_CURRENCY = "exchange_online_via_partner_change_currency";
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_CLICK_BUTTON = "exchange_online_via_partner_click_button";
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_CONFIRMED_SCREEN = "exchange_online_via_partner_confirmed_screen";
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_FAKE = "exchange_online_via_partner_confirmed_screen_fake";
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_RATE_EXPIRED = "exchange_online_via_partner_rate_expired";
    public static final String EXCHANGE_ONLINE_VIA_PARTNER_SWAP = "exchange_online_via_partner_swap";

    public static final String DISCOUNTS_ONLINE = "discountsOnline";

    // Generic parameter keys used to describe the source screen, client and WebView-style errors
    // (code, description, url).
    public static final String PAYMENT_FOR_SERVICES_FRAGMENT = "payment_for_services_fragment";
    public static final String FIELD_REQ_KEY = "field_req_key";
    public static final String CLIENT_NAME = "client_name";
    public static final String TITLE = "title";
    public static final String ON_RECEIVED_ERROR = "on_received_error";
    public static final String ON_RECEIVED_SSL_ERROR = "on_received_ssl_error";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_DESCRIPTION = "error_description";
    public static final String ERROR_URL = "error_url";
    public static final String TIME_LIFE = "time_life_sec";
    public static final String SBP_REQUEST_ID_IS_EMPTY = "sbp_request_id_is_empty";

    // Values naming transfer and registration channels, suited as parameter values rather than
    // event names.
    public static final String INSIDE_BANK = "InsideBank";
    public static final String PHONE_TRANSFER = "phoneTransfer";
    public static final String FPS = "fps";
    public static final String SELF_REGISTRATION = "self_registration";
    public static final String INDIVIDUAL_ENTREPRENEUR = "individual_entrepreneur";
    public static final String PENSIONERS = "pensioners";
    public static final String FPS_CHOOSE_BANK_NAME = "fps_choose_bank_name";
    public static final String NPD = "npd";
    public static final String VADS = "vads";

    public static final String CLICK_WORKING_HOURS = "click_working_hours";
    public static final String CLICK_WORKING_HOURS_AND_CHOOSE_TIME = "click_working_hours_and_choose_time";

    public static final String CLICK_PREPAID_SUM_BUTTON = "click_prepaid_button";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String CLICK_VIEW = "click_view";
    public static final String REQUEST_PERMISSIONS = "request_permissions";
    // Also the custom attribute key set by sendUserProfileAttribute on both backends.
    public static final String ABS_CLIENT_ID = "absClientId";
    public static final String SECTION = "section";
    public static final String GOSUSLUGI = "gosuslugi";
    public static final String OPEN_ME_2_ME_SET_DEFAULT_ACCOUNT_BY_MEMBER_ID_LINK = "open_me_2_me_set_default_account_by_member_id_link";
    public static final String FPS_CHOOSE_BANK = "fps_choose_bank";
    public static final String PHOTO_FOR_BANK_GEO = "get_foto_doc_geo";
    public static final String PHOTO_FOR_BANK_SENT = "get_foto_doc_sent";

    public static final String TAX_DEDUCTION = "taxDeduction";
    // Shared process-wide state: the last non-null category passed to onScreenView, kept across
    // instance-state saves via saveState and restoreState.
    private static String currentCategory;
    // Written only by restoreState here; saveState stores whatever it currently holds, null
    // included.
    private static String currentScreen;
    // Null until init succeeds; every Firebase call in the class checks it first, so a missing
    // init silently drops Firebase events.
    private static FirebaseAnalytics instance;
    // Same string as the "category" key literal used in the three-argument logEventPush, so either
    // refers to that parameter.
    public static final String FIREBASE_ANALYTICS_CATEGORY_FLAG = "category";
    public static final String LOAN_REFINANCE = "refinance";
    public static final String SCREEN_ACCOUNT = "screen_account";

    // Lazily creates the Firebase instance once; calling it again is harmless because the null
    // check stops re-creation and re-setting of the user property.
    public static void init(Context context) {
        // FirebaseApp.getApps being empty means Firebase is not configured in this process, so
        // instance stays null and all Firebase logging is skipped.
        if (!FirebaseApp.getApps(context).isEmpty() && instance == null) {
            instance = FirebaseAnalytics.getInstance(context);
            // The applicationCode user property is set only on this first successful init, so a
            // later change to FakturaApp.applicationCode is not pushed.
            instance.setUserProperty("applicationCode", FakturaApp.applicationCode);
        }
    }

    // Central sink most helpers call. The same name and Bundle go to each enabled backend
    // independently; either, both or neither may fire.
    public static void logEvent(String name, Bundle bundle) {
        // Firebase gets the Bundle as is, null included, as logScreen(key) passes.
        if (instance != null) {
            instance.logEvent(name, bundle);
        }
        // AppMetrica takes parameters as a JSON string, so the Bundle is rendered by bundleToJson;
        // a null Bundle becomes an empty string.
        if (FakturaApp.isEnableAppMetrica) {
            YandexMetrica.reportEvent(name, bundleToJson(bundle));
        }
    }

    // Duplicates logEvent's two-backend dispatch with a one-entry Bundle: logEventWithInfo("x",
    // "abc") sends event "x" with {"eventInfo": "abc"}.
    public static void logEventWithInfo(String name, String eventInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("eventInfo", eventInfo);
        if (instance != null) {
            instance.logEvent(name, bundle);
        }
        if (FakturaApp.isEnableAppMetrica) {
            YandexMetrica.reportEvent(name, bundleToJson(bundle));
        }
    }

    // Parameterless screen event: the screen name itself is the event name.
    public static void logScreen(String key) {
        logEvent(key, null);
    }

    // Same as logEvent(key, bundle); kept as a separate name for screen call sites.
    public static void logScreen(String key, Bundle bundle) {
        Analytics.logEvent(key, bundle);
    }

    // Attaches the push id under the fixed key "message_id", e.g. logEventPush(PUSH_RECEIVED,
    // "m1") sends {"message_id": "m1"}.
    public static void logEventPush(String eventName, String messageId) {
        Bundle params = new Bundle();
        params.putString("message_id", messageId);
        Analytics.logEvent(eventName, params);
    }

    // Like logEventPush, but the caller picks the key; the third argument is the value stored
    // under it, whatever it holds.
    public static void logEventPushWithParameter(String eventName, String parameterName, String messageId) {
        Bundle params = new Bundle();
        params.putString(parameterName, messageId);
        Analytics.logEvent(eventName, params);
    }

    // Unlike the two-argument overload, this one drops the whole event when messageId is null, and
    // it always adds a "category" entry, possibly null.
    public static void logEventPush(String eventName, String category, String messageId) {
        // onScreenView relies on this guard: a null screen name means nothing is logged.
        if (messageId != null) {
            Bundle params = new Bundle();
            params.putString("category", category);
            params.putString("message_id", messageId);
            Analytics.logEvent(eventName, params);
        }
    }

    // All values are strings, so messageLength must already be converted, e.g. "140"; both
    // backends then see it as text, not a number.
    public static void logMessageLength(String eventName, String fragmentName, String messageLength) {
        Bundle params = new Bundle();
        params.putString(SCREEN_NAME_FOR_MESSAGE_LENGTH, fragmentName);
        params.putString(Analytics.LENGTH_OF_MESSAGE, messageLength);
        Analytics.logEvent(eventName, params);
    }

    // Logs a fixed "click" event with the screen name placed under "message_id" and the category
    // under "category", via the three-argument logEventPush.
    public static void onScreenView(String screen, String category) {
        // A null category leaves the previous currentCategory in place, so the stored category is
        // the last non-null one seen, while the event itself still carries the null.
        if (category != null) {
            currentCategory = category;
        }
        // Example: onScreenView("screen_pfm", "services") records currentCategory = "services" and
        // sends "click" with {"category": "services", "message_id": "screen_pfm"}.
        Analytics.logEventPush("click", category, screen);
    }

    // Meant for an onSaveInstanceState Bundle; outState must be non-null. Null fields are stored
    // as null entries.
    public static void saveState(Bundle outState) {
        outState.putString(CATEGORY_KEY, currentCategory);
        outState.putString(SCREEN_KEY, currentScreen);
    }

    // Overwrites both static fields unconditionally; if the keys are absent, getString returns
    // null and the previous values are lost. savedInstanceState must be non-null.
    public static void restoreState(Bundle savedInstanceState) {
        currentCategory = savedInstanceState.getString(CATEGORY_KEY);
        currentScreen = savedInstanceState.getString(SCREEN_KEY);
    }

    // Shorthand for logEvent with no parameters; AppMetrica then receives an empty string as its
    // JSON argument.
    public static void logEvent(String name) {
        Analytics.logEvent(name, null);
    }

    // Renders a Bundle as a flat JSON object for AppMetrica; JSONObject.wrap turns nested
    // collections, arrays and maps into JSON values and leaves strings and numbers as they are.
    private static String bundleToJson(Bundle bundle) {
        // The empty string, not "{}", is the result for a null Bundle, and it is what AppMetrica
        // receives in that case.
        if (bundle == null) return "";

        JSONObject jsonObject = new JSONObject();
        // Each key is handled on its own, so one failing value does not abort the rest: {"a": "1",
        // "b": 2} becomes {"a":"1","b":2}.
        for (String key : bundle.keySet()) {
            try {
                // wrap returns null for values it cannot convert, and putting null removes the
                // key, so such entries are left out of the output.
                jsonObject.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException e) {
                // A failing key is reported to Crashlytics and skipped, and the event is still
                // sent with the remaining keys.
                FakturaApp.crashlytics.recordException(e);
            }
        }

        return jsonObject.toString();
    }

    // Tags the current user on both backends with the same id, so events from either can be joined
    // by it; call after the id is known, and again if it changes.
    public static void sendUserProfileAttribute(String absClientId) {
        if (FakturaApp.isEnableAppMetrica) {
            // Builds a one-attribute profile update storing the id under the custom key
            // "absClientId".
            UserProfile userProfileUpdate = UserProfile.newBuilder()
                    .apply(Attribute.customString(Analytics.ABS_CLIENT_ID)
                            .withValue(absClientId))
                    .build();
            // The profile id is set before the profile is reported, so the attribute lands on that
            // id's profile.
            YandexMetrica.setUserProfileID(absClientId);
            YandexMetrica.reportUserProfile(userProfileUpdate);
        }
        // Firebase gets the id both as its user id and as a user property of the same name.
        if (instance != null) {
            instance.setUserId(absClientId);
            instance.setUserProperty(Analytics.ABS_CLIENT_ID, absClientId);
        }
    }

    // AppMetrica only: Firebase receives nothing from this overload. firstValue must be non-null,
    // since its value is read before the flag check.
    public static void mapLogEvent(String eventName, String firstKey, ACTION firstValue) {
        Map<String, Object> map = new HashMap<>();
        // The enum's value string is sent, not its name: ACTION.CANCELED_BY_USER yields "canceled
        // by user".
        map.put(firstKey, firstValue.getValue());
        if (FakturaApp.isEnableAppMetrica) {
            YandexMetrica.reportEvent(eventName, map);
        }
    }

    // Sends a single parameter whose key and value are both firstKey, to each enabled backend.
    public static void mapLogEvent(String eventName, String firstKey) {
        if (instance != null) {
            Bundle bundle = new Bundle();
            // Example: mapLogEvent(CLICK_VIEW, FPS) sends "click_view" with {"fps": "fps"} to
            // Firebase and the same pair to AppMetrica.
            bundle.putString(firstKey, firstKey);
            instance.logEvent(eventName, bundle);
        }
        if (FakturaApp.isEnableAppMetrica) {
            Map<String, Object> map = new HashMap<>();
            map.put(firstKey, firstKey);
            YandexMetrica.reportEvent(eventName, map);
        }
    }

    // Callers supply the Firebase Bundle and the AppMetrica map separately; nothing keeps them in
    // step, so build the map with bundleToMap when both should match.
    public static void sendAnalyticsEvent(String eventName, Bundle bundle, HashMap<String, Object> map) {
        if (instance != null) {
            instance.logEvent(eventName, bundle);
        }
        if (FakturaApp.isEnableAppMetrica) {
            YandexMetrica.reportEvent(eventName, map);
        }
    }

    // Copies every Bundle entry into a new HashMap with values unchanged; bundle must be non-null,
    // and an empty Bundle gives an empty map.
    public static Map<String, Object> bundleToMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        // Bundle.get is used for each key, so values keep their runtime types, e.g. an int stays
        // an Integer in the map.
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    // Values for the action parameter used with the three-argument mapLogEvent; each constant
    // carries the exact string sent.
    public enum ACTION {
        VIEW("view"),
        BUTTON_CLICK("button.click"),
        CLICK("click"),
        OPEN("open"),
        POSITIVE_CLICK("positive_click"),
        NEGATIVE_CLICK("negative_click"),
        CLOSE("close"),
        RESULT_SCREEN("resultScreen"),
        CONFIRM("confirm"),
        CONNECTION("connection"),
        SUCCESS("success"),
        FAILURE("failure"),
        ERROR("error"),
        /**
         * The value contains spaces and others contain dots, so the strings follow no single
         * naming pattern.
         */
        CANCELED_BY_USER("canceled by user"),
        EDITING("editing");

        /**
         * Set once by the constructor and read through getValue.
         */
        String value;

        ACTION(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    // Source-only annotation used as a holder for category strings; with SOURCE retention it is
    // absent at runtime and only the string constants matter.
    @Retention(RetentionPolicy.SOURCE)
    public @interface Category {
        String TRANSFERS = "transfers";
        String PAYMENTS = "payments";
        String SERVICES = "services";
        String DIALOG = "dialog";
        String UI_EVENTS = "ui_events";
        String REGISTRATION = "registration";
        /**
         * Same string as SCREEN_MAIN, so a category and a screen name can hold equal values.
         */
        String MAIN_SCREEN = "screen_home";
        String MENU = "menu";
        String FREE_DOC = "dsf";
    }
}
