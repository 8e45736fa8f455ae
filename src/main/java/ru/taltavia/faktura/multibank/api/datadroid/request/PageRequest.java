/*
 * Fetches one page of either free documents or message history, fifty entries per page, for the
 * selected bank. Two static factories pick the endpoint and set the type field. parse later uses
 * that field to choose both the JSON array key and the entity parser. The page number is kept so
 * the result bundle reports which page it holds. Both fields are parceled in the same order they
 * are read back.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.Document;
import ru.taltavia.faktura.multibank.model.Message;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

public class PageRequest extends Request {
    private static final String FREE_DOCS_URL = "json/getFreeDocs";
    private static final String MESSAGES_URL = "json/getMessageHistory";
    public static final String BUNDLE_PAGE = "page.extra.page";

    /**
     * 1 means free documents and 2 means messages; the value drives both switches in parse.
     */
    private int type;
    private int page;

    public static Request getDocs(int page, String status) {
        final Request request = new PageRequest(1, page, FREE_DOCS_URL);
        request.appendParameter("compress", true);
        // A null status is sent as "ALL", and the compress flag is set for document pages only.
        request.appendParameter("kind", status == null ? "ALL" : status);
        return request;
    }

    public static Request getMessageHistory(int page) {
        return new PageRequest(2, page, MESSAGES_URL);
    }

    private PageRequest(int type, int page, String url) {
        super(url, NetworkConnection.Method.POST);
        appendParameter("page", page);
        // Page size is fixed at 50 and sent as a long.
        appendParameter("countForPage", 50L);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
        this.type = type;
        this.page = page;
    }

    public Bundle parse(final String output) throws JSONException, CustomRequestException {

        JSONObject jObject = ErrorHandler.processErrors(output);
        String key = null;
        switch (type) {
            case 1:
                key = "freeDocs";
                break;
            case 2:
                key = "messages";
                break;
        }
        JSONArray jArr = jObject.optJSONArray(key);
        ArrayList<Parcelable> l = jArr == null ? new ArrayList<Parcelable>(0)
                : new ArrayList<Parcelable>(jArr.length());
        // The loop guard checks jArr for null, so a missing array yields an empty list instead of
        // an exception.
        for (int i = 0; jArr != null && i < jArr.length(); i++) {
            Parcelable entity = null;
            switch (type) {
                case 1:
                    entity = Document.parse(jArr.optJSONObject(i));
                    break;
                case 2:
                    entity = Message.parse(jArr.optJSONObject(i));
                    break;
            }
            if (entity != null) {
                l.add(entity);
            }
        }
        Bundle b = new Bundle();
        // The requested page number is returned with the entries, which sit under
        // "saved_bundle_data", so the result can be matched to its page.
        b.putInt(BUNDLE_PAGE, page);
        b.putParcelableArrayList("saved_bundle_data", l);
        return b;
    }

    public static final Parcelable.Creator<PageRequest> CREATOR = new Parcelable.Creator<PageRequest>() {
        @Override
        public PageRequest createFromParcel(final Parcel in) { return new PageRequest(in); }

        @Override
        public PageRequest[] newArray(final int size) { return new PageRequest[size]; }
    };

    private PageRequest(final Parcel in) {
        super(in);
        type = in.readInt();
        page = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(page);
    }
}
