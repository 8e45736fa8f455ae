/*
 * Routes NFC tags that support IsoDep to the given activity while it is in the foreground, by
 * turning the system's foreground dispatch on and off. The constructor builds the pending intent,
 * filter and tech list once, and enableDispatch and disableDispatch reuse them. The two calls must
 * be paired with the activity's resume and pause.
 */
package com.zaltevan.creditCardNfcReader.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.tech.IsoDep;
import android.os.Build;

import androidx.annotation.Nullable;

/**
 * Foreground dispatch of NFC: while enabled, the activity gets every card tag brought to the
 * device in onNewIntent.
 */
public class CardNfcUtils {

    private final Activity activity;
    @Nullable
    private final NfcAdapter nfcAdapter;
    private final PendingIntent pendingIntent;
    private final IntentFilter[] filters;
    private final String[][] techLists;

    public CardNfcUtils(Activity activity) {
        this.activity = activity;
        // Null on a device without NFC hardware, and every later call then does nothing.
        this.nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        // SINGLE_TOP lets a tag reach the running top instance through onNewIntent instead of
        // starting a new copy of the activity.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // From Android 12 a pending intent must state its mutability, and it has to be mutable so
        // the system can add the tag extras to it.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        this.pendingIntent = PendingIntent.getActivity(activity, 0, intent, flags);
        this.filters = new IntentFilter[]{new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)};
        // A single inner array means a tag matches only if it supports IsoDep.
        this.techLists = new String[][]{{IsoDep.class.getName()}};
    }

    /** Call from onResume. */
    public void enableDispatch() {
        // When NFC is switched off in settings, dispatch is not turned on.
        if (nfcAdapter != null && nfcAdapter.isEnabled()) {
            nfcAdapter.enableForegroundDispatch(activity, pendingIntent, filters, techLists);
        }
    }

    /** Call from onPause. */
    public void disableDispatch() {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(activity);
        }
    }
}
