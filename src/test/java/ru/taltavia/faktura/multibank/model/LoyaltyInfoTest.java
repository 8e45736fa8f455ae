package ru.taltavia.faktura.multibank.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoyaltyInfoTest {

    @Test
    public void parseDropsEntriesThatAreNotObjectsAndSurvivesAParcel() throws Exception {
        LoyaltyInfo info = LoyaltyInfo.parse(new JSONObject(
                "{\"text\":\"Кешбэк\",\"images\":[{\"path\":\"a.png\"},\"x\",{\"path\":\"b.png\"}]}"));
        assertEquals(2, info.getImages().size());
        assertNull(info.getLinks());

        Parcel parcel = Parcel.obtain();
        info.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LoyaltyInfo copy = LoyaltyInfo.CREATOR.createFromParcel(parcel);
        assertEquals("Кешбэк", copy.getText());
        assertEquals("b.png", copy.getImages().get(1).getPath());
    }
}
