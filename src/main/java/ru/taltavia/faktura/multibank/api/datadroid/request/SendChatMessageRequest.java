/*
 * Posts the chat text, the app's localId and the selected bank's id, then parses the server's copy
 * of the message into a ChatMessage. The ChatMessage is stored under BUNDLE_MESSAGE. Because the
 * answer echoes localId, the returned message can be paired with the one that was sent. CREATOR
 * and the private Parcel constructor rebuild the request from a Parcel.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler;
import ru.taltavia.faktura.multibank.datamanager.BanksHelper;
import ru.taltavia.faktura.multibank.model.ChatMessage;
import ru.taltavia.faktura.network.exception.CustomRequestException;
import ru.taltavia.faktura.network.impl.NetworkConnection;

/**
 * Sends the user's message to the bank's chat. The server answers with the message as it keeps
 * it: its own id, the app's localId and its date.
 */
public class SendChatMessageRequest extends Request {

    public static final String URL = "json/sendChatMessage";
    /**
     * Bundle key under which parse stores the returned ChatMessage, and the key readers must use.
     */
    public static final String BUNDLE_MESSAGE = "chat.extra.message";

    public SendChatMessageRequest(String text, long localId) {
        super(URL, NetworkConnection.Method.POST);
        appendParameter("text", text);
        // localId travels as a long parameter and comes back inside the answer parsed below.
        appendParameter("localId", localId);
        // The bank is fixed when the request is built, not when it is sent.
        appendParameter("bankId", BanksHelper.getSelectedBankId());
    }

    @Override
    public Bundle parse(String output) throws JSONException, CustomRequestException {
        Bundle b = new Bundle();
        // processErrors runs before ChatMessage.parse, which sees only the object it returns.
        b.putParcelable(BUNDLE_MESSAGE, ChatMessage.parse(ErrorHandler.processErrors(output)));
        return b;
    }

    public static final Parcelable.Creator<SendChatMessageRequest> CREATOR = new Parcelable.Creator<SendChatMessageRequest>() {
        @Override
        public SendChatMessageRequest createFromParcel(final Parcel in) { return new SendChatMessageRequest(in); }

        @Override
        public SendChatMessageRequest[] newArray(final int size) { return new SendChatMessageRequest[size]; }
    };

    private SendChatMessageRequest(final Parcel in) { super(in); }
}
