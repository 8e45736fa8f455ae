/*
 * Calls NFCActivity's private onChangeScannerState by reflection with a CardDataReady state. It
 * then checks the application's most recent broadcast: it must carry the card number extra and be
 * addressed to the app's own package.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.taltavia.faktura.multibank.ui.activity.NFCActivity;
import ru.taltavia.faktura.multibank.util.nfc.NfcCard;
import ru.taltavia.faktura.multibank.util.nfc.NfcCardType;
import ru.taltavia.faktura.multibank.util.nfc.NfcScannerState;

/** A card read over NFC: its number goes out to the app itself only. */
@RunWith(RobolectricTestRunner.class)
public class NfcCardReadTest {

    @Test
    public void theReadCardIsBroadcastToThisAppOnly() throws Exception {
        NFCActivity activity = Robolectric.buildActivity(NFCActivity.class).create().get();
        // getDeclaredMethod with setAccessible reaches the private handler directly, without a
        // real NFC scan.
        Method onState = NFCActivity.class.getDeclaredMethod("onChangeScannerState", NfcScannerState.class);
        onState.setAccessible(true);
        onState.invoke(activity, new NfcScannerState.CardDataReady(
                new NfcCard("4111111111111111", "12/30", NfcCardType.VISA)));

        Application app = RuntimeEnvironment.getApplication();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Taking the last broadcast ignores any sent earlier while the activity was being created.
        // The call throws if nothing was broadcast at all.
        Intent card = sent.get(sent.size() - 1);
        assertEquals("4111111111111111", card.getStringExtra(NFCActivity.CARD_NUMBER));
        // Setting the package on the intent limits delivery to components of that package.
        assertEquals(app.getPackageName(), card.getPackage());
    }
}
