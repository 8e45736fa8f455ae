package ru.taltavia.faktura.multibank.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import ru.taltavia.faktura.chat.models.Message;
import ru.taltavia.faktura.chat.ui.MessageInputView;
import ru.taltavia.faktura.chat.ui.MessagesListAdapter;
import ru.taltavia.faktura.chat.ui.MessagesListView;
import ru.taltavia.faktura.multibank.R;
import ru.taltavia.faktura.multibank.util.UiUtils;
import ru.taltavia.faktura.multibank.util.analytics.Analytics;

/**
 * The chat with the bank: the list of messages and the input. The app has no request that
 * carries chat messages, so the history stays empty and a message is not sent: the user is
 * told the service is not available and the typed text stays in the input.
 */
public class ChatFragment extends BaseFragment implements MessageInputView.InputListener {

    private MessagesListAdapter<Message> adapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MessagesListView list = view.findViewById(R.id.messages_list);
        adapter = new MessagesListAdapter<>((imageView, url) ->
                Picasso.with(imageView.getContext()).load(url).into(imageView));
        list.setAdapter(adapter, true);
        MessageInputView input = view.findViewById(R.id.input);
        input.setInputListener(this);
    }

    /**
     * @return false: the text is not sent and stays in the input
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        UiUtils.showCenterToast(getContext(), R.string.server_error_code_1);
        Analytics.logEventWithInfo("unexpected_problem", "chat message not sent: no chat service");
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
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
