/*
 * Receives Firebase Cloud Messaging data pushes, acknowledges each one to the backend and shows it
 * as a system notification; it also publishes local and chat notifications for the rest of the
 * app. onMessageReceived passes the data map to getMessage, which parses it into a Message, sends
 * an AcceptedPushMessageRequest and returns the message to sendNotification unless the message is
 * flagged for delivery another way. Failed acknowledgements are retried through
 * AcceptedPushListener, which re-runs getMessage after a Handler delay and counts attempts in a
 * static counter that onMessageReceived resets. On Android 8.0 and later, channels "1" and "2"
 * must be created with createChannels before notifications on them can appear.
 */
package ru.taltavia.faktura.multibank.api.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.RequestManager;
import ru.taltavia.faktura.multibank.api.datadroid.listener.EmptyRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.AcceptedPushMessageRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.ChangePushId;
import ru.taltavia.faktura.multibank.api.datadroid.request.LogErrorRequest;
import ru.taltavia.faktura.multibank.api.fcm.message.Message;
import ru.taltavia.faktura.multibank.ui.activity.MainActivity;
import ru.taltavia.faktura.multibank.ui.fragment.EntryFragment;
import ru.taltavia.faktura.multibank.util.FakturaApp;
import ru.taltavia.faktura.multibank.util.NumberUtils;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;
import ru.taltavia.faktura.network.exception.ConnectionException;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.exception.DataException;
import ru.taltavia.faktura.network.request.Request;
import ru.taltavia.faktura.network.service.RequestService;
import ru.taltavia.faktura.utils.FakturaLog;

public class MyFcmListenerService extends FirebaseMessagingService {

    public static final String PUSH_TOKEN_KEY = "push_token_key";
    public static final String TAG = MyFcmListenerService.class.getSimpleName();
    /**
     * Channel ids passed to NotificationCompat.Builder; they must match the ids registered in
     * createChannels, or the notification is dropped on API 26 and later.
     */
    public static final String DEFAULT_CHANNEL_ID = "1";
    public static final String LOW_PRIORITY_CHANNEL_ID = "2";
    /**
     * Fixed ids make each new local or chat notification replace the previous one of its kind,
     * while pushes get an id from getRndInt.
     */
    public static final int LOCAL_NOTIFICATION_ID = 1;
    public static final int CHAT_NOTIFICATION_ID = 3;
    /**
     * Attempt counter shared by every push and every listener instance; onMessageReceived sets it
     * back to zero for each new push, even while an earlier push is still retrying.
     */
    private static int countAttemptSendConfirmPush;
    /**
     * Maximum number of retries after the first acknowledgement request: with 2, at most three
     * requests are sent for one push.
     */
    private static final int NUMBER_ATTEMPT_SENDING_CONFIRM_PUSH = 2;
    /**
     * Retry delays in milliseconds: FIRST_DELAY comes before the second request and SECOND_DELAY
     * before the third.
     */
    private static final int FIRST_DELAY = 1000;
    private static final int SECOND_DELAY = 5000;

    public MyFcmListenerService() {

    }

    /**
     * Parses the push data and acknowledges it. It returns null for a null map, for a payload that
     * fails with DataException, or for a message flagged to be sent another way, and each of these
     * nulls makes sendNotification do nothing. AcceptedPushListener calls it again for retries,
     * and ignores its result.
     */
    @Nullable
    private static Message getMessage(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        final RequestManager requestManager = RequestManager.from();
        // The raw "key" entry is read before parsing, so its length can be reported in both the
        // success branch and the failure branch.
        String key = map.get("key");
        try {
            Message message = Message.newInstanceFromMap(map);
            // Only messages with a non-empty id are acknowledged; messages without one still go on
            // to be shown.
            if (!TextUtils.isEmpty(message.getMessageId())) {
                AcceptedPushMessageRequest request = new AcceptedPushMessageRequest(message.getMessageId(), EntryFragment.getUserId());
                // The listener keeps the original map, so a connection error can repeat this whole
                // method.
                request.addListener(new AcceptedPushListener(message.getMessageId(), map));
                // The last argument is true when the app is not in the foreground.
                requestManager.execute(request, FakturaApp.getContext(), !FakturaApp.isApplicationInForeground());
            }
            // Only the key's length reaches analytics: under "symm_key_right" here, and under
            // "symm_key_wrong" on a decrypt failure.
            if (key != null) {
                int keyLength = key.length();
                Analytics.logEventPush("push_received", "symmetricKey(length = " + keyLength + " symbols)");
                Bundle bundle = new Bundle();
                bundle.putInt("symm_key_lenght", keyLength);
                Analytics.logEvent("symm_key_right", bundle);
            }
            // A flagged message has already been acknowledged above, but it yields no
            // notification.
            return message.isSendByOtherWay() ? null : message;
        } catch (DataException e) {
            FakturaApp.crashlytics.recordException(e);
            FakturaLog.e(TAG, "decrypt error", e);
            // A decrypt failure is reported to the backend and to analytics, and the method then
            // falls through to return null.
            requestManager.execute(new LogErrorRequest(LogErrorRequest.getDecryptPushErrorStack(e)));
            Analytics.logEventPush("push_decrypt_error", map.get("messageId"));
            if (key != null) {
                int keyLength = key.length();
                Bundle bundle = new Bundle();
                bundle.putInt("symm_key_lenght", keyLength);
                Analytics.logEvent("symm_key_wrong", bundle);
                FakturaApp.crashlytics.log("DROID-12140. Decrypt error with key(length = " + keyLength + ")");
            }
        }
        return null;
    }

