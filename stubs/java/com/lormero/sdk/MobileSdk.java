// Stand-in for com.lormero.sdk.MobileSdk, a fraud-monitoring SDK (not served by any registry here):
// only the members this project calls. It collects nothing and sends nothing anywhere; it only
// keeps the settings and attributes it is given.
package com.lormero.sdk;

import android.content.Context;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/** The SDK's handle: configured by chained calls, then started with run(). */
public class MobileSdk {

    /** Kinds of device data the SDK may collect. */
    public enum Capability {
        CellsCollectionCapability,
        AccessPointsCollectionCapability,
        LocationCapability,
        ActivityCollectionCapability
    }

    private final Context context;
    private final EnumSet<Capability> capabilities = EnumSet.noneOf(Capability.class);
    private final Map<String, String> attributes = new HashMap<>();
    private String customerId;
    private String targetUrl;
    private String sessionId;
    private boolean running;

    private MobileSdk(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Creates the SDK handle for the application. */
    public static MobileSdk init(Context context) {
        return new MobileSdk(context);
    }

    public MobileSdk setCustomerId(String customerId) {
        this.customerId = customerId;
        return this;
    }

    /** Where the real SDK would send its data; kept only. */
    public MobileSdk setTargetURL(String url) {
        this.targetUrl = url;
        return this;
    }

    public MobileSdk enableCapability(Capability capability) {
        capabilities.add(capability);
        return this;
    }

    /** Starts the SDK (here: marks it running; nothing is collected). */
    public MobileSdk run() {
        running = true;
        return this;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    /** The session the following events belong to; "" clears it. */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
