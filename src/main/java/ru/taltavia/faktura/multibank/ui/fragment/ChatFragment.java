/*
 * Shows the conversation with the bank and sends new messages from the input under it.
 * onViewCreated builds the adapter and the input and asks for history page 0, and onLoadMore asks
 * for each later page. onSubmit adds the message to the list first, then sends it with the same
 * local id, so SendRequestListener can hand the server's echo back to the adapter. Both static
 * listeners reach the adapter through their fragment field, and only while isFragmentAlive holds.
 * lastLocalId is the one counter that every sent message draws from.
 */
package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import ru.taltavia.faktura.chat.ui.MessageInputView;
import ru.taltavia.faktura.chat.ui.MessagesListAdapter;
import ru.taltavia.faktura.chat.ui.MessagesListView;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.api.datadroid.listener.InsteadOfContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.listener.OverContentRequestListener;
import ru.taltavia.faktura.multibank.api.datadroid.request.GetChatHistoryRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.PageRequest;
import ru.taltavia.faktura.multibank.api.datadroid.request.SendChatMessageRequest;
import ru.taltavia.faktura.multibank.model.ChatMessage;
import ru.taltavia.faktura.multibank.ui.view.ViewState;
import ru.taltavia.faktura.multibank.ui.view.ViewStateInterface;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The chat with the bank: the history from the server (older pages as the list is scrolled up)
 * and the input. A message sent is shown at once under the app's local id; the server's echo of it
 * gives it the server's id and date (MessagesListAdapter.addToStart finds it by the local id).
 */
public class ChatFragment extends DataDroidFragment implements MessageInputView.InputListener,
        MessagesListAdapter.OnLoadMoreListener {

    /**
     * Created in onViewCreated before the first request. The static listeners read it through
     * their fragment, so it must exist before any result arrives.
     */
    private MessagesListAdapter<ChatMessage> adapter;
    private ViewState viewState;
    /**
     * Zero at first, so the first message takes the current time in milliseconds as its id.
     */
    private long lastLocalId;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // progress and errors of the history take the list's place; the input stays
        viewState = new ViewState(view, savedInstanceState, true);
        MessagesListView list = view.findViewById(R.id.messages_list);
        // Each image is loaded by Picasso straight into the ImageView the adapter gives.
        adapter = new MessagesListAdapter<>((imageView, url) ->
                Picasso.with(imageView.getContext()).load(url).into(imageView));
        list.setAdapter(adapter, true);
        adapter.setLoadMoreListener(this);
        MessageInputView input = view.findViewById(R.id.input);
        input.setInputListener(this);
        // Page 0 goes through the one-argument sendRequest. Later pages and sent messages pass
        // false as a second argument.
        sendRequest(historyRequest(0));
    }

    @Override
    public ViewStateInterface getViewState() {
        return viewState;
    }

    /**
     * Every history request gets its own listener holding this fragment. setBundle reads the page
     * back from the result as PageRequest.BUNDLE_PAGE.
     */
    private GetChatHistoryRequest historyRequest(int page) {
        GetChatHistoryRequest request = new GetChatHistoryRequest(page);
        request.addListener(new HistoryRequestListener(this));
        return request;
    }

    /** The list was scrolled up to its oldest messages: the next page of the history. */
    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        // page is the number the adapter's paging supplies.
        sendRequest(historyRequest(page), false);
    }

    /**
     * @return false for a text of spaces only: nothing is sent and the text stays
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        // Null input counts as empty. Trimming makes a text of spaces only empty too.
        String text = input == null ? "" : input.toString().trim();
        if (text.isEmpty()) {
            return false;
        }
        // two messages sent within one millisecond still get two ids
        lastLocalId = Math.max(lastLocalId + 1, System.currentTimeMillis());
        // Added before the request is sent, with no server id or date yet, so the message shows at
        // once.
        adapter.addToStart(new ChatMessage(null, lastLocalId, text, null, true, null), true);
        SendChatMessageRequest request = new SendChatMessageRequest(text, lastLocalId);
        request.addListener(new SendRequestListener(this));
        sendRequest(request, false);
        // True tells the input that the text was taken.
        return true;
    }

    /**
     * Fills the list from one history page. It passes null as the second superclass argument,
     * where CreditApplicationsFragment passes its swipe layout.
     */
    protected static class HistoryRequestListener extends InsteadOfContentRequestListener<ChatFragment> {
        HistoryRequestListener(ChatFragment fragment) {
            super(fragment, null);
        }

        @Override
        public void setBundle(Bundle resultData) {
            // A result that arrives after the view is gone is dropped.
            if (!isFragmentAlive()) {
                return;
            }
            // the first page gives the offset of the device clock from the server's
            if (resultData.getInt(PageRequest.BUNDLE_PAGE) == 0) {
                fragment.adapter.defineTimeDifference(
                        resultData.getString(GetChatHistoryRequest.BUNDLE_SERVER_DATE));
            }
            // The messages are read under the literal key "saved_bundle_data", not under a
            // constant of the request.
            ArrayList<ChatMessage> messages = resultData.getParcelableArrayList("saved_bundle_data");
            // newest first, as the adapter keeps them: older pages go to its end
            fragment.adapter.addToEnd(messages, false);
        }
    }

    /**
     * Takes the server's echo of one sent message.
     */
    protected static class SendRequestListener extends OverContentRequestListener<ChatFragment> {
        SendRequestListener(ChatFragment fragment) {
            super(fragment);
        }

        @Override
        protected void hideProgress() {
            // the message is sent without a progress
        }

        @Override
        public void setBundle(Bundle resultData) {
            ChatMessage echo = resultData.getParcelable(SendChatMessageRequest.BUNDLE_MESSAGE);
            // With no echo, or with the fragment gone, the message stays as shown under its local
            // id.
            if (echo == null || !isFragmentAlive()) {
                return;
            }
            // Every echo resets the clock offset from its own date, not only the first history
            // page.
            fragment.adapter.defineTimeDifference(echo.getDate());
            // the message shown under its local id gets the server's id and date: it is sent
            fragment.adapter.addToStart(echo, false);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // The superclass items are added first and then all removed, so this screen's menu is
        // empty.
        super.onCreateOptionsMenu(menu, inflater);
        // no item that opens the chat on the chat itself
        menu.clear();
    }

    @Override
    public void setTitle() {
        setTitle(R.string.chat);
    }

    @Override
    public void onScreenView() {
        Analytics.onScreenView("screen_chat", null);
    }
}
