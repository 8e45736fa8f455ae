/*
 * Checks two model classes parsed from JSON and carried through an Android Parcel: the image list
 * of LoyaltyInfo and the cashback settings of BankSettings. Each parcel test writes the object,
 * rewinds the parcel and reads it back through the class's CREATOR, then compares the fields with
 * the JSON.
 */
package ru.taltavia.faktura.multibank.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The plain Application takes the place of the app's own, so no app start-up runs for these
 * model-only tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyInfoTest {

    @Test
    public void parseDropsEntriesThatAreNotObjectsAndSurvivesAParcel() throws Exception {
        LoyaltyInfo info = LoyaltyInfo.parse(new JSONObject(
                "{\"text\":\"Кешбэк\",\"images\":[{\"path\":\"a.png\"},\"x\",{\"path\":\"b.png\"}]}"));
        // Of the three entries in images, the string "x" is dropped and the two objects remain; a
        // missing links key gives null, not an empty list.
        assertEquals(2, info.getImages().size());
        assertNull(info.getLinks());

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        // Writing leaves the parcel's position at its end, so it is rewound before CREATOR reads
        // it back.
        parcel.setDataPosition(0);
        LoyaltyInfo copy = LoyaltyInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Кешбэк", copy.getText());
        // b.png at index 1 shows that the dropped entry leaves no gap and that the order survives
        // the parcel.
        assertEquals("b.png", copy.getImages().get(1).getPath());
    }

    @Test
    public void bankSettingsKeepTheCashbackThroughAParcel() throws Exception {
        BankSettings settings = BankSettings.parse(new JSONObject(
                "{\"admitadCashBackSettings\":{\"enabled\":true,\"urlOffer\":\"https://bank.example/shops\"}}"));

        Parcel parcel = Parcel.obtain();
        settings.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        BankSettings copy = BankSettings.CREATOR.createFromParcel(parcel);
        // The enabled flag and the offer URL both come back from the parcel, the URL through the
        // nested settings object.
        assertTrue(copy.isEnableAdmitadCashBackSettings());
        assertEquals("https://bank.example/shops", copy.getAdmitadCashBackSetting().getUrlOffer());
    }
}
