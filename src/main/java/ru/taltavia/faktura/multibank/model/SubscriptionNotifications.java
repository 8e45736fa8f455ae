/*
 * Parses a getSubscriptionNotifications answer into a list of SubscriptionService, each with its
 * Subscription entries, plus the last update time and the SMS flag, and carries this tree across
 * Parcels. Parsing runs top-down: the outer constructor builds each service, and each service
 * builds its own subscriptions. Writing and reading a Parcel follow the same field order at both
 * levels. Only the SMS flag can change after construction, through its setter; the lists are built
 * once.
 */
package ru.taltavia.faktura.multibank.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;

/**
 * The state services the user may subscribe to for charge notifications, with the user's
 * subscriptions to each (json/getSubscriptionNotifications).
 */
public class SubscriptionNotifications implements Parcelable {
    public static final Creator<SubscriptionNotifications> CREATOR = new Creator<SubscriptionNotifications>() {
        @Override
        public SubscriptionNotifications createFromParcel(Parcel in) {
            return new SubscriptionNotifications(in);
        }

        @Override
        public SubscriptionNotifications[] newArray(int size) {
            return new SubscriptionNotifications[size];
        }
    };

    private final ArrayList<SubscriptionService> services;
    private final String lastUpdateTimeMsk;
    /**
     * Not final, since setNotificationBySMS can change it after parsing; writeToParcel carries
     * whatever value it holds at that moment.
     */
    private boolean notificationBySMS;

    protected SubscriptionNotifications(JSONObject json) {
        JSONArray array = json.optJSONArray("services");
        services = new ArrayList<>(array == null ? 0 : array.length());
        // A null or non-array "services" leaves the list empty, and entries that are not objects
        // are skipped.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) services.add(new SubscriptionService(item));
        }
        lastUpdateTimeMsk = JsonParser.getNullableString(json, "lastUpdateTimeMsk");
        // optBoolean gives false when the key is missing, so an answer without the flag reads as
        // no SMS.
        notificationBySMS = json.optBoolean("notificationBySMS");
    }

    protected SubscriptionNotifications(Parcel in) {
        ArrayList<SubscriptionService> list = in.createTypedArrayList(SubscriptionService.CREATOR);
        services = list == null ? new ArrayList<SubscriptionService>() : list;
        lastUpdateTimeMsk = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false, mirroring writeToParcel.
        notificationBySMS = in.readByte() != 0;
    }

    @Nullable
    public static SubscriptionNotifications parse(@Nullable JSONObject json) {
        return json == null ? null : new SubscriptionNotifications(json);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
        dest.writeString(lastUpdateTimeMsk);
        dest.writeByte((byte) (notificationBySMS ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Never null. */
    public ArrayList<SubscriptionService> getServices() {
        return services;
    }

    /** Whether the user has subscribed to anything at all. */
    public boolean hasSubscriptions() {
        // Stops at the first service whose list is non-empty: for services A with 0 subscriptions
        // and B with 2, it returns true on reaching B. An empty service list, or lists that are
        // all empty, gives false.
        for (SubscriptionService service : services) {
            if (!service.getSubscriptions().isEmpty()) return true;
        }
        return false;
    }

    /** Moscow time of the last check for new charges. */
    public String getLastUpdateTimeMsk() {
        return lastUpdateTimeMsk;
    }

    public boolean isNotificationBySMS() {
        return notificationBySMS;
    }

    public void setNotificationBySMS(boolean notificationBySMS) {
        this.notificationBySMS = notificationBySMS;
    }

    /** A state service (e.g. traffic fines) and the user's subscriptions to it. */
    public static class SubscriptionService implements Parcelable {
        public static final Creator<SubscriptionService> CREATOR = new Creator<SubscriptionService>() {
            @Override
            public SubscriptionService createFromParcel(Parcel in) {
                return new SubscriptionService(in);
            }

            @Override
            public SubscriptionService[] newArray(int size) {
                return new SubscriptionService[size];
            }
        };

        private final String serviceCode;
        private final String serviceName;
        private final ArrayList<Subscription> subscriptions;

        protected SubscriptionService(JSONObject json) {
            serviceCode = JsonParser.getNullableString(json, "serviceCode");
            serviceName = JsonParser.getNullableString(json, "serviceName");
            JSONArray array = json.optJSONArray("subscriptions");
            subscriptions = new ArrayList<>(array == null ? 0 : array.length());
            for (int i = 0; array != null && i < array.length(); i++) {
                // A non-object entry gives null from optJSONObject, and that null is passed on to
                // Subscription.parse. Any null result is left out, so the list holds only parsed
                // subscriptions.
                Subscription subscription = Subscription.parse(array.optJSONObject(i));
                if (subscription != null) subscriptions.add(subscription);
            }
        }

        protected SubscriptionService(Parcel in) {
            serviceCode = in.readString();
            serviceName = in.readString();
            ArrayList<Subscription> list = in.createTypedArrayList(Subscription.CREATOR);
            // Falls back to an empty list so that getSubscriptions keeps its non-null rule.
            subscriptions = list == null ? new ArrayList<Subscription>() : list;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(serviceCode);
            dest.writeString(serviceName);
            dest.writeTypedList(subscriptions);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getServiceCode() {
            return serviceCode;
        }

        public String getServiceName() {
            return serviceName;
        }

        /** Never null. */
        public ArrayList<Subscription> getSubscriptions() {
            return subscriptions;
        }
    }
}
