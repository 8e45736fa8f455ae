/*
 * Makes Google Play services look present under Robolectric: GoogleApiAvailability's availability
 * check always answers SUCCESS, so app code that asks it before using those services goes on as on
 * a device that has them.
 */
package ru.taltavia.faktura.multibank;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Google Play services (Robolectric's own shadows for them are not
 * served): the availability check answers that they are present. Applied to every test and the start
 * by src/test/resources/robolectric.properties.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
