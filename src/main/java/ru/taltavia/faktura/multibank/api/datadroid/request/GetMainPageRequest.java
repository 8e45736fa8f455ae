/*
 * Loads the main page for the selected bank: totals, accounts, a push flag and, when the bank's
 * settings allow, the latest operations. The bank id is captured once at construction and
 * parceled. parse uses that stored id to look up bank settings, parse the page info and define
 * payment banners for the accounts. The bundle carries accounts, the push flag, page info and the
 * operations. A static helper also builds an update-totals intent that carries a page info object.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Account;
import ru.taltavia.faktura.multibank.model.AccountsInfo;
import ru.taltavia.faktura.multibank.model.BankInfo;
import ru.taltavia.faktura.multibank.model.BannerContainer;
import ru.taltavia.faktura.multibank.model.MainPageInfo;
import ru.taltavia.faktura.multibank.model.OperationsByDate;
import ru.taltavia.faktura.multibank.model.PfmOperation;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class GetMainPageRequest extends Request {

    public final static String URL = "json/getMainPage";
    public static final String BUNDLE_EXTRA_MAIN_PAGE_INFO = "com.ftc.faktura.extra.mainPageInfo";
    public static final String BUNDLE_EXTRA_OPERATIONS_RESPONSE = "com.ftc.faktura.extra.mainPageOperations";
    public static final String ACCOUNTS = "accounts";
    public static final String SWITCHED_TO_PUSH = "switchedToPush";

    /**
     * Kept as a field rather than re-read in parse, so the reply is interpreted against the bank
     * it was requested for.
     */
    private long bankId;

    public GetMainPageRequest() {
        super(URL, NetworkConnection.Method.POST);
        bankId = BanksHelper.getSelectedBankId();
        appendParameter("bankId", bankId);
        appendParameter("onlyTotals", false);
    }

    public Bundle parse(final String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);

        ArrayList<OperationsByDate> lastOperations = null;

        BankInfo bInfo = BanksHelper.getBankInfo(bankId);
        boolean needParseOperations = false;
        // Operations are parsed only when bank info is found and its settings do not restrict
        // login to a balance request. Otherwise lastOperations stays null.
        if (bInfo != null) needParseOperations = !bInfo.getSettings().onlyBalanceRequestOnLogin();

        if (needParseOperations) {
            JSONArray jLastOperations = jObject == null ? null : jObject.optJSONArray("lastOperations");
            lastOperations = jLastOperations == null ? new ArrayList<OperationsByDate>(0) : new ArrayList<OperationsByDate>(jLastOperations.length());
            for (int i = 0; i < (jLastOperations == null ? 0 : jLastOperations.length()); i++) {
                PfmOperation operation = PfmOperation.parse(jLastOperations.optJSONObject(i));
                // Each parsed operation is added to lastOperations through OperationsByDate;
                // entries that fail to parse are skipped.
                if (operation != null) OperationsByDate.addOperation(lastOperations, operation, null);
            }
        }

        MainPageInfo mainPageInfo = MainPageInfo.parse(jObject, bankId);

        Bundle b = new Bundle();
        // Null when the handler returns no object; the banner setup receives that same value.
        ArrayList<Account> accounts = jObject == null ? null : AccountsInfo.parse(jObject.optJSONArray(ACCOUNTS));
        BannerContainer.definePaysBanners(bankId, accounts);
        b.putParcelableArrayList(ACCOUNTS, accounts);
        b.putBoolean(SWITCHED_TO_PUSH, (jObject != null) && jObject.optBoolean(SWITCHED_TO_PUSH));
        b.putParcelable(BUNDLE_EXTRA_MAIN_PAGE_INFO, mainPageInfo);
        // May be null, which differs from empty. Null means the settings check skipped parsing or
        // the bank info was missing. Empty means the check passed but no operations arrived.
        b.putParcelableArrayList(BUNDLE_EXTRA_OPERATIONS_RESPONSE, lastOperations);
        return b;
    }

    public static final Parcelable.Creator<GetMainPageRequest> CREATOR = new Parcelable.Creator<GetMainPageRequest>() {
        @Override
        public GetMainPageRequest createFromParcel(final Parcel in) { return new GetMainPageRequest(in); }

        @Override
        public GetMainPageRequest[] newArray(final int size) { return new GetMainPageRequest[size]; }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base state, matching the read order in the parcel constructor.
        dest.writeLong(bankId);
    }

    private GetMainPageRequest(final Parcel in) {
        super(in);
        bankId = in.readLong();
    }

    private static final String UPDATE_TOTALS = "up_totals";

    @SuppressWarnings("All")
    public static Intent getIntent(MainPageInfo mainPageInfo) {
        Intent i = new Intent(UPDATE_TOTALS);
        i.putExtra(BUNDLE_EXTRA_MAIN_PAGE_INFO, mainPageInfo);
        return i;
    }
}
