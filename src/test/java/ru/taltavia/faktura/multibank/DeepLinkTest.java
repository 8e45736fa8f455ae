/*
 * Checks DeepLinkUtils.getFragmentByLink for viewDocuments links. A permalink to one host opens a
 * WebViewFragment with the decoded address, while a permalink to another host opens
 * DeepLinkErrorFragment.
 */
package ru.taltavia.faktura.multibank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.BankSettings;
import ru.taltavia.faktura.multibank.ui.fragment.DeepLinkErrorFragment;
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment;
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils;

/** The app's links (DeepLinkUtils): the screen each one opens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    private static final String VIEW_DOCUMENTS = "https://faktura.example/mobileApp/viewDocuments?permalink=";

    @Test
    public void viewDocumentsOpensThePagesOfTheBanksSiteOnly() {
        // BanksHelper is given a single bank with id 1 and default BankSettings before any link is
        // resolved.
        BankInfo bank = new BankInfo();
        bank.setId(1);
        bank.setSettings(new BankSettings());
        BanksHelper.setBankInfos(Collections.singletonList(bank));
        Context context = RuntimeEnvironment.getApplication();

        Fragment broker = DeepLinkUtils.getFragmentByLink(Uri.parse(VIEW_DOCUMENTS + "https%3A%2F%2Fbank.example%2Fbroker"), context);
        // The message is the returned fragment, so a failure shows which screen was chosen
        // instead.
        assertTrue(String.valueOf(broker), broker instanceof WebViewFragment);
        assertEquals("https://bank.example/broker", broker.getArguments().getString(WebViewFragment.URL));
        Fragment other = DeepLinkUtils.getFragmentByLink(Uri.parse(VIEW_DOCUMENTS + "https%3A%2F%2Fother.example%2F"), context);
        assertTrue(String.valueOf(other), other instanceof DeepLinkErrorFragment);
    }
}