    /**
     * Shared by all three publishing paths; the builder carries no sound yet, because publish adds
     * it. BigTextStyle lets long text expand, the light blinks grey for 500 ms on and 1500 ms off,
     * and auto-cancel removes the notification when tapped. The priority only matters below
     * Android 8.0, where channels do not exist.
     */
    private static NotificationCompat.Builder createBuilder(Context activity, PendingIntent contentIntent, String messageText, int priority, String channel, String header) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, channel)
                .setLargeIcon(UiUtils.getAppIcon(activity))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(messageText))
                .setTicker(messageText)
                .setContentText(messageText)
                .setLights(Color.GRAY, 500, 1500)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        builder.setSmallIcon(R.drawable.ic_small_push);
        // A null header, as passed by showChatMessage, leaves the notification without a title.
        if (header != null) {
            builder.setContentTitle(header);
        }
        builder.setPriority(priority);
        return builder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stores the new token in preferences first, so it is kept even if the ChangePushId call
     * fails; such failures are logged and recorded, not rethrown.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            FakturaLog.d("MyInstanceIDListenerService", "onNewToken " + token);
            FakturaApp.getPrefs().edit().putString(PUSH_TOKEN_KEY, token).apply();
            FakturaApp.crashlytics.log("DROID-10274, MyFcmListenerService: 58");
            RequestService.syncCall(new ChangePushId());
        } catch (ConnectionException | DataException | CustomRequestException e) {
            FakturaLog.e("MyInstanceIDListenerService", "onTokenRefresh error", e);
            FakturaApp.crashlytics.recordException(e);
        }
    }

    /**
     * Does nothing for a null context or a null message, which is where the null results of
     * getMessage end up.
     */
    public static void sendNotification(Context c, Message m) {
        if (c == null || m == null) {
            return;
        }

        // The same value serves as notification id and PendingIntent request code. Each push
        // therefore gets its own entry and its own intent extras, instead of updating an earlier
        // one.
        int id = NumberUtils.getRndInt();
        Intent intent = getPushIntent(c, m);
        PendingIntent contentIntent = PendingIntent.getActivity(c.getApplicationContext(), id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = createBuilder(c, contentIntent, m.getText(), NotificationCompat.PRIORITY_HIGH, DEFAULT_CHANNEL_ID, m.getTitle());
        publish(c, id, builder);
    }

    /**
     * Builds the tap intent for MainActivity. With a non-empty deep link it uses action
     * "deep_link" and adds the link as an extra; otherwise it uses action "n_p". The message text
     * is attached in both cases.
     */
    private static Intent getPushIntent(Context c, Message mes) {
        Intent intent = new Intent(c, MainActivity.class);
        intent.putExtra("text", mes.getText());
        if (mes.getDeepLink() != null && !mes.getDeepLink().isEmpty()) {
            intent.setAction("deep_link")
                    .putExtra("deep_link", mes.getDeepLink());
        } else {
            intent.setAction("n_p");
        }
        return intent;
    }

    /**
     * Posts to the low-priority channel under LOCAL_NOTIFICATION_ID with action "r_p". Because the
     * request code is fixed at 0, a later call matches the same PendingIntent.
     */
    public static void sendLocalNotification(final Context c, String message, String header) {
        if (c == null) {
            return;
        }

        final Intent intent = new Intent(c, MainActivity.class);
        intent.setAction("r_p");
        PendingIntent contentIntent = PendingIntent.getActivity(c.getApplicationContext(), 0, intent, 0);
        NotificationCompat.Builder builder = createBuilder(c, contentIntent, message, NotificationCompat.PRIORITY_DEFAULT, LOW_PRIORITY_CHANNEL_ID, header);
        publish(c, LOCAL_NOTIFICATION_ID, builder);
    }

    /**
     * Shows a fixed chat text with no title under CHAT_NOTIFICATION_ID, so repeated calls keep a
     * single chat notification.
     */
    public static void showChatMessage(final Context c) {
        if (c == null) {
            return;
        }
        final Intent intent = new Intent(c, MainActivity.class);
        intent.setAction("p_ch");
        PendingIntent contentIntent = PendingIntent.getActivity(c.getApplicationContext(), 0, intent, 0);
        NotificationCompat.Builder builder = createBuilder(c, contentIntent, c.getString(R.string.chat_you_have_received_message), NotificationCompat.PRIORITY_HIGH, DEFAULT_CHANNEL_ID, null);
        publish(c, CHAT_NOTIFICATION_ID, builder);
    }

    /**
     * Analytics records every push. Parsing and acknowledgement happen only when the application
     * context exists and notifications are enabled; otherwise the push is dropped without
     * acknowledgement.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        String from = message.getFrom();
        final Map<String, String> data = message.getData();
        FakturaLog.i(TAG, "From: " + from);
        FakturaLog.i(TAG, "Received: " + (data == null ? "null" : data.keySet().toString()));
        Analytics.logEventPush("push_received", data != null ? data.get("messageId") : "null");
        Context c = FakturaApp.getContext();
        if (c != null) {
            if (NotificationManagerCompat.from(c).areNotificationsEnabled()) {
                // Each new push starts its retry count at zero.
                countAttemptSendConfirmPush = 0;
                // The service's base context builds the notification; the application context is
                // used only for the checks above.
                sendNotification(getBaseContext(), getMessage(data));
            }
        }
    }

    /**
     * Posts with the default notification sound. If building or posting throws a RuntimeException,
     * it posts again without sound, and a second failure propagates to the caller. If the
     * notification service is unavailable, it returns without posting.
     */
    private static void publish(Context c, int id, NotificationCompat.Builder builder) {
        NotificationManager notificationManager =
                (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;

        try {
            final Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(sound);
            notificationManager.notify(id, builder.build());
        } catch (RuntimeException e) {
            // Retry without the sound if showing it with the sound failed
            FakturaApp.crashlytics.recordException(e);
            notificationManager.notify(id, builder.setSound(null).build());
        }
    }

    /**
     * Does nothing below Android 8.0, and must run before the first notification on newer
     * versions. Creating a channel again with an existing id does not change an importance the
     * user has already set.
     */
    public static void createChannels(Context c) {
        // Create channels for API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager == null) return;

            NotificationChannel defaultChannel = new NotificationChannel(DEFAULT_CHANNEL_ID,
                    c.getString(R.string.default_channel), NotificationManager.IMPORTANCE_HIGH);
            defaultChannel.enableVibration(true);
            defaultChannel.enableLights(true);
            defaultChannel.setLightColor(c.getColor(R.color.toolbar_bg));

            NotificationChannel lowPriorityChannel = new NotificationChannel(LOW_PRIORITY_CHANNEL_ID,
                    c.getString(R.string.low_priority_channel), NotificationManager.IMPORTANCE_DEFAULT);

            manager.createNotificationChannel(defaultChannel);
            manager.createNotificationChannel(lowPriorityChannel);
        }
    }

    /**
     * One instance exists per acknowledgement request: messageId labels the analytics events, and
     * data lets a retry run getMessage again with the same payload.
     */
    public static class AcceptedPushListener extends EmptyRequestListener {
        private String messageId;
        private Map<String, String> data;

        AcceptedPushListener(String messageId, Map<String, String> data) {
            this.messageId = messageId;
            this.data = data;
        }

        @Override
        public void onRequestFinished(Request request, Bundle resultData) {
            super.onRequestFinished(request, resultData);
            // Logs which retry succeeded: a count of 1 logs the second attempt and 2 logs the
            // third. A first-try success leaves the count at 0 and logs nothing.
            if (countAttemptSendConfirmPush > 0) {
                Analytics.logEventPush(countAttemptSendConfirmPush == NUMBER_ATTEMPT_SENDING_CONFIRM_PUSH ? "push_accepted_third_attempt" :
                                "push_accepted_second_attempt",
                        messageId);
            }
        }

        @Override
        public void onRequestConnectionError(Request request, String errorMessage) {
            Analytics.logEventPush("push_accepted_error", messageId);
            countAttemptSendConfirmPush++;
            if (countAttemptSendConfirmPush <= NUMBER_ATTEMPT_SENDING_CONFIRM_PUSH) {
                // new Handler() binds to the calling thread's Looper, so this callback must run on
                // a thread that has one.
                Handler handler = new Handler();
                // The retry re-parses the map and sends a fresh acknowledgement with a new
                // listener. The returned message is discarded, so no second notification appears.
                handler.postDelayed(() -> getMessage(data),
                        countAttemptSendConfirmPush == NUMBER_ATTEMPT_SENDING_CONFIRM_PUSH ? SECOND_DELAY : FIRST_DELAY);
                Analytics.logEventPush(countAttemptSendConfirmPush == NUMBER_ATTEMPT_SENDING_CONFIRM_PUSH ? "push_accepted_error_third_attempt"
                                : "push_accepted_error_second_attempt",
                        messageId);
            }
        }
    }
}
