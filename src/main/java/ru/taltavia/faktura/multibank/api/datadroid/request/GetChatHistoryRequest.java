/*
 * Asks for one page of COUNT_FOR_PAGE chat messages of the selected bank and returns them with the
 * page number and the server's date string. The page is kept in a field because parse must echo it
 * back, so a receiver can tell which page a list belongs to. That field is also the only state the
 * Parcel methods carry beyond what Request itself writes.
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
import ru.taltavia.faktura.multibank.api.datadroid.handler.JsonParser;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.ChatMessage;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * A page of the chat's history, newest first (page 0 holds the newest messages), with the
 * server's time.
 */
public class GetChatHistoryRequest extends Request {

    public static final String URL = "json/getChatHistory";
    public static final String BUNDLE_SERVER_DATE = "chat.extra.date";
    /**
     * Sent with every request as countForPage, so the server is always asked for pages of 20
     * messages.
     */
    public static final int COUNT_FOR_PAGE = 20;

    private int page;

    public GetChatHistoryRequest(int page) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("page", page);
        appendParameter("countForPage", COUNT_FOR_PAGE);
        appendParameter("bankId", BanksHelper.getSelectedBankId());
        this.page = page;
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        JSONObject jObject = ErrorHandler.processErrors(output);
        // Unlike the sibling requests, this one tolerates a null result from processErrors, which
        // yields an empty message list.
        JSONArray jArr = jObject == null ? null : jObject.optJSONArray("messages");
        ArrayList<ChatMessage> messages = new ArrayList<>(jArr == null ? 0 : jArr.length());
        // The null check sits in the loop condition, so a missing array simply runs zero
        // iterations.
        for (int i = 0; jArr != null && i < jArr.length(); i++) {
            ChatMessage message = ChatMessage.parse(jArr.optJSONObject(i));
            if (message != null) {
                messages.add(message);
            }
        }
        Bundle b = new Bundle();
        // Stored under PageRequest's page key, so paged results share one key for their page
        // number.
        b.putInt(PageRequest.BUNDLE_PAGE, page);
        b.putString(BUNDLE_SERVER_DATE, JsonParser.getNullableString(jObject, "date"));
        // The messages go under the literal "saved_bundle_data", the same string that other
        // requests here use as a result key.
        b.putParcelableArrayList("saved_bundle_data", messages);
        return b;
    }

    public static final Parcelable.Creator<GetChatHistoryRequest> CREATOR = new Parcelable.Creator<GetChatHistoryRequest>() {
        @Override
        public GetChatHistoryRequest createFromParcel(final Parcel in) { return new GetChatHistoryRequest(in); }

        @Override
        public GetChatHistoryRequest[] newArray(final int size) { return new GetChatHistoryRequest[size]; }
    };

    private GetChatHistoryRequest(final Parcel in) {
        super(in);
        // Read after super(in) to match writeToParcel, which writes page after the superclass
        // data; changing either order would misread the parcel.
        page = in.readInt();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after the superclass write so it lines up with the read order in the Parcel
        // constructor.
        dest.writeInt(page);
    }
}
